/*
 * Forwards every checked-state change of the enable switch to enabledSwitchClicked. It first casts
 * the button to SwitchCompat; castParam fails with a message naming the handler if the view is of
 * another type.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

public final class EnabledSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SwitchCompat switchCompat = Utils.castParam(button, "onCheckedChanged", 0, "enabledSwitchClicked", 0, SwitchCompat.class);
        this.fragment.enabledSwitchClicked(switchCompat, isChecked);
    }

    public EnabledSwitchListener(CO2DemandDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final CO2DemandDetailFragment fragment;
}
