/*
 * Click listener for the animate_full_boost button. The debouncing base class filters rapid
 * repeats, and each accepted click calls BoostTestFragment.boost without using the view.
 */
package com.zenberel.comfocontrol.ui.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BoostTestFragment_ViewBinding$BoostClickListener extends DebouncingOnClickListener {
    public final BoostTestFragment boostTestFragment;

    public BoostTestFragment_ViewBinding$BoostClickListener(BoostTestFragment boostTestFragment) {
        this.boostTestFragment = boostTestFragment;
    }

    @Override
    public final void doClick(View p_isSameView) {
        this.boostTestFragment.boost();
    }
}
