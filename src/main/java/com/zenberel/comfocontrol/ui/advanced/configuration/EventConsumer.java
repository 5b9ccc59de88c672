/*
 * Routes values from reactive streams to one of many small UI updates, choosing the branch by the
 * caseId fixed at construction. In each branch the two stored arguments are cast to the fragment,
 * adapter, view or device object that branch needs. The emitted value is cast to the tuple,
 * Optional, Boolean, Integer, String or change event that its stream carries. The branches cover
 * the post-heater comfort picker, the bootloader version text, PIN dialogs, dashboard task views,
 * the CO2 unit and error lists, zone labels and CO2 readings. If caseId and the arguments do not
 * match, the first cast in the branch fails with a ClassCastException.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;
import android.widget.TextView;

import app.attribute.TemperatureAttribute;
import app.commissioning.ErrorAdapter;
import app.commissioning.PinCheckListener;
import app.callbacks.VentilationControl;
import app.device.Node;
import app.firmwareupdate.FirmwareUpdater;
import app.ui.BaseVentilationFragment;
import app.injection.Message2;
import app.observable.ObservableList;
import app.observable.ObservableMap;
import app.status.UnitStatusAdapter;
import app.domain.TemperatureUnit;
import app.domain.Version;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.noveogroup.android.log.Log;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupBootloaderNodeRow;
import com.zenberel.comfocontrol.ui.cloud.remotesupport.RemoteSupportPinListener;
import com.zenberel.comfocontrol.ui.common.BaseTabFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.AwayTaskFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.BoostTaskFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.ComfoHoodTaskFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.CWPinFragment;
import com.zenberel.comfocontrol.ui.installerMenu.InstallerPinListener;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogInputSettingsFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandDetailFragment;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;
import com.zenberel.comfocontrol.ui.support.remotesupport.RemoteSupportRequestFragment;

import gateway.GatewayCallbackHub;
import gateway.Gateway;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.javatuples.Pair;
import org.javatuples.Septet;
import org.javatuples.Triplet;

/**
 * Each instance serves one subscription, and none of its fields change after construction.
 */
public final class EventConsumer implements Consumer {
    /**
     * Selects the switch branch. Any value outside 0 to 14 falls to the default branch, which
     * updates the remote-support request screen.
     */
    public final int caseId;
    /**
     * Its meaning depends on caseId; it is usually the fragment or adapter being updated.
     */
    public final Object arg1;
    /**
     * Its meaning depends on caseId: the device, gateway, listener, view holder or view that the
     * branch reads from or hands on.
     */
    public final Object arg2;

    /**
     * The two objects come first and the case number last, which is the opposite of the other
     * consumers in this package.
     */
    public EventConsumer(Object obj, Object obj2, int caseId) {
        this.caseId = caseId;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    @Override
    public final void accept(Object obj) {
        // Only the error-list loop in case 9 uses this counter.
        int i = 0;
        switch (this.caseId) {
            // Rebuilds the comfort temperature picker from the emitted pair, whose first value is
            // an Optional unit. Nothing changes when the control, the unit or the mode attribute
            // is missing, or when the attribute yields no steps.
            case 0:
                PostHeaterConfigurationDetailFragment postHeaterConfigurationDetailFragment = (PostHeaterConfigurationDetailFragment) this.arg1;
                VentilationControl ventilationControl = (VentilationControl) this.arg2;
                Pair pair = (Pair) obj;
                int i2 = PostHeaterConfigurationDetailFragment.initialIndex;
                postHeaterConfigurationDetailFragment.getClass();
                if (ventilationControl != null) {
                    TemperatureAttribute value = ventilationControl.zoneControllerSource.getValue().modeProperty.getValue();
                    TemperatureUnit temperatureUnit = (TemperatureUnit) ((Optional) pair.getValue0()).orElse(null);
                    if (temperatureUnit != null && value != null) {
                        // The steps depend on the unit, so a unit change produces a new list and
                        // new labels.
                        ArrayList buildTemperatureSteps = value.buildTemperatureSteps(temperatureUnit);
                        if (buildTemperatureSteps.size() > 0) {
                            // The step list is kept on the fragment next to the labels built from
                            // it, so picker positions line up with list entries.
                            postHeaterConfigurationDetailFragment.pickerTemperatures = buildTemperatureSteps;
                            String[] strArr = (String[]) Stream.of(buildTemperatureSteps).map(new GatewayCallbackHub(postHeaterConfigurationDetailFragment, temperatureUnit, 25)).toArray(String[]::new);
                            // The intermediate max of 0 clamps the current position to 0 before
                            // the new labels and range apply, so a shorter list is never indexed
                            // with the old position. For example, 5 steps then give a max of 4.
                            postHeaterConfigurationDetailFragment.comfortPicker.setMaxValue(0);
                            postHeaterConfigurationDetailFragment.comfortPicker.setDisplayedValues(strArr);
                            postHeaterConfigurationDetailFragment.comfortPicker.setMaxValue(strArr.length - 1);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Shows the bootloader firmware version, or a dash when no version is known.
            case 1:
                FupBootloaderNodeRow fupBootloaderNodeRow = (FupBootloaderNodeRow) this.arg1;
                FirmwareUpdater firmwareUpdater = (FirmwareUpdater) this.arg2;
                Optional optional = (Optional) obj;
                int i3 = FupBootloaderNodeRow.INITIAL_STATE;
                fupBootloaderNodeRow.getClass();
                if (optional.isPresent()) {
                    // Only for the option box product is one particular version string replaced by
                    // a different label. Every other version is shown as reported.
                    if (Node.ProductId.OPTIONBOX.equals(firmwareUpdater.selectedType.getValue().orElse(null))) {
                        if (((Version) optional.get()).toString().equals("U513.1.0")) {
                            ((TextView) fupBootloaderNodeRow.findViewById(R.id.bootloader_fwversionvalue)).setText("R1.1.0");
                            return;
                        } else {
                            ((TextView) fupBootloaderNodeRow.findViewById(R.id.bootloader_fwversionvalue)).setText(((Version) optional.get()).toString());
                            return;
                        }
                    } else {
                        ((TextView) fupBootloaderNodeRow.findViewById(R.id.bootloader_fwversionvalue)).setText(((Version) optional.get()).toString());
                        return;
                    }
                } else {
                    ((TextView) fupBootloaderNodeRow.findViewById(R.id.bootloader_fwversionvalue)).setText("-");
                    return;
                }
            // When the remote-support PIN result arrives, the PIN screen refreshes and the hosting
            // activity closes, whatever the Boolean value is.
            case 2:
                RemoteSupportPinListener remoteSupportPinListener = (RemoteSupportPinListener) this.arg1;
                PinFragment pinFragment = (PinFragment) this.arg2;
                Boolean bool = (Boolean) obj;
                remoteSupportPinListener.getClass();
                pinFragment.onPinChanged();
                remoteSupportPinListener.activity.finish();
                return;
            // Hides the overlay if it exists. It then puts the PIN fragment held by the callback
            // into mode 3 and redraws it. The emitted Integer is not read.
            case 3:
                BaseVentilationFragment baseVentilationFragment = (BaseVentilationFragment) this.arg1;
                BaseVentilationFragment.Callback callback = (BaseVentilationFragment.Callback) this.arg2;
                Integer num = (Integer) obj;
                int i5 = BaseVentilationFragment.TAG_KEY;
                if (baseVentilationFragment.overlay != null) {
                    baseVentilationFragment.overlayVisible = false;
                    baseVentilationFragment.overlay.setVisibility(View.GONE);
                }
                PinFragment pinFragment2 = (PinFragment) ((com.koushikdutta.async.future.f_2) callback).b;
                pinFragment2.mode = 3;
                pinFragment2.updatePinDisplay();
                return;
            // Cases 4 to 7 pass the emitted tuple, together with the second argument, straight to
            // the owning fragment's update method.
            case 4:
                ((BaseTabFragment) this.arg1).updateTabsState((Gateway) this.arg2, (Triplet) obj);
                return;
            case 5:
                ((AwayTaskFragment) this.arg1).updateView((VentilationControl) this.arg2, (Pair) obj);
                return;
            case 6:
                ((BoostTaskFragment) this.arg1).updateView((VentilationControl) this.arg2, (Triplet) obj);
                return;
            case 7:
                ComfoHoodTaskFragment.updateHoodState((ComfoHoodTaskFragment) this.arg1, (VentilationControl) this.arg2, (Septet) obj);
                return;
            // Any change in the node map reloads the full list of CO2 sensor nodes from the
            // gateway, instead of applying the single change.
            case 8:
                UnitStatusAdapter unitStatusAdapter = (UnitStatusAdapter) this.arg1;
                Node node = (VentilationControl) this.arg2;
                ObservableMap.MapChange mapChange = (ObservableMap.MapChange) obj;
                unitStatusAdapter.getClass();
                unitStatusAdapter.units = node.gateway.getNodesOfType(Node.ProductId.CO2SENSOR);
                unitStatusAdapter.refreshItems();
                return;
            // Adds the description of each current error to the adapter and skips any already
            // present, so repeated snapshots do not duplicate rows. Entries are never removed
            // here.
            case 9:
                ErrorAdapter errorAdapter = (ErrorAdapter) this.arg1;
                Node node2 = (VentilationControl) this.arg2;
                ObservableList.ListSnapshot listSnapshot = (ObservableList.ListSnapshot) obj;
                // A null snapshot skips the merge, but the adapter is still notified below.
                if (listSnapshot != null) {
                    errorAdapter.getClass();
                    // The status value is read again on every pass. For example, with three errors
                    // the loop runs for indexes 0, 1 and 2.
                    while (i < node2.statusHolder.getValue().errorListeners.size()) {
                        Message2 message2 = node2.statusHolder.getValue().errorListeners.get(i).description;
                        if (!errorAdapter.items.contains(message2)) {
                            errorAdapter.items.add(message2);
                        }
                        i++;
                    }
                }
                errorAdapter.notifyDataSetChanged();
                return;
            // Once the PIN check completes, the loading view is hidden and the commissioning PIN
            // fragment moves to stage 3 before it redraws.
            case 10:
                BaseCommissioningFragment baseCommissioningFragment = (BaseCommissioningFragment) this.arg1;
                PinCheckListener pinCheckHolder = (PinCheckListener) this.arg2;
                Integer num2 = (Integer) obj;
                int i9 = BaseCommissioningFragment.DEFAULT_INDEX;
                baseCommissioningFragment.getClass();
                Log.d("enabling VIEW");
                baseCommissioningFragment.loadingView.setVisibility(View.GONE);
                CWPinFragment cWPinFragment = ((PinCheckListener) pinCheckHolder).pinFragment;
                cWPinFragment.stage = 3;
                cWPinFragment.updatePinDisplay();
                return;
            // Takes the same steps as case 2, for the installer PIN listener.
            case 11:
                InstallerPinListener installerPinListener = (InstallerPinListener) this.arg1;
                PinFragment pinFragment3 = (PinFragment) this.arg2;
                Boolean bool2 = (Boolean) obj;
                installerPinListener.getClass();
                pinFragment3.onPinChanged();
                installerPinListener.activity.finish();
                return;
            // Appends the emitted zone text to the localized prefix on the row's label.
            case 12:
                NodeZoneListFragment.ZoneAdapter zoneAdapter = (NodeZoneListFragment.ZoneAdapter) this.arg1;
                NodeZoneListFragment.ZoneAdapter.ZoneViewHolder zoneViewHolder = (NodeZoneListFragment.ZoneAdapter.ZoneViewHolder) this.arg2;
                String str = (String) obj;
                zoneAdapter.getClass();
                zoneViewHolder.zonesLabel.setText(zoneAdapter.fragment.getString(R.string.NodeZoneList_zones) + str);
                return;
            // The row visibility rules are in the fragment's static helper.
            case 13:
                AnalogInputSettingsFragment.updateRowVisibility((AnalogInputSettingsFragment) this.arg1, (VentilationControl) this.arg2, (Optional) obj);
                return;
            // Shows the CO2 level on the detail row. A null or empty Optional and any value of 0
            // or below all show the placeholder, so 0 ppm is never displayed. For example, 650
            // goes through formatPpm, while -1 shows the placeholder.
            case 14:
                CO2DemandDetailFragment cO2DemandDetailFragment = (CO2DemandDetailFragment) this.arg1;
                View view = (View) this.arg2;
                Optional optional2 = (Optional) obj;
                int i11 = CO2DemandDetailFragment.DEFAULT_VALUE;
                cO2DemandDetailFragment.getClass();
                if (optional2 == null || !optional2.isPresent() || ((Integer) optional2.get()).intValue() <= 0) {
                    ((TextView) view.findViewById(R.id.value_label)).setText("- ppm");
                    return;
                } else {
                    ((TextView) view.findViewById(R.id.value_label)).setText(CO2DemandDetailFragment.formatPpm((Integer) optional2.get()));
                    return;
                }
            default:
                RemoteSupportRequestFragment.updateState((RemoteSupportRequestFragment) this.arg1, (Gateway) this.arg2, (Pair) obj);
                return;
        }
    }
}
