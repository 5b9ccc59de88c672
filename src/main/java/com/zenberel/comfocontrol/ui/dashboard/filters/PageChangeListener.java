/*
 * Adapts ViewPager page-change callbacks to the wizard: only a page selection is forwarded, to
 * FilterWizardActivity.pageSelected, with the page index unchanged; both scroll callbacks are
 * ignored.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final FilterWizardActivity activity;

    public PageChangeListener(FilterWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int i) {
        activity.pageSelected(i);
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
