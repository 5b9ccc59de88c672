/*
 * Calls SensorventDetailFragment.humProtectionClicked when the row_humidity_protection view is
 * clicked, whatever view is passed in. The DebouncingOnClickListener base drops a click that
 * arrives while the previous one is being handled.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SensorventDetailFragment_ViewBinding$HumProtectionClickListener extends DebouncingOnClickListener {
    public final SensorventDetailFragment fragment;

    public SensorventDetailFragment_ViewBinding$HumProtectionClickListener(SensorventDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View p0) {
        fragment.humProtectionClicked();
    }
}
