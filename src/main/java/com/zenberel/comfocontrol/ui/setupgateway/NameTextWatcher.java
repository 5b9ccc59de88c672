/*
 * Forwards every edit of the gateway name field to the fragment's onNameChanged, passing the full
 * current text from onTextChanged. The before and after callbacks do nothing.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.text.Editable;
import android.text.TextWatcher;

public final class NameTextWatcher implements TextWatcher {
  public final EditGatewayFragment fragment;

  public NameTextWatcher(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    fragment.onNameChanged(sequence);
  }

  @Override
  public final void afterTextChanged(Editable editable) {
  }
}
