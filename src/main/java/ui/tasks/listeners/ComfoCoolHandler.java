/*
 * Serves the ComfoCool task fragment as a mapping function and a request callback. apply turns a
 * BoostDuration into display text by resolving its string value with the fragment's context, and
 * onResult calls the fragment's reportModeFailed on failure and ignores success.
 */
package ui.tasks.listeners;

import app.milevex.ScheduleController;
import app.protocol2.Callback;
import app.util.ResourceResolver;
import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.dashboard.tasks.ComfoCoolTaskFragment;

public final class ComfoCoolHandler implements Function, Callback {
    public final int kind;
    public final ComfoCoolTaskFragment fragment;

    public ComfoCoolHandler(ComfoCoolTaskFragment paramFragment, int paramKind) {
        this.kind = paramKind;
        this.fragment = paramFragment;
    }

    @Override
    public final Object apply(Object object) {
        // Items that are not a BoostDuration throw ClassCastException here.
        ScheduleController.BoostDuration duration = (ScheduleController.BoostDuration) object;
        return ResourceResolver.resolveString(duration.stringValue(), this.fragment.getContext());
    }

    @Override
    public final void onResult(boolean paramBoolean) {
        // Every kind reports a failed request the same way.
        if (!paramBoolean) {
            this.fragment.reportModeFailed();
        }
    }
}
