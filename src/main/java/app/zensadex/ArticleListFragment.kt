/*
 * Lists the articles a ZensaDex device holds for one country, and closes its activity when the app
 * leaves service print, the gateway session ends or no unit is selected. On resume, if the list is
 * empty and not already loading, it asks the device for the article count. ArticleLookupCallback
 * then calls fetchArticleNumber, which requests one article number per index until the index
 * reaches the count. The country field must be set before the fragment resumes. The loading and
 * confirming flags stop duplicate requests and dialogs, and the adapter reads the articles list
 * directly.
 */
package app.zensadex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.VentilationControl
import app.milevex.ArticleCountCallback
import app.milevex.ZensaDexDevice
import app.milevex.StringResponseCallback
import app.discovery.CallbackConsumer
import app.domain.StringCodec
import app.ui.BaseVentilationFragment
import com.google.common.primitives.Bytes
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import gateway.GatewayConnection
import gateway.Gateway
import io.reactivex.disposables.Disposable
import org.slf4j.LoggerFactory

class ArticleListFragment : BaseVentilationFragment() {
    lateinit var adapter: ArticleAdapter
    /**
     * Must be assigned before onResume, which encodes it into every request; reading it while
     * unset throws.
     */
    lateinit var country: String
    /**
     * Set from the count reply; fetchArticleNumber stops requesting once currentIndex reaches this
     * value.
     */
    var articleCount: Int = 0
    /**
     * Index of the next article number to request; it is reset to INITIAL_INDEX each time a count
     * arrives.
     */
    var currentIndex = INITIAL_INDEX
    /**
     * Holds the app state subscription only between onResume and onPause; onPause disposes it.
     */
    var subscription: Disposable? = null
    /**
     * Read by position in both the adapter and ClickHandler; onResume replaces it with a fresh
     * list before a new lookup.
     */
    var articles = ArrayList<Article>()
    /**
     * True from the count request until fetchArticleNumber runs out of indexes or a lookup fails.
     */
    var articlesLoading = false
    /**
     * Set by an article tap so a second tap opens no second confirmation dialog; in the shown code
     * only the dialog's cancel action clears it.
     */
    var confirming = false
    val log = LoggerFactory.getLogger(ArticleListFragment::class.java)

    object UnitAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Empty dialog action used when an article number lookup fails.
     */
    object UnitAlertAction : () -> Unit {
        override fun invoke() {

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_key_value_list, container, false)

        val toolbar = root.findViewById(R.id.base_toolbar) as BaseToolbar
        toolbar.setTitle(getString(R.string.ZensaDex_SelectArticle))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        subscription?.dispose()
        subscription = null
    }

    override fun onResume() {
        super.onResume()

        // Any app state other than SERVICE_PRINT closes the screen.
        subscription = AppModel.instance.stateRelay.subscribe(CallbackConsumer(18) { appState ->
            if (appState != AppModel.AppState.SERVICE_PRINT) {
                activity?.finish()
            }
        })

        // A missing link anywhere in the gateway, registry or selected node chain yields null, and
        // the else branch below closes the activity.
        val unit = AppModel.instance.selectedGatewayRelay.value?.orElse(null)?.supportRegistry?.selectedNode?.value?.orElse(null)
        if (unit != null) {
            // The device is only queried while no articles are held. A resume with a filled list
            // keeps what it has, and a resume while the list loads starts no second lookup.
            if (articles.size == 0 && !articlesLoading) {
                articlesLoading = true
                articles = ArrayList<Article>()
                showProgress(getString(R.string._pleaseWait))
                val zensaDexDevice = unit.fanLevelSource.getValue()
                // The count request body holds only the country's encoding.
                val data = StringCodec.encode(country)
                // The count reply reaches ArticleLookupCallback.onResult, which starts the
                // per-index requests.
                zensaDexDevice.sendCommandWithData(ZensaDexDevice.ZensaDexCommand.GET_ARTICLENUMBER_COUNT, data, ArticleCountCallback(zensaDexDevice, ArticleLookupCallback(this, unit), 1))
            }
        } else {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        adapter = ArticleAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun onUnitChanged(session: Gateway?) {

    }

    override fun onConnectionStateChanged(state: GatewayConnection.ConnectionState?) {
        // Any state other than a started session, including null, ends the screen.
        if (state == null || state != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            activity?.finish()
        }
    }

    override fun onUnitDataChanged(model: VentilationControl?) {
        if (model == null) {
            activity?.finish()
        }
    }

    fun fetchArticleNumber(unit: VentilationControl) {
        // With a count of 3, indexes 0, 1 and 2 are requested. At 3, or at once when the count is
        // 0, loading ends and the progress hides.
        if (currentIndex < articleCount) {
            val zensaDexDevice = unit.fanLevelSource.getValue()
            // The body is the country's encoding followed by the index as one byte, so index 2
            // adds the byte 0x02.
            val data = Bytes.concat(StringCodec.encode(country), byteArrayOf(currentIndex.toByte()))
            // The reply reaches ArticleLookupCallback.onEvent, which then asks for that article's
            // description.
            zensaDexDevice.sendCommandWithData(ZensaDexDevice.ZensaDexCommand.GET_ARTICLENUMBER, data, StringResponseCallback(zensaDexDevice, ArticleLookupCallback(unit, this), 1))
        } else {
            articlesLoading = false
            dismissProgress()
        }
    }

    companion object {
        const val INITIAL_INDEX: Int = 0
    }

    data class Article(val number: String, val description: String)

    inner class ArticleAdapter : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {

        override fun getItemCount(): Int {
            // There is never less than one row: 0 articles give 1 placeholder row, and 4 articles
            // give 4 rows.
            val count = Math.max(1, articles.size)
            return count
        }

        override fun onBindViewHolder(viewHolder: ArticleViewHolder, position: Int) {
            if (position < articles.size) {
                viewHolder.keyLabel.text = articles[position].number
                viewHolder.valueLabel.text = articles[position].description
            } else {
                viewHolder.keyLabel.text = getString(R.string.ZensaDex_NoArticles)
                viewHolder.valueLabel.text = null
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ArticleViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_two_lines, viewGroup, false)
            return ArticleViewHolder(view)
        }

        override fun onViewRecycled(viewHolder: ArticleViewHolder) {
            super.onViewRecycled(viewHolder)
        }

        inner class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val valueLabel: AppCompatTextView = view.findViewById(R.id.value_label)
            val keyLabel: AppCompatTextView = view.findViewById(R.id.key_label)

            init {
                // Type 0 sends taps to ClickHandler's article branch along with this holder.
                view.setOnClickListener(ClickHandler(this@ArticleListFragment, this, 0))
            }
        }
    }
}
