/*
 * Reacts to gateway events during setup, choosing by the id given at construction. Id 0 follows
 * the connection state, 1 dismisses progress and reconnects, and any other id handles the
 * configuration flag after registration. A lost or failed connection returns to the gateway list
 * unless a firmware update is finishing. A new connection on the discovery screen registers the
 * app, and the registration result reaches GatewaySetupCallbacks.
 */
package app.setup;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.setupgateway.PinChangeGatewayCallback;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;

import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.functions.Consumer;

import org.slf4j.Logger;

public final class SessionStatusConsumer implements Consumer {
    public final int id;
    public final SetupGatewayActivity activity;
    /**
     * The gateway whose events arrive here; activity.gateway is a separate field that is only
     * checked for null.
     */
    public final Gateway gateway;

    private void onSessionStatus(Object obj) {
        GatewayConnection.ConnectionState connectionState = (GatewayConnection.ConnectionState) obj;
        Logger logger = SetupGatewayActivity.LOGGER;
        SetupGatewayActivity setupGatewayActivity = this.activity;
        SetupGatewayActivity.Screen screen = setupGatewayActivity.currentScreen();
        SetupGatewayActivity.LOGGER.debug("NEW SESSION STATUS: " + connectionState + "/ ui-state: " + screen);
        switch (connectionState) {
            case SESSION_FAILED:
            case NOT_CONNECTED:
                // Without a visible screen or a selected gateway, the disconnect is ignored.
                if (screen == null || this.activity.gateway == null) {
                    return;
                }
                switch (screen) {
                    case FIRMWAREUPDATE:
                        // A finishing firmware update drops the connection on purpose.
                        switch (this.gateway.firmwareState.getValue()) {
                            case COMPLETE:
                            case FINISHING:
                                return;
                            // Any other firmware state on that screen counts as a real disconnect.
                            default:
                                this.activity.setSelectedGateway(null);
                                this.activity.popToManageGateways();
                                return;
                        }
                    default:
                        this.activity.setSelectedGateway(null);
                        this.activity.popToManageGateways();
                        return;
                }
            case CONNECTED_NO_SESSION:
                // A connection without a session on any other screen is ignored.
                if (screen != null && screen == SetupGatewayActivity.Screen.DISCOVERGATEWAYS) {
                    // The first argument is 0 and the second is this device's name; the outcome
                    // goes to GatewaySetupCallbacks with id 0, whose onResult handles success, PIN
                    // refusal or failure.
                    this.gateway.registerApp(0, PickerDialogs.getDeviceName(), new GatewaySetupCallbacks(this.activity, this.gateway, 0));
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void onReconnect(Object obj) {
        Logger logger = SetupGatewayActivity.LOGGER;
        this.activity.dismissProgress();
        // The emitted value is ignored; only the event's arrival matters.
        this.gateway.connect(null);
    }

    private void onConfigUpdate(Object obj) {
        // Disposing and clearing the activity's subscription first means only the first value is
        // handled, even if the flag emits again.
        this.activity.configDisposable.dispose();
        this.activity.configDisposable = null;
        // An empty Optional counts as false and leads to the edit screen.
        if (((Boolean) ((Optional) obj).orElse(false)).booleanValue()) {
            this.gateway.changePinRequired = true;
            // saveGateways runs right after the flag is set, so the stored gateway list includes
            // it.
            AppModel.instance.saveGateways();
            PinFragment newInstance = PinFragment.newInstance(1, 4, false);
            newInstance.listener = new PinChangeGatewayCallback(this.activity, newInstance);
            this.activity.showFragment(SetupGatewayActivity.Screen.FORCE_CHANGE_PIN, newInstance);
            return;
        }
        this.activity.showEditGateway();
    }

    public SessionStatusConsumer(SetupGatewayActivity setupGatewayActivity, Gateway gateway, int i) {
        this.id = i;
        this.activity = setupGatewayActivity;
        this.gateway = gateway;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.id) {
            case 0:
                onSessionStatus(obj);
                return;
            case 1:
                onReconnect(obj);
                return;
            default:
                onConfigUpdate(obj);
                return;
        }
    }
}
