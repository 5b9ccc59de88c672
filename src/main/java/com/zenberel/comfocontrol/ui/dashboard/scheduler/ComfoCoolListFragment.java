/*
 * Lists the current unit's ComfoCool schedule entries and lets the user add new ones. When unit
 * data arrives, onUnitDataChanged subscribes to the active-entry relay and to the pending-entries
 * change stream. It then copies the current pending items into the schedules list through
 * showSchedules. The inner ScheduleAdapter renders that list and marks the row whose index matches
 * the active value. Adding goes through the options menu on non-tablets and the save button on
 * tablets, and both are hidden once nine entries exist. optionsMenu stays null until the menu is
 * created, so showSchedules can only toggle the menu item after that.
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

import app.milevex.ScheduleController;
import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;
import app.callbacks.VentilationControl;
import app.util.ResourceResolver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ui.listeners.ComfoCoolListCallback;
import ui.listeners.SchedulerEntryClickListener;

public class ComfoCoolListFragment extends BaseVentilationFragment
{
    /**
     * Set only on non-tablets, where the add item is inflated; showSchedules shows or hides item 0
     * through it.
     */
    public Menu optionsMenu;
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.empty_view) View emptyView;

    @BindView(R.id.schedule_comfocool_list) ListView mListView;

    /**
     * Both are nullable because the binding looks them up as optional, so a layout without them
     * leaves these fields null.
     */
    @Nullable @BindView(R.id.sched_list_toolbar) View mTabletToolbar;

    @Nullable @BindView(R.id.sched_add_button) Button saveButton;

    public ScheduleAdapter adapter;
    /**
     * Backing store that the adapter reads on each call; showSchedules refills it in place.
     */
    public final ArrayList<ScheduleController.ScheduleEntry> schedules = new ArrayList<>();

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only non-tablet screens get the add menu item; tablets use saveButton for the same
        // action.
        if (PickerDialogs.isNotTablet(getContext()))
        {
            optionsMenu = menu;
            inflater.inflate(R.menu.scheduler_menu_item_add, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_scheduler_comfocoollist, container, false);
        ButterKnife.bind(this, view);
        // Required for Android to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);

        // On non-tablets the toolbar inside the layout is hidden, because the options menu carries
        // the add action there.
        if (PickerDialogs.isNotTablet(getContext())) {
            if (mTabletToolbar != null)
                mTabletToolbar.setVisibility(View.GONE);
        }

        getResources();
        adapter = new ScheduleAdapter(getActivity());
        mListView.setAdapter(adapter);

        // Row taps go to SchedulerEntryClickListener with this fragment and DEFAULT_INDEX.
        mListView.setOnItemClickListener(new SchedulerEntryClickListener(this, DEFAULT_INDEX));

        // Opens a new SchedulerComfoCoolDetailFragment through the container's shared INSTANCE
        // with null as the second argument, the same path the menu add item takes.
        saveButton.setOnClickListener(v -> SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerComfoCoolDetailFragment(), null));

        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Log.d("Scheduler", "selected menuItem: " + menuItem);

        // The add item opens the same detail fragment as the tablet save button; the call still
        // falls through to super in every case.
        if (menuItem.getItemId() == R.id.menu_add_schedule)
        {
            SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerComfoCoolDetailFragment(), null);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onUnitChanged(Gateway gateway) {

    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state)
    {

    }

    @Override
    public final void onUnitDataChanged(VentilationControl data)
    {
        // Null data does nothing. Each non-null call adds two more subscriptions to
        // sessionDisposables and then shows the current items.
        if (data != null)
        {
            // Emissions of the mode-state relay go to ComfoCoolListCallback with argument 0 and
            // are observed on the main thread.
            Disposable subscribeActive = getCurrentUnitData().comfoCoolOffChannel.getModeState().getRelay().observeOn(AndroidSchedulers.mainThread()).subscribe(new ComfoCoolListCallback(this, 0));
            sessionDisposables.add(subscribeActive);
            
            Log.d("Scheduler", "+++++++++++ SCHEDULE SUBSCRIBE LIST +++++++++++");
            // Changes to the pending entries go to ComfoCoolListCallback with argument 1, also on
            // the main thread.
            Disposable subscribeList = getCurrentUnitData().comfoCoolOffChannel.pendingEntries.changes.observeOn(AndroidSchedulers.mainThread()).subscribe(new ComfoCoolListCallback(this, 1));
            sessionDisposables.add(subscribeList);

            // Fills the list at once from the current items instead of waiting for the next change
            // emission.
            showSchedules(getCurrentUnitData().comfoCoolOffChannel.pendingEntries.items);
        }
    }

    /**
     * Reads the outer schedules list directly. getItem and getItemId both return the position, so
     * callers get an index rather than an entry.
     */
    public final class ScheduleAdapter extends BaseAdapter
    {
        //----------------------------------------------------------------------------------
        // External
        //----------------------------------------------------------------------------------
        @Override
        public final int getCount()
        {
            // Besides returning the size, this toggles emptyView each time the ListView asks for
            // the count, for example after notifyDataSetChanged. An empty list shows it and any
            // entries hide it.
            ArrayList<ScheduleController.ScheduleEntry> schedules = ComfoCoolListFragment.this.schedules;

            if (schedules == null)
            {
                emptyView.setVisibility(View.VISIBLE);
                return 0;
            }

            boolean empty = schedules.size() == 0;

            if (empty == true) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            return ComfoCoolListFragment.this.schedules.size();
        }

        //----------------------------------------------------------------------------------
        // External
        //----------------------------------------------------------------------------------
        @Override
        public final Object getItem(int position) {
            return position;
        }

        //----------------------------------------------------------------------------------
        // External
        //----------------------------------------------------------------------------------
        @Override
        public final long getItemId(int position) {
            return position;
        }

        //----------------------------------------------------------------------------------
        // External
        //----------------------------------------------------------------------------------
        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            ViewHolder holder;

            // Rows are recycled: a new row is inflated and its child views are cached in a
            // ViewHolder tag, and a reused row takes its holder back from the tag.
            if (convertView == null)
            {
                view = inflater.inflate(R.layout.schedule_period_row, parent, false);

                holder = new ViewHolder();
                holder.periodView = view.findViewById(R.id.schedule_period_period);
                holder.presetView = view.findViewById(R.id.schedule_period_preset);
                holder.checkBox   = view.findViewById(R.id.schedule_checkbox);

                view.setTag(holder);
            }
            else {
                holder = (ViewHolder)view.getTag();
            }

            // Grab the data for the current position
            ScheduleController.ScheduleEntry entry = schedules.get(position);

            // Display data
            TextView periodView = holder.periodView;
            TextView presetView = holder.presetView;

            final Calendar date = Calendar.getInstance();
            // Month 1 is February in Calendar. The date is irrelevant because only hour and minute
            // are formatted, and the seconds keep the current time's values.
            date.set(2000, 1, 1, entry.startHour, entry.startMinute);
            Date startDate = date.getTime();

            // The 12-hour pattern is the default and is replaced by the 24-hour one when the
            // device is set to 24-hour time.
            DateFormat df = new SimpleDateFormat("hh:mm a");
            if (android.text.format.DateFormat.is24HourFormat(getContext()))
                df = new SimpleDateFormat("HH:mm");

            Calendar date2 = Calendar.getInstance();
            // The stop time is the start plus the duration. For example, a start of 22:30 with
            // durationSeconds 5400 gives 00:00, and the day rollover stays unseen because only the
            // time is shown.
            date2.setTimeInMillis(date.getTimeInMillis() + (entry.durationSeconds * 1000));
            Date stopDate = date2.getTime();

            String dayStr = ResourceResolver.resolveString(entry.day.description(), getContext());
            periodView.setText(dayStr + " " + df.format(startDate) + " - " + df.format(stopDate));

            // The preset line is this label followed by the resolved mode description.
            String comfoCoolValuesName = getString(R.string.MileVexQScheduleComfoCoolValues_name);

            // The cast requires every entry's value to be a ComfoCoolMode.
            ScheduleController.ComfoCoolMode mode = (ScheduleController.ComfoCoolMode) entry.value;
            presetView.setText(comfoCoolValuesName + " " + ResourceResolver.resolveString(mode.description(), getContext()));

            ScheduleController<ScheduleController.ComfoCoolMode, ScheduleController.ValveTimerKind> controller = null;
            VentilationControl cu = getCurrentUnitData();
            if (cu != null)
            {
                controller = cu.comfoCoolOffChannel;
            }

            if (controller != null)
            {
                // The relay's current value is an Optional holding the active index; an empty
                // Optional becomes null, which hides the check box.
                Optional activeIndex = (Optional) controller.getModeState().getRelay().getValue();
                Integer activeIndexValue = (Integer) activeIndex.orElse(null);
                // Only the entry whose own index equals the active index is checked. For example,
                // an active value of 2 marks the entry with index 2 wherever it sits in the list.
                if (activeIndexValue != null && entry.index == activeIndexValue)
                {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }

            return view;
        }

        //----------------------------------------------------------------------------------
        // Data
        //----------------------------------------------------------------------------------
        public LayoutInflater inflater = null;
        /**
         * Caches a row's child views so recycled rows skip the findViewById lookups.
         */
        public final class ViewHolder
        {
            public TextView periodView;
            public TextView presetView;
            public View     checkBox;
        }

        //----------------------------------------------------------------------------------
        // Init
        //----------------------------------------------------------------------------------
        public ScheduleAdapter(FragmentActivity activity) {
            // The inflater is taken from the activity once and reused for every new row.
            inflater = LayoutInflater.from(activity);
        }
    }

    /**
     * A non-null list replaces the contents, notifies the adapter and sets the add control's
     * visibility. Null clears the backing list and notifies the adapter.
     */
    public final void showSchedules(List<ScheduleController<ScheduleController.ComfoCoolMode, ScheduleController.ValveTimerKind>.ScheduleEntry<ScheduleController.ComfoCoolMode>> scheduleList)
    {
        if (scheduleList != null)
        {
            Log.d("Scheduler", "+++++++++++ SCHEDULE START +++++++++++");

            schedules.clear();
            schedules.addAll(scheduleList);
            adapter.notifyDataSetChanged();

            // Nine entries is the cutoff: with 9 or more the add control is hidden, and dropping
            // to 8 shows it again.
            if (schedules.size() >= 9)
            {
                if (PickerDialogs.isNotTablet(getContext()))
                {
                    // Item 0 is the add item inflated in onCreateOptionsMenu; optionsMenu is null
                    // until that has run.
                    if (optionsMenu != null && optionsMenu.getItem(0) != null)
                        optionsMenu.getItem(0).setVisible(false);
                }
                else {
                    // Tablets have no menu item, so the save button is hidden instead.
                    saveButton.setVisibility(View.GONE);
                }
            }
            else {
                if (PickerDialogs.isNotTablet(getContext()))
                {
                    if (optionsMenu != null && optionsMenu.getItem(0) != null)
                        optionsMenu.getItem(0).setVisible(true);
                }
                else {
                    saveButton.setVisibility(View.VISIBLE);
                }
            }

            // Logs the incoming list, not the copy, though both hold the same entries at this
            // point.
            for (ScheduleController.ScheduleEntry entry : scheduleList)
            {
                Log.d("Scheduler", "Entry: " + entry);
            }

            Log.d("Scheduler", "+++++++++++ SCHEDULE END +++++++++++");
        }
        else
        {
            // This branch leaves the add control's visibility as it was.
            schedules.clear();
            adapter.notifyDataSetChanged();
            Log.d("Scheduler", "EMPTY SCHEDULER LIST: ");
        }
    }
}
