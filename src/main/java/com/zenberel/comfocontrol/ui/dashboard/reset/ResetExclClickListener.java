/*
 * Routes debounced clicks on the view it is attached to into ResetFragment.resetExclClick; the
 * ButterKnife base class calls doClick only for clicks it lets through.
 */
package com.zenberel.comfocontrol.ui.dashboard.reset;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ResetExclClickListener extends DebouncingOnClickListener
{
    public final ResetFragment fragment;

    public ResetExclClickListener(final ResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(final View view) {
        fragment.resetExclClick();
    }

}
