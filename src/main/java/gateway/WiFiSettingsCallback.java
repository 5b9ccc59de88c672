/*
 * Handles the WiFi-settings and remote-access follow-up for one gateway service and one listener.
 * perform starts enableRemoteAccess with a fresh instance. If that succeeds, support is turned on
 * through setSupport with the same listener; if not, an error alert is shown and false is
 * reported. The response handler logs the outcome, stores a valid WiFiSettingsConfirm in the
 * service's wifiSettings relay and reports true, or reports false on any failure.
 */
package gateway;

import com.annimon.stream.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.action.Action2;
import app.connection.GatewayConnection;
import app.protocol2.Callback;
import app.injection.LogHelper;
import app.injection.Message2;

import org.slf4j.Logger;

/**
 * Serves two flows: onResult(boolean, GatewayResult) follows enableRemoteAccess, and onResult(OperationResult, ...) handles the
 * WiFi-settings response. There is no mode field, so one instance answers both.
 */
public final class WiFiSettingsCallback
        implements GatewayConnection.ResponseCallback, Action2, Gateway.OperationCallback {

    public final Gateway service;
    public final Callback listener;

    @Override
    public void perform() {
        service.enableRemoteAccess(
                new WiFiSettingsCallback(service, listener));
    }

    @Override
    public void onResult(boolean enabled, Zehnder.GatewayOperation.GatewayResult result) {
        // The false passed to setSupport is fixed here; whether it enables or disables support is
        // decided inside setSupport.
        if (enabled) {
            service.setSupport(listener, false);
        } else {
            Message2 m = new Message2("Gateway.remoteAccessError");
            androidx.camera.core.u_2 h = new androidx.camera.core.u_2(17);
            service.gatewayModel.getFirmwareStore().showErrorAlert(m, h);
            listener.onResult(false);
        }
    }

    @Override
    public void onResult(final GatewayConnection.OperationResult result,
                         final Zehnder.GatewayOperation response,
                         final GeneratedMessageV3 confirm) {
        final ResultMessage m = new ResultMessage(result, 3);
        Logger logger = Gateway.LOG;
        LogHelper.debug(logger, m);
        // The transport result is checked first, so response is read only once the operation
        // itself has succeeded. In this handler the listener may be null, and each outcome checks
        // it before reporting.
        if (result != GatewayConnection.OperationResult.OK) {
            LogHelper.error(logger, new ResultMessage(result, 4));
            if (listener != null) listener.onResult(false);
        } else if (response.getResult() != Zehnder.GatewayOperation.GatewayResult.OK
                || !(confirm instanceof Zehnder.WiFiSettingsConfirm)) {
            // A gateway-level error and a confirm of the wrong type share this failure path and
            // its log message.
            LogHelper.error(logger, new ConnectionMessage(29));
            if (listener != null) listener.onResult(false);
        } else {
            final Zehnder.WiFiSettingsConfirm settingsConfirm
                    = (Zehnder.WiFiSettingsConfirm) confirm;
            LogHelper.debug(logger, new LogMessageSupplier2(settingsConfirm, 3));
            // Only an OK response carrying a WiFiSettingsConfirm replaces the relay's value;
            // failures leave the earlier settings in place.
            service.wifiSettings.accept(Optional.of(settingsConfirm));
            if (listener != null) listener.onResult(true);
        }
    }

    public WiFiSettingsCallback(Gateway service, Callback listener) {
        this.service = service;
        this.listener = listener;
    }
}
