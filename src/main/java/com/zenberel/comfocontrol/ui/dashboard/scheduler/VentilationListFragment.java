/*
 * Shows the current unit's ventilation schedule entries as a list. When unit data arrives,
 * onUnitDataChanged subscribes to the active preset mode and to changes in pending entries,
 * delivering each on the main thread to a VentilationListConsumer, and fills the list once from
 * the current items. updateEntries copies entries into the shared entries list and shows or hides
 * the add command depending on their count. The inner adapter reads that list to render each row
 * and to toggle the empty view. Phones add entries through an app bar menu item, tablets through
 * the bound button.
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

import app.callbacks.VentilationControl;
import app.milevex.ScheduleController;
import app.milevex.ScheduleController.ScheduleEntry;
import app.ui.BaseVentilationFragment;
import app.ui.ClickListener;
import app.ui.PickerDialogs;
import app.util.ResourceResolver;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ui.listeners.SchedulerEntryClickListener;
import ui.listeners.VentilationListConsumer;

public class VentilationListFragment extends BaseVentilationFragment
{
	// ---------------------------------------------------------
	// PUBLIC STATIC FINAL FIELDS
	// ---------------------------------------------------------

	public static final int DEFAULT_INDEX = 0;

	// ---------------------------------------------------------
	// RESOURCES
	// ---------------------------------------------------------

	@BindView(R.id.sched_list_toolbar) @Nullable View mTabletToolbar;
	/**
	 * Optional in the binding, so it is null when the layout has no add button.
	 */
	@BindView(R.id.sched_add_button) @Nullable Button saveButton;
	@BindView(R.id.empty_view) View emptyView;
	@BindView(R.id.schedule_ventilation_list) ListView mListView;

	/**
	 * Set only on phones, when the menu is created; it stays null on tablets or before creation,
	 * which updateEntries checks.
	 */
	public Menu optionsMenu;

	// ---------------------------------------------------------
	// FIELDS
	// ---------------------------------------------------------

	public VentilationAdapter adapter;
	/**
	 * The adapter reads this list; it is refilled in place and never replaced, so the adapter
	 * always sees the same object.
	 */
	public final ArrayList<ScheduleEntry> entries = new ArrayList<>();

	// ---------------------------------------------------------
	// BASE CLASS OVERRIDES
	// ---------------------------------------------------------

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.fragment_scheduler_ventilationlist, container, false);
		ButterKnife.bind(this, v);
		setHasOptionsMenu(true);
		// The list toolbar is for tablets only and is hidden on phones when the layout contains
		// it.
		if(PickerDialogs.isNotTablet(getContext())){
			if(mTabletToolbar != null) mTabletToolbar.setVisibility(View.GONE);
		}
		getResources();
		adapter = new VentilationAdapter(getActivity());
		mListView.setAdapter(adapter);
		// Row clicks go to a SchedulerEntryClickListener built around this fragment.
		mListView.setOnItemClickListener(new SchedulerEntryClickListener(this, 2));
		saveButton.setOnClickListener(new ClickListener(3));
		return v;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
	{
		// Show context relevant command items in the app bar.

		if(PickerDialogs.isNotTablet(getContext())){
			// Keeping the menu lets updateEntries hide or show the add item later.
			optionsMenu = menu;
			inflater.inflate(R.menu.scheduler_menu_item_add, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onUnitChanged(final Gateway gw)
	{
	}

	@Override
	public void onUnitDataChanged(final VentilationControl unitData)
	{
		if (unitData != null)
		{
			// Subscribes to the preset channel's active mode relay and observes it on the main
			// thread, because the kind 0 consumer works with the list's views.
			final Disposable d = getCurrentUnitData().presetChannel.getModeState().getRelay()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new VentilationListConsumer(this, 0));
			// Stored with the session's other subscriptions in sessionDisposables.
			sessionDisposables.add(d);
			Log.d("Scheduler", "+++++++++++ SCHEDULE SUBSCRIBE LIST +++++++++++");
			// Changes to pending entries go to a kind 1 consumer, also on the main thread.
			sessionDisposables.add(
				getCurrentUnitData().presetChannel.pendingEntries
					.changes
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new VentilationListConsumer(this, 1)));
			// Fills the list from the current pending items right away instead of waiting for the
			// next change.
			updateEntries(getCurrentUnitData().presetChannel.pendingEntries.items);
		}
	}

	@Override
	public void onConnectionStateChanged(final GatewayConnection.ConnectionState connectionState)
	{
	}

	public void updateEntries(final List<ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode>.ScheduleEntry<ScheduleController.FanPreset>> entries)
	{
		// A null list clears the shown entries instead of keeping the old ones.
		if (entries != null)
		{
			Log.d("Scheduler", "+++++++++++ SCHEDULE START +++++++++++");
			// Clearing and refilling in place keeps the adapter's list. notifyDataSetChanged then
			// redraws the ListView, and the empty view is updated through getCount.
			this.entries.clear();
			this.entries.addAll(entries);

			adapter.notifyDataSetChanged();

			// Nine entries is the limit for adding: with 8 entries the add command stays visible,
			// and with 9 or more it is hidden, on phones through the menu item and on tablets
			// through the button.
			if (this.entries.size() >= 9)
			{
				if (PickerDialogs.isNotTablet(getContext()))
				{
					// The menu may not exist yet when entries arrive, so both the menu and its
					// item are checked.
					if (optionsMenu != null && optionsMenu.getItem(DEFAULT_INDEX) != null)
					{
						optionsMenu.getItem(DEFAULT_INDEX).setVisible(false);
					}
				}
				else
				{
					saveButton.setVisibility(View.GONE);
				}
			}
			else
			{
				if (PickerDialogs.isNotTablet(getContext()))
				{
					if (optionsMenu != null && optionsMenu.getItem(DEFAULT_INDEX) != null)
					{
						optionsMenu.getItem(DEFAULT_INDEX).setVisible(true);
					}
				}
				else
				{
					saveButton.setVisibility(View.VISIBLE);
				}
			}

			for (final ScheduleEntry entry : entries)
				Log.d("Scheduler", "Entry: " + entry);
			Log.d("Scheduler", "+++++++++++ SCHEDULE END +++++++++++");
		}
		else
		{
			this.entries.clear();
			adapter.notifyDataSetChanged();
			Log.d("Scheduler", "EMPTY SCHEDULER LIST: ");
		}
	}

	// here we are covering the options in title bar
	@Override
	public boolean onOptionsItemSelected(MenuItem i)
	{
		Log.d("Scheduler", "selected menuItem: " + i);
		// Only the add item is handled. It opens an empty ventilation detail through the shared
		// container instance, and the call still goes on to the base class.
		switch (i.getItemId())
		{
			case R.id.menu_add_schedule:
				SchedulerContainerFragment.INSTANCE.openDetail(new SchedulerVentilationDetailFragment(), null);
				break;
		}
		return super.onOptionsItemSelected(i);
	}

	/**
	 * Adapter over the fragment's entries list; as an inner class it reads entries, emptyView and
	 * the fragment's unit data directly.
	 */
	public final class VentilationAdapter extends BaseAdapter
	{

		// ViewHolder for improved scrolling performance
		public final class ViewHolder
		{
			public View checkbox;
			public TextView periodText;
			public TextView presetText;
		}

		public LayoutInflater inflater = null;

		public VentilationAdapter(FragmentActivity activity)
		{
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount()
		{
			// Besides returning the count, getCount shows the empty view when there are no entries
			// and hides it otherwise, so every data change refreshes it.
			if( entries == null) {
				emptyView.setVisibility( View.VISIBLE);
				return 0;
			}
			final boolean empty = entries.size() == 0;
			if(empty) {
				emptyView.setVisibility( View.VISIBLE);
			}
			else {
				emptyView.setVisibility( View.GONE);
			}
			return entries.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the entry; a caller that needs the entry must look
			// it up in entries.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;

			// A recycled row already carries its ViewHolder as its tag, so each inflated row looks
			// up its views only once.
			if (convertView != null)
			{
				holder = (ViewHolder)convertView.getTag();
			}
			else
			{
				convertView = inflater.inflate(R.layout.schedule_period_row, parent, false);
				holder = new ViewHolder();
				holder.periodText = (TextView)convertView.findViewById(R.id.schedule_period_period);
				holder.presetText = (TextView)convertView.findViewById(R.id.schedule_period_preset);
				holder.checkbox = convertView.findViewById(R.id.schedule_checkbox);
				convertView.setTag(holder);
			}

			final ScheduleEntry entry = entries.get(position);
			if (entry != null)
			{
				final TextView periodView = holder.periodText;
				Calendar startPeriodCal = Calendar.getInstance();
				// Only the time of day matters, so a fixed date is set. The end time is the start
				// plus durationSeconds in milliseconds: a start of 22:30 with 5400 seconds ends at
				// 00:00 and is shown as "22:30 - 00:00" in 24-hour mode.
				startPeriodCal.set(2000,1,1,entry.startHour, entry.startMinute);
				Date startTime = startPeriodCal.getTime();
				// The 12-hour pattern is the default and is replaced by HH:mm when the device uses
				// 24-hour format, so 13:05 shows as "01:05 PM" in an English locale or as "13:05".
				SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");

				if(android.text.format.DateFormat.is24HourFormat(getContext())){
					formatter = new SimpleDateFormat("HH:mm");
				}
				Calendar endPeriodCal = Calendar.getInstance();
				endPeriodCal.setTimeInMillis(startPeriodCal.getTimeInMillis() + entry.durationSeconds * 1000);
				Date endTime = endPeriodCal.getTime();

				// Row text is the day's resolved description followed by the start-end range.
				periodView.setText(ResourceResolver.resolveString(entry.day.description(), getContext()) + " " +
						formatter.format(startTime) + " - " + formatter.format(endTime));

				final TextView presetView = holder.presetText;
				presetView.setText(getString(R.string.MileVexQSchedulePresetValues_name) + " " + ResourceResolver.resolveString(((ScheduleController.FanPreset) entry.value).description(), getContext()));

				final VentilationControl unitData = getCurrentUnitData();
				ScheduleController presetChannel = unitData != null ? unitData.presetChannel : null ;
				if (presetChannel != null)
				{
					// The relay's current value is an Optional holding the active entry index. An
					// empty Optional gives null, and then no row shows the checkbox.
					final Integer activeMode = (Integer) ((Optional) presetChannel.getModeState().getRelay().getValue()).orElse(null);
					// Only the entry whose index equals the active mode shows the checkbox.
					if (activeMode != null && entry.index == activeMode.intValue())
					{
						holder.checkbox.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.checkbox.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}
	}
}
