/*
 * Turns a click into a task selection on the task list fragment, with the task type fixed by the
 * kind given at construction; kinds 0 to 6 map in switch order from VENTILATION to TEMPPROFILE.
 */
package ui.tasks.listeners;

import app.ui.ClickListener2;
import com.zenberel.comfocontrol.ui.dashboard.tasks.TaskListFragment;

public final class TaskListActionListener implements ClickListener2 {
    public final int kind;
    public final TaskListFragment fragment;

    public TaskListActionListener(TaskListFragment paramFragment, int paramKind) {
        this.kind = paramKind;
        this.fragment = paramFragment;
    }

    @Override
    public final void onClick() {
        switch (this.kind) {
            case 0:
                this.fragment.notifyTaskSelected(TaskListFragment.TaskType.VENTILATION);
                return;
            case 1:
                this.fragment.notifyTaskSelected(TaskListFragment.TaskType.AWAY);
                return;
            case 2:
                this.fragment.notifyTaskSelected(TaskListFragment.TaskType.BOOST);
                return;
            case 3:
                this.fragment.notifyTaskSelected(TaskListFragment.TaskType.COMFOCOOL);
                return;
            case 4:
                this.fragment.notifyTaskSelected(TaskListFragment.TaskType.COMFOHOOD);
                return;
            case 5:
                this.fragment.notifyTaskSelected(TaskListFragment.TaskType.BYPASS);
                return;
            case 6:
                this.fragment.notifyTaskSelected(TaskListFragment.TaskType.TEMPPROFILE);
                return;
            // Any kind outside 0 to 6, e.g. 7 or -1, selects POSTHEATER, so an unexpected kind
            // never fails but picks the post heater.
            default:
                this.fragment.notifyTaskSelected(TaskListFragment.TaskType.POSTHEATER);
                return;
        }
    }
}
