/*
 * Serves the post-heater task fragment as a request callback and a mapping function. onResult
 * calls the fragment's showModeError on failure and ignores success, and apply turns a
 * BoostDuration into display text by resolving its string value with the fragment's context.
 */
package ui.tasks.listeners;

import app.milevex.ScheduleController;
import app.protocol2.Callback;
import app.util.ResourceResolver;
import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.dashboard.tasks.PostHeaterTaskFragment;

public final class PostHeaterHandler implements Callback, Function {
    public final int kind;
    public final PostHeaterTaskFragment fragment;

    public PostHeaterHandler(PostHeaterTaskFragment paramFragment, int paramKind) {
        this.kind = paramKind;
        this.fragment = paramFragment;
    }

    @Override
    public final void onResult(boolean paramBoolean) {
        // Every kind reports a failed request the same way.
        if (!paramBoolean) {
            this.fragment.showModeError();
        }
    }

    @Override
    public final Object apply(Object object) {
        // Items that are not a BoostDuration throw ClassCastException here.
        ScheduleController.BoostDuration duration = (ScheduleController.BoostDuration) object;
        return ResourceResolver.resolveString(duration.stringValue(), this.fragment.getContext());
    }
}
