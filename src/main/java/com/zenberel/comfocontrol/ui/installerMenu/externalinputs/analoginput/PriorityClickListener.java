/*
 * Forwards a click on the priority row to the fragment's priorityClicked, after the debouncing
 * base class filters out clicks that follow another too closely.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PriorityClickListener extends DebouncingOnClickListener {

    public final AnalogInputSettingsFragment fragment;

    public PriorityClickListener(AnalogInputSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.priorityClicked();
    }
}
