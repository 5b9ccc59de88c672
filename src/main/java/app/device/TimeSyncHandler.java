/*
 * Checks gateway replies that carry the device clock and also serves as an alert action. onResult
 * rejects failed replies, then turns the device time into an offset from the phone clock and
 * stores it on the NodeManager. Depending on the offset's size and the service's paused and ready
 * flags, it then calls setTime directly, shows a localized alert, or does nothing. perform runs
 * the action for its kind: setTime for kind 1, otherwise a gateway disconnect.
 */
package app.device;

import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.action.Action2;
import app.connection.GatewayConnection;
import app.injection.LogHelper;
import app.injection.Message2;

import gateway.FailureMessage;
import gateway.LogMessageSupplier2;
import gateway.ResultMessage;
import gateway.SessionMessage;

import java.text.DateFormat;
import java.util.Date;

import org.slf4j.Logger;

public final class TimeSyncHandler implements GatewayConnection.ResponseCallback, Action2 {
    /**
     * Only perform reads this field; onResult behaves the same for every kind.
     */
    public final int kind;
    public final NodeManager service;

    public TimeSyncHandler(int kind, NodeManager service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    final public void perform() {
        int kind = this.kind;
        final NodeManager service = this.service;
        switch (kind) {
            case 1: {
                service.setTime(0L, new androidx.camera.core.u_2(0x17));
                break;
            }
            case 2: {
                service.gateway.disconnect();
                break;
            }
            default: {
                service.gateway.disconnect();
            }
        }
    }

    @Override
    final public void onResult(GatewayConnection.OperationResult result, Zehnder.GatewayOperation response, GeneratedMessageV3 message) {
        final NodeManager service = this.service;
        service.getClass();
        Logger log = NodeManager.LOG;
        LogHelper.debug(log, new ResultMessage(result, 0x10));
        // Any of three failures stops here: a non-OK transport result, a missing response, or a
        // response whose own result is not OK. The null check comes before getResult, so a null
        // response is never dereferenced.
        if ((result != GatewayConnection.OperationResult.OK) || (response == null) || (response.getResult() != Zehnder.GatewayOperation.GatewayResult.OK)) {
            LogHelper.error(log, new FailureMessage(result, response, 2));
            return;
        }
        if (message instanceof Zehnder.CnTimeConfirm) {
            Zehnder.CnTimeConfirm timeConfirm = (Zehnder.CnTimeConfirm) message;
            long seconds = timeConfirm.getCurrentTime();
            // Device time counts seconds since 2000-01-01 UTC
            Date deviceTime = new Date(seconds * 1000L + 946684800000L);
            // Example: a device reading of 100 seconds gives 100 * 1000 + 946684800000 =
            // 946684900000 ms since the Unix epoch.
            long timestamp = deviceTime.getTime();
            Date localTime = new Date();
            LogHelper.debug(log, new LogMessageSupplier2(deviceTime, 5));
            long now = localTime.getTime();
            // The offset is positive when the device clock is ahead of the phone; a device 45 s
            // ahead gives 45000.
            service.timestamp = timestamp - now;
            // An empty Optional counts as false and leaves the offset unchanged; true adds one
            // hour, 3600000 ms.
            if ((service.daylightSaving.getValue().orElse(false))) {
                service.timestamp += 3600000L;
                LogHelper.debug(log, new TimeSyncLogMessage(0, service));
            } else {
                LogHelper.debug(log, new TimeSyncLogMessage(1, service));
            }
            LogHelper.debug(log, new TimeSyncLogMessage(2, service));
            LogHelper.debug(log, new TimeSyncLogMessage(3, service));
            LogHelper.debug(log, new TimeSyncLogMessage(4, service));
            // Both bounds are exclusive: 45000 triggers setTime without asking, 30000 or less does
            // nothing, and exactly 420000 matches neither this check nor the alert check below.
            if (Math.abs(service.timestamp) > 30000L && Math.abs(service.timestamp) < 420000L) {
                LogHelper.debug(log, new TimeSyncLogMessage(5, service));
                service.setTime(0L, new androidx.camera.core.u_2(0x16));
            }
            // Beyond 7 min the user is asked instead, and only when neither paused nor ready is
            // set. The alert gets a kind 1 handler, whose perform calls setTime.
            if (!service.paused && !service.ready && Math.abs(service.timestamp) > 420000L) {
                // The alert argument is the phone's current time in the default locale's date-time
                // format, computed here rather than from the offset.
                String formattedLocalTime = DateFormat.getDateTimeInstance().format(new Date());
                service.gateway.gatewayModel.getFirmwareStore().showLocalizedAlert(new Message2("Gateway.setTimeAlertTitle"),
                        new Message2("Gateway.setTimeAlertMessage", new Object[]{formattedLocalTime}),
                        new TimeSyncHandler(1, service), new androidx.camera.core.u_2(0x15), null);
            }
        } else {
            // A reply body that is not a CnTimeConfirm is logged as an error and leaves the stored
            // offset unchanged.
            LogHelper.error(log, new SessionMessage(0x14));
        }
    }
}
