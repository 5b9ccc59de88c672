/*
 * Connects FilterWizardActivity's view fields and handlers to the inflated layout the ButterKnife
 * way. The constructor looks up each required view, stores it in the activity, attaches click and
 * page-change listeners, and keeps its own references. unbind uses those references to detach the
 * listeners and clear the activity's fields, and may be called only once.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbar;

public class FilterWizardActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    public FilterWizardActivity target;

    /**
     * Kept so unbind can remove the listeners even after the activity's fields are nulled.
     */
    public View nextButtonView;
    public View previousButtonView;
    public View viewPagerView;
    public PageChangeListener pageChangeListener;

    @UiThread
    public FilterWizardActivity_ViewBinding(FilterWizardActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error Utils raises if the view
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.filter_next_button, "field 'nextButton' and method 'nextClicked'");
        target.nextButton = view;
        nextButtonView = view;
        view.setOnClickListener(new NextClickListener(target));
        view = Utils.findRequiredView(source, R.id.filter_back_button, "field 'previousButton' and method 'previousClicked'");
        target.previousButton = view;
        previousButtonView = view;
        view.setOnClickListener(new PreviousClickListener(target));
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.filterwizard_toolbar, "field 'mToolbar'", BaseToolbar.class);
        view = Utils.findRequiredView(source, R.id.filter_view_pager, "field 'mViewPager' and method 'pageSelected'");
        // The same view is cast to ViewPager for the field and kept untyped for unbind.
        target.mViewPager = Utils.castView(view, R.id.filter_view_pager, "field 'mViewPager'", ViewPager.class);
        viewPagerView = view;
        pageChangeListener = new PageChangeListener(target);
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.filter_page_indicator, "field 'pageIndicator'", CirclePageIndicator.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        FilterWizardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the work below, so a second call hits the exception above.
        this.target = null;

        target.nextButton = null;
        target.previousButton = null;
        target.mToolbar = null;
        target.mViewPager = null;
        target.pageIndicator = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        previousButtonView.setOnClickListener(null);
        previousButtonView = null;
        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
    }
}
