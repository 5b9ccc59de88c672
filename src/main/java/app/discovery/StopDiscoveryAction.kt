/*
 * Exposes finish(null) as a function, ending a search and reporting what it has found so far.
 */
package app.discovery

class StopDiscoveryAction(val discovery: GatewayDiscovery) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        discovery.finish(null)
    }
}
