/*
 * Shows and edits the CO2 demand settings of one ventilation zone: an enable switch, three number
 * pickers and a list of CO2 sensor nodes with their live ppm readings. onCreate builds three
 * debounced processors whose values reach DetailUpdateConsumer handlers. onViewCreated fills the
 * pickers' option lists, onResume builds the node rows, and onUnitDataChanged subscribes to the
 * zone's properties and asks the device for fresh values. Zone data is reached through
 * getZoneViewModel, which maps the zone field to a controller of the current unit. Row
 * subscriptions live in disposables, which is cleared on pause and on every rebuild, while unit
 * subscriptions go into sessionDisposables.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.common.collect.ImmutableMap;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.injection.Message2;

import app.device.Node;
import app.device.NetworkObject;
import app.device.Zone;

import app.dialog.DialogManager;
import app.util.ResourceResolver;
import app.nodes.NodeRegisters;
import app.co2sensor.Co2SensorDevice;
import app.milevex.Co2SensorNode;
import app.callbacks.VentilationControl;
import ui.tasks.listeners.SwitchStateListener;
import ui.installer.co2demand.CO2DemandPickerListener;
import ui.installer.co2demand.CO2DemandCallbacks;
import ui.installer.co2demand.CO2DemandToggleListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

public class CO2DemandDetailFragment extends SubDetailFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * The three toolbar views are optional in the layout. On phones only customToolbar is touched,
     * and it is hidden. On tablets toolbarTitle and backButton are used.
     */
    @BindView(R.id.toolbar)
    @Nullable
    View customToolbar;
    @BindView(R.id.back_button)
    @Nullable
    ImageButton backButton;
    @BindView(R.id.detail_title)
    @Nullable
    TextView toolbarTitle;
    @BindView(R.id.row_enabled)
    SwitchCompat enabledSwitch;
    @BindView(R.id.row_current_value)
    TextView currentValue;
    @BindView(R.id.numberpicker_set)
    NumberPicker setPicker;
    @BindView(R.id.numberpicker_proportional)
    NumberPicker proportionalPicker;
    @BindView(R.id.numberpicker_integral)
    NumberPicker integralPicker;
    @BindView(R.id.row_set_value)
    TextView setValue;
    @BindView(R.id.row_proportional_value)
    TextView proportionalValue;
    @BindView(R.id.row_integral_value)
    TextView integralValue;
    @BindView(R.id.co2_nodes_list)
    LinearLayout nodesList;
    @BindView(R.id.excess_nodes)
    LinearLayout excessNodes;
    @BindView(R.id.co2_excess_nodes_list)
    LinearLayout excessNodesList;
    /**
     * Holds only the node-row subscriptions. refreshNodeList clears it before each rebuild and
     * onPause clears it too, so rows from an earlier build never stay subscribed.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Defaults to zone1. CO2DemandDetailActivity overwrites it right after construction.
     */
    public Zone zone = Zone.zone1;
    /**
     * Sensor devices listed by refreshNodeList. When it is null or empty, a single no-nodes row is
     * shown instead.
     */
    public Co2SensorDevice[] nodes;
    /**
     * Each pair holds the label shown in a picker and the integer it stands for. A picker's value
     * is an index into its list, so the list order and the displayed labels must match.
     */
    public ArrayList<Pair<String, Integer>> setOptions;
    public ArrayList<Pair<String, Integer>> proportionalOptions;
    public ArrayList<Pair<String, Integer>> integralOptions;
    /**
     * Each processor feeds a chain built in onCreate. After 600 ms with no new value, the latest
     * value reaches a DetailUpdateConsumer.
     */
    public PublishProcessor<Integer> integralSubject;
    public PublishProcessor<Integer> proportionalSubject;
    public PublishProcessor<Integer> setSubject;

    public CO2DemandDetailFragment() {
    }

    /**
     * A reading of zero or below shows as "- ppm". For example, 450 gives "450 ppm" and 0 gives "-
     * ppm". A null argument throws on intValue.
     */
    public static String formatPpm(Integer ppm) {
        return ppm.intValue() > 0 ? ppm + " ppm" : "- ppm";
    }

    /**
     * Returns the controller for this fragment's zone from the current unit data. zone1 maps to
     * zone2Controller, and so on up to zone7 mapping to zone8Controller, while zone8 maps to
     * zoneDefaultController. Callers other than onUnitDataChanged use the result without a null
     * check.
     */
    public final Co2SensorNode getZoneViewModel() {
        VentilationControl control = this.getCurrentUnitData();
        if (control != null) {
            switch(this.zone) {
                case zone1:
                    return control.zone2Controller.getValue();
                case zone2:
                    return control.zone3Controller.getValue();
                case zone3:
                    return control.zone4Controller.getValue();
                case zone4:
                    return control.zone5Controller.getValue();
                case zone5:
                    return control.zone6Controller.getValue();
                case zone6:
                    return control.zone7Controller.getValue();
                case zone7:
                    return control.zone8Controller.getValue();
                case zone8:
                    return control.zoneDefaultController.getValue();
            }
        }

        // Reached when there is no unit data, or when the zone matches none of the cases.
        return null;
    }

    /**
     * Runs on every checked change of the switch. The switch is disabled while a write is pending
     * and is handed to SwitchStateListener, with code 8 when turning on and 9 when turning off.
     * The enabled relay gets the new value before writeProperty sends it.
     */
    @OnCheckedChanged({R.id.row_enabled})
    public void enabledSwitchClicked(SwitchCompat switchCompat, boolean isChecked) {
        Co2SensorNode co2SensorNode = this.getZoneViewModel();
        switchCompat.setEnabled(false);
        // A missing flag value counts as disabled.
        boolean enabled = co2SensorNode.enabledFlag.getValue().value.getValue().orElse(false);
        if(isChecked && !enabled) {
            co2SensorNode.enabledFlag.getValue().value.accept(Optional.of(isChecked));
            co2SensorNode.enabledFlag.getValue().writeProperty(new SwitchStateListener(switchCompat, 8));
        } else if(!isChecked && enabled) {
            co2SensorNode.enabledFlag.getValue().value.accept(Optional.of(isChecked));
            co2SensorNode.enabledFlag.getValue().writeProperty(new SwitchStateListener(switchCompat, 9));
        } else {
            switchCompat.setEnabled(true);
        }

    }

    /**
     * The row handlers call this first, so at most one picker is visible at a time.
     */
    public final void hidePickers() {
        this.setPicker.setVisibility(View.GONE);
        this.proportionalPicker.setVisibility(View.GONE);
        this.integralPicker.setVisibility(View.GONE);
    }

    /**
     * Shows the update-failed error alert, with CO2DemandCallbacks(6) as the dialog callback.
     */
    public final void reportUpdateFailed() {
        DialogManager.instance.showErrorAlert(new Message2("ExternalInputs.co2DemandSettings.updateFailed"), new CO2DemandCallbacks(6));
    }

    /**
     * Rebuilds both node lists from nodes, but only while the fragment is attached and resumed.
     * Each row also subscribes to its node's relay for this zone, so any later change there
     * triggers a full rebuild.
     */
    public final void refreshNodeList() {
        Context activity = this.getActivity();
        // Cleared before the guard, so a call made while paused still drops the old row
        // subscriptions.
        this.disposables.clear();
        // Before onResume nothing is drawn. onResume calls this method again once isResumed is
        // true.
        if(activity != null && this.isResumed()) {
            final LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
            // Old rows are removed so repeated rebuilds don't duplicate entries. The excess
            // section stays hidden until a row is put in it.
            this.nodesList.removeAllViews();
            this.excessNodesList.removeAllViews();
            this.excessNodes.setVisibility(View.GONE);

            if(this.nodes != null && this.nodes.length > 0) {
                Co2SensorDevice[] nodes = this.nodes;
                int nodeCount = nodes.length;

                for(int i = 0; i < nodeCount; ++i) {
                    Co2SensorDevice node = nodes[i];
                    final View rowView = inflater.inflate(R.layout.row_key_value_old, null);
                    // A node whose setting register has no value gets a fresh read of that
                    // register. Until the value arrives, the row shows the product description.
                    boolean hasCustomValue = ((NodeRegisters) node.nodeState.getValue()).settingRegister.getValue().value.getValue().isPresent();
                    if(!hasCustomValue) {
                        ((NodeRegisters) node.nodeState.getValue()).settingRegister.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandToggleListener(this, 0));
                    }

                    // The key label is the register's string when present, otherwise the resolved
                    // CO2 sensor product description.
                    String key = ((NodeRegisters) node.nodeState.getValue()).settingRegister.getValue().value.getValue().orElse(ResourceResolver.resolveString(Node.ProductId.CO2SENSOR.description(), this.getContext()));
                    ((TextView)rowView.findViewById(R.id.key_label)).setText(key);
                    // The relay for this.zone must exist in the map, or the get call below returns
                    // null and the row cannot be built.
                    ImmutableMap<Zone, BehaviorRelay<Integer>> relays = node.zoneRelays;
                    // Values of 8 and above list the node among the excess nodes.
                    if(relays.get(this.zone).getValue().intValue() < 8) {
                        // Only present readings reach the label, unwrapped to their Integer value.
                        Observable<Integer> relayObservable = node.getRelay().filter(Optional::isPresent).map(Optional::get);
                        if(relayObservable != null) {
                            // Label updates run on the main thread. The subscription stays in
                            // disposables until the next rebuild or pause.
                            this.disposables.add(relayObservable.observeOn(AndroidSchedulers.mainThread()).subscribe((o) -> {
                                ((TextView)rowView.findViewById(R.id.value_label)).setText(formatPpm((Integer)o));
                            }));
                        } else {
                            ((TextView)rowView.findViewById(R.id.value_label)).setText("- ppm");
                        }

                        this.nodesList.addView(rowView);
                    } else {
                        ((TextView)rowView.findViewById(R.id.value_label)).setText((CharSequence)null);
                        this.excessNodesList.addView(rowView);
                        this.excessNodes.setVisibility(View.VISIBLE);
                    }
                    // skip(1) ignores the current value that the BehaviorRelay replays on
                    // subscribe. Without it, every rebuild would at once trigger another rebuild,
                    // without end.
                    this.disposables.add(relays.get(this.zone).skip(1L).observeOn(AndroidSchedulers.mainThread()).subscribe((o) -> {
                        // The nested call first clears disposables, which includes this
                        // subscription, and then subscribes again.
                        this.refreshNodeList();
                    }));
                }
            } else {
                // No nodes: one placeholder row with the no-nodes text and an empty value.
                final View rowView = inflater.inflate(R.layout.row_key_value_old, null);
                ((TextView)rowView.findViewById(R.id.key_label)).setText(R.string.Installer_ExternalInputs_CO2DemandSettings_noNodes);
                ((TextView)rowView.findViewById(R.id.value_label)).setText("");
                this.nodesList.addView(rowView);
            }
        }

    }

    /**
     * Toggles the set-point picker. When opening, it selects the option whose integer equals the
     * zone's current co2Value. With no value or no match it stays at index 0, which is 2000 ppm.
     * For example, 1000 ppm sits at index (2000 - 1000) / 10 = 100.
     */
    @OnClick({R.id.row_set})
    public void setClicked() {
        if(this.setPicker.getVisibility() == View.VISIBLE) {
            this.hidePickers();
        } else {
            this.hidePickers();
            int index = 0;
            Integer value = this.getZoneViewModel().co2Value.getValue().current.getValue().orElse(null);
            if(value != null) {
                for(int i = 0; i < this.setOptions.size(); ++i) {
                    if(value.equals(this.setOptions.get(i).getValue1())) {
                        index = i;
                        break;
                    }
                }
            }

            this.setPicker.setValue(index);
            this.setPicker.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Toggles the proportional picker in the same way, matching against stringValue's current
     * integer. Options run from 250 down to 0, so 100 % sits at index 150.
     */
    @OnClick({R.id.row_proportional})
    public void proportionalClicked() {
        if(this.proportionalPicker.getVisibility() == View.VISIBLE) {
            this.hidePickers();
        } else {
            this.hidePickers();
            int index = 0;
            Integer value = this.getZoneViewModel().stringValue.getValue().current.getValue().orElse(null);
            if(value != null) {
                for(int i = 0; i < this.proportionalOptions.size(); ++i) {
                    if(value.equals(this.proportionalOptions.get(i).getValue1())) {
                        index = i;
                        break;
                    }
                }
            }

            this.proportionalPicker.setValue(index);
            this.proportionalPicker.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Toggles the integral picker in the same way, matching against uint16Value's current integer.
     * Options run from 3600 down to 30, so 600 s sits at index 3000.
     */
    @OnClick({R.id.row_integral})
    public void integralClicked() {
        if(this.integralPicker.getVisibility() == View.VISIBLE) {
            this.hidePickers();
        } else {
            this.hidePickers();
            int index = 0;
            Integer value = this.getZoneViewModel().uint16Value.getValue().current.getValue().orElse(null);
            if(value != null) {
                for(int i = 0; i < this.integralOptions.size(); ++i) {
                    if(value.equals(this.integralOptions.get(i).getValue1())) {
                        index = i;
                        break;
                    }
                }
            }

            this.integralPicker.setValue(index);
            this.integralPicker.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates the option lists and the processors before any view exists, so onViewCreated can
     * fill the lists. Each chain gets its own DetailUpdateConsumer code: 3 for integral, 2 for
     * proportional and 1 for the set point.
     */
    @Override
    @SuppressLint({"CheckResult"})
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setOptions = new ArrayList();
        this.proportionalOptions = new ArrayList();
        this.integralOptions = new ArrayList();
        // onBackpressureDrop discards values that arrive while the consumer side cannot take them,
        // rather than buffering them.
        this.integralSubject = PublishProcessor.create();
        // Debounce passes a value on only after 600 ms without further changes, so scrolling
        // through a picker sends a single update. The subscriptions end when the fragment is
        // destroyed.
        this.integralSubject.debounce(600L, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(this.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 3));
        this.proportionalSubject = PublishProcessor.create();
        this.proportionalSubject.debounce(600L, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(this.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 2));
        this.setSubject = PublishProcessor.create();
        this.setSubject.debounce(600L, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(this.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 1));
    }

    /**
     * Inflates and binds the layout, then sets the "Zone N" title. On phones the title goes on the
     * activity's action bar and the layout's own toolbar is hidden. On tablets the title goes in
     * the layout, and a back button there pops this fragment.
     */
    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View enabledSwitch = inflater.inflate(R.layout.fragment_externalinput_co2details, container, false);
        ButterKnife.bind(this, enabledSwitch);
        if(PickerDialogs.isNotTablet(this.getContext())) {
            if(this.customToolbar != null) {
                this.customToolbar.setVisibility(View.GONE);
            }

            ((CO2DemandDetailActivity)this.getActivity()).getSupportActionBar().setTitle(this.getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " " + this.zone.zoneNumber());
        } else {
            // toolbarTitle and backButton are optional bindings but are used here without a check,
            // so the tablet layout must contain both.
            this.toolbarTitle.setText(this.getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " " + this.zone.zoneNumber());
            this.backButton.setOnClickListener((clickedView) -> {
                this.getFragmentManager().popBackStack();
            });
        }

        return enabledSwitch;
    }

    /**
     * Fills the three pickers from descending ranges. The set point runs from 2000 to 400 ppm in
     * 10 ppm steps (161 options), proportional from 250 to 0 % (251 options) and integral from
     * 3600 to 30 s (3571 options). Wrapping is off on all three.
     */
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setPicker.setWrapSelectorWheel(false);
        this.setPicker.setOnValueChangedListener(new CO2DemandPickerListener(this, 0));
        // Descending order puts the highest value at index 0, which the row-click handlers use
        // when they find no match.
        int min = 2000;

        while(true) {
            while(min >= 400) {
                this.setOptions.add(new Pair(formatPpm(min), Integer.valueOf(min)));
                min -= 10;
            }

            String[] setValues = (String[]) Stream.of(this.setOptions).map(new CO2DemandCallbacks(0)).toArray(new CO2DemandCallbacks(1));
            if(setValues.length > 0) {
                // A maximum of length - 1 makes picker indices 0 to length - 1 line up one-to-one
                // with the option list.
                this.setPicker.setMaxValue(setValues.length - 1);
                this.setPicker.setDisplayedValues(setValues);
            }

            this.proportionalPicker.setWrapSelectorWheel(false);
            this.proportionalPicker.setOnValueChangedListener(new CO2DemandPickerListener(this, 1));

            for(int value = 250; value >= 0; --value) {
                this.proportionalOptions.add(new Pair(value + " %", Integer.valueOf(value)));
            }

            String[] proportionalValues = (String[])Stream.of(this.proportionalOptions).map(new CO2DemandCallbacks(2)).toArray(new CO2DemandCallbacks(3));
            if(proportionalValues.length > 0) {
                this.proportionalPicker.setMaxValue(proportionalValues.length - 1);
                this.proportionalPicker.setDisplayedValues(proportionalValues);
            }

            this.integralPicker.setWrapSelectorWheel(false);
            this.integralPicker.setOnValueChangedListener(new CO2DemandPickerListener(this, 2));

            for(int value = 3600; value >= 30; --value) {
                this.integralOptions.add(new Pair(value + " s", Integer.valueOf(value)));
            }

            String[] integralValues = (String[])Stream.of(this.integralOptions).map(new CO2DemandCallbacks(4)).toArray(new CO2DemandCallbacks(5));
            if(integralValues.length > 0) {
                this.integralPicker.setMaxValue(integralValues.length - 1);
                this.integralPicker.setDisplayedValues(integralValues);
            }

            return;
        }
    }

    /**
     * Builds the node rows now that isResumed is true. onPause clears their subscriptions again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.refreshNodeList();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Ends the node-row subscriptions while the screen is not in the foreground. Subscriptions
        // in sessionDisposables are not touched here.
        this.disposables.clear();
    }

    @Override
    public final Class<? extends SubDetailActivity> getActivityClass() {
        return CO2DemandDetailActivity.class;
    }

    /**
     * No title resource; onCreateView sets the title text itself.
     */
    @Override
    public final Integer getTitleResId() {
        return null;
    }

    @Override
    public final void onUnitChanged(Gateway gateway) {
    }

    /**
     * Back button: phones finish the activity, tablets pop this fragment off the back stack.
     */
    public final void closeScreen() {
        if (PickerDialogs.isNotTablet(getContext())) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Any state other than CONNECTED_SESSION_STARTED closes the screen, in the same way as
     * closeScreen.
     */
    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
        if(connectionState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            if(PickerDialogs.isNotTablet(this.getContext())) {
                this.getActivity().finish();
            } else {
                this.getFragmentManager().popBackStack();
            }
        }

    }

    /**
     * With unit data, subscribes to the zone's enabled flag, its sensor levels, the three setting
     * values and the gateway's node map changes, each feeding a DetailUpdateConsumer with its own
     * code from 4 to 9. Every subscription is kept in sessionDisposables. It then requests actual
     * values for the enabled flag and the three settings. With null data it only hides the
     * pickers.
     */
    @Override
    public final void onUnitDataChanged(VentilationControl ventilationControl) {
        if(ventilationControl != null) {
            Co2SensorNode co2SensorNode = this.getZoneViewModel();
            Disposable disposable = co2SensorNode.enabledFlag.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 4));
            this.sessionDisposables.add(disposable);
            disposable = ventilationControl.observeSensorLevels(this.zone).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 5));
            this.sessionDisposables.add(disposable);
            disposable = co2SensorNode.co2Value.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 6));
            this.sessionDisposables.add(disposable);
            disposable = co2SensorNode.stringValue.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 7));
            this.sessionDisposables.add(disposable);
            disposable = co2SensorNode.uint16Value.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 8));
            this.sessionDisposables.add(disposable);
            disposable = ventilationControl.gateway.nodeMap.changes.observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailUpdateConsumer(this, 9));
            this.sessionDisposables.add(disposable);
            co2SensorNode = this.getZoneViewModel();
            // Each read asks for the ACTUAL refresh mode, so the device is queried and not only
            // local state.
            co2SensorNode.enabledFlag.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandCallbacks(7));
            co2SensorNode.co2Value.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandToggleListener(this, 4));
            co2SensorNode.uint16Value.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandToggleListener(this, 5));
            co2SensorNode.stringValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandToggleListener(this, 6));
        } else {
            this.hidePickers();
        }

    }
}
