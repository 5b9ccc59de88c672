/*
 * Forwards taps on the intro skip text to IntroCarouselFragment.skipCarousel with the tapped view,
 * using ButterKnife's debouncing base class so rapid repeat clicks are filtered.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SkipClickListener extends DebouncingOnClickListener {
  public final IntroCarouselFragment fragment;

  public SkipClickListener(IntroCarouselFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.skipCarousel(view);
  }
}
