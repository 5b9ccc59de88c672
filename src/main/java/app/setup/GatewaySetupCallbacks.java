/*
 * Drives the app-registration step of gateway setup. onResult reacts to the registration outcome:
 * success waits for the gateway's configuration flag and schedules a locale check, a NOT_ALLOWED
 * refusal asks for the PIN, and any other failure disconnects and clears the selection.
 * showWifiQrScreen moves on to a QR screen and gives that screen a new instance of this class with
 * a different id, so one class serves several listener roles.
 */
package app.setup;

import android.os.Handler;
import android.os.Looper;

import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.ui.setupgateway.LocateQrCodeFragment;
import com.zenberel.comfocontrol.ui.setupgateway.OpenCoverFragment;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;
import com.zenberel.comfocontrol.ui.setupgateway.LocaleCheckRunnable;
import com.zenberel.comfocontrol.ui.setupgateway.PinRegisterCallback;
import com.zenberel.comfocontrol.ui.setupgateway.WifiLocationExplanationFragment;
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment;

import app.installer.callbacks.GenericCallback;

import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.slf4j.Logger;

public final class GatewaySetupCallbacks implements Gateway.OperationCallback, OpenCoverFragment.Listener,
        WifiLocationExplanationFragment.Listener, LocateQrCodeFragment.Listener, WifiQrScanFragment.ScanListener {
    /**
     * Picks the behaviour of showWifiQrScreen; SessionStatusConsumer creates instances with id 0
     * when it registers the app.
     */
    public final int id;
    public final SetupGatewayActivity activity;
    public final Gateway session;

    public GatewaySetupCallbacks(SetupGatewayActivity setupGatewayActivity, Gateway gateway, int i) {
        this.id = i;
        this.activity = setupGatewayActivity;
        this.session = gateway;
    }

    /**
     * Example: an instance with id 2 opens the locating screen with a listener of id 3, while ids
     * 0, 3 or 4 open the scanner with a listener of id 4.
     */
    public final void showWifiQrScreen() {
        Gateway gateway = this.session;
        SetupGatewayActivity setupGatewayActivity = this.activity;
        // Instance 2 leads to the QR locating screen, all others to the QR scanner.
        switch (this.id) {
            case 2:
                Logger logger = SetupGatewayActivity.LOGGER;
                setupGatewayActivity.getClass();
                LocateQrCodeFragment locateQrCodeFragment = new LocateQrCodeFragment(new GatewaySetupCallbacks(setupGatewayActivity, gateway, 3));
                setupGatewayActivity.showFragment(SetupGatewayActivity.Screen.WIFI_LOCATEQR, locateQrCodeFragment);
                return;
            default:
                Logger logger2 = SetupGatewayActivity.LOGGER;
                setupGatewayActivity.getClass();
                WifiQrScanFragment wifiQrScanFragment = new WifiQrScanFragment(new GatewaySetupCallbacks(setupGatewayActivity, gateway, 4));
                setupGatewayActivity.showFragment(SetupGatewayActivity.Screen.WIFI_SCANQR, wifiQrScanFragment);
                return;
        }
    }

    @Override
    public final void onResult(boolean z, Zehnder.GatewayOperation.GatewayResult gatewayResult) {
        Logger logger = SetupGatewayActivity.LOGGER;
        SetupGatewayActivity setupGatewayActivity = this.activity;
        setupGatewayActivity.getClass();
        Gateway gateway = this.session;
        if (z) {
            // The subscription is stored on the activity because its SessionStatusConsumer (id 2)
            // disposes it after the first value that passes the filter, then shows either the
            // forced PIN change or the edit screen; observeOn delivers that value on the main
            // thread, where fragments are changed.
            setupGatewayActivity.configDisposable = gateway.supportRegistry.daylightSaving.filter(new GenericCallback(21)).observeOn(AndroidSchedulers.mainThread()).subscribe(new SessionStatusConsumer(setupGatewayActivity, gateway, 2));
            // Independently of that value, a LocaleCheckRunnable runs on the main looper 10
            // seconds later.
            new Handler(Looper.getMainLooper()).postDelayed(new LocaleCheckRunnable(setupGatewayActivity, gateway), 10000);
        } else if (gatewayResult == Zehnder.GatewayOperation.GatewayResult.NOT_ALLOWED) {
            PinFragment newInstance = PinFragment.newInstance(3, 4, false);
            // The PIN screen's result goes to a PinRegisterCallback bound to the activity and this
            // PinFragment.
            newInstance.listener = new PinRegisterCallback(setupGatewayActivity, newInstance);
            setupGatewayActivity.showFragment(SetupGatewayActivity.Screen.VERIFYPIN, newInstance);
        } else {
            // Any other failure, including a null result, drops the connection and clears the
            // selected gateway.
            gateway.disconnect();
            setupGatewayActivity.setSelectedGateway(null);
        }
    }
}
