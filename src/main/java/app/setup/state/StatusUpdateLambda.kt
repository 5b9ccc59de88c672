/*
 * Stores each reported gateway connection state as the owner fragment adapter's sessionState, then
 * calls the adapter's refreshItems.
 */
package app.setup.state

import gateway.GatewayConnection

class StatusUpdateLambda(private val owner: ConnectionStatusFragment) :
    kotlin.jvm.functions.Function1<GatewayConnection.ConnectionState, Unit> {
    override fun invoke(p1: GatewayConnection.ConnectionState) {
        val adapter = owner.adapter
        adapter.sessionState = p1
        adapter.refreshItems()
    }
}
