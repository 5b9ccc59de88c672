/*
 * Continues a timer request once a previous step reports its result. On success it enables a timer
 * at the stored level on the fan channel chosen by kind, handing on the callback for the final
 * outcome; on failure it reports false to that callback directly.
 */
package app.callbacks;

import app.milevex.ScheduleController;
import app.protocol2.Callback;
import ui.tasks.listeners.VentilationCallback;

public final class TimerCallback implements Callback {
    public final int kind;
    public TimerCallback(VentilationControl controller, int level, VentilationCallback callback, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.level = level;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success) {
        // Kind 0 breaks out of the switch to the exhaust fan code below; every other kind takes
        // the default branch, uses the supply fan channel and returns.
        switch (this.kind) {
            default: {
                if (success) {
                    this.controller.supplyFanChannel.enableTimer(ScheduleController.ProgramTimerKind.TIMER, this.level, ScheduleController.AutoOffState.OFF, this.callback);
                } else {
                    this.callback.onResult(false);
                }
                return;
            }
            case 0: 
        }
        if (success) {
            // The exhaust channel takes FanTimerKind and AutoOffMode, while the supply channel
            // above takes ProgramTimerKind and AutoOffState; both request TIMER with auto-off OFF.
            this.controller.exhaustFanChannel.enableTimer(ScheduleController.FanTimerKind.TIMER, this.level, ScheduleController.AutoOffMode.OFF, this.callback);
        } else {
            this.callback.onResult(false);
        }
    }

    public final VentilationControl controller;
    public final Callback callback;
    /**
     * Passed unchanged as the level argument of enableTimer.
     */
    public final int level;
}
