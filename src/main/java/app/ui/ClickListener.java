/*
 * Click listener whose fixed kind chooses the action. Kinds 1, 2 and 3 open a new scheduler detail
 * fragment through SchedulerContainerFragment.INSTANCE. Kind 0 and any other value do nothing,
 * which lets a view such as the overlay swallow clicks.
 */
package app.ui;

import android.view.View;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerComfoCoolDetailFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerContainerFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerPostHeaterDetailFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerVentilationDetailFragment;

public final class ClickListener implements View.OnClickListener {
    public ClickListener(int i) {
        kind = i;
    }

    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind){
            case 1:
                // SchedulerContainerFragment.INSTANCE must be attached when clicked. Each click builds
                // a new detail fragment.
                SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerComfoCoolDetailFragment(), null);
                break;
            // Cases 2 and 3 follow case 1 with a different detail fragment, each passing null as
            // the second argument.
            case 2:
                SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerPostHeaterDetailFragment(), null);
                break;
            case 3:
                SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerVentilationDetailFragment(), null);
                break;
            case 0:
            default:
                // click is swallowed
                break;
        }
    }
}
