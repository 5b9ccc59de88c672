/*
 * Shows the ventilation dashboard for the selected unit and lets the user change it. onCreateView
 * inflates a data-bound layout, binds the views and wraps the root in an overlay, which is shown
 * while no unit is selected. When unit data arrives, onUnitDataChanged puts the unit into the
 * binding and subscribes many unit and session streams on the main thread. It hands each stream to
 * an updater and keeps every Disposable in sessionDisposables. The click handlers read the unit's
 * current timer, preset or profile state to preselect a picker, then send the user's choice back
 * to the unit.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;

import com.annimon.stream.Stream;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.binding.DashboardControlBinding;
import app.callbacks.StatusMapper;
import app.callbacks.ValidationCombiner;
import app.callbacks.ValuePairCombiner;
import app.callbacks.VentilationControl;
import app.co2sensor.Co2SensorDevice;
import app.milevex.ScheduleController;
import app.milevex.VentilationConfig;
import app.dashboard.home.StatusFormatter;
import app.device.ConnectionSession;
import app.device.Node;
import app.device.NodeManager;
import app.dialog.DialogManager;
import ui.tasks.listeners.TaskActionHandler;
import gateway.Gateway;
import gateway.GatewayConnection;
import app.firmwareupdate.CallbackDispatcher;
import app.injection.Duration;
import app.injection.LazyValue;
import app.ui.listeners.ClickHandler;
import app.ui.listeners.DialogChoiceListener;
import app.ui.listeners.PickerRangeListener;
import app.ui.navigation.CombinedStatusFunction;
import app.nodes.ErrorRegister;
import app.support.DialogClickListener;
import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;
import app.util.ResourceResolver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.javatuples.Pair;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeFragment extends BaseVentilationFragment
{

	public final static Logger logger = LoggerFactory.getLogger(HomeFragment.class);
	/**
	 * Created eagerly when the class loads; instances made elsewhere with new are separate objects
	 * that do not share its state.
	 */
	public final static HomeFragment instance = new HomeFragment();

	/**
	 * Called by each of the CO2 and error click handlers; while listener is null those clicks do
	 * nothing.
	 */
	public interface ClickListener
	{
		void onClick();
	}

	@BindView(R.id.left_status_textview)
	TextView        leftStatusTextView;
	@BindView(R.id.outside_textview)
	TextView        outsideTextView;
	@BindView(R.id.co2Verdict)
	TextView        co2Verdict;
	@BindView(R.id.co2TextView)
	TextView        co2TextView;
	@BindView(R.id.co2Indicator)
	TextView        co2Indicator;
	@BindView(R.id.error_textview)
	TextView        errorTextView;
	@BindView(R.id.airflow_textview)
	TextView        airflowTextView;
	@BindView(R.id.bypassIcon)
	ImageView       bypassIcon;
	@BindView(R.id.co2IndicatorHolder)
	View            co2IndicatorHolder;
	@BindView(R.id.heatIcon)
	ImageView       heatIcon;
	@BindView(R.id.coolIcon)
	ImageView       coolIcon;
	@BindView(R.id.dashboard_manual_switch)
	SwitchCompat    manualSwitch;
	@BindView(R.id.boost_button)
	@Nullable
	DashboardCardView boostCardView;
	@BindView(R.id.comfocool_button)
	@Nullable
	DashboardCardView comfocoolCardView;
	@BindView(R.id.comfohood_button)
	@Nullable
	DashboardCardView comfohoodCardView;
	@BindView(R.id.away_button)
	@Nullable
	DashboardCardView awayCardView;
	@BindView(R.id.temp_profile_button)
	@Nullable
	DashboardCardView tempProfileCardView;
	@BindView(R.id.boost_view)
	@Nullable
	DashboardBoostView dashboardBoostView;
	@BindView(R.id.comfocool_card)
	@Nullable
	CardView comfocoolCard;
	@BindView(R.id.comfohood_card)
	@Nullable
	CardView comfohoodCard;
	@BindView(R.id.spacer_card)
	@Nullable
	CardView spacerCard;
	/**
	 * Whether this view exists decides which status-text pipeline onUnitDataChanged subscribes.
	 */
	@BindView(R.id.constraintsTextView)
	@Nullable
	TextView constraintsTextView;
	public ClickListener   listener;
	public DashboardControlBinding binding;
	public DialogManager.AlertDialogHolder changeCallback;
	/**
	 * Gates comfocoolClicked and starts false, so that card ignores clicks until something sets it
	 * true.
	 */
	public boolean comfoCoolEnabled = false;
	/**
	 * Gates comfohoodClicked in the same way as comfoCoolEnabled.
	 */
	public boolean comfoHoodEnabled = false;


	/**
	 * For UNSPECIFIED quality the sensor part stays empty. Otherwise the first CO2 sensor node
	 * matching the reading's zone and level supplies the text: the resolved first hint message,
	 * plus a newline and the sensor's setting-register text when that is non-empty. When mode is
	 * non-null, a newline and its description are added even after empty text, so the result can
	 * start with a newline. Example: hint "A", register "B", mode "C" gives "A\nB\nC"; with no
	 * matching sensor it gives "\nC".
	 */
	public final String buildCo2Message(@NonNull NodeManager chs, @NonNull VentilationControl.AirQuality aq, @NonNull VentilationConfig.ConstraintBits hint, @Nullable VentilationControl.ControlMode mode)
	{
		String sensorMessage = "";

		switch (aq.quality)
		{
			case UNSPECIFIED:
				break;

			default:
			{
				String  validationError   = "";

				// Find the CO2 sensor that serves the zone and level of this reading.
				for (Node n : chs.getNodesOfType(Node.ProductId.CO2SENSOR))
				{
					Co2SensorDevice c2n       = (Co2SensorDevice) n;
					// The zone state defaults to 0 when absent, and byteValue keeps only the low 8
					// bits of the integer.
					Byte            zoneValue = ((Integer) c2n.nodeState.getValue().lazyState.getValue().current.getValue().orElse(0)).byteValue();

					if (aq.zone.isZoneEnabled(zoneValue) && c2n.zoneRelays.get(aq.zone).getValue().intValue() == aq.level.nodeOffset)
					{
						// An absent register value becomes null; null and empty both leave the
						// hint message on its own.
						String err = (String) c2n.nodeState.getValue().settingRegister.getValue().value.getValue().orElse(null);
						if ((err != null) && (err.length() > 0))
						{
							validationError = ResourceResolver.resolveString(hint.firstMessage(), getContext()) + "\n" + err;
						}
						else
						{
							validationError = ResourceResolver.resolveString(hint.firstMessage(), getContext());
						}
						// Stops at the first matching sensor, so later matches never contribute
						// text.
						break;
					}
				}

				sensorMessage = validationError;
			}
			break;
		}

		if (mode != null)
		{
			sensorMessage += "\n" + ResourceResolver.resolveString(mode.description(), getContext());
		}
		return sensorMessage;
	}

	/**
	 * Acts only when the gateway is cleared and a binding exists, so bound views drop the stale
	 * unit; a non-null gateway is handled here by doing nothing, because unit data comes through
	 * onUnitDataChanged.
	 */
	@Override
	public final void onUnitChanged(final Gateway newGw)
	{
		if ((newGw == null) && (binding != null))
		{
			logger.debug("currentGatewayChanged, reset mileVexQ");
			binding.setVariable(19, null);
		}
	}

	/**
	 * Reads the orientation from the fragment's resources rather than newConfig, and expects
	 * onCreateView to have already set binding.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		logger.error("On config changed!");
		super.onConfigurationChanged(newConfig);

		boolean isPortrait = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		binding.setVariable(11, isPortrait);
	}

	/**
	 * The order matters: inflate the binding, bind the views, wrap in the overlay, then apply the
	 * current gateway and orientation. Returning the overlay frame rather than the bound root
	 * keeps the overlay on top of the dashboard.
	 */
	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
		View          rv      = binding.getRoot();

		ButterKnife.bind(this, rv);

		FrameLayout cf = wrapWithOverlay(rv);

		// With no gateway selected, this passes null, so a freshly created view starts with the
		// unit variable cleared.
		onUnitChanged(AppModel.instance.selectedGatewayRelay.getValue().orElse(null));

		boolean isPortrait = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

		binding.setVariable(11, isPortrait);

		return cf;
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		// Shows the overlay when no unit is selected; nothing in this method hides it again.
		if (getCurrentUnit() == null)
		{
			showOverlay();
		}
	}

	/**
	 * Does nothing without a binding. Otherwise it sets the unit variable (possibly to null), and
	 * for a non-null unit it subscribes each stream. Each updater receives this fragment and a
	 * number, and the numbers differ between the DashboardUpdater instances. Every subscription
	 * goes into sessionDisposables so it can be released with the session.
	 */
	@Override
	public final void onUnitDataChanged(final VentilationControl mileVexQ)
	{
		if (binding != null)
		{
			String msg = "currentMileVexQChanged: " + mileVexQ;
			logger.debug(msg);
			binding.setVariable(19, mileVexQ);

			if (mileVexQ != null)
			{
				NodeManager chs = mileVexQ.gateway;
				ConnectionSession deps = chs.sessionHandler;
				LazyValue<ErrorRegister> mh   = mileVexQ.statusHolder;

				// Debounced by 2000 ms, so a burst of error changes yields one emission after two
				// quiet seconds; the same stream is subscribed again below without debounce for
				// immediate handling.
				Disposable errSub = mh.getValue().errorListeners.changes.debounce(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 0));

				sessionDisposables.add(errSub);

				// stateRelay is app-wide rather than per unit, but this subscription is still
				// tracked with the session's disposables.
				Disposable aqSub = AppModel.instance.stateRelay.observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 9));

				sessionDisposables.add(aqSub);

				Disposable errsub = mh.getValue().errorListeners.changes.observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 14));

				sessionDisposables.add(errsub);

				LazyValue<Observable<VentilationControl.ControlMode>> cmpObservable = mileVexQ.modeObservables;

				// With the constraints view present, the status text combines only arrayCommandP
				// and air qualities, and the mode stream feeds a separate formatter. Without it,
				// the mode joins the same combineLatest as a third input. combineLatest emits
				// nothing until every source has emitted at least once.
				if (constraintsTextView != null)
				{
					Disposable modeSub = Observable.combineLatest(deps.arrayCommandP.getValue().getRelay(),
							mileVexQ.observeAirQualities(), new ValuePairCombiner(25)).observeOn(AndroidSchedulers.mainThread()).subscribe(new StatusTextUpdater(this, mileVexQ, 0));

					sessionDisposables.add(modeSub);

					Disposable cpSub = cmpObservable.getValue().map(new StatusFormatter(2)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 15));

					sessionDisposables.add(cpSub);
				}
				else
				{
					Disposable aaSub = Observable.combineLatest(deps.arrayCommandP.getValue().getRelay(),
							cmpObservable.getValue(), mileVexQ.observeAirQualities(), new ValidationCombiner(4)).observeOn(AndroidSchedulers.mainThread()).subscribe(new StatusTextUpdater(this, mileVexQ, 1));

					sessionDisposables.add(aaSub);
				}

				// Subscribed regardless of layout, so in the constraints layout the mode stream
				// has two subscribers here.
				Disposable cmSub = cmpObservable.getValue().observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 16));

				sessionDisposables.add(cmSub);

				ConnectionSession devices = chs.sessionHandler;

				// Three session relays are first merged by ValidationCombiner, and that result is
				// combined with the extract status, so no update arrives until all four sources
				// have emitted.
				Disposable per0Sub = Observable.combineLatest(Observable.combineLatest(devices.dataListCache.getValue().getRelay(), devices.valueCommandJ2.getValue().getRelay(), devices.valueCommandM2.getValue().getRelay(), new ValidationCombiner(1)),
						mileVexQ.observeExtractStatus(), new CombinedStatusFunction(this, 1)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 1));

				sessionDisposables.add(per0Sub);

				Disposable hoodSub = mileVexQ.observeHoodStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 2));

				sessionDisposables.add(hoodSub);

				// Each flow value is mapped through a StatusMapper bound to this unit before it
				// reaches the updater.
				Disposable ventilationFlowSub = chs.sessionHandler.valueCommandS.getValue().getRelay().map(new StatusMapper(mileVexQ, 1)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 3));

				sessionDisposables.add(ventilationFlowSub);

				Disposable boostSub = mileVexQ.observeBoost().observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 4));

				sessionDisposables.add(boostSub);

				Disposable awaySub = mileVexQ.observeAway().observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 5));

				sessionDisposables.add(awaySub);

				Disposable fpSub = deps.featureListCache.getValue().getRelay().observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 6));

				sessionDisposables.add(fpSub);

				Disposable coolOffSub = mileVexQ.observeCoolOff().observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 7));

				sessionDisposables.add(coolOffSub);

				Disposable manualTimerSub = mileVexQ.observeHoodMode().observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 8));

				sessionDisposables.add(manualTimerSub);

				// Only layouts with a spacer card combine the cool-off and hood-mode streams; both
				// streams are also subscribed on their own above.
				if (spacerCard != null)
				{
					Disposable visibiltiySub = Observable.combineLatest(mileVexQ.observeCoolOff(), mileVexQ.observeHoodMode(), new ValuePairCombiner(23))
							.observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 10));

					sessionDisposables.add(visibiltiySub);
				}

				Disposable temp = deps.dataFloatN.getValue().getRelay().observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 11));

				sessionDisposables.add(temp);

				// Pair::with packs the latest metadata list and dataFloatF1 value into one
				// javatuples Pair for the updater.
				Disposable bypassSub = Observable.combineLatest(deps.metadataListCache.getValue().getRelay(), deps.dataFloatF1.getValue().getRelay(), Pair::with)
						.observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 12));

				sessionDisposables.add(bypassSub);


				// Air qualities get their own subscription as well as being part of the
				// status-text combination.
				Disposable aqSub0 = (mileVexQ.observeAirQualities()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DashboardUpdater(this, 13));
				sessionDisposables.add(aqSub0);
			}
		}
	}

	/**
	 * Connection state changes are ignored by this fragment.
	 */
	@Override
	public final void onConnectionStateChanged(final GatewayConnection.ConnectionState newState)
	{
	}


	@OnClick(R.id.co2Indicator)
	@Optional

	public void co2IndicatorClicked()
	{
		if (listener != null)
		{
			listener.onClick();
		}
	}

	@OnClick(R.id.co2TextView)
	@Optional

	public void co2Clicked()
	{
		if (listener != null)
		{
			listener.onClick();
		}
	}

	@OnClick(R.id.co2Verdict)
	@Optional

		public void co2VerdictClicked()
	{
		if (listener != null)
		{
			listener.onClick();
		}
	}

	@OnClick(R.id.error_textview)
	@Optional

		public void errorClicked()
		{
			if (listener != null)
			{
				listener.onClick();
			}
		}

	/**
	 * Sends a command only when the switch state differs from whether the unit's manual TIMER is
	 * active, so setting the switch to match the unit sends nothing back. The field manualSwitch
	 * is read rather than isChecked, and both refer to the same view.
	 */
	@OnCheckedChanged(R.id.dashboard_manual_switch)
	@Optional

	public void manualSwitchChanged(SwitchCompat button, boolean isChecked)
	{
		VentilationControl current = getCurrentUnitData();
		if (current != null)
		{
			if (manualSwitch.isChecked() != current.manualModeChannel.isActive(ScheduleController.ClockTimerKind.TIMER))
			{
				HomeFragmentResultHandler callback = new HomeFragmentResultHandler(this, 4);

				if (manualSwitch.isChecked())
				{
					current.manualModeChannel.enableTimer(ScheduleController.ClockTimerKind.TIMER, -1, ScheduleController.ToggleState.ON, callback);
				}
				else
				{
					current.manualModeChannel.disableTimer(ScheduleController.ClockTimerKind.TIMER, callback);
				}
			}
		}
	}

	/**
	 * The labels come from mapping each TIMED_OPTIONS entry through HomeFragmentResultHandler. The
	 * picker starts at the remaining boost duration's index when the boost timer is enabled, and
	 * at 0 otherwise. The chosen index goes to DialogChoiceListener with this unit.
	 */
	@OnClick(R.id.boost_button)
	@Optional
	public void boostClicked()
	{
		final VentilationControl current = getCurrentUnitData();

		if (current != null)
		{
			String[] boostValues = (String[]) Stream.of(VentilationControl.TIMED_OPTIONS).map(new HomeFragmentResultHandler(this, 1)).toArray(new TaskActionHandler(21));


			ScheduleController.TimerEntry t = current.presetChannel.getTimerEntry(ScheduleController.PresetMode.BOOST);
			int index = ((Boolean) t.enabled.getValue()) ? VentilationControl.findDurationIndex(((Duration) t.remainingDuration.getValue()).seconds) : 0;

			PickerDialogs.showNumberPicker(getContext(), getString(R.string.BoostPopup_title), boostValues, index, new DialogChoiceListener(current, 0));
		}
	}

	/**
	 * Works like boostClicked but uses the hood-mode timer and its own listener, and it does
	 * nothing unless comfoHoodEnabled is true.
	 */
	@OnClick(R.id.comfohood_button)
	@Optional
	public void comfohoodClicked()
	{
		final VentilationControl current = getCurrentUnitData();

		if (current != null)
		{
			if (comfoHoodEnabled)
			{
				String[] boostValues = (String[]) Stream.of(VentilationControl.TIMED_OPTIONS).map(new HomeFragmentResultHandler(this, 3)).toArray(new TaskActionHandler(23));

				ScheduleController.TimerEntry t = current.hoodModeChannel.getTimerEntry(ScheduleController.TimerType.TIMER);
				int index = ((Boolean) t.enabled.getValue()) ? VentilationControl.findDurationIndex(((Duration) t.remainingDuration.getValue()).seconds) : 0;

				PickerDialogs.showNumberPicker(getContext(), getString(R.string.ComfoHoodPopup_title), boostValues, index, new DialogChoiceListener(current, 2));
			}
		}
	}

	/**
	 * Reads the latest fan preset from the listCommand relay and does nothing when it is absent.
	 * Active timers are cancelled before the next preset is enabled, so the step is not overridden
	 * by a running timer.
	 */
	@OnClick(R.id.plus_button)
	@Optional
	public void addBoost()
	{
		VentilationControl current = getCurrentUnitData();
		if (current != null)
		{
			ConnectionSession   dh = current.gateway.sessionHandler;
			com.annimon.stream.Optional preset = (com.annimon.stream.Optional) dh.listCommand.getValue().getRelay().getValue();
			ScheduleController.FanPreset activePreset = (ScheduleController.FanPreset) preset.orElse(null);

			if (activePreset != null)
			{
				current.cancelActiveTimers();
				current.presetChannel.enableTimer(ScheduleController.PresetMode.PRESET, -1, activePreset.next(), new CallbackDispatcher(6));
			}
		}
	}

	/**
	 * Mirrors addBoost, stepping to the previous preset instead of the next.
	 */
	@OnClick(R.id.minus_button)
	@Optional
	public void subtractBoost()
	{
		VentilationControl current = getCurrentUnitData();
		if (current != null)
		{
			ConnectionSession   dh = current.gateway.sessionHandler;
			com.annimon.stream.Optional preset = (com.annimon.stream.Optional) dh.listCommand.getValue().getRelay().getValue();
			ScheduleController.FanPreset activePreset = (ScheduleController.FanPreset) preset.orElse(null);

			if (activePreset != null)
			{
				current.cancelActiveTimers();
				current.presetChannel.enableTimer(ScheduleController.PresetMode.PRESET, -1, activePreset.prev(), new CallbackDispatcher(7));
			}
		}
	}

	/**
	 * The picker cannot go earlier than now and opens ten minutes ahead, for example opened at
	 * 14:00 it shows 14:10. The off option is offered only while the AWAY timer is enabled, and
	 * ManualUntilListener handles the result.
	 */
	@OnClick(R.id.away_button)
	@Optional
	public void awayClicked()
	{
		final Date minDate = Calendar.getInstance().getTime();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 10);
		Date initDate = c.getTime();

		VentilationControl current = getCurrentUnitData();
		if (current != null)
		{
			boolean enabled = (Boolean) current.presetChannel.getTimerEntry(ScheduleController.PresetMode.AWAY).enabled.getValue();

			new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
					.setListener(new ManualUntilListener(current))
					.setMinDate(minDate)
					.setInitialDate(initDate)
					.setShowTimeFirst(true)
					.setTurnOffText(getString(R.string._off))
					.setTurnOffable(enabled)
					.setIs24HourTime(true)
					.build()
					.show();
		}
	}

	/**
	 * The index defaults to 1 when no profile is known: WARM maps to 0, NORMAL to 1, COOL to 2,
	 * and any other value keeps 1.
	 */
	@OnClick(R.id.temp_profile_button)
	@Optional

	public void tempProfileClicked()
	{
		VentilationControl current = getCurrentUnitData();
		if (current != null)
		{
			ConnectionSession dh = current.gateway.sessionHandler;

			String[] profileValues = (String[]) Stream.of(ScheduleController.ComfortProfile.pickerValues).map(new HomeFragmentResultHandler(this, 2)).toArray(new TaskActionHandler(22));

			int index = 1;

			if (((com.annimon.stream.Optional) dh.featureListCache.getValue().getRelay().getValue()).isPresent())
			{
				switch ((ScheduleController.ComfortProfile) ((com.annimon.stream.Optional) dh.featureListCache.getValue().getRelay().getValue()).get())
				{
					case NORMAL:
					{
						index = 1;
						break;
					}

					case COOL:
					{
						index = 2;
						break;
					}

					case WARM:
					{
						index = 0;
						break;
					}
				}
			}

			PickerDialogs.showNumberPicker(getContext(), getString(R.string.TempProfilePopup_title), profileValues, index, new DialogChoiceListener(current, 1));
		}
	}

	/**
	 * Builds a two-picker dialog: np0 chooses auto or off and np1 chooses a duration. It opens
	 * only when a unit exists and comfoCoolEnabled is true.
	 */
	@OnClick(R.id.comfocool_button)
	@Optional
	public void comfocoolClicked()
	{
		VentilationControl current = getCurrentUnitData();
		if ((current != null) && (comfoCoolEnabled))
		{
			ScheduleController.TimerEntry timer = current.comfoCoolOffChannel.getTimerEntry(ScheduleController.ValveTimerKind.TIMER);
			// coolValue is 1 when the cool-off timer is disabled; np0 then shows auto (0), and an
			// enabled timer shows off (1).
			int coolValue = (!(Boolean) timer.enabled.getValue()) ? 1 : 0;
			ScheduleController.BoostDuration duration = ScheduleController.BoostDuration.fromSeconds((Duration) timer.remainingDuration.getValue());

			int durationIndex = 0;

			// Finds the first enum value equal to the remaining duration; with no match,
			// durationIndex stays 0.
			for (int i = 0; i < ScheduleController.BoostDuration.comfocoolvalues().length; i++)
			{
				if (ScheduleController.BoostDuration.comfocoolvalues()[i] == duration)
				{
					durationIndex = i;
					break;
				}
			}

			View v = View.inflate(getContext(), R.layout.comfocool_pickers, null);
			NumberPicker np0 = (NumberPicker) v.findViewById(R.id.number_picker_1);
			np0.setMinValue(0);
			np0.setMaxValue(1);
			np0.setDisplayedValues(new String[]{getString(R.string.MileVexQScheduleComfoCoolValues_auto), getString(R.string.MileVexQScheduleComfoCoolValues_off)});
			np0.setValue((coolValue == 1) ? 0 : 1);

			final NumberPicker np1 = (NumberPicker) v.findViewById(R.id.number_picker_2);
			np1.setWrapSelectorWheel(false);
			np1.setMinValue(0);

			String[] boostValues = (String[]) Stream.of(ScheduleController.BoostDuration.comfocoolvalues()).map(new HomeFragmentResultHandler(this, 0)).toArray(new TaskActionHandler(20));

			// In auto mode np1 shows a single "-" entry. Otherwise it spans indices 0 to 6, so
			// comfocoolvalues must give at least seven labels, because NumberPicker rejects
			// displayed values shorter than its range.
			if (coolValue == 1)
			{
				np1.setMaxValue(0);
				np1.setDisplayedValues(new String[] {"-"});
			}
			else
			{
				np1.setDisplayedValues(boostValues);
				np1.setMaxValue(6);
				np1.setValue(durationIndex);
				np1.setWrapSelectorWheel(false);
			}

			// Changing np0 lets PickerRangeListener reshape np1 using the same labels and starting
			// index.
			np0.setOnValueChangedListener(new PickerRangeListener(np1, boostValues, durationIndex));

			AlertDialog.Builder b = new AlertDialog.Builder(getContext());

			b.setTitle(getString(R.string.ComfoCoolPopup_title));

			// OK passes both pickers to ClickHandler, which reads the final choice, and Cancel
			// goes to DialogClickListener.
			b.setView(v)
					.setPositiveButton(android.R.string.ok, new ClickHandler(current, 0, np0, np1))
					.setNegativeButton(android.R.string.cancel, new DialogClickListener(2))
					.create().show();
		}
	}
}
