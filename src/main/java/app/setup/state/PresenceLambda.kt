/*
 * Sets the owner adapter's remoteAccess to whether the received Optional holds a value, then calls
 * refreshItems.
 */
package app.setup.state

import com.annimon.stream.Optional

class PresenceLambda(private val owner: ConnectionStatusFragment) :
    kotlin.jvm.functions.Function1<Optional<*>, Unit> {
    override fun invoke(p1: Optional<*>) {
        val adapter = owner.adapter
        adapter.remoteAccess = p1.isPresent
        adapter.refreshItems()
    }
}
