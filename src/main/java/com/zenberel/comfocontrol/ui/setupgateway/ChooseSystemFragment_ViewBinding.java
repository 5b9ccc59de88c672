/*
 * Extends the toolbar base binding so that it also fills the two image fields of
 * ChooseSystemFragment and routes its two choice areas to their click handlers. Unbinding clears
 * those fields and listeners, then lets the base binding release its own.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class ChooseSystemFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  public ChooseSystemFragment target;

  public View mileVexQChoiceView;

  public View mileVexFlexChoiceView;

  @UiThread
  public ChooseSystemFragment_ViewBinding(ChooseSystemFragment target, View source) {
    // The base binding runs first, so the inherited toolbar bindings exist before this class fills
    // its own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView.
    target.mileVexQImage = Utils.findRequiredViewAsType(source, R.id.comfoairq_image, "field 'mileVexQImage'", ImageView.class);
    target.mileVexFlexImage = Utils.findRequiredViewAsType(source, R.id.comfoairflex_image, "field 'mileVexFlexImage'", ImageView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.comfoairq_choice, "method 'mileVexQChoice'");
    mileVexQChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on as the handler's argument, though the handlers do not read
        // it.
        target.mileVexQChoice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comfoairflex_choice, "method 'mileVexFlexChoice'");
    mileVexFlexChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileVexFlexChoice(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    // Copied to a local first because the field is nulled right after the check, while the
    // fragment's fields still need clearing.
    ChooseSystemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mileVexQImage = null;
    target.mileVexFlexImage = null;

    mileVexQChoiceView.setOnClickListener(null);
    mileVexQChoiceView = null;
    mileVexFlexChoiceView.setOnClickListener(null);
    mileVexFlexChoiceView = null;

    // Called last, so the base class clears its bindings only after this subclass has cleared its
    // own.
    super.unbind();
  }
}
