/*
 * Shows the analog input function and priority settings for the current unit, plus rows that open
 * the detail screen for each input. onCreate builds two PublishProcessors that are debounced by
 * 600 ms and bound to destroy; onCreateView fills two NumberPickers from the enums' pickerValues
 * and pushes picker changes into those processors. onUnitDataChanged subscribes to the unit's
 * function, priority and enabled values and requests a fresh read of the first two. Tapping a row
 * toggles its picker through togglePickers, which preselects the unit's current value. Losing the
 * session, or an enabled value that is absent or false in updateRowVisibility, closes the screen.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsMasterDetailFragment;

import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.device.NetworkObject;

import app.milevex.AnalogInputNode;
import app.callbacks.VentilationControl;

import app.device2.MileVexUnit;
import app.util.ResourceResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class AnalogInputSettingsFragment extends BaseVentilationFragment {

    public static final int initialValue = 0;

    /**
     * Optional binding: the field stays null if the inflated layout lacks this id, hence the null
     * check before hiding it.
     */
    @BindView(R.id.analog_input_toolbar)
    @Nullable
    View mTabletToolbar;

    @BindView(R.id.numberpicker_function)
    NumberPicker functionPicker;

    @BindView(R.id.row_function_value)
    TextView functionValue;

    @BindView(R.id.row_analog_input1)
    View analogRow1;

    @BindView(R.id.row_analog_input2)
    View analogRow2;

    @BindView(R.id.row_analog_input3)
    View analogRow3;

    @BindView(R.id.row_analog_input4)
    View analogRow4;

    @BindView(R.id.numberpicker_priority)
    NumberPicker priorityPicker;

    @BindView(R.id.row_priority_value)
    TextView priorityValue;

    /**
     * Fed by the function picker's listener. Android runs onCreate before onCreateView, so this
     * processor already exists when the listener can fire.
     */
    public PublishProcessor<AnalogInputNode.AnalogInputFunction> functionProcessor;

    public PublishProcessor<AnalogInputNode.AnalogInputPriority> priorityProcessor;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_externalinput_analogsettings, container, false);
        ButterKnife.bind(this, view);

        if (PickerDialogs.isNotTablet(getContext()) && mTabletToolbar != null) {
            // hide toolbar on smartphone
            mTabletToolbar.setVisibility(View.GONE);
        }

        {
            // The map step uses functionValue as a scratch TextView: setText followed by getText
            // turns each resolved description into a String. The row is left showing the last
            // entry's text until something else sets it.
            AnalogInputNode.AnalogInputFunction[] functions = AnalogInputNode.AnalogInputFunction.pickerValues;
            String[] functionsStr = Stream.of(functions)
                    .map(obj -> {
                        functionValue.setText(ResourceResolver.resolveString(obj.description(), getContext()));
                        return functionValue.getText().toString();
                    })
                    .toArray(String[]::new);
            // The picker's minimum stays at its default of 0, so index i maps straight to
            // pickerValues[i]; for example, 4 functions give a maximum of 3.
            functionPicker.setMaxValue(functionsStr.length - 1);
            functionPicker.setDisplayedValues(functionsStr);
        }
        // Wrapping is off, so scrolling stops at the first and last entries instead of cycling.
        functionPicker.setWrapSelectorWheel(false);
        functionPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            AnalogInputNode.AnalogInputFunction[] functions = AnalogInputNode.AnalogInputFunction.pickerValues;
            // Skips no-op callbacks and any index outside pickerValues. Otherwise it updates the
            // row text at once, while the value itself reaches the processor's subscriber only
            // after the debounce.
            if (oldVal != newVal && newVal >= 0 && newVal < functions.length) {
                functionValue.setText(ResourceResolver.resolveString(functions[newVal].description(), getContext()));
                functionProcessor.onNext(functions[newVal]);
            }
        });

        {
            AnalogInputNode.AnalogInputPriority[] priorities = AnalogInputNode.AnalogInputPriority.pickerValues;
            String[] prioritiesStr = Stream.of(priorities)
                    .map(obj -> {
                        priorityValue.setText(ResourceResolver.resolveString(obj.description(), getContext()));
                        return priorityValue.getText().toString();
                    })
                    .toArray(String[]::new);
            priorityPicker.setMaxValue(prioritiesStr.length - 1);
            priorityPicker.setDisplayedValues(prioritiesStr);
        }
        priorityPicker.setWrapSelectorWheel(false);
        priorityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            AnalogInputNode.AnalogInputPriority[] priorities = AnalogInputNode.AnalogInputPriority.pickerValues;
            if (oldVal != newVal && newVal >= 0 && newVal < priorities.length) {
                priorityValue.setText(ResourceResolver.resolveString(priorities[newVal].description(), getContext()));
                priorityProcessor.onNext(priorities[newVal]);
            }
        });

        // Each row opens the detail screen for its own input number.
        analogRow1.setOnClickListener(v -> {
            openDetail(AnalogDetailFragment.AnalogInput.ANALOG_INPUT_1);
        });
        analogRow2.setOnClickListener(v -> {
            openDetail(AnalogDetailFragment.AnalogInput.ANALOG_INPUT_2);
        });
        analogRow3.setOnClickListener(v -> {
            openDetail(AnalogDetailFragment.AnalogInput.ANALOG_INPUT_3);
        });
        analogRow4.setOnClickListener(v -> {
            openDetail(AnalogDetailFragment.AnalogInput.ANALOG_INPUT_4);
        });

        return view;
    }

    @Override
    @SuppressLint("CheckResult")
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        functionProcessor = PublishProcessor.create();
        // Example: if the picker moves through three values within 600 ms, only the last one
        // reaches AnalogInputUpdater. bindUntilEvent ends the subscription on destroy, which is
        // why the returned Disposable is not kept.
        functionProcessor
                // emit only after 600ms without a new value
                .debounce(600, TimeUnit.MILLISECONDS)
                // drop values the subscriber cannot keep up with
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new AnalogInputUpdater(AnalogInputSettingsFragment.this, 0));

        priorityProcessor = PublishProcessor.create();
        priorityProcessor
                // emit only after 600ms without a new value
                .debounce(600, TimeUnit.MILLISECONDS)
                // drop values the subscriber cannot keep up with
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new AnalogInputUpdater(AnalogInputSettingsFragment.this, 1));
    }

    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl v) {
        if (v != null) {
            // Updates are delivered on the main thread, and the subscriptions are collected in
            // sessionDisposables. Subscribing before readProperty means the stream is already
            // observed when the read is requested; the read's callback is empty, so results arrive
            // only through this stream.
            sessionDisposables.add(v.boostTimerSource.getValue().functionMode.getValue().value
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AnalogInputUpdater(AnalogInputSettingsFragment.this, 2)));
            v.boostTimerSource.getValue().functionMode.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), requestInfo -> {
            });
            sessionDisposables.add(v.boostTimerSource.getValue().priorityMode.getValue().value
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AnalogInputUpdater(AnalogInputSettingsFragment.this, 3)));
            v.boostTimerSource.getValue().priorityMode.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), requestInfo -> {
            });
            // The enabled flag is handed to EventConsumer with code 13, and no read is requested
            // for it here.
            sessionDisposables.add(v.boostTimerSource.getValue().enabledFlag.getValue().value
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventConsumer(this, v, 13)));
        } else {
            // togglePickers acts only when getCurrentUnitData returns a unit, so without one this
            // call changes nothing.
            togglePickers(false, false);
        }
    }

    /**
     * When the input is enabled, row 1 always shows and rows 2 to 4 show only for a MileVexUnit.
     * When the value is absent or false, the screen closes: the activity finishes on a phone, and
     * the back stack pops on a tablet.
     */
    public static void updateRowVisibility(AnalogInputSettingsFragment fragment, VentilationControl v, Optional<Boolean> isEnabled) {
        if (isEnabled.isPresent() && isEnabled.get()) {
            fragment.analogRow1.setVisibility(View.VISIBLE);
            fragment.analogRow2.setVisibility(v instanceof MileVexUnit ? View.VISIBLE : View.GONE);
            fragment.analogRow3.setVisibility(v instanceof MileVexUnit ? View.VISIBLE : View.GONE);
            fragment.analogRow4.setVisibility(v instanceof MileVexUnit ? View.VISIBLE : View.GONE);
        } else {
            if (PickerDialogs.isNotTablet(fragment.getContext())) {
                // we're single pane: go back to main view
                fragment.getActivity().finish();
            } else {
                fragment.getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * The input's name goes into the arguments under "INPUT" and is also set directly on the
     * fragment. Showing the fragment relies on the static
     * ExternalInputsMasterDetailFragment.instance being non-null.
     */
    public static void openDetail(AnalogDetailFragment.AnalogInput input) {
        Bundle args = new Bundle();
        args.putString("INPUT", input.name());
        AnalogDetailFragment fragment = new AnalogDetailFragment();
        fragment.analogInput = input;
        ExternalInputsMasterDetailFragment.instance.openDetail(fragment, args);
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
        // Any state other than a started session closes the screen, in the same way as a disabled
        // input.
        if (connectionState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            if (PickerDialogs.isNotTablet(getContext())) {
                // we're single pane: go back to main view
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public final void onUnitChanged(Gateway gateway) {
    }

    /**
     * Each Boolean has three states: null leaves that picker untouched, true shows it with the
     * unit's current value selected, and false hides it.
     */
    public final void togglePickers(Boolean showFunctionPicker, Boolean showPriorityPicker) {
        VentilationControl v = getCurrentUnitData();
        if (v != null && showFunctionPicker != null) {
            if (showFunctionPicker) {
                AnalogInputNode.AnalogInputFunction[] functions = AnalogInputNode.AnalogInputFunction.pickerValues;
                AnalogInputNode.AnalogInputFunction currentValue = v.boostTimerSource.getValue().functionMode.getValue().value.getValue().orElse(null);

                // Falls back to index 0 when the unit has no value or the value is not in
                // pickerValues; if the value is the third entry, selectedValue becomes 2.
                int selectedValue = 0;
                for (int i = 0; i < functions.length; i++) {
                    if (functions[i] == currentValue) {
                        selectedValue = i;
                        break;
                    }
                }
                // NumberPicker.setValue does not fire OnValueChangedListener, so preselecting the
                // current value sends nothing to the processor.
                functionPicker.setValue(selectedValue);
                functionPicker.setVisibility(View.VISIBLE);
            } else {
                functionPicker.setVisibility(View.GONE);
            }
        }
        if (v != null && showPriorityPicker != null) {
            if (showPriorityPicker) {
                AnalogInputNode.AnalogInputPriority[] priorities = AnalogInputNode.AnalogInputPriority.pickerValues;
                AnalogInputNode.AnalogInputPriority currentValue = v.boostTimerSource.getValue().priorityMode.getValue().value.getValue().orElse(null);

                int selectedValue = 0;
                for (int i = 0; i < priorities.length; i++) {
                    if (priorities[i] == currentValue) {
                        selectedValue = i;
                        break;
                    }
                }
                priorityPicker.setValue(selectedValue);
                priorityPicker.setVisibility(View.VISIBLE);
            } else {
                priorityPicker.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.row_function)
    public void functionClicked() {
        // Toggles the function picker and always hides the priority picker, so at most one picker
        // is open after a tap.
        boolean showFunctionPicker = functionPicker.getVisibility() != View.VISIBLE;
        togglePickers(showFunctionPicker, false);
    }

    @OnClick(R.id.row_priority)
    public void priorityClicked() {
        // Mirror of functionClicked: toggles the priority picker and always hides the function
        // picker.
        boolean showPriorityPicker = priorityPicker.getVisibility() != View.VISIBLE;
        togglePickers(false, showPriorityPicker);
    }

}
