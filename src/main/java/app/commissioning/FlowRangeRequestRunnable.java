/*
 * Asks the fragment's ventilation control for four properties in one call: the supply fan,
 * preheater, frost and humidity levels taken from the current ventilation status. It requests both
 * their range and their actual value. The reply goes to an f_2 built with this runnable and 16.
 * Nothing happens while the fragment has no ventilation control.
 */
package app.commissioning;

import java.util.EnumSet;

import app.device.NetworkObject;
import app.device.NodeProperty;

import com.koushikdutta.async.future.f_2;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.VentPresetsFragment;

public final class FlowRangeRequestRunnable implements Runnable
{
    public final VentPresetsFragment owner;

    public FlowRangeRequestRunnable(VentPresetsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        BaseCommissioningFragment baseCommissioningFragment = this.owner;

        // Every property below is read through ventilationControl, so without this guard run would
        // fail before a control is attached.
        if (baseCommissioningFragment.ventilationControl == null) {
            return;
        }
        EnumSet<NetworkObject.RefreshMode> refreshMode = EnumSet.of(NetworkObject.RefreshMode.RANGE, NetworkObject.RefreshMode.ACTUAL);
        NodeProperty[] properties = {
                baseCommissioningFragment.ventilationControl.ventilationStatusSource.getValue().supplyFanLevel.getValue(),
                baseCommissioningFragment.ventilationControl.ventilationStatusSource.getValue().preheaterLevel.getValue(),
                baseCommissioningFragment.ventilationControl.ventilationStatusSource.getValue().frostLevel.getValue(),
                baseCommissioningFragment.ventilationControl.ventilationStatusSource.getValue().humidityLevel.getValue()
        };
        baseCommissioningFragment.ventilationControl.getMultipleProperties(properties,
                refreshMode, new f_2(this, 16));
    }
}
