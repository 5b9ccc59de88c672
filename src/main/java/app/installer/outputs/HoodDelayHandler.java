/*
 * Serves a HoodSwitchDelayDetailFragment in two roles. As a Consumer it turns each minute value
 * into a labelled entry in the fragment's delayOptions. As a Callback it shows an error alert when
 * a switch delay update reports failure.
 */
package app.installer.outputs;

import com.annimon.stream.function.Consumer;
import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.HoodSwitchDelayDetailFragment;

import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;

import org.javatuples.Pair;

import ui.installer.co2demand.CO2DemandCallbacks;

public final class HoodDelayHandler implements Consumer, Callback {
    public final HoodSwitchDelayDetailFragment fragment;
    @Override
    public final void accept(Object value) {
        Integer integer = (Integer) value;
        // Each value becomes a label-and-value pair; 5 yields the pair of "5 min" and 5.
        fragment.delayOptions.add(new Pair(integer + " min", integer));
    }
    @Override
    public final void onResult(boolean success) {
        if (!success) {
            // Success needs no feedback. On failure, the alert uses the key
            // IOBoardSettings.SwitchDelay.updateFailed with a CO2DemandCallbacks built from 15.
            DialogManager.instance.showErrorAlert(new Message2("IOBoardSettings.SwitchDelay.updateFailed"), new CO2DemandCallbacks(15));
        }
    }
    public HoodDelayHandler(HoodSwitchDelayDetailFragment fragment) {
        this.fragment = fragment;
    }
}
