/*
 * Passes every change in the username field to InstallerLoginFragment.loginTextChanged with the
 * field's current text; the before and after callbacks do nothing.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.text.Editable;
import android.text.TextWatcher;

public final class LoginTextWatcher implements TextWatcher {
  public final InstallerLoginFragment fragment;

  public LoginTextWatcher(InstallerLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    // Runs once per edit, so typing three characters calls the fragment three times.
    fragment.loginTextChanged(text);
  }

  @Override
  public final void afterTextChanged(Editable editable) {
  }
}
