package app.wifi

import io.reactivex.functions.Cancellable

/**
 * Allows the [BroadcastReceiver], that listens for connection status changes,
 * to get unregistered when the outer subscription is disposed.
 *
 * @param connector The [LegacyWifiConnector], that registered the receiver.
 * @param receiver The [ConnectionStateReceiver], that listens for connection status changes
 */
internal class ReceiverCanceller(
    private val connector: LegacyWifiConnector,
    private val receiver: ConnectionStateReceiver,
) : Cancellable {

    /**
     * RxJava calls this when the stream completes, fails or is disposed, so the receiver is
     * removed after success as well.
     */
    override fun cancel() {
        connector.logger.debug("Unregistering connection receiver...")
        connector.appContext.unregisterReceiver(receiver)
    }
}
