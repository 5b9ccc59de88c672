/*
 * Callback that copies a firmware-updater list snapshot's items into the owner fragment adapter's
 * comfonetUpdateNodes, then calls refreshItems on that adapter.
 */
package app.setup.state

import app.firmwareupdate.FirmwareUpdater
import app.observable.ObservableList

class ListAssignLambda(private val owner: ConnectionStatusFragment) :
    kotlin.jvm.functions.Function1<ObservableList<FirmwareUpdater>.ListSnapshot<FirmwareUpdater>, Unit> {
    override fun invoke(p1: ObservableList<FirmwareUpdater>.ListSnapshot<FirmwareUpdater>) {
        val adapter = owner.adapter
        adapter.comfonetUpdateNodes = p1.items
        adapter.refreshItems()
    }
}
