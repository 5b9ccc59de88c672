/*
 * Forwards a click on the row_cooling view to SeasonDetectDetailFragment.coolingClicked and
 * ignores which view was passed in. The DebouncingOnClickListener base drops a click that arrives
 * before the previous one has been handled.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SeasonDetectDetailFragment_ViewBinding$CoolingClickListener extends DebouncingOnClickListener {
    public final SeasonDetectDetailFragment fragment;

    public SeasonDetectDetailFragment_ViewBinding$CoolingClickListener(SeasonDetectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View p0) {
        fragment.coolingClicked();
    }
}
