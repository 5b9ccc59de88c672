/*
 * Binds the prompt's three views into FupAskArticleNrFragment after the base class binds its own.
 * On unbind it clears them before the base class clears its bindings.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class FupAskArticleNrFragment_ViewBinding extends SubDetailFragment_ViewBinding {
  public FupAskArticleNrFragment fragment;

  @UiThread
  public FupAskArticleNrFragment_ViewBinding(FupAskArticleNrFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time.
    fragment.prefixTextView = Utils.findRequiredViewAsType(source, R.id.prefix, "field 'prefixTextView'", TextView.class);
    // Input
    fragment.editText = Utils.findRequiredViewAsType(source, R.id.prefix_edittext, "field 'editText'", EditText.class);
    fragment.okButton = Utils.findRequiredViewAsType(source, R.id.prefix_button, "field 'okButton'", Button.class);
  }

  @Override
  public final void unbind() {
    FupAskArticleNrFragment fragment = this.fragment;
    // A second unbind call is rejected because the first one nulls the fragment reference.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // Views
    fragment.prefixTextView = null;
    // Input
    fragment.editText = null;
    fragment.okButton = null;

    // The base class clears its own bindings only after the subclass fields are cleared.
    super.unbind();
  }
}
