/*
 * Forwards clicks on the wizard's next button to FilterWizardActivity.nextClicked, through
 * ButterKnife's debouncing base class so rapid repeat taps are dropped.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class NextClickListener extends DebouncingOnClickListener {
    public final FilterWizardActivity activity;

    public NextClickListener(FilterWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.nextClicked();
    }
}
