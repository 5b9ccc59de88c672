/*
 * Shows the post-heater schedule entries in a list, keeps that list in step with the unit's
 * h23ModeChannel, and offers an add action that opens SchedulerPostHeaterDetailFragment. When unit
 * data arrives, onUnitDataChanged subscribes to the channel's mode-state relay and to its
 * pendingEntries changes, then loads the current items through updateEntries. updateEntries copies
 * them into the shared entries list, which the inner ScheduleAdapter reads for each row, and hides
 * the add control once nine entries exist. The add control is a menu item on phones and saveButton
 * on tablets, so PickerDialogs.isNotTablet chooses the path throughout.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import app.ui.BaseVentilationFragment;
import app.ui.ClickListener;
import app.ui.PickerDialogs;

import app.util.ResourceResolver;

import app.callbacks.VentilationControl;

import app.milevex.ScheduleController;

import gateway.Gateway;
import gateway.GatewayConnection;

import ui.listeners.PostHeaterListCallback;
import ui.listeners.SchedulerEntryClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PostHeaterListFragment extends BaseVentilationFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Backing list read by ScheduleAdapter; it is cleared and refilled in place, so the adapter
     * always reads this same list object.
     */
    public final ArrayList<ScheduleController.ScheduleEntry> entries = new ArrayList<>();
    public ScheduleAdapter adapter;
    @Nullable
    @BindView(R.id.sched_list_toolbar)
    View mTabletToolbar;
    @Nullable
    @BindView(R.id.sched_add_button)
    Button saveButton;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.schedule_postheater_list)
    ListView mListView;
    /**
     * Set only on phones by onCreateOptionsMenu, so that updateEntries can toggle the add item at
     * index 0; it stays null on tablets.
     */
    public Menu menu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Tablets get no add menu item and use saveButton in the layout instead.
        if (PickerDialogs.isNotTablet(getContext())) {
            this.menu = menu;
            inflater.inflate(R.menu.scheduler_menu_item_add, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scheduler_postheaterlist, container, false);
        ButterKnife.bind(this, rootView);
        // Without this call Android never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        // Phones use the action bar menu, so the in-layout tablet toolbar is hidden; the binding
        // treats it as optional, hence the null check.
        if (PickerDialogs.isNotTablet(getContext())) {
            if (mTabletToolbar != null)
                mTabletToolbar.setVisibility(View.GONE);
        }
        getResources();
        adapter = new ScheduleAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new SchedulerEntryClickListener(this, 1));
        saveButton.setOnClickListener(new ClickListener(2));
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("Scheduler", "selected menuItem: " + item);
        if (item.getItemId() == R.id.menu_add_schedule) {
            SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerPostHeaterDetailFragment(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUnitDataChanged(@Nullable VentilationControl unitData) {
        if (unitData != null) {
            VentilationControl currentUnitData = getCurrentUnitData();
            // The first subscription follows the mode-state relay, whose value getView also reads
            // to mark the active entry; observeOn moves the callbacks onto the main thread, where
            // Android views must be changed.
            sessionDisposables.add((currentUnitData != null ? currentUnitData.h23ModeChannel : null).getModeState().getRelay()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PostHeaterListCallback(this, 0)));
            Log.d("Scheduler", ("+++++++++++ SCHEDULE SUBSCRIBE LIST +++++++++++"));

            currentUnitData = getCurrentUnitData();
            // The second subscription follows changes to the pending entries; both disposables are
            // kept in sessionDisposables.
            sessionDisposables.add((currentUnitData != null ? currentUnitData.h23ModeChannel : null).pendingEntries.changes
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PostHeaterListCallback(this, 1)));

            currentUnitData = getCurrentUnitData();
            // Loads the current items directly rather than waiting for the change stream to emit.
            updateEntries((currentUnitData != null ? currentUnitData.h23ModeChannel : null).pendingEntries.items);
        }
    }

    /**
     * Replaces the shown entries with the given list and sets the add control's visibility; a null
     * list empties the rows but leaves the add control as it was.
     */
    public void updateEntries(List<ScheduleController<ScheduleController.H23Mode, ScheduleController.ScheduleTimerKind>.ScheduleEntry<ScheduleController.H23Mode>> entries) {
        if (entries != null) {
            Log.d("Scheduler", ("+++++++++++ SCHEDULE START +++++++++++"));
            this.entries.clear();
            this.entries.addAll(entries);
            this.adapter.notifyDataSetChanged();
            // Nine entries is the cap: with 9 or more the add control is hidden, with 8 or fewer
            // it is shown again, so deleting one of 9 entries brings it back.
            if (this.entries.size() >= 9) {
                if (PickerDialogs.isNotTablet(getContext())) {
                    // menu is still null until onCreateOptionsMenu has run, so an update that
                    // comes earlier skips the toggle.
                    if (menu != null && menu.getItem(0) != null)
                        menu.getItem(0).setVisible(false);
                } else {
                    saveButton.setVisibility(View.GONE);
                }
            } else {
                if (PickerDialogs.isNotTablet(getContext())) {
                    if (menu != null && menu.getItem(0) != null)
                        menu.getItem(0).setVisible(true);
                } else
                    saveButton.setVisibility(View.VISIBLE);
            }
            for (ScheduleController.ScheduleEntry entry : entries) {
                Log.d("Scheduler", ("Entry: " + entry));
            }
            Log.d("Scheduler", ("+++++++++++ SCHEDULE END +++++++++++"));
        } else {
            this.entries.clear();
            this.adapter.notifyDataSetChanged();
            Log.d("Scheduler", ("EMPTY SCHEDULER LIST: "));
        }
    }

    @Override
    public void onUnitChanged(@Nullable Gateway gateway) {
    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
    }

    /**
     * Draws one row per item of the outer entries list, reusing row views through ViewHolder.
     */
    public final class ScheduleAdapter extends BaseAdapter {
        public LayoutInflater kind = null;

        public ScheduleAdapter(FragmentActivity context) {
            this.kind = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Besides returning the size, this shows emptyView when there are no entries and hides
            // it otherwise; the list asks for the count again after each notifyDataSetChanged, so
            // the empty state follows updateEntries.
            if (PostHeaterListFragment.this.entries == null) {
                emptyView.setVisibility(View.VISIBLE);
                return 0;
            } else {
                if (PostHeaterListFragment.this.entries.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
            return PostHeaterListFragment.this.entries.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is passed in; otherwise the holder
            // stored as its tag saves repeating findViewById.
            if (convertView == null) {
                convertView = this.kind.inflate(R.layout.schedule_period_row, parent, false);
                holder = new ViewHolder();
                holder.period = (TextView) convertView.findViewById(R.id.schedule_period_period);
                holder.preset = (TextView) convertView.findViewById(R.id.schedule_period_preset);
                holder.checkbox = convertView.findViewById(R.id.schedule_checkbox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ScheduleController.ScheduleEntry entry = entries.get(position);
            // Only the time of day is shown; the date is a fixed placeholder.
            Calendar calendarA = Calendar.getInstance();
            calendarA.set(2000, 1, 1, entry.startHour, entry.startMinute);
            Date date = calendarA.getTime();
            // 12-hour output such as 10:30 PM unless the device is set to 24-hour time, which
            // gives 22:30.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            if (android.text.format.DateFormat.is24HourFormat(PostHeaterListFragment.this.getContext()))
                sdf = new SimpleDateFormat("HH:mm");

            Calendar calendarB = Calendar.getInstance();
            // The end time is the start plus durationSeconds; for example, a start of 22:30 with
            // 7200 seconds ends at 00:30 the next day, and only the time is printed.
            calendarB.setTimeInMillis(calendarA.getTimeInMillis() + entry.durationSeconds * 1000);
            Date dateB = calendarB.getTime();

            // The row reads as the resolved day text, then start and end, such as 22:30 - 00:30.
            holder.period.setText(ResourceResolver.resolveString(entry.day.description(), getContext()) + " " + sdf.format(date) + " - " + sdf.format(dateB));
            holder.preset.setText(getString(R.string.MileVexQScheduleH23ModeValues_name) + " " + ResourceResolver.resolveString(((ScheduleController.H23Mode) entry.value).description(), getContext()));
            VentilationControl currentUnitData = getCurrentUnitData();
            ScheduleController scheduleController = currentUnitData != null ? currentUnitData.h23ModeChannel : null;
            if (scheduleController != null) {
                // The relay holds an Optional of the active entry index; an empty Optional turns
                // into null and hides the checkbox, as does any index other than this entry's.
                Integer currentEntryIndex = (Integer) ((Optional) scheduleController.getModeState().getRelay().getValue()).orElse(null);
                if (currentEntryIndex != null && entry.index == currentEntryIndex) {
                    holder.checkbox.setVisibility(View.VISIBLE);
                } else
                    holder.checkbox.setVisibility(View.GONE);
            }
            return convertView;
        }

        public final class ViewHolder {
            public TextView period;
            public TextView preset;
            public View checkbox;
        }
    }
}
