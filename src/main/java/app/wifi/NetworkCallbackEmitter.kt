package app.wifi

import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import io.reactivex.SingleEmitter
import java.util.Optional

/**
 * Emits the Wifi connection status of the callbacks [onAvailable] and [onUnavailable]
 *
 * @param connector The [ModernWifiConnector], that registered this instance
 * @param emitter The status emitter of the [Single]
 */
internal class NetworkCallbackEmitter(
    private val connector: ModernWifiConnector,
    private val emitter: SingleEmitter<Pair<Optional<Network>, NetworkCallback>>,
) : NetworkCallback() {

    @Suppress("EXPERIMENTAL_API_USAGE")
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        connector.logger.debug("connect to WiFi success. Network is available.")
        // The callback is passed along with the network so the caller can release the request
        // later. Any later onSuccess call is ignored.
        emitter.onSuccess(Optional.of(network) to this@NetworkCallbackEmitter)
    }

    override fun onUnavailable() {
        super.onUnavailable()
        connector.logger.warn("connect to WiFi failed. Network is unavailable")
        // tryOnError keeps a failure after the Single has ended or been disposed away from the
        // global RxJava error handler.
        emitter.tryOnError(java.lang.IllegalArgumentException("connect to WiFi failed. Network is unavailable"))
    }
}
