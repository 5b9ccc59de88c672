/*
 * Calls SeasonDetectDetailFragment.startCoolClicked when the start_cooling_btn view is clicked,
 * whatever view is passed in. The DebouncingOnClickListener base drops a click that arrives while
 * the previous one is still being handled.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SeasonDetectDetailFragment_ViewBinding$StartCoolClickListener extends DebouncingOnClickListener {
    public final SeasonDetectDetailFragment fragment;

    public SeasonDetectDetailFragment_ViewBinding$StartCoolClickListener(SeasonDetectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View p0) {
        fragment.startCoolClicked();
    }
}
