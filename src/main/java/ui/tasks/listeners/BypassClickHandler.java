/*
 * Serves the bypass task fragment as a request callback and a mapping function. A failed request
 * triggers the fragment's static reportModeFailed and a success does nothing; apply turns a
 * BoostDuration into display text by resolving its string value with the fragment's context.
 */
package ui.tasks.listeners;

import app.milevex.ScheduleController;
import app.protocol2.Callback;
import app.util.ResourceResolver;
import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.dashboard.tasks.BypassTaskFragment;

public final class BypassClickHandler implements Callback, Function {
    public final int kind;
    public final BypassTaskFragment fragment;

    public BypassClickHandler(BypassTaskFragment paramFragment, int paramKind) {
        this.kind = paramKind;
        this.fragment = paramFragment;
    }

    @Override
    public final void onResult(boolean paramBoolean) {
        // Every kind reports a failed request the same way.
        if (!paramBoolean) {
            BypassTaskFragment.reportModeFailed();
        }
    }

    @Override
    public final Object apply(Object object) {
        // Items that are not a BoostDuration throw ClassCastException here.
        ScheduleController.BoostDuration duration = (ScheduleController.BoostDuration) object;
        return ResourceResolver.resolveString(duration.stringValue(), this.fragment.getContext());
    }
}
