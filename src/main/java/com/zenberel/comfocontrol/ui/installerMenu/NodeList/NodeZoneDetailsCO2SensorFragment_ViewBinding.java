/*
 * Adds the CO2 fragment's picker and lock switch bindings on top of the parent binding, which
 * binds all the shared fields first.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class NodeZoneDetailsCO2SensorFragment_ViewBinding extends NodeZoneDetailFragment_ViewBinding {
    public NodeZoneDetailsCO2SensorFragment target;

    @UiThread
    public NodeZoneDetailsCO2SensorFragment_ViewBinding(NodeZoneDetailsCO2SensorFragment target, View source) {
        super(target, source);

        this.target = target;

        target.ledModePicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_ledmode, "field 'ledModePicker'", NumberPicker.class);
        target.uiLockSwitch = Utils.findRequiredViewAsType(source, R.id.co2_ui_lock, "field 'uiLockSwitch'", SwitchCompat.class);
    }

    @Override
    public final void unbind() {
        NodeZoneDetailsCO2SensorFragment target = this.target;
        // Guards against unbinding twice, just as the parent does.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these two fields are cleared here; the parent's unbind clears the rest.
        target.ledModePicker = null;
        target.uiLockSwitch = null;

        super.unbind();
    }
}
