package gateway;

import com.zehnder.proto.Zehnder;

import action.Action2;
import util.RelayMessage;

import java.util.UUID;

/**
 * Completion of enableRemoteAccess. On success it subscribes alarms for uuid. On failure it shows
 * an error and finishes the listener with false. Mode 0 and other modes differ only in the handle
 * passed to showError.
 */
public final class RemoteAccessCallback
        implements Gateway.OperationCallback, Action2 {

    public final int mode;
    public final Gateway service;
    public final UUID uuid;
    public final Gateway.ResultCallback listener;

    public RemoteAccessCallback(Gateway service, UUID uuid,
                                Gateway.ResultCallback listener, int mode) {
        this.mode = mode; this.service = service; this.uuid = uuid;
        this.listener = listener;
    }

    @Override
    public void retry() {
        // The retry instance uses mode 2, so it takes the default branch.
        service.enableRemoteAccess(
                new RemoteAccessCallback(service, uuid, listener, 2));
    }

    @Override
    public void onComplete(boolean enabled, Zehnder.GatewayOperation.GatewayResult result) {
        switch (mode) {
        default: {
            if (enabled) {
                // The listener is not called here on success; it is handed to subscribeAlarms.
                service.subscribeAlarms(uuid, false, listener);
            } else {
                RelayMessage m = new RelayMessage("Gateway.remoteAccessError");
                service.gatewayModel.getNotifier().showError(m, new androidx.camera.core.u_2(14));
                listener.onFinished(false);
            }
            break;
        } case 0: {
            if (enabled) {
                service.subscribeAlarms(uuid, false, listener);
            } else {
                RelayMessage m = new RelayMessage("Gateway.remoteAccessError");
                service.gatewayModel.getNotifier().showError(m, new androidx.camera.core.u_2(11));
                listener.onFinished(false);
            }
        }
        }
    }
}
