/*
 * Forwards a click on the function row to the fragment's functionClicked, after the debouncing
 * base class filters out clicks that follow another too closely.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FunctionClickListener extends DebouncingOnClickListener {

    public final AnalogInputSettingsFragment fragment;

    public FunctionClickListener(AnalogInputSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.functionClicked();
    }
}
