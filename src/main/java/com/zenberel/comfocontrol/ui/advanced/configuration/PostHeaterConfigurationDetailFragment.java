/*
 * Shows and edits the post-heater comfort temperature. A tap on the comfort row toggles a
 * NumberPicker whose positions are indices into pickerTemperatures; a scroll pushes the matching
 * temperature into comfortChangeProcessor, and 600 ms after the last change it is set on the
 * unit's mode property in the current temperature unit and written. onUnitDataChanged subscribes
 * per session to the selected temperature unit, to the property's current value and to its step,
 * then requests a read of actual, range and step. onCreate must run before onCreateView because
 * the picker listener pushes into the processor built there.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.annotation.SuppressLint;
import io.reactivex.Observable;
import org.javatuples.Pair;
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

import app.callbacks.VentilationControl;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import app.milevex.PostHeaterNode;

import app.device.NetworkObject;
import app.device.NodeManager;
import app.attribute.TemperatureAttribute;
import app.device.NodeProperty;
import app.device.ConnectionSession;

import app.domain.TemperatureUnit;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.injection.LazyValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import app.ui.BaseVentilationFragment;

public class PostHeaterConfigurationDetailFragment extends BaseVentilationFragment {

    public static final int initialIndex = 0;

    /**
     * The bound views are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbind, so they are only usable between those calls.
     */
    @BindView(R.id.row_comfort_value)
    TextView comfortValue;

    @BindView(R.id.comfort_explanation)
    TextView comfortExplanation;

    @BindView(R.id.numberpicker_comfort)
    NumberPicker comfortPicker;

    // array used to fill "true" temperatures into the picker
    public ArrayList<Integer> pickerTemperatures;
    /**
     * Carries picker temperatures to the debounced writer built in onCreate; it must exist before
     * onCreateView installs the picker listener.
     */
    public PublishProcessor<Integer> comfortChangeProcessor;

    /**
     * Used for rounding and for writes; each emission of the session's unit relay replaces it,
     * with Celsius when the emission is empty.
     */
    public TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;

    /**
     * Also reached through ComfortClickListener; a visible picker is hidden, and any other state
     * (GONE or INVISIBLE) positions and shows it.
     */
    @OnClick(R.id.row_comfort_temp)
    public void comfortClicked(){
        if(comfortPicker.getVisibility() == View.VISIBLE){
            updateComfortPicker(false);
        } else {
            updateComfortPicker(true);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts empty; the picker listener and updateComfortPicker both read it by picker
        // position, so its order must match the picker's positions.
        pickerTemperatures = new ArrayList<>();

        comfortChangeProcessor = PublishProcessor.create();
        // Debounce turns fast scrolling into one write, 600 ms after the last change.
        // onBackpressureDrop discards values the subscriber cannot take yet. The subscription ends
        // at DESTROY.
        comfortChangeProcessor
                .debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(
                        (Integer newValue) ->{
                            // The unit is looked up when the debounced value arrives, not when it
                            // was picked; with no unit the value is dropped.
                            VentilationControl ventilationControl = getCurrentUnitData();
                            if(ventilationControl != null) {
                                TemperatureAttribute value = ventilationControl.zoneControllerSource.getValue().modeProperty.getValue();
                                // The display unit travels with the number so the attribute knows
                                // which scale newValue is in.
                                value.setTemperature(temperatureUnit, newValue);
                                // The write result is not acted on.
                                value.writeProperty(success -> {
                                });
                            }
                        }
                );
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postheater_configuration, container, false);

        // ButterKnife setup
        ButterKnife.bind(this, view);

        // No wrap-around, so scrolling stops at the first and last temperature instead of jumping
        // to the other end.
        comfortPicker.setWrapSelectorWheel(false);
        // newValue is a position, so position 0 sends pickerTemperatures.get(0), not the
        // temperature 0.
        comfortPicker.setOnValueChangedListener((picker, oldValue, newValue) -> comfortChangeProcessor.onNext(pickerTemperatures.get(newValue)));

        comfortExplanation.setText(getString(R.string.Config_PostHeater_comfortExplanation));

        return view;
    }

    /**
     * With a unit and its node manager this sets up three session subscriptions and a read;
     * otherwise it only hides the picker.
     */
    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl unit) {
        if(unit != null) {
            NodeManager nodeManager = unit.gateway;
            if(nodeManager != null) {
                ConnectionSession sessionHandler = nodeManager.sessionHandler;
                // Keeps temperatureUnit current on the main thread so rounding and writes use the
                // latest choice.
                sessionDisposables.add(sessionHandler.serviceSupplierList.getValue().getRelay().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(selectedUnit -> temperatureUnit = (TemperatureUnit) selectedUnit.orElse(TemperatureUnit.CELSIUS)));

                LazyValue<PostHeaterNode> node = unit.zoneControllerSource;
                // Emits once both the unit relay and the current value have emitted, then on each
                // change of either, passing the pair to PostHeaterConsumer.
                sessionDisposables.add(Observable.combineLatest(
                        sessionHandler.serviceSupplierList.getValue().getRelay(),
                        node.getValue().modeProperty.getValue().current, Pair::with)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PostHeaterConsumer(this, 2)));

                // A unit or range change refills the picker's temperatures and hides it rather
                // than leave it at a position computed for the old unit or range.
                sessionDisposables.add(Observable.combineLatest(
                        sessionHandler.serviceSupplierList.getValue().getRelay(),
                        node.getValue().modeProperty.getValue().step, Pair::with)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new EventConsumer(this, unit, 0))
                        .subscribe(combined -> updateComfortPicker(false)));

                // The callback is empty, so what is read is seen only through the streams
                // subscribed above, which is why they are set up first.
                node.getValue().modeProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL, NetworkObject.RefreshMode.RANGE, NetworkObject.RefreshMode.STEP), nodeProperty -> {
                });
                return;
            }
        }
        // No unit or no node manager: hide the picker.
        updateComfortPicker(false);
    }

    /**
     * null does nothing, false hides, true positions and shows. Showing needs a current unit;
     * without one the picker stays as it is, and without a current value it is shown at its
     * previous position.
     */
    public final void updateComfortPicker(Boolean show){

        if(show == null){ return; }

        if(!show){
            comfortPicker.setVisibility(View.GONE);
            return;
        }

        VentilationControl ventilationControl = getCurrentUnitData();
        if(ventilationControl != null) {
            Integer comfortTemperature = ventilationControl.zoneControllerSource.getValue().modeProperty.getValue().current.getValue().orElse(null);
            if(comfortTemperature != null) {
                // Rounded through temperatureUnit before comparing with the stored picker
                // temperatures.
                comfortTemperature = temperatureUnit.roundedTemperature(comfortTemperature);
                // first entry not above the current temperature, or the first entry if there is none
                int shortIndex = 0;
                // Example: with [24, 22, 20] and a current 21, 24 and 22 are above it and index 2
                // is chosen; with 25, index 0; with 19, nothing matches and index 0 stays.
                for(int index = 0; index < pickerTemperatures.size(); ++index){
                    if(pickerTemperatures.get(index) <= comfortTemperature){
                        shortIndex = index;
                        break;
                    }
                }
                comfortPicker.setValue(shortIndex);
            }
            comfortPicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Connection changes need no handling here.
     */
    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {}

    /**
     * Losing the gateway hides the picker; a non-null gateway changes nothing here.
     */
    @Override
    public final void onUnitChanged(@Nullable Gateway gateway) {
        if(gateway == null){
            updateComfortPicker(false);
        }
    }

}
