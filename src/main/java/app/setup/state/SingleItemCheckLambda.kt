/*
 * Sets the adapter's gatewayLocal true only when the discovery list has exactly one entry; a null
 * list or two entries give false.
 */
package app.setup.state

import app.discovery.GatewayDiscovery

class SingleItemCheckLambda(private val owner: ConnectionStatusFragment) :
    (List<*>?, GatewayDiscovery.DiscoveryError?) -> Unit {
    override fun invoke(p1: List<*>?, p2: GatewayDiscovery.DiscoveryError?) {
        val adapter = owner.adapter
        adapter.gatewayLocal = p1?.size == 1
        adapter.refreshItems()
    }
}
