/*
 * Click listener for the set_away button. The debouncing base class filters rapid repeats, and
 * each accepted click calls BoostTestFragment.setAway, which toggles the away state.
 */
package com.zenberel.comfocontrol.ui.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BoostTestFragment_ViewBinding$SetAwayClickListener extends DebouncingOnClickListener {
    public final BoostTestFragment boostTestFragment;

    public BoostTestFragment_ViewBinding$SetAwayClickListener(BoostTestFragment boostTestFragment) {
        this.boostTestFragment = boostTestFragment;
    }

    @Override
    public final void doClick(View p_isSameView) {
        this.boostTestFragment.setAway();
    }
}
