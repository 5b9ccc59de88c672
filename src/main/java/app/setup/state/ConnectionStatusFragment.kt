/*
 * Shows a connection diagnostics list of key/value rows: Wi-Fi, internet and cloud state, the
 * selected gateway's name, reachability and session status, and the nodes reported by that
 * gateway's support registry. While the fragment is resumed it subscribes to Wi-Fi reachability,
 * internet connectivity and the selected-gateway relay. Each emission writes a field on
 * StatusAdapter and calls refreshItems, which rebuilds the whole row list from those fields.
 * Per-gateway streams are held in dataDisposables and replaced whenever a new gateway is emitted,
 * while the outer subscriptions are held in resumeDisposables2; onPause clears both, and the next
 * onResume subscribes again.
 */
package app.setup.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.VentilationControl
import app.device.Node
import app.discovery.GatewayDiscovery
import app.firmwareupdate.FirmwareUpdater
import app.network.WifiReachabilityMonitor
import app.ui.BaseVentilationFragment
import app.util.ResourceResolver
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.model.CallbackAdapter
import com.zenberel.comfocontrol.model.Cloud
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import gateway.Gateway
import gateway.GatewayConnection
import gateway.GatewayConnection.ConnectionState
import gateway.GatewayConnection.FailReason
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ConnectionStatusFragment : BaseVentilationFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var adapter: StatusAdapter
    /**
     * Holds the subscriptions made directly in onResume; clear() disposes them but keeps the
     * container usable, so the next onResume can add to it again.
     */
    private val resumeDisposables2 = CompositeDisposable()
    /**
     * Holds the subscriptions tied to one gateway. They are cleared on each selected-gateway
     * emission so that streams from a previously selected gateway stop updating the adapter.
     */
    private val dataDisposables = CompositeDisposable()

    /**
     * Created with the fragment and driven by the periodic timer in onResume, which calls start
     * with the current gateway's UUID.
     */
    private val nodeUpdater = GatewayDiscovery(AppModel.instance.application)

    enum class ViewType {
        HEADER_VIEW_TYPE,
        ITEM_VIEW_TYPE
    }

    /**
     * Declaration order is also the display order within each section, as refreshItems appends
     * rows in this sequence.
     */
    enum class RowType {
        CONNECTION_HEADER,
        WIFI_CONNECTION,
        INTERNET_CONNECTION,
        CLOUD_OPERATIONAL,

        GATEWAY_HEADER,
        GATEWAY_NAME,
        LOCAL_FOUND,
        REMOTE_ACCESS,
        STATUS,

        COMFONET_HEADER,
        COMFONET_NODE;

        /**
         * Only the three section headers use the header layout; every other row uses the key/value
         * layout. The enum ordinal of this ViewType is what RecyclerView receives as the view
         * type.
         */
        val viewType: ViewType
            get() = when (this) {
                CONNECTION_HEADER -> ViewType.HEADER_VIEW_TYPE
                GATEWAY_HEADER -> ViewType.HEADER_VIEW_TYPE
                COMFONET_HEADER -> ViewType.HEADER_VIEW_TYPE
                else -> ViewType.ITEM_VIEW_TYPE
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_key_value_list, container, false)
        val baseToolbar = view.findViewById<BaseToolbar>(R.id.base_toolbar)
        baseToolbar.title = getString(R.string.ConnectionStatus_title)
        baseToolbar.setNavigationIcon(R.drawable.ic_close_black_24dp)
        // Replaces the default navigation icon with a close icon; the click behaviour comes from
        // ClickHandler.
        baseToolbar.setNavigationOnClickListener(ClickHandler(this, 2))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Both containers are cleared here and refilled in onResume, so no stream updates the
        // adapter while the fragment is paused.
        resumeDisposables2.clear()
        dataDisposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Runs after onViewCreated in the fragment lifecycle, so the lateinit adapter is already
        // set when these subscriptions fire. Each reachability value triggers a refresh, which
        // also adds or removes the local-found row.
        val reachability = WifiReachabilityMonitor.INSTANCE.reachabilitySubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ connected ->
                adapter.wifiConnected = connected
                adapter.refreshItems()
            })

        resumeDisposables2.add(reachability)

        // distinctUntilChanged means a repeated connectivity value neither rebuilds the rows nor
        // repeats the cloud status request below.
        val internet = ReactiveNetwork.observeInternetConnectivity()
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe({ connected ->
                adapter.internetConnected = connected
                adapter.refreshItems()

                // The cloud status request is sent only on a change to connected; the response
                // goes to the callback object passed in.
                if (connected) {
                    settings.cloud
                        .apiClient.get("/api/cloud/check/latestStatus",
                            Cloud.CloudStatus::class.java,
                            CallbackAdapter(com.koushikdutta.async.future.f_2(this, 11), 3))
                }
            })

        resumeDisposables2.add(internet)

        // The relay emits an optional gateway. An empty value sets adapter.gateway to null, which
        // hides the gateway and node sections in refreshItems.
        val gatewaySubscription = AppModel.instance.selectedGatewayRelay.subscribe({ selectedGateway ->
            dataDisposables.clear()
            adapter.gateway = selectedGateway.orElse(null)
            adapter.refreshItems()

            selectedGateway.ifPresent { gateway ->
                gateway.session.state.observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ state ->
                        adapter.sessionState = state
                        adapter.refreshItems()
                    }).apply {
                        dataDisposables.add(this)
                    }

                gateway.remoteAccessId
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ optional ->
                        adapter.remoteAccess = optional.isPresent
                        adapter.refreshItems()
                    }).apply {
                        dataDisposables.add(this)
                    }

                gateway.supportRegistry.let {
                    it.nodeMap.changes
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ nodes ->
                            adapter.comfonetNodes = nodes.map!!.values.toList()
                            adapter.refreshItems()
                        }).apply {
                            dataDisposables.add(this)
                        }

                    it.queue.nodes.changes
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ updateNodes ->
                            adapter.comfonetUpdateNodes = updateNodes.items
                            adapter.refreshItems()
                        }).apply {
                            dataDisposables.add(this)
                        }
                }
            }
        })

        resumeDisposables2.add(gatewaySubscription)

        // First tick after 300 ms, then every 2000 ms, on the main thread. A tick does nothing
        // while no gateway or UUID is set.
        val observableExists = Observable.interval(300, 2000, TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()).subscribe({
            adapter.gateway?.gatewayUuid?.let { uuid ->
                nodeUpdater.start(uuid, SingleItemCheckLambda(this))
            }
        })

        resumeDisposables2.add(observableExists)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same RecyclerView is looked up twice; the layout manager is set before the adapter
        // is attached.
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(context)
        adapter = StatusAdapter()
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
    }

    override fun onUnitDataChanged(unitData: VentilationControl?) {
    }

    override fun onConnectionStateChanged(connectionState: GatewayConnection.ConnectionState?) {
    }

    override fun onUnitChanged(gateway: Gateway?) {
    }

    inner class StatusAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * These fields are the adapter's only input: callers set them and then call refreshItems,
         * which reads them to rebuild rows.
         */
        var wifiConnected = false
        var internetConnected = false
        var gateway: Gateway? = null
        var gatewayLocal = false

        var remoteAccess = false
        /**
         * Starts as true, so the cloud row shows a check mark unless this field is set to false.
         */
        var cloudOperational = true

        /**
         * Node rows are listed only while this equals CONNECTED_SESSION_STARTED.
         */
        var sessionState: ConnectionState = ConnectionState.NOT_CONNECTED

        var comfonetNodes: List<Node> = emptyList()
        var comfonetUpdateNodes: List<FirmwareUpdater> = emptyList()

        /**
         * One entry per visible row; a row's position in this list is its adapter position.
         */
        private val rows = java.util.ArrayList<RowType>()

        /**
         * Rebuilds rows from scratch on every call and then notifies a full data change. Example:
         * internet and Wi-Fi up, a gateway set, session started, 2 nodes and 1 update node give 3
         * connection rows plus cloud, 5 gateway rows plus the comfonet header, and 3 node rows, 13
         * rows in all.
         */
        fun refreshItems() {
            rows.clear()

            rows.add(RowType.CONNECTION_HEADER)
            rows.add(RowType.WIFI_CONNECTION)
            rows.add(RowType.INTERNET_CONNECTION)
            if (internetConnected) {
                rows.add(RowType.CLOUD_OPERATIONAL)
            }

            gateway?.let {
                rows.add(RowType.GATEWAY_HEADER)
                rows.add(RowType.GATEWAY_NAME)
                if (wifiConnected) {
                    rows.add(RowType.LOCAL_FOUND)
                }
                rows.add(RowType.REMOTE_ACCESS)
                rows.add(RowType.STATUS)

                if (sessionState == ConnectionState.CONNECTED_SESSION_STARTED) {
                    rows.add(RowType.COMFONET_HEADER)
                    // Only the count is used here; onBindViewHolder later maps each node row back
                    // to its list entry by position.
                    comfonetNodes.forEach { node ->
                        rows.add(RowType.COMFONET_NODE)
                    }
                    comfonetUpdateNodes.forEach { node ->
                        rows.add(RowType.COMFONET_NODE)
                    }
                }
            }

            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each branch uses a safe cast, so a holder of the wrong kind is left unbound instead
            // of throwing.
            val rowType = rows[position]
            when (rowType) {
                RowType.CONNECTION_HEADER -> {
                    val headerHolder = holder as? HeaderHolder
                    headerHolder?.headerTitle?.text = getString(R.string.ConnectionStatus_connectionHeader)
                }
                RowType.WIFI_CONNECTION -> {
                    val rowHolder = holder as? RowHolder
                    if (rowHolder != null) {
                        rowHolder.keyLabel.text = getString(R.string.ConnectionStatus_wifiConnectionLabel)
                        val labelText = rowHolder.valueLabel
                        // The colour is reset to black on every bind, because holders are reused
                        // and the STATUS and node rows can leave a red colour on them.
                        val labelColor = ContextCompat.getColor(labelText.context, R.color.black)
                        rowHolder.valueLabel.setTextColor(labelColor)
                        if (wifiConnected)
                            labelText.text = "✅"
                        else
                            labelText.text = "❌"
                    }
                }
                RowType.INTERNET_CONNECTION -> {
                    val rowHolder = holder as? RowHolder
                    if (rowHolder != null) {
                        rowHolder.keyLabel.text = getString(R.string.ConnectionStatus_internetLabel)
                        val labelText = rowHolder.valueLabel
                        if (internetConnected) {
                            labelText.text = "✅"
                            val labelColor = ContextCompat.getColor(labelText.context, R.color.black)
                            rowHolder.valueLabel.setTextColor(labelColor)
                        } else {
                            labelText.text = "❌"
                        }
                    }
                }
                RowType.CLOUD_OPERATIONAL -> {
                    val rowHolder = holder as? RowHolder
                    if (rowHolder != null) {
                        rowHolder.keyLabel.text = getString(R.string.ConnectionStatus_cloudLabel)
                        val labelText = rowHolder.valueLabel
                        if (cloudOperational) {
                            labelText.text = "✅"
                            val labelColor = ContextCompat.getColor(labelText.context, R.color.black)
                            rowHolder.valueLabel.setTextColor(labelColor)
                        } else {
                            labelText.text = "❌"
                        }
                    }
                }

                RowType.GATEWAY_HEADER -> {
                    val headerHolder = holder as? HeaderHolder
                    headerHolder?.headerTitle?.text = getString(R.string.ConnectionStatus_gatewayHeader)
                }
                RowType.GATEWAY_NAME -> {
                    val rowHolder = holder as? RowHolder
                    if (rowHolder != null) {
                        rowHolder.keyLabel.text = getString(R.string.ConnectionStatus_name)
                        // Shows the name if one is present; otherwise the value label is cleared
                        // to null.
                        rowHolder.valueLabel.text = gateway?.name?.value?.orElse(null)
                    }
                }
                RowType.LOCAL_FOUND -> {
                    val rowHolder = holder as? RowHolder
                    if (rowHolder != null) {
                        rowHolder.keyLabel.text = getString(R.string.ConnectionStatus_gatewayLocal)
                        val labelText = rowHolder.valueLabel
                        val labelColor = ContextCompat.getColor(labelText.context, R.color.black)
                        labelText.setTextColor(labelColor)
                        if (gatewayLocal) {
                            labelText.text = "✅"
                        }
                        else {
                            labelText.text = "❌"
                        }
                    }
                }
                RowType.REMOTE_ACCESS -> {
                    val rowHolder = holder as? RowHolder
                    if (rowHolder != null) {
                        rowHolder.keyLabel.text = getString(R.string.ConnectionStatus_remoteAccess)
                        val labelText = rowHolder.valueLabel
                        val labelColor = ContextCompat.getColor(labelText.context, R.color.black)
                        labelText.setTextColor(labelColor)
                        if (remoteAccess) {
                            labelText.text = "✅"
                        }
                        else {
                            labelText.text = "❌"
                        }
                    }
                }
                RowType.STATUS -> {
                    val rowHolder = holder as? RowHolder
                    if (rowHolder != null) {
                        rowHolder.keyLabel.text = getString(R.string.ConnectionStatus_connectionStatus)
                        val labelText = rowHolder.valueLabel
                        val labelColor = ContextCompat.getColor(labelText.context, R.color.black)
                        labelText.setTextColor(labelColor)
                        // If the fragment has no context, the label stays black and keeps its
                        // previous text.
                        context?.let {
                            when (sessionState) {
                                ConnectionState.SESSION_FAILED -> {
                                    val failedColor = ContextCompat.getColor(labelText.context, R.color.zehnder_red_color)
                                    labelText.setTextColor(failedColor)

                                    // Specific fail reasons map to fixed strings. NOT_FOUND shows
                                    // the not-reachable text when remote access is available and
                                    // the not-found-locally text when it is not. Any other reason
                                    // falls back to the state's own description.
                                    when (sessionState.failReason) {
                                        FailReason.NOT_REACHABLE -> {
                                            labelText.text = getString(R.string.ConnectionStatus_notReachable)
                                        }
                                        FailReason.NOT_FOUND -> {
                                            if (remoteAccess) {
                                                labelText.text = getString(R.string.ConnectionStatus_notReachable)
                                            } else {
                                                labelText.text = getString(R.string.ConnectionStatus_notFoundLocally)
                                            }
                                        }
                                        FailReason.TLS_ERROR -> {
                                            labelText.text = getString(R.string.ConnectionStatus_tlsError)
                                        }
                                        FailReason.CONNECTION_TIMEOUT -> {
                                            labelText.text = getString(R.string.ConnectionStatus_timeout)
                                        }
                                        else -> {
                                            labelText.text = ResourceResolver.resolveString(sessionState.description(), it)
                                        }
                                    }
                                }
                                else -> {
                                    // Every state other than SESSION_FAILED shows its description
                                    // resolved through ResourceResolver, in black.
                                    labelText.text = ResourceResolver.resolveString(sessionState.description(), it)
                                }
                            }
                        }
                    }
                }

                RowType.COMFONET_HEADER -> {
                    val headerHolder = holder as? HeaderHolder
                    headerHolder?.headerTitle?.text = getString(R.string.ConnectionStatus_comfonetHeader)
                }
                RowType.COMFONET_NODE -> {
                    context?.let { context ->
                        val rowHolder = holder as? RowHolder
                        if (rowHolder != null) {
                            // Both labels are cleared first so a reused holder shows no text from
                            // its previous row while the key is being resolved.
                            rowHolder.keyLabel.text = null
                            rowHolder.valueLabel.text = null

                            val labelText = rowHolder.valueLabel
                            val labelColor = ContextCompat.getColor(labelText.context, R.color.black)
                            labelText.setTextColor(labelColor)

                            // Regular nodes come first, followed by nodes in update mode
                            val headerPos = rows.indexOfFirst { it == RowType.COMFONET_NODE }

                            // Gives the zero-based index among node rows. In the 13-row example
                            // the first node row is at 10, so position 12 gives index 2; that is
                            // past the 2 regular nodes, so index 2 - 2 = 0 picks the first update
                            // node.
                            val comfonetPos = position - headerPos
                            val comfonetNode = comfonetNodes.getOrNull(comfonetPos)
                            if (comfonetNode != null) {
                                rowHolder.keyLabel.text = ResourceResolver.resolveString(comfonetNode.productId.description(), context)
                            } else {
                                val updateNode = comfonetUpdateNodes.getOrNull(comfonetPos - comfonetNodes.size)
                                if (updateNode != null) {
                                    val errorColor = ContextCompat.getColor(labelText.context, R.color.zehnder_red_color)
                                    labelText.setTextColor(errorColor)
                                    labelText.text = getString(R.string.ConnectionStatus_updateMode)

                                    // The key label is filled in only once the update node reports
                                    // a product id. The subscription is kept on the holder so it
                                    // can be disposed when the view is recycled.
                                    rowHolder.pendingSubscription = updateNode.selectedType.subscribe({ optional ->
                                        val prodID = optional.orElse(null)
                                        if (prodID != null) {
                                            rowHolder.keyLabel.text = ResourceResolver.resolveString(prodID.description(), context)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Turns the integer view type back into a ViewType by matching ordinals; an unmatched
         * value uses the key/value layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            var type: ViewType? = null
            for (t in ViewType.values()) {
                if (t.ordinal == viewType) {
                    type = t
                    break
                }
            }

            return when (type) {
                ViewType.HEADER_VIEW_TYPE -> {
                    val view = inflater.inflate(R.layout.row_sectionheader_nobind, parent, false)
                    HeaderHolder(view)
                }
                else -> {
                    val view = inflater.inflate(R.layout.row_key_value, parent, false)
                    RowHolder(view)
                }
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)

            val rowHolder = holder as? RowHolder
            if (rowHolder != null) {
                // Disposes the product-id subscription made in onBindViewHolder so that it no
                // longer writes to this holder after it is recycled.
                rowHolder.pendingSubscription?.dispose()
            }
        }

        override fun getItemCount(): Int {
            return rows.size
        }

        override fun getItemViewType(position: Int): Int {
            // Must stay consistent with onCreateViewHolder, which decodes the same ordinal.
            return rows[position].viewType.ordinal
        }

        inner class HeaderHolder(row: View) : RecyclerView.ViewHolder(row) {
            /**
             * Nullable, and every use goes through safe calls, so a layout without this id simply
             * shows no title.
             */
            val headerTitle: TextView? = itemView.findViewById(R.id.header_title)
        }

        inner class RowHolder(row: View) : RecyclerView.ViewHolder(row) {
            val keyLabel: AppCompatTextView = itemView.findViewById(R.id.key_label)
            val valueLabel: AppCompatTextView = itemView.findViewById(R.id.value_label)
            /**
             * Set only for update-mode node rows. It is disposed on recycle and left null for
             * every other row type.
             */
            var pendingSubscription: Disposable? = null
        }
    }
}
