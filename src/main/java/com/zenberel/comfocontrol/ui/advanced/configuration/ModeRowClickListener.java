/*
 * Forwards a click on its view to the fragment's modeClicked; Butter Knife's debouncing base class
 * decides which clicks reach doClick, and the fragment is fixed at construction.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ModeRowClickListener extends DebouncingOnClickListener {
    public final TempProfileDetailFragment fragment;

    public ModeRowClickListener(TempProfileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.modeClicked();
    }
}
