/*
 * Passes page selections from the intro ViewPager to IntroCarouselFragment.pageSelected with the
 * selected index; scroll progress and scroll-state changes are ignored.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
  public final IntroCarouselFragment fragment;

  public PageChangeListener(IntroCarouselFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPageSelected(int position) {
    fragment.pageSelected(position);
  }

  /**
   * Called repeatedly during a swipe; left empty so only a finished selection updates the label.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }
}
