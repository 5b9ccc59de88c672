/*
 * Binds the intro carousel's pager, indicator and skip text into the fragment, attaching a
 * page-change listener that forwards selections to pageSelected and a click listener that forwards
 * taps to skipCarousel. unbind clears the fields, removes both listeners from the stored views,
 * then hands off to the toolbar base binding.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class IntroCarouselFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  public IntroCarouselFragment target;

  public View viewPagerView;

  /**
   * Kept so unbind can pass the same instance to removeOnPageChangeListener.
   */
  public PageChangeListener pageChangeListener;

  public View skipTextView;

  @UiThread
  public IntroCarouselFragment_ViewBinding(final IntroCarouselFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.intro_view_pager, "field 'mViewPager' and method 'pageSelected'");
    target.mViewPager = Utils.castView(view, R.id.intro_view_pager, "field 'mViewPager'", ViewPager.class);
    viewPagerView = view;
    // A ViewPager can hold several page-change listeners, so this one is added alongside the
    // indicator's rather than replacing it.
    pageChangeListener = new PageChangeListener(target);
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.intro_page_indicator, "field 'pageIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.intro_skip_text, "field 'skipText' and method 'skipCarousel'");
    target.skipText = Utils.castView(view, R.id.intro_skip_text, "field 'skipText'", TextView.class);
    skipTextView = view;
    // Taps on the skip text go to skipCarousel with the tapped view.
    view.setOnClickListener(new SkipClickListener(target));
  }

  @Override
  public final void unbind() {
    IntroCarouselFragment target = this.target;
    // A second unbind throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.pageIndicator = null;
    target.skipText = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    viewPagerView = null;
    // The click listener is removed so the view no longer refers to the fragment.
    skipTextView.setOnClickListener(null);
    skipTextView = null;

    super.unbind();
  }
}
