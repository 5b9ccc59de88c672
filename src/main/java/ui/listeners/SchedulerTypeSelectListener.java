/*
 * Click handler that reports which scheduler category row was tapped, mapped from type: 0 is
 * VENTILATION, 1 is COMFOCOOL and any other value is POSTHEATER. The row type goes to the listener
 * stored in the fragment's items field.
 */
package ui.listeners;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerListFragment;

import app.ui.ClickListener2;
import app.ui.ConnectionState;

public final class SchedulerTypeSelectListener implements ClickListener2 {
    public final SchedulerListFragment fragment;
    public final int type;

    @Override
    public final void onClick() {
        int type = this.type;
        SchedulerListFragment fragment = this.fragment;
        switch (type) {
            case 0:{
                final int defaultRow = SchedulerListFragment.DEFAULT_ROW_INDEX;
                // getClass throws NullPointerException here when the fragment is null, before the
                // listener is read.
                fragment.getClass();
                final SchedulerListFragment.SchedulerRowType rowType = SchedulerListFragment.SchedulerRowType.VENTILATION;
                // A null listener drops the tap silently; the listener is read at click time, so
                // one assigned after construction is still used.
                final ConnectionState<SchedulerListFragment.SchedulerRowType> listener = fragment.items;
                if (listener != null) {
                    listener.onItemSelected(rowType);
                    return;
                }
                return;
            }
            case 1:{
                final int defaultRow = SchedulerListFragment.DEFAULT_ROW_INDEX;
                fragment.getClass();
                final SchedulerListFragment.SchedulerRowType rowType = SchedulerListFragment.SchedulerRowType.COMFOCOOL;
                final ConnectionState<SchedulerListFragment.SchedulerRowType> listener = fragment.items;
                if (listener != null) {
                    listener.onItemSelected(rowType);
                    return;
                }
                return;
            }
            default: {
                final int defaultRow = SchedulerListFragment.DEFAULT_ROW_INDEX;
                fragment.getClass();
                final SchedulerListFragment.SchedulerRowType rowType = SchedulerListFragment.SchedulerRowType.POSTHEATER;
                final ConnectionState<SchedulerListFragment.SchedulerRowType> listener = fragment.items;
                if (listener != null) {
                    listener.onItemSelected(rowType);
                    return;
                }
            }
        }
    }


    /**
     * The fragment reference is held for the listener's whole life, and its items field is
     * consulted again on every click.
     */
    public SchedulerTypeSelectListener(final SchedulerListFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
