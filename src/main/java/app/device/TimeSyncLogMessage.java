/*
 * Supplies time sync and node-acceptance log texts, reading the current NodeManager state when
 * get() runs. Kinds 0, 1 and 5 print timestamp. Kinds 2 to 4 print the daylightSaving, paused and
 * ready flags set by NodeConnectHandler. Kind 6 prints alarms.
 */
package app.device;

import app.firmwareupdate.FupController;

import java.util.function.Supplier;

public final class TimeSyncLogMessage implements Supplier {
    public final int kind;
    public final NodeManager gateway;

    public TimeSyncLogMessage(final int kind, final NodeManager gateway) {
        this.kind = kind;
        this.gateway = gateway;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return "TimeSync timeDifference including UK_OFFSET: " + this.gateway.timestamp;
            case 1:
                return "TimeSync timeDifference: " + this.gateway.timestamp;
            case 2:
                return "TimeSync ukArticle: " + this.gateway.daylightSaving;
            case 3:
                return "TimeSync zgsiArticle: " + this.gateway.paused;
            case 4:
                return "TimeSync zgnaArticle: " + this.gateway.ready;
            case 5:
                return "TimeSync Auto Sync timeDifference (ms): " + this.gateway.timestamp;
            case 6:
                return "process:" + this.gateway.alarms;
            case 7:
                // Kind 7 and the default kind go through gateway.gateway, so they need a non-null
                // Gateway when the text is built.
                final FupController.FupState state = this.gateway.queue.state;
                final Object value = this.gateway.gateway.firmwareState.getValue();
                return "Ignore new node, wrong state (" + state + " / " + value + ")";
            default:
                // String.valueOf keeps a null session state printable as "null".
                return "Ignore new node, wrong session state (" + String.valueOf(this.gateway.gateway.session.state.getValue()) + ")";
        }
    }
}
