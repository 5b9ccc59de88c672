/*
 * Shows and edits the unit's ventilation control mode. Tapping the mode row toggles a NumberPicker
 * whose entries come from ControlMode.pickerValues, preset to the mode the device currently
 * reports. Picking an entry publishes that mode to a processor, which hands it after a 600 ms
 * pause to a VentControlUpdateConsumer with index 0. When unit data with a gateway arrives, the
 * live mode stream is subscribed with index 1 and the device is asked to read the actual mode.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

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

import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import app.ui.BaseVentilationFragment;
import app.callbacks.VentilationControl;
import app.milevex.VentilationConfig;
import app.device.NetworkObject;
import gateway.GatewayConnection.ConnectionState;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class VentControlDetailFragment extends BaseVentilationFragment {
    public static final int DEFAULT_MODE = 0;

    public PublishProcessor<VentilationConfig.ControlMode> modeProcessor;

    @BindView(R.id.row_mode)
    View modeRow;
    @BindView(R.id.row_mode_value)
    TextView modeValue;
    @BindView(R.id.numberpicker_mode)
    NumberPicker modePicker;

    @Override
    @SuppressLint("CheckResult")
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        modeProcessor = PublishProcessor.create();

        // Scrolling the picker emits many values; only the one left after 600 ms of quiet reaches
        // the consumer, and the subscription ends on destroy.
        modeProcessor.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentControlUpdateConsumer(this, 0));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ventcontrol_mainboard, container, false);
        ButterKnife.bind(this, rootView);

        // Entry i shows the label for pickerValues[i], so picker positions map straight back to
        // modes.
        String[] items = Stream.of(VentilationConfig.ControlMode.pickerValues).map(this::getModeString).toArray(String[]::new);
        // Scrolling stops at the first and last entries instead of wrapping around.
        modePicker.setWrapSelectorWheel(false);
        // The picker's minimum stays at its default of 0, so with three modes the values run 0..2,
        // matching the displayed array's length.
        modePicker.setMaxValue(items.length-1);
        modePicker.setDisplayedValues(items);
        // newVal indexes pickerValues directly because of the 0-based range set above.
        modePicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                modeProcessor.onNext(VentilationConfig.ControlMode.pickerValues[newVal]));

        return rootView;
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
    }

    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl unitData) {
        if(unitData != null) {
            if(unitData.gateway != null) {
                // Mode updates from the device are handled on the main thread, and the
                // subscription is held in sessionDisposables.
                Disposable disposable = unitData.ventilationStatusSource.getValue().controlMode.getValue().value
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new VentControlUpdateConsumer(this, 1));
                sessionDisposables.add(disposable);

                // Asks the device for its present mode.
                unitData.ventilationStatusSource.getValue().controlMode.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
                        null);
            }
        }
    }

    /**
     * Any mode other than FLOWCONTROL (manual) or CONSTANTFLOW (auto) shows the label_na text.
     */
    private String getModeString(VentilationConfig.ControlMode mode) {
        int nameId;
        switch(mode) {
            case FLOWCONTROL:
                nameId = R.string.label_manual;
                break;
            case CONSTANTFLOW:
                nameId = R.string.label_auto;
                break;
            default:
                nameId = R.string.label_na;
                break;
        }
        return getString(nameId);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.row_mode)
    public void rowModeClicked() {
        VentilationControl unitData = getCurrentUnitData();
        // Without unit data the tap does nothing and the picker stays as it is.
        if(unitData != null) {
            if(modePicker.getVisibility() == View.GONE) {
                // An absent mode becomes null, which matches no entry, so the picker opens on
                // index 0; a mode missing from pickerValues gives the same result.
                VentilationConfig.ControlMode mode = unitData.ventilationStatusSource.getValue().controlMode.getValue().value.getValue().orElse(null);
                int initialValue = 0;
                for(int i = 0; i < VentilationConfig.ControlMode.pickerValues.length; i++) {
                    if(VentilationConfig.ControlMode.pickerValues[i] == mode) {
                        initialValue = i;
                        break;
                    }
                }
                // Setting the value in code does not call the value-change listener, so opening
                // the picker sends no mode to the device.
                modePicker.setValue(initialValue);
                modePicker.setVisibility(View.VISIBLE);
            } else {
                // A second tap hides the picker without sending anything.
                modePicker.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onUnitChanged(Gateway gatewaySession) {
    }

}
