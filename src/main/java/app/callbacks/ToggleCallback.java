package app.callbacks;

import app.milevex.ConfigurationNode;
import app.milevex.ScheduleController;
import app.device.Device;
import app.device.NodePropertyRequest;
import app.device.NodeSettingRequest;
import app.device.NodeStatusRequest;
import app.device.RequestCounter;
import app.device.ValueQuery;
import app.device.ValueReader;
import app.protocol2.Callback;

import java.util.EnumSet;

/**
 * Continues a control sequence once a request has finished. The kind picks the follow-up step, and
 * the wrapped callback receives the final outcome.
 */
public final class ToggleCallback implements Callback {
    public final int kind;
    public ToggleCallback(VentilationControl controller, Callback callback, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success) {
        // Kinds 1 and default report a failed step to the callback as false. Kind 0 acts only on
        // success.
        switch (this.kind) {
            default: {
                if (success) {
                    // Requests all values again and reports to the callback when done.
                    RequestCounter counter = new RequestCounter(this.callback);
                    // Across the whole list, each control request 0–6, property 0–29, setting 0–11
                    // and status 24–29 is queued exactly once.
                    counter.add(new ControlRequest(this.controller, 0));
                    counter.add(new ControlRequest(this.controller, 1));
                    Device device = this.controller.unit.device;
                    // Properties 14 and 25 are queued ahead of the settings and statuses. The
                    // later property run skips both, so neither is queued twice.
                    counter.add(new NodePropertyRequest(device, 14));
                    counter.add(new NodePropertyRequest(device, 25));
                    counter.add(new NodeSettingRequest(device, 6));
                    counter.add(new NodeSettingRequest(device, 7));
                    counter.add(new NodeSettingRequest(device, 8));
                    counter.add(new NodeSettingRequest(device, 9));
                    counter.add(new NodeSettingRequest(device, 10));
                    counter.add(new NodeSettingRequest(device, 11));
                    counter.add(new NodeStatusRequest(device, 24));
                    counter.add(new NodeStatusRequest(device, 25));
                    counter.add(new NodeStatusRequest(device, 26));
                    counter.add(new NodeStatusRequest(device, 27));
                    counter.add(new NodeStatusRequest(device, 28));
                    counter.add(new NodeStatusRequest(device, 29));
                    counter.add(new NodePropertyRequest(device, 0));
                    counter.add(new NodePropertyRequest(device, 1));
                    counter.add(new NodePropertyRequest(device, 2));
                    counter.add(new NodePropertyRequest(device, 3));
                    counter.add(new NodePropertyRequest(device, 4));
                    counter.add(new NodePropertyRequest(device, 5));
                    counter.add(new NodePropertyRequest(device, 6));
                    counter.add(new NodePropertyRequest(device, 7));
                    counter.add(new NodePropertyRequest(device, 8));
                    counter.add(new NodePropertyRequest(device, 9));
                    counter.add(new NodePropertyRequest(device, 10));
                    counter.add(new NodePropertyRequest(device, 11));
                    counter.add(new NodePropertyRequest(device, 12));
                    counter.add(new NodePropertyRequest(device, 13));
                    counter.add(new NodePropertyRequest(device, 15));
                    counter.add(new NodePropertyRequest(device, 16));
                    counter.add(new NodePropertyRequest(device, 17));
                    counter.add(new NodePropertyRequest(device, 18));
                    counter.add(new NodePropertyRequest(device, 19));
                    counter.add(new NodePropertyRequest(device, 20));
                    counter.add(new NodePropertyRequest(device, 21));
                    counter.add(new NodePropertyRequest(device, 22));
                    counter.add(new NodePropertyRequest(device, 23));
                    counter.add(new NodePropertyRequest(device, 24));
                    counter.add(new NodePropertyRequest(device, 26));
                    counter.add(new NodePropertyRequest(device, 27));
                    counter.add(new NodePropertyRequest(device, 28));
                    counter.add(new NodePropertyRequest(device, 29));
                    counter.add(new NodeSettingRequest(device, 0));
                    counter.add(new NodeSettingRequest(device, 1));
                    counter.add(new NodeSettingRequest(device, 2));
                    counter.add(new NodeSettingRequest(device, 3));
                    counter.add(new NodeSettingRequest(device, 4));
                    counter.add(new NodeSettingRequest(device, 5));
                    counter.add(new ControlRequest(this.controller, 2));
                    counter.add(new ControlRequest(this.controller, 3));
                    counter.add(new ControlRequest(this.controller, 4));
                    counter.add(new ControlRequest(this.controller, 5));
                    counter.add(new ControlRequest(this.controller, 6));
                    // The sensor and device readers are refreshed for ACTUAL values only. These
                    // refreshes are not added to the counter, so the callback does not wait for
                    // them.
                    ValueReader reader = this.controller.sensorProvider.get().sensorReader.get();
                    ValueQuery.Mode mode = ValueQuery.Mode.ACTUAL;
                    reader.refresh(EnumSet.of(mode), null);
                    this.controller.deviceProvider.get().valueReader.get().refresh(EnumSet.of(mode), null);
                } else {
                    this.callback.onResult(false);
                }
                return;
            }
            case 1: {
                if (success) {
                    // The callback is passed on, so it reports the outcome of the TIMER
                    // deactivation rather than the first step.
                    this.controller.fanSchedule.deactivate(ScheduleController.FanScheduleKind.TIMER, this.callback);
                } else {
                    this.callback.onResult(false);
                }
                return;
            }
            case 0: 
        }
        // Kind 0 leaves the switch and comes here. On success it raises the access level to
        // INSTALLER and hands on the callback to report that result.
        if (success) {
            this.controller.setSettingLevel(ConfigurationNode.AccessLevel.INSTALLER, this.callback);
        }
    }

    public final VentilationControl controller;
    public final Callback callback;
}
