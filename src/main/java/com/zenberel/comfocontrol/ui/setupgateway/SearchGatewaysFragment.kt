/*
 * Drives the gateway search screen, a RecyclerView whose rows are computed entirely from the
 * current SearchMode. While resumed, the fragment follows Wi-Fi reachability: becoming reachable
 * in IdleMode starts a GatewayDiscovery, and losing reachability in any other mode drops back to
 * IdleMode. Discovery results come back through a DiscoveryResultHandler built around this
 * fragment. registerDiscoveredGateway turns a chosen DiscoveredGateway into a connected Gateway
 * and hands it to the listener's activity. Every assignment to searchMode refreshes the whole
 * list, so rows are rebuilt rather than patched one by one.
 */
package com.zenberel.comfocontrol.ui.setupgateway

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.discovery.DiscoveredGateway
import app.discovery.GatewayDiscovery
import app.network.WifiReachabilityMonitor
import app.setup.DiscoveryResultHandler
import app.wifi.WifiConnectionManager
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import gateway.Gateway

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.LinkedHashMap

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * This fragment IS responsible for registering the gateway in the first place.
 */
class SearchGatewaysFragment(val gatewayType: Zehnder.SearchGatewayResponse.GatewayType, val listener: SubscribedGatewayListener) : BaseToolbarFragment() {

    val logger: Logger = LoggerFactory.getLogger(SearchGatewaysFragment::class.java)

    /**
     * Holds the reachability subscription from onResume to onPause; clear() disposes it but leaves
     * the container usable for the next resume.
     */
    private val disposables = CompositeDisposable()

    /**
     * The Adapter will react to changes in [searchMode]. Which, in turn, will change the currently displayed list
     */
    private val adapter = GatewayAdapter()

    /**
     * The Adapter will react to changes in [searchMode]. Which, in turn, will change the currently displayed list
     */
    var searchMode: SearchMode = SearchMode.IdleMode
        set(value) {
            field = value
            // Row count and row content both derive from the mode, so any assignment, even of the
            // same object, rebuilds every row.
            adapter.notifyDataSetChanged()
        }

    /**
     * It is set once the hotspot dialog is requested and never reset, so the dialog appears at
     * most once per fragment instance.
     */
    private var alertShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_gateways, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing them keeps findViewCached from
        // returning stale views once the view is recreated.
        viewCache.clear()
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Observing on the main thread keeps searchMode changes and adapter refreshes on the UI
        // thread.
        disposables.add(
                WifiReachabilityMonitor.INSTANCE.reachabilitySubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { v: Boolean ->
                            logger.debug("$searchMode - ${v}")

                            // Reachable in IdleMode starts a search, and unreachable in any other
                            // mode resets to IdleMode. Reachable outside IdleMode and unreachable
                            // in IdleMode do nothing, so a running search or registration is not
                            // restarted.
                            when {
                                searchMode is SearchMode.IdleMode -> {
                                    if (v) {
                                        startGatewaySearch()
                                    }
                                }
                                !v -> {
                                    searchMode = SearchMode.IdleMode
                                }
                            }
                        }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar goes through the cache, so only the first of these three lookups searches
        // the hierarchy.
        findViewCached<BaseToolbar>(R.id.base_toolbar)!!.setTitle(R.string.SearchGateways_title)
        findViewCached<BaseToolbar>(R.id.base_toolbar)!!.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
        findViewCached<BaseToolbar>(R.id.base_toolbar)!!.setNavigationOnClickListener(
                { clickedView -> onNavigationClick(clickedView) }
        )

        val recyclerView = findViewCached<RecyclerView>(R.id.recycler_view)
        recyclerView!!.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    interface SearchListener {
    }

    /**
     * fromResume only affects the log line. SearchingMode is set first so the progress row shows
     * before discovery begins. Each call builds a new GatewayDiscovery with a null first argument
     * and this fragment wrapped in a DiscoveryResultHandler.
     */
    fun startGatewaySearch(fromResume: Boolean = false) {
        logger.debug("$fromResume")
        searchMode = SearchMode.SearchingMode

        GatewayDiscovery(AppModel.instance.application).start(
                null,
                DiscoveryResultHandler(this)
        )
    }

    /**
     * A result is ignored unless the screen is searching or listing several gateways, so a result
     * during registration or after a reset to idle does nothing.
     */
    fun registerDiscoveredGateway(discoveredGateway: DiscoveredGateway) {
        logger.debug("$searchMode - ${discoveredGateway}")

        if (searchMode is SearchMode.SearchingMode || searchMode is SearchMode.MultipleGateways) {
            val wifiConnectionManager = WifiConnectionManager.getInstance(null)

            val knownSsid = wifiConnectionManager.ssid

            val gateway: Gateway
            // Android reports the connected SSID wrapped in double quotes, so the stored SSID is
            // quoted before comparing. For example, a stored Home matches a reported "Home", and
            // only then are the stored SSID and password attached.
            if (knownSsid != null && wifiConnectionManager.wifiManager.connectionInfo.ssid == "\"" + knownSsid + "\"") {
                gateway = Gateway(discoveredGateway.uuid, discoveredGateway.type, WifiConnectionManager.getInstance(null).ssid,
                        WifiConnectionManager.getInstance(null).password)
            } else {
                gateway = Gateway(discoveredGateway.uuid, discoveredGateway.type, null, null)
            }

            gateway.activeModel = AppModel.instance
            gateway.gatewayModel = AppModel.instance

            gateway.ipAddress = discoveredGateway.address
            // Connecting to the found address brings the session to CONNECTED_NO_SESSION, where
            // the setup activity sends the registration. It connects before it is selected, so the
            // selection does not see the gateway's initial NOT_CONNECTED as a drop.
            gateway.connect(null)
            listener.activity.setSelectedGateway(gateway)
            // Registering shows a single progress row and makes row clicks inert.
            searchMode = SearchMode.Registering(gateway)
        }
    }

    private fun cloudSetupClicked(view: View?) {
        listener.cloudSetup()
    }

    fun onNavigationClick(view: View?) {
        activity?.onBackPressed()
    }

    /**
     * Only season gateways offer the hotspot path, and only once. OK hands over to
     * listener.connectToHotspot, cancel just closes, and the dialog cannot be dismissed any other
     * way. alertShown is set before the context check.
     */
    fun showHotspotDialog() {
        if (!alertShown && gatewayType == Zehnder.SearchGatewayResponse.GatewayType.season) {
            alertShown = true

            context?.let {
                AlertDialog.Builder(it)
                        .setPositiveButton(getString(android.R.string.ok)) { dialog, clicked -> listener.connectToHotspot() }
                        .setNeutralButton(getString(android.R.string.cancel)) { dialog, clicked -> }
                        .setCancelable(false)
                        .setTitle(R.string._confirmAlertTitle)
                        .setMessage(R.string.WiFi_askConnectHotspot)
                        .show()
            }
        }
    }

    /**
     * Each mode fixes both the number of rows and what every row shows. Registering carries the
     * gateway being connected, and MultipleGateways carries the list shown one row per entry.
     */
    sealed class SearchMode {

        object IdleMode : SearchMode()

        object SearchingMode : SearchMode()

        object NothingFoundMode : SearchMode()

        data class Registering(val gateway: Gateway) : SearchMode()

        data class MultipleGateways(val gateways: List<DiscoveredGateway>) : SearchMode()
    }

    /**
     * Maps view ids to views found in the current view hierarchy; it is emptied in onDestroyView.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Returns the cached view if there is one; otherwise it searches the fragment's view and
     * caches a hit. Misses are not cached, so a lookup that returns null before the view exists is
     * retried next time. The cast is unchecked, so a wrong T only fails where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        viewCache[id]?.let { return it as T }

        return view?.findViewById<View?>(id)?.also { viewCache[id] = it } as T?
    }

    /**
     * Actual Adapter
     */
    inner class GatewayAdapter : RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GatewayViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val itemView = layoutInflater.inflate(R.layout.row_search_gateway, parent, false)
            return GatewayViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: GatewayViewHolder, position: Int) {
            holder.repopulate(position)
        }

        /**
         * Idle and NothingFound show one status row, plus a second hotspot row for season
         * gateways. Searching and Registering show one progress row. MultipleGateways shows one
         * row per gateway, so three found gives 3.
         */
        override fun getItemCount(): Int {
            return when (val searchMode = searchMode) {
                SearchMode.IdleMode -> {
                    when (gatewayType) {
                        Zehnder.SearchGatewayResponse.GatewayType.season -> 2
                        else -> 1
                    }
                }
                SearchMode.SearchingMode -> 1
                SearchMode.NothingFoundMode -> {
                    when (gatewayType) {
                        Zehnder.SearchGatewayResponse.GatewayType.season -> 2
                        else -> 1
                    }
                }
                is SearchMode.Registering -> 1
                is SearchMode.MultipleGateways -> searchMode.gateways.size
            }
        }

        override fun onViewRecycled(holder: GatewayViewHolder) {
            super.onViewRecycled(holder)
        }

        inner class GatewayViewHolder(row: View) : RecyclerView.ViewHolder(row) {
            private val labelView: AppCompatTextView = row.findViewById(R.id.text_label)
            private val detailLabel: AppCompatTextView = row.findViewById(R.id.detail_text_label)
            private val progressBar: ProgressBar = row.findViewById(R.id.progress_bar)
            private val footerLabel: AppCompatTextView = row.findViewById(R.id.footer_label)

            /**
             * The listener is attached once per holder; onClick reads the mode and adapterPosition
             * at click time, so a recycled holder acts on whatever it currently shows.
             */
            init {
                row.findViewById<LinearLayout>(R.id.row).setOnClickListener({ onClick(it) })
            }

            /**
             * Holders are recycled, so the optional views are hidden and the label colour is reset
             * before each branch shows only what it needs.
             */
            fun repopulate(position: Int) {
                progressBar.setVisibility(View.GONE)
                detailLabel.setVisibility(View.GONE)
                footerLabel.setVisibility(View.GONE)

                labelView.setTextColor(itemView.context.getColor(R.color.black))

                when (val searchMode = searchMode) {
                    SearchMode.IdleMode -> {
                        when (position) {
                            // Row 0 in idle is the red no-Wi-Fi notice; its footer is made visible
                            // with empty text.
                            0 -> {
                                labelView.setText(R.string.SearchGateways_noWifiExplanation)
                                labelView.setTextColor(itemView.context.getColor(R.color.zehnder_red_color))
                                footerLabel.text = null
                                footerLabel.visibility = View.VISIBLE
                            }
                            else -> {
                                labelView.setText(R.string.SearchGateways_connectToFlex)
                                footerLabel.setText(R.string.SearchGateways_connectoToHotspotExplanation)
                                footerLabel.visibility = View.VISIBLE
                            }
                        }
                    }
                    SearchMode.SearchingMode -> {
                        labelView.setText(R.string.SearchGateways_searchingLabel)
                        progressBar.setVisibility(View.VISIBLE)
                    }
                    is SearchMode.Registering -> {
                        labelView.setText(R.string.SearchGateways_registeringLabel)
                        progressBar.setVisibility(View.VISIBLE)
                    }
                    is SearchMode.MultipleGateways -> {
                        // The position indexes straight into the gateway list, which matches the
                        // count getItemCount returns for this mode.
                        labelView.setText(searchMode.gateways[position].address.hostAddress)
                        detailLabel.visibility = View.VISIBLE
                        detailLabel.text = searchMode.gateways[position].getTitle()
                    }
                    is SearchMode.NothingFoundMode -> {
                        when (position) {
                            0 -> {
                                labelView.setText(R.string.SearchGateways_nothingFoundLabel)
                                footerLabel.setText(R.string.SearchGateways_helpLabel)
                                footerLabel.visibility = View.VISIBLE
                            }
                            else -> {
                                labelView.setText(R.string.SearchGateways_connectToFlex)
                                footerLabel.setText(R.string.SearchGateways_connectoToHotspotExplanation)
                                footerLabel.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            /**
             * Clicks mirror the rows built in repopulate. In idle, row 0 retries the search; in
             * NothingFound, row 0 goes to cloud setup; any other row asks about the hotspot.
             * adapterPosition can be -1 while a layout is pending, hence the guard before indexing
             * the gateway list.
             */
            private fun onClick(view: View) {
                when (val searchMode = searchMode) {
                    SearchMode.IdleMode -> {
                        when (adapterPosition) {
                            0 -> startGatewaySearch()
                            else -> showHotspotDialog()
                        }
                    }
                    SearchMode.NothingFoundMode -> {
                        when (adapterPosition) {
                            0 -> cloudSetupClicked(view)
                            else -> showHotspotDialog()
                        }
                    }
                    SearchMode.SearchingMode -> {
                        // No interaction during search
                        return
                    }
                    is SearchMode.Registering -> return
                    is SearchMode.MultipleGateways -> if (adapterPosition >= 0) registerDiscoveredGateway(searchMode.gateways[adapterPosition])
                }
            }

        }

    }
}
