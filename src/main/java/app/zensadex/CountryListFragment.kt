/*
 * Shows a list of country names fetched one by one from the selected node's device. onResume
 * starts a load when no names are held and none is running: it sends GET_COUNTRY_COUNT with a
 * CountryCallback. That callback repeatedly calls loadCountry, which sends GET_COUNTRY_NAME for
 * countryIndex until the index reaches countryCount. countryLoading keeps a resume during a load
 * from starting a second chain. The screen closes when the app state leaves SERVICE_PRINT, when
 * the session is not started, when node data goes away, or when no node is selected.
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
import app.ui.BaseVentilationFragment
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import gateway.GatewayConnection
import gateway.Gateway
import io.reactivex.disposables.Disposable
import org.slf4j.LoggerFactory

class CountryListFragment : BaseVentilationFragment() {
    object DismissAction : ()-> Unit {
        override fun invoke() {

        }
    }

    /**
     * Holds views by id for getCachedView; it is cleared in onDestroyView so that views from a
     * destroyed layout are not reused.
     */
    private val viewCache = LinkedHashMap<Int, View?>()
    lateinit var adapter: CountryAdapter
    val logger = LoggerFactory.getLogger(CountryListFragment::class.java)
    /**
     * Created in onResume and disposed in onPause, so at most one state subscription exists while
     * the fragment is resumed.
     */
    private var subscription: Disposable? = null
    /**
     * Written by CountryCallback as names arrive; the adapter reads it for its rows.
     */
    var countryNames: ArrayList<String> = ArrayList()
    /**
     * countryCount is the total reported by the device, and countryIndex is the next index to
     * request.
     */
    var countryCount: Int = 0
    var countryIndex: Int = 0
    var countryLoading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_key_value_list, container, false)
        val toolbar = view.findViewById<BaseToolbar>(R.id.base_toolbar)
        toolbar.setTitle(getString(R.string.ZensaDex_SelectCountry))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onPause() {
        super.onPause()

        subscription?.dispose()
        subscription = null
    }

    override fun onResume() {
        super.onResume()
        val appModel = AppModel.instance

        subscription = appModel.stateRelay.subscribe(
            CallbackConsumer<AppModel.AppState>(19, object: (AppModel.AppState)-> Unit {
                override fun invoke(state: AppModel.AppState) {
                    if (state != AppModel.AppState.SERVICE_PRINT)
                        activity?.finish()
                }
            })
        )

        // A null anywhere in this chain (no gateway, registry or selected node) skips the block,
        // and the activity is finished below.
        appModel.selectedGatewayRelay.value?.orElse(null)?.supportRegistry?.selectedNode?.value?.orElse(null)?.let { selectedNode ->
            if (countryNames.size == 0 && !countryLoading) {
                // Set before sending, so a resume while the request is pending does not start a
                // second load; names already loaded are kept.
                countryLoading = true
                countryNames = ArrayList()
                showProgress(getString(R.string._pleaseWait))
                val device = selectedNode.fanLevelSource.getValue()
                val callback = CountryCallback(this, selectedNode)
                device.sendCommand(ZensaDexDevice.ZensaDexCommand.GET_COUNTRY_COUNT, ArticleCountCallback(device, callback, 0))
            }
            // Returning here keeps the finish call below for the case with no selected node.
            return
        }
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(context)
        adapter = CountryAdapter()
        (getCachedView(R.id.recycler_view) as RecyclerView).adapter = adapter
    }

    override fun onConnectionStateChanged(connectionState: GatewayConnection.ConnectionState?) {
        // Any state other than CONNECTED_SESSION_STARTED, null included, closes the screen.
        if (connectionState == null || connectionState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED)
                activity?.finish()
    }

    override fun onUnitChanged(gateway: Gateway?) {}

    override fun onUnitDataChanged(nodeControl: VentilationControl?) {
        if (nodeControl == null)
                activity?.finish()
    }

    fun loadCountry(selectedNode: VentilationControl) {
        // With countryCount 3, indices 0, 1 and 2 are requested in turn; at 3 loading ends and the
        // progress is hidden.
        if (countryIndex < countryCount) {
            val device = selectedNode.fanLevelSource.getValue()
            // The index is sent as a one-byte payload, and the reply goes to a new
            // CountryCallback's onEvent.
            device.sendCommandWithData(ZensaDexDevice.ZensaDexCommand.GET_COUNTRY_NAME,
                byteArrayOf(countryIndex.toByte()), StringResponseCallback(device,
                CountryCallback(this, selectedNode), 0
            ))
        } else {
            countryLoading = false
            dismissProgress()
        }
    }

    private fun getCachedView(cacheId: Int): View? {
        // On a miss, the view is looked up in the fragment's view and stored. A null lookup is not
        // stored, so it is retried on the next call, and before the view exists the result is
        // null.
        val cached = viewCache[cacheId];

        if (cached == null) {
            return view?.findViewById<View>(cacheId)?.let { v ->
                viewCache[cacheId] = v
                return@let v;
            }
        }

        return cached
    }

    inner class CountryViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val valueLabel: AppCompatTextView = view.findViewById(R.id.value_label)
        val keyLabel: AppCompatTextView = view.findViewById(R.id.key_label)

        init {
            view.setOnClickListener(ClickHandler(this@CountryListFragment, this, 1))
            // The text is cleared at creation; onBindViewHolder always sets it.
            keyLabel.text = null
        }
    }

    inner class CountryAdapter: RecyclerView.Adapter<CountryViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            return CountryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_key_value, parent, false))
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            // Given getItemCount's minimum of one row, the else branch is reached only for row 0
            // while no names are loaded.
            if (position < countryNames.size)
                holder.keyLabel.text = countryNames[position]
            else
                holder.keyLabel.text = getString(R.string.ZensaDex_NoCountries)
        }

        override fun onViewRecycled(holder: CountryViewHolder) {
            super.onViewRecycled(holder)
        }

        /**
         * There is always at least one row. With no names it shows the ZensaDex_NoCountries
         * text.
         */
        override fun getItemCount() = maxOf(1, countryNames.size)
    }
}
