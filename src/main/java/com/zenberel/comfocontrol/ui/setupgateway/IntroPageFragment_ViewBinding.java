/*
 * Fills IntroPageFragment's image, title and text fields from the inflated page layout, failing if
 * any required view is missing, and nulls those fields again on unbind. It has no listeners and no
 * base binding, so unbind only clears fields.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

/**
 * Implements Unbinder directly because the page fragment has no toolbar base binding to extend.
 */
public class IntroPageFragment_ViewBinding implements Unbinder {
  public IntroPageFragment target;

  @UiThread
  public IntroPageFragment_ViewBinding(IntroPageFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.intro_image_view, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.intro_title_view, "field 'titleView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.intro_text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    IntroPageFragment target = this.target;
    // A second unbind throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.textView = null;
  }
}
