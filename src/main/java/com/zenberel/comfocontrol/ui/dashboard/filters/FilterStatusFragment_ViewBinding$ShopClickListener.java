/*
 * Click listener for the filter shop button. The debouncing base class filters rapid repeats, and
 * each accepted click calls FilterStatusFragment.onFilterShopClick, ignoring the clicked view.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FilterStatusFragment_ViewBinding$ShopClickListener extends DebouncingOnClickListener {
    public final FilterStatusFragment filterStatusFragment;

    public FilterStatusFragment_ViewBinding$ShopClickListener(FilterStatusFragment filterStatusFragment) {
        this.filterStatusFragment = filterStatusFragment;
    }

    @Override
    public final void doClick(View p_isSameView) {
        this.filterStatusFragment.onFilterShopClick();
    }
}
