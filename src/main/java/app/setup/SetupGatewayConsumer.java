/*
 * Handles two setup events chosen by id: 0 opens the firmware update screen for the gateway
 * selected in AppModel, and any other id reports a failed Wi-Fi connection. A
 * GatewayReconnectCallback on the activity receives the update screen's outcome.
 */
package app.setup;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;

import app.dialog.DialogManager;
import app.installer.callbacks.GenericCallback;
import app.wifi.WifiConnectionManager;

import gateway.Gateway;

import io.reactivex.functions.Consumer;

import org.slf4j.Logger;

public final class SetupGatewayConsumer implements Consumer {
    public final int id;
    public final SetupGatewayActivity activity;

    /**
     * The Boolean value is not read; only the selection matters, and nothing happens when no
     * gateway is selected.
     */
    private void showFirmwareUpdate(Boolean bool) {
        Logger logger = SetupGatewayActivity.LOGGER;
        this.activity.getClass();
        Gateway orElse = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (orElse != null) {
            // The selection is copied to the activity before the fragment is built, and the
            // fragment is given activity.gateway rather than the local value.
            this.activity.setSelectedGateway(orElse);
            SetupGatewayActivity setupGatewayActivity = this.activity;
            this.activity.showFragment(SetupGatewayActivity.Screen.FIRMWAREUPDATE, new UpdateFragment(setupGatewayActivity.gateway, new GatewayReconnectCallback(setupGatewayActivity)));
        }
    }

    private void showConnectError(Throwable th) {
        Logger logger = SetupGatewayActivity.LOGGER;
        this.activity.dismissProgress();
        // A disabled Wi-Fi radio gets its own message; every other error, whatever its type, gets
        // the generic one.
        if (th instanceof WifiConnectionManager.WifiDisabledException) {
            DialogManager.instance.showAlert(this.activity.getString(R.string._errorAlertTitle), this.activity.getString(R.string.Wifi_CannotConnect_WifiDisabled), this.activity.getString(android.R.string.ok), new GenericCallback(22), null, null, null, null, null);
        } else {
            DialogManager.instance.showAlert(this.activity.getString(R.string._errorAlertTitle), this.activity.getString(R.string.Wifi_CannotConnect), this.activity.getString(android.R.string.ok), new GenericCallback(23), null, null, null, null, null);
        }
    }

    public SetupGatewayConsumer(SetupGatewayActivity setupGatewayActivity, int i) {
        this.id = i;
        this.activity = setupGatewayActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The cast follows the id: id 0 must deliver a Boolean and other ids a Throwable, or a
        // ClassCastException follows.
        switch (this.id) {
            case 0:
                showFirmwareUpdate((Boolean) obj);
                return;
            default:
                showConnectError((Throwable) obj);
                return;
        }
    }
}
