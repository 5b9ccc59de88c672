/*
 * Opens the edit screen for a tapped schedule list entry, with the list kind chosen by type: 0 is
 * ComfoCool, 1 is post-heater and any other value is ventilation. Each branch casts the fragment
 * to the matching list fragment and checks the position against that fragment's entry list. It
 * then passes the entry's index to SchedulerContainerFragment.INSTANCE.openDetail in a Bundle
 * under the key "entryID", together with a new detail fragment of the matching kind.
 */
package ui.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.ComfoCoolListFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.PostHeaterListFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerComfoCoolDetailFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerContainerFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerPostHeaterDetailFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerVentilationDetailFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.VentilationListFragment;

import java.util.ArrayList;

import app.milevex.ScheduleController;
import app.ui.BaseVentilationFragment;

//Go to detail view when item is clicked
public final class SchedulerEntryClickListener implements AdapterView.OnItemClickListener {
    public final BaseVentilationFragment fragment;
    /**
     * Must agree with the fragment's class, since each branch casts the fragment and a mismatch
     * throws ClassCastException.
     */
    public final int type;

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final int type = this.type;
        final BaseVentilationFragment fragment = this.fragment;
        switch(type){
            default:{
                final VentilationListFragment listFragment = (VentilationListFragment)fragment;
                final int initialIndex = VentilationListFragment.DEFAULT_INDEX;
                listFragment.getClass();
                Log.d("Scheduler", "EDIT Schedule entry");
                final ArrayList<ScheduleController.ScheduleEntry> schedules = listFragment.entries;
                // A null list, or a position at or past its end, opens nothing; position 3 in a
                // two-entry list, for example, is ignored.
                if (schedules != null && schedules.size() > position) {
                    final Bundle bundle = new Bundle();
                    // The id stored is the entry's own index field, not the tapped position, so
                    // the two values can differ.
                    bundle.putInt("entryID", schedules.get(position).index);
                    SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerVentilationDetailFragment(), bundle);
                }
            }break;
            case 1:{
                final PostHeaterListFragment listFragment = (PostHeaterListFragment)fragment;
                final int defaultIndex = PostHeaterListFragment.DEFAULT_INDEX;
                listFragment.getClass();
                Log.d("Scheduler", "EDIT Schedule entry");
                final ArrayList<ScheduleController.ScheduleEntry> schedules = listFragment.entries;
                if (schedules != null && schedules.size() > position) {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("entryID", schedules.get(position).index);
                    SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerPostHeaterDetailFragment(), bundle);
                }
            }break;
            case 0:{
                final ComfoCoolListFragment listFragment = (ComfoCoolListFragment)fragment;
                final int defaultIndex = ComfoCoolListFragment.DEFAULT_INDEX;
                listFragment.getClass();
                Log.d("Scheduler", "EDIT Schedule entry");
                // The ComfoCool fragment keeps its entries in a field named schedules, where the
                // other two branches read entries.
                final ArrayList<ScheduleController.ScheduleEntry> schedules = listFragment.schedules;
                if (schedules != null && schedules.size() > position) {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("entryID", schedules.get(position).index);
                    SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerComfoCoolDetailFragment(), bundle);
                }
            }break;
        }
    }


    /**
     * type is fixed here, so each instance always opens the same kind of detail screen.
     */
    public SchedulerEntryClickListener(final BaseVentilationFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
