/*
 * Turns a gateway discovery result into the next search state of the fragment. A found list wins
 * over an error, and when both are null nothing happens. The list is narrowed and sorted, then its
 * size picks the step, while a NOTHING_FOUND error ends the same way as an empty list.
 */
package app.setup

import androidx.appcompat.app.AlertDialog
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.ui.setupgateway.SearchGatewaysFragment
import app.discovery.DiscoveredGateway
import app.discovery.GatewayDiscovery
import app.support.DialogClickListener

class DiscoveryResultHandler(val fragment: SearchGatewaysFragment) : (List<DiscoveredGateway>?, GatewayDiscovery.DiscoveryError?) -> Unit {
    override fun invoke(foundGateways: List<DiscoveredGateway>?, err: GatewayDiscovery.DiscoveryError?) {
        if (foundGateways != null) {
            // Keeps gateways of the wanted type that are not registered yet
            val filteredGateways = foundGateways
                    .filter { it.type == fragment.gatewayType }
                    .filter { found -> !AppModel.instance.gateways.any { found.uuid == it.gatewayUuid } }
                    .sortedWith(HostAddressComparator<DiscoveredGateway>())

            // Example: three gateways found, one of another type and one already registered,
            // leaves one, which is registered at once without asking the user to choose.
            when {
                filteredGateways.isEmpty() -> {
                    fragment.searchMode = SearchGatewaysFragment.SearchMode.NothingFoundMode
                    fragment.showHotspotDialog()
                }
                filteredGateways.size == 1 -> {
                    fragment.registerDiscoveredGateway(filteredGateways.first())
                }
                else -> {
                    // Two or more remaining gateways are handed to the fragment in host address
                    // order for the user to pick from.
                    fragment.searchMode = SearchGatewaysFragment.SearchMode.MultipleGateways(filteredGateways)
                }
            }
        } else if (err != null) {
            fragment.logger.error("Discovery error: $err")
            when (err) {
                GatewayDiscovery.DiscoveryError.NOTHING_FOUND -> {
                    fragment.searchMode = SearchGatewaysFragment.SearchMode.NothingFoundMode
                    fragment.showHotspotDialog()
                }
                else -> {
                    // Other errors show a non-cancelable alert with only an OK button; without a
                    // context, as after detaching, nothing is shown beyond the log.
                    fragment.context?.let { context ->
                        AlertDialog.Builder(context)
                                .setPositiveButton(fragment.getString(android.R.string.ok),
                                        DialogClickListener(4))
                                .setCancelable(false)
                                .setTitle(R.string._errorAlertTitle)
                                .setMessage(R.string.WiFi_discoveryFailed)
                                .show()
                    }
                }
            }
        }
    }
}
