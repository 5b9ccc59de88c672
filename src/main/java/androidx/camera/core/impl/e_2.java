package androidx.camera.core.impl;

import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupUpdateFragment;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;

import org.threeten.bp.Instant;

import app.callbacks.VentilationControl;
import app.connection.GatewayConnection;
import ui.playservices.PlayServicesActivity;

/**
 * The app's delayed tasks, selected by kind; owner is the object the task works on:
 * 2 aborts the link once the close request had its time (gateway.GatewayConnection),
 * 4 counts the unit's timers down and schedules the next tick (VentilationControl),
 * 6 ends a connect attempt that did not reach the gateway in time (app.connection.GatewayConnection),
 * 12 checks the play services again (PlayServicesActivity),
 * 14 closes the progress shown while the node resets (FupUpdateFragment),
 * 15 closes the progress shown while the gateway restarts after an update (SetupGatewayActivity).
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object owner;

    public e_2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((gateway.GatewayConnection) owner).sessionManager.abort();
                return;
            case 4: {
                VentilationControl control = (VentilationControl) owner;
                control.pendingTimer = null;
                Instant now = Instant.now();
                control.presetChannel.updateRemainingTimes(now);
                control.bypassChannel.updateRemainingTimes(now);
                control.comfortProfileChannel.updateRemainingTimes(now);
                control.comfoCoolOffChannel.updateRemainingTimes(now);
                control.exhaustFanChannel.updateRemainingTimes(now);
                control.supplyFanChannel.updateRemainingTimes(now);
                control.manualModeChannel.updateRemainingTimes(now);
                control.hoodModeChannel.updateRemainingTimes(now);
                control.h23ModeChannel.updateRemainingTimes(now);
                control.schedulePendingTimer();
                return;
            }
            case 6: {
                GatewayConnection connection = (GatewayConnection) owner;
                connection.timeoutToken = null;
                GatewayConnection.ConnectionState state = connection.state.getValue();
                if (state == GatewayConnection.ConnectionState.SEARCHING || state == GatewayConnection.ConnectionState.CONNECTING) {
                    GatewayConnection.log.debug("connect timeout in state " + state);
                    connection.setState(GatewayConnection.ConnectionState.CONNECTIONLOST_TIMEOUT);
                }
                return;
            }
            case 12:
                ((PlayServicesActivity) owner).checkPlayServices();
                return;
            case 14:
                ((FupUpdateFragment) owner).dismissProgress();
                return;
            case 15:
                ((SetupGatewayActivity) owner).dismissProgress();
                return;
            default:
                throw new IllegalStateException("e_2 kind " + kind);
        }
    }
}
