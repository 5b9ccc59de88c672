/*
 * Tracks whether the app can use a network matching its request and publishes the answer as a
 * Boolean through reachabilitySubject. When subscribed, an inner Observable requests a network
 * from ConnectivityManager. When the network becomes available, it binds the whole process to it
 * and emits true; it emits false when binding fails or the bound network is lost. Disposing it
 * unregisters the callback. The constructor subscribes once and smooths the raw values before they
 * reach the relay.
 */
package app.network;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.callbacks.CaseConsumer;

public final class WifiReachabilityMonitor {
    public static WifiReachabilityMonitor INSTANCE;
    public final Application app;
    /**
     * BehaviorRelay holds the most recent reachability value and replays it to each new
     * subscriber; it stays empty until the first value passes the pipeline.
     */
    public final BehaviorRelay<Boolean> reachabilitySubject;

    public final class WifiReachabilityObservable extends Observable<Boolean> {
        /**
         * State of the single subscription: the callback and manager are created in
         * subscribeActual, network is the one the process is bound to (or null), and observer
         * receives every value.
         */
        public Boolean disposed;
        public WifiNetworkCallback callback;
        public Network network;
        public ConnectivityManager connectivityManager;
        public Observer<? super Boolean> observer;

        public WifiReachabilityObservable() {
            this.disposed = false;
        }

        @Override
        public final void subscribeActual(final Observer<? super Boolean> observer) {
            this.observer = observer;
            observer.onSubscribe(new Disposable() {
                @Override
                public final void dispose() {
                    WifiReachabilityObservable.this.disposed = true;
                    WifiReachabilityObservable.this.connectivityManager.unregisterNetworkCallback(WifiReachabilityObservable.this.callback);
                }

                @Override
                public final boolean isDisposed() {
                    return WifiReachabilityObservable.this.disposed;
                }
            });
            this.network = null;
            this.connectivityManager = (ConnectivityManager)WifiReachabilityMonitor.this.app.getSystemService("connectivity");
            this.callback = new WifiNetworkCallback();
            final NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(1);
            builder.removeCapability(6);
            builder.removeCapability(12);
            // requestNetwork keeps reporting matching networks to the callback until dispose
            // unregisters it.
            this.connectivityManager.requestNetwork(builder.build(), this.callback);
        }

        public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
            @Override
            public final void onAvailable(@NonNull final Network network) {
                super.onAvailable(network);
                Log.d("WifiReachability", "onAvailable: " + network + " - Bind to process");
                // Clears any previous binding first, so the process is not left on an older
                // network when the new bind fails.
                WifiReachabilityObservable.this.connectivityManager.bindProcessToNetwork(null);
                if (WifiReachabilityObservable.this.connectivityManager.bindProcessToNetwork(network)) {
                    WifiReachabilityObservable.this.network = network;
                    WifiReachabilityObservable.this.observer.onNext(true);
                    return;
                }
                Log.e("WifiReachability", "Wifi available, bind to process failed");
                // A failed bind reports false although a network was offered, and network stays
                // unchanged.
                WifiReachabilityObservable.this.observer.onNext(false);
            }

            @Override
            public final void onCapabilitiesChanged(@NonNull final Network network, @NonNull final NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                Log.d("WifiReachability", "onCapabilitiesChanged: " + network + " / " + networkCapabilities);
            }

            @Override
            public final void onLost(@NonNull final Network network) {
                super.onLost(network);
                Log.d("WifiReachability", "onLost: " + network + " - available:" + WifiReachabilityObservable.this.network);
                // Only the loss of the bound network counts; losing any other network is logged
                // and ignored.
                if (network.equals(WifiReachabilityObservable.this.network)) {
                    Log.d("WifiReachability", "Wifi gone");
                    WifiReachabilityObservable.this.network = null;
                    if (!WifiReachabilityObservable.this.connectivityManager.bindProcessToNetwork(null)) {
                        Log.e("WifiReachability", "Cannot unbind network");
                    }
                    WifiReachabilityObservable.this.observer.onNext(false);
                }
            }

            @Override
            public final void onUnavailable() {
                super.onUnavailable();
                Log.d("WifiReachability", "onUnavailable");
            }
        }
    }

    public WifiReachabilityMonitor(final Application app) {
        Build.DEVICE.contains("generic_");
        this.reachabilitySubject = BehaviorRelay.create();
        this.app = app;
        // Each raw value passes a CaseConsumer. debounce keeps only the last value after one quiet
        // second, delay adds another second, distinctUntilChanged drops repeats, and the result is
        // delivered on the main thread. For example, true then false within half a second yields a
        // single false about two seconds later, or nothing if the previous emitted value was
        // already false.
        new WifiReachabilityObservable().doOnNext(new CaseConsumer(2)).debounce(1L, TimeUnit.SECONDS).doOnNext(new CaseConsumer(3)).delay(1L, TimeUnit.SECONDS).doOnNext(new CaseConsumer(4)).distinctUntilChanged().doOnNext(new CaseConsumer(5)).observeOn(AndroidSchedulers.mainThread()).subscribe(this.reachabilitySubject);
    }
}
