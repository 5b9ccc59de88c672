/*
 * Click listener for the change filter button. The debouncing base class filters rapid repeats,
 * and each accepted click calls FilterStatusFragment.onChangefilterClick, ignoring the clicked
 * view.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FilterStatusFragment_ViewBinding$ChangeFilterClickListener extends DebouncingOnClickListener {
    public final FilterStatusFragment filterStatusFragment;

    public FilterStatusFragment_ViewBinding$ChangeFilterClickListener(FilterStatusFragment filterStatusFragment) {
        this.filterStatusFragment = filterStatusFragment;
    }

    @Override
    public final void doClick(View p_isSameView) {
        this.filterStatusFragment.onChangefilterClick();
    }
}
