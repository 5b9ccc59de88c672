/*
 * On each node-map change, replaces the adapter's comfonetNodes with a list of the map's values
 * and refreshes; a null map throws NullPointerException.
 */
package app.setup.state

import app.device.Node
import app.observable.ObservableMap

class ValuesCollectorLambda(private val owner: ConnectionStatusFragment) :
    kotlin.jvm.functions.Function1<ObservableMap<Int, Node>.MapChange<Int, Node>, Unit> {
    override fun invoke(p1: ObservableMap<Int, Node>.MapChange<Int, Node>) {
        val adapter = owner.adapter
        adapter.comfonetNodes = p1.map!!.values.toList()
        adapter.refreshItems()
    }
}
