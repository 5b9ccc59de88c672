/*
 * Continues a device operation once a previous step reports success or failure, with kind choosing
 * the next step. Kind 0 calls setTemperatureSetting with the INSTALLER level, and kind 1 disables
 * the exhaust fan timer. Every other kind queues a long series of requests in a RequestCounter and
 * then reads two properties directly. For kinds other than 0, a failed step is reported to the
 * callback as false and nothing else is done.
 */
package app.callbacks;

import app.milevex.ConfigurationNode;
import app.milevex.ScheduleController;
import app.device.ComponentFactory2;
import app.device.ConnectClickListener;
import app.device.ConnectionSession;
import app.device.FanSpeedHandler;
import app.device.NetworkObject;
import app.device.NodeProperty;
import app.device.RequestCounter;
import app.protocol2.Callback;

import java.util.EnumSet;

public final class ToggleCallback implements Callback {
    /**
     * Chooses the branch in onResult; it is final and set only by the constructor, so one instance
     * always takes the same branch.
     */
    public final int kind;
    public ToggleCallback(VentilationControl controller, Callback callback, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success) {
        // Kind 0 has no code inside the switch and falls out of it to the code after; kind 1 and
        // all other kinds return from within.
        switch (this.kind) {
            default: {
                if (success) {
                    // Requests all values again and reports to the callback when done.
                    RequestCounter counter = new RequestCounter(this.callback);
                    // Across the whole list, each control request 0–6, 8 and 11–15, property
                    // 0–29, setting 0–11 and status 24–29 is queued exactly once.
                    counter.submit(new ControlDispatcher(this.controller, 0));
                    counter.submit(new ControlDispatcher(this.controller, 1));
                    // Every request after the first two ControlDispatchers acts on the gateway's
                    // session handler, fetched once here and shared by each ComponentFactory2,
                    // FanSpeedHandler and ConnectClickListener below.
                    ConnectionSession device = this.controller.gateway.sessionHandler;
                    // ComponentFactory2 for 14 and 25 are queued ahead of the rest. The remaining
                    // ComponentFactory2 requests follow later in rising order, skipping these two.
                    counter.submit(new ComponentFactory2(device, 14));
                    counter.submit(new ComponentFactory2(device, 25));
                    counter.submit(new FanSpeedHandler(device, 6));
                    counter.submit(new FanSpeedHandler(device, 7));
                    counter.submit(new FanSpeedHandler(device, 8));
                    counter.submit(new FanSpeedHandler(device, 9));
                    counter.submit(new FanSpeedHandler(device, 10));
                    counter.submit(new FanSpeedHandler(device, 11));
                    counter.submit(new ConnectClickListener(device, 24));
                    counter.submit(new ConnectClickListener(device, 25));
                    counter.submit(new ConnectClickListener(device, 26));
                    counter.submit(new ConnectClickListener(device, 27));
                    counter.submit(new ConnectClickListener(device, 28));
                    counter.submit(new ConnectClickListener(device, 29));
                    counter.submit(new ComponentFactory2(device, 0));
                    counter.submit(new ComponentFactory2(device, 1));
                    counter.submit(new ComponentFactory2(device, 2));
                    counter.submit(new ComponentFactory2(device, 3));
                    counter.submit(new ComponentFactory2(device, 4));
                    counter.submit(new ComponentFactory2(device, 5));
                    counter.submit(new ComponentFactory2(device, 6));
                    counter.submit(new ComponentFactory2(device, 7));
                    counter.submit(new ComponentFactory2(device, 8));
                    counter.submit(new ComponentFactory2(device, 9));
                    counter.submit(new ComponentFactory2(device, 10));
                    counter.submit(new ComponentFactory2(device, 11));
                    counter.submit(new ComponentFactory2(device, 12));
                    counter.submit(new ComponentFactory2(device, 13));
                    counter.submit(new ComponentFactory2(device, 15));
                    counter.submit(new ComponentFactory2(device, 16));
                    counter.submit(new ComponentFactory2(device, 17));
                    counter.submit(new ComponentFactory2(device, 18));
                    counter.submit(new ComponentFactory2(device, 19));
                    counter.submit(new ComponentFactory2(device, 20));
                    counter.submit(new ComponentFactory2(device, 21));
                    counter.submit(new ComponentFactory2(device, 22));
                    counter.submit(new ComponentFactory2(device, 23));
                    counter.submit(new ComponentFactory2(device, 24));
                    counter.submit(new ComponentFactory2(device, 26));
                    counter.submit(new ComponentFactory2(device, 27));
                    counter.submit(new ComponentFactory2(device, 28));
                    counter.submit(new ComponentFactory2(device, 29));
                    // These FanSpeedHandler requests for 0–5 come after the ComponentFactory2
                    // series and complete the range begun with 6–11 above.
                    counter.submit(new FanSpeedHandler(device, 0));
                    counter.submit(new FanSpeedHandler(device, 1));
                    counter.submit(new FanSpeedHandler(device, 2));
                    counter.submit(new FanSpeedHandler(device, 3));
                    counter.submit(new FanSpeedHandler(device, 4));
                    counter.submit(new FanSpeedHandler(device, 5));
                    counter.submit(new ControlDispatcher(this.controller, 2));
                    counter.submit(new ControlDispatcher(this.controller, 3));
                    counter.submit(new ControlDispatcher(this.controller, 4));
                    counter.submit(new ControlDispatcher(this.controller, 5));
                    counter.submit(new ControlDispatcher(this.controller, 6));
                    // The timers of the remaining channels (manual mode, bypass, comfort
                    // profile, cooling add-on and supply fan), then their missing PDOs.
                    counter.submit(new ControlDispatcher(this.controller, 8));
                    counter.submit(new ControlDispatcher(this.controller, 11));
                    counter.submit(new ControlDispatcher(this.controller, 12));
                    counter.submit(new ControlDispatcher(this.controller, 13));
                    counter.submit(new ControlDispatcher(this.controller, 14));
                    counter.submit(new ControlDispatcher(this.controller, 15));
                    // The two property reads here are not submitted to the counter. They are
                    // issued directly, with the ACTUAL refresh mode and a null second argument,
                    // after all requests have been queued.
                    NodeProperty reader = this.controller.sensorSettings.getValue().peripheralProperty.getValue();
                    NetworkObject.RefreshMode mode = NetworkObject.RefreshMode.ACTUAL;
                    reader.readProperty(EnumSet.of(mode), null);
                    // sensorSettings, peripheralProperty, temperatureSource and stateProperty are
                    // each read through getValue at this moment, so the reads go to whatever
                    // objects those hold when the callback runs.
                    this.controller.temperatureSource.getValue().stateProperty.getValue().readProperty(EnumSet.of(mode), null);
                } else {
                    this.callback.onResult(false);
                }
                return;
            }
            case 1: {
                if (success) {
                    // On success the exhaust fan timer of kind TIMER is disabled and the callback
                    // is handed on to that call; on failure it gets false at once.
                    this.controller.exhaustFanChannel.disableTimer(ScheduleController.FanTimerKind.TIMER, this.callback);
                } else {
                    this.callback.onResult(false);
                }
                return;
            }
            case 0: 
        }
        // Kind 0 leaves the switch and comes here. On success it raises the unit's user level to
        // INSTALLER and hands on the callback to report that result.
        if (success) {
            this.controller.setTemperatureSetting(ConfigurationNode.UserLevel2.INSTALLER, this.callback);
        }
    }

    /**
     * controller supplies the channels, gateway session and settings used by the branches;
     * callback is the one notified, either directly with false or by being passed on to the next
     * call.
     */
    public final VentilationControl controller;
    public final Callback callback;
}
