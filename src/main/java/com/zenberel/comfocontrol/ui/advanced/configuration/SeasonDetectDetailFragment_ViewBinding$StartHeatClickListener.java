/*
 * Calls SeasonDetectDetailFragment.startHeatClicked when the start_heating_btn view is clicked,
 * whatever view is passed in. The DebouncingOnClickListener base drops a click that arrives while
 * the previous one is still being handled.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SeasonDetectDetailFragment_ViewBinding$StartHeatClickListener extends DebouncingOnClickListener {
    public final SeasonDetectDetailFragment fragment;

    public SeasonDetectDetailFragment_ViewBinding$StartHeatClickListener(SeasonDetectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View p0) {
        fragment.startHeatClicked();
    }
}
