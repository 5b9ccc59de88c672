/*
 * Links enabling remote access to an alarm subscription for one uuid and one result listener.
 * perform starts enableRemoteAccess with a new instance in mode 2. On success, onResult subscribes
 * to alarms for the uuid with the same listener. On failure it shows a remote-access error alert
 * and reports false.
 */
package gateway;

import com.zehnder.proto.Zehnder;

import app.action.Action2;
import app.injection.Message2;

import java.util.UUID;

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
    public void perform() {
        service.enableRemoteAccess(
                new RemoteAccessCallback(service, uuid, listener, 2));
    }

    @Override
    public void onResult(boolean enabled, Zehnder.GatewayOperation.GatewayResult result) {
        // The two branches differ only in the u_2 value given to the alert, 14 by default and 11
        // in mode 0; mode 2 from perform takes the default branch.
        switch (mode) {
        default: {
            if (enabled) {
                service.subscribeAlarms(uuid, false, listener);
            } else {
                Message2 m = new Message2("Gateway.remoteAccessError");
                service.gatewayModel.getFirmwareStore().showErrorAlert(m, new androidx.camera.core.u_2(14));
                listener.onResult(false);
            }
            break;
        } case 0: {
            if (enabled) {
                service.subscribeAlarms(uuid, false, listener);
            } else {
                Message2 m = new Message2("Gateway.remoteAccessError");
                service.gatewayModel.getFirmwareStore().showErrorAlert(m, new androidx.camera.core.u_2(11));
                listener.onResult(false);
            }
        }
        }
    }
}
