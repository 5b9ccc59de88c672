/*
 * Lets an installer pick the hood switch-off delay from a fixed set of options shown in a
 * NumberPicker. onCreate hands nine numbers to a HoodDelayHandler and then takes the picker labels
 * from delayOptions. It also builds the debounced delayChanges stream. onCreateView gives the
 * picker those labels, so onCreate must run first. onUnitDataChanged subscribes to the unit's
 * filterStatus value and requests a read. Tapping the row toggles the picker through
 * updatePickerVisibility, which selects the option whose number equals the unit's current value.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callbacks.VentilationControl;
import ui.installer.co2demand.CO2DemandCallbacks;
import app.milevex.VentilationConfig;
import app.device.NetworkObject;
import app.domain.ConfigNumberType;
import app.injection.IntegerConversions;
import app.injection.LazyValue;
import app.listeners.FragmentPickerListener;
import app.installer.outputs.HoodDelayHandler;
import app.ui.BaseVentilationFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

public class HoodSwitchDelayDetailFragment extends BaseVentilationFragment {

    /**
     * Picker position used when the unit has no value or when its value matches no option.
     * Position 0 is the first option.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Whatever this processor emits passes through the debounce chain in onCreate to a
     * HoodSwitchDelayConsumer.
     */
    public PublishProcessor<Integer> delayChanges;
    /**
     * Each pair holds a label (value0) and a number (value1). updatePickerVisibility compares the
     * unit's value with value1 and uses the list position as the picker index.
     */
    public ArrayList<Pair<String, Integer>> delayOptions;
    /**
     * Same order as delayOptions, so picker index i shows the label of delayOptions.get(i).
     */
    public String[] delayLabels;
    @BindView(R.id.numberpicker_switch_off_delay)
    NumberPicker switchOffDelayPicker;
    @BindView(R.id.row_switch_off_delay_value)
    TextView switchOffDelayValue;


    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        delayOptions = new ArrayList<>();
        // delayOptions starts empty and the handler receives this fragment. delayLabels is read
        // from delayOptions only afterwards, so this order must stay.
        Stream.of(0, 5, 10, 15, 30, 60, 120, 180, 240).forEach(new HoodDelayHandler(this));
        // Copies each pair's label into a String array, keeping the list order.
        delayLabels = Stream.of(delayOptions).map(item -> {
            final String validValue = item.getValue0();
            return validValue;

        }).toArray(String[]::new);

        delayChanges = PublishProcessor.create();
        // Only the last value after 600 ms without a change passes on. For example, scrolling
        // quickly through 0, 5 and 10 sends only 10. Values the consumer cannot take yet are
        // dropped, and the chain ends when the fragment is destroyed.
        delayChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HoodSwitchDelayConsumer(this, 0));
    }


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switchdelay_hood_optionbox, container, false);
        ButterKnife.bind(this, view);

        // The labels are set before the maximum, so every index from 0 to length - 1 already has a
        // label when the range grows. The minimum stays at NumberPicker's default of 0.
        switchOffDelayPicker.setDisplayedValues(delayLabels);
        switchOffDelayPicker.setMaxValue(delayLabels.length - 1);
        // Scrolling stops at the last option instead of wrapping back to the first.
        switchOffDelayPicker.setWrapSelectorWheel(false);
        switchOffDelayPicker.setOnValueChangedListener(new FragmentPickerListener(this, 3));

        return view;
    }


    @Override
    public final void onUnitChanged(Gateway gateway) {

    }


    @Override
    public final void onUnitDataChanged(@Nullable final VentilationControl unitData) {
        if (unitData != null) {
            LazyValue<VentilationConfig> ventilationStatusSource = unitData.ventilationStatusSource;
            // Delivers the unit's current filterStatus value to this fragment on the main thread,
            // and the Disposable joins sessionDisposables.
            Disposable filterDisposable = ventilationStatusSource.getValue().filterStatus.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new HoodSwitchDelayConsumer(this, 1));
            sessionDisposables.add(filterDisposable);
            // Requests the property's ACTUAL value once the subscription above is in place.
            ventilationStatusSource.getValue().filterStatus.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandCallbacks(16));
        } else {
            // Without unit data, the picker is hidden.
            updatePickerVisibility(false);
        }
    }


    @OnClick(R.id.row_switch_off_delay)
    public void switchOffDelayClicked() {
        // A visible picker is hidden. A picker in any other state, GONE or INVISIBLE, is opened
        // with the unit's current value preselected.
        if (switchOffDelayPicker.getVisibility() == View.VISIBLE) {
            updatePickerVisibility(false);
        } else {
            updatePickerVisibility(true);
        }
    }


    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

    }


    /**
     * A null argument leaves the picker untouched. true shows the picker and, when unit data
     * exists, moves it to the matching option. false hides it.
     */
    public final void updatePickerVisibility(@Nullable Boolean filterItem) {
        VentilationControl unitData = getCurrentUnitData();
        if (filterItem == null) {
            // no change
        } else if (filterItem) {
            if (unitData != null) {
                // The value is read synchronously from current. If it is absent, time is null and
                // the index stays at DEFAULT_INDEX.
                Integer time = (Integer) unitData.ventilationStatusSource.getValue().filterStatus.getValue().current.getValue().orElse(null);
                int index = DEFAULT_INDEX;
                if (time != null) {
                    final long value = IntegerConversions.toUnsigned(time, ConfigNumberType.CN_UINT8);
                    for (int i = 0; i < delayOptions.size(); i++) {
                        Pair<String, Integer> pair = delayOptions.get(i);
                        // Only an exact match counts. A value that equals no pair's value1 leaves
                        // the index at DEFAULT_INDEX, so the picker shows the first option.
                        if (value == pair.getValue1()) {
                            index = i;
                            break;
                        }
                    }
                }
                // The index is set while the picker may still be hidden, before the next line
                // makes it visible.
                switchOffDelayPicker.setValue(index);
            }
            switchOffDelayPicker.setVisibility(View.VISIBLE);
        } else {
            switchOffDelayPicker.setVisibility(View.GONE);
        }
    }
}
