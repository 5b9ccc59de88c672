package gateway;

import com.annimon.stream.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import action.Action2;
import connection.GatewayConnection;
import app.protocol2.Callback;
import app.injection.LogHelper;
import util.RelayMessage;

import org.slf4j.Logger;

/**
 * Serves two flows: onComplete follows enableRemoteAccess, and onResult handles the WiFi-settings
 * response. There is no mode field, so one instance answers both.
 */
public final class WiFiSettingsCallback
        implements GatewayConnection.ResponseCallback, Action2, Gateway.OperationCallback {

    public final Gateway service;
    public final Callback listener;

    @Override
    public void retry() {
        // The retry runs enableRemoteAccess again with a fresh instance that has the same
        // listener.
        service.enableRemoteAccess(
                new WiFiSettingsCallback(service, listener));
    }

    @Override
    public void onComplete(boolean enabled, Zehnder.GatewayOperation.GatewayResult result) {
        if (enabled) {
            // Once remote access is enabled, setSupport runs with the same listener, so this
            // listener is not finished here.
            service.setSupport(listener, false);
        } else {
            RelayMessage m = new RelayMessage("Gateway.remoteAccessError");
            androidx.camera.core.u_2 h = new androidx.camera.core.u_2(17);
            service.gatewayModel.getNotifier().showError(m, h);
            listener.onDone(false);
        }
    }

    @Override
    public void onResult(final GatewayConnection.OperationResult result,
                         final Zehnder.GatewayOperation response,
                         final GeneratedMessageV3 confirm) {
        final ResultMessage m = new ResultMessage(result, 3);
        Logger logger = Gateway.LOG;
        LogHelper.debug(logger, m);
        // The listener may be null in onResult. Results are still logged, and on success the relay
        // is still updated.
        if (result != GatewayConnection.OperationResult.OK) {
            LogHelper.error(logger, new ResultMessage(result, 4));
            if (listener != null) listener.onDone(false);
        } else if (response.getResult() != Zehnder.GatewayOperation.GatewayResult.OK
                || !(confirm instanceof Zehnder.WiFiSettingsConfirm)) {
            // A gateway error and an unexpected confirm type both lead to the same log entry and a
            // false result.
            LogHelper.error(logger, new ConnectionMessage(29));
            if (listener != null) listener.onDone(false);
        } else {
            final Zehnder.WiFiSettingsConfirm settingsConfirm
                    = (Zehnder.WiFiSettingsConfirm) confirm;
            LogHelper.debug(logger, new WiFiSettingsMessage(settingsConfirm, 3));
            // The relay is updated before the listener is told, so the listener already sees the
            // new settings.
            service.wifiSettings.accept(Optional.of(settingsConfirm));
            if (listener != null) listener.onDone(true);
        }
    }

    public WiFiSettingsCallback(Gateway service, Callback listener) {
        this.service = service;
        this.listener = listener;
    }
}
