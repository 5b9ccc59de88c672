/*
 * Finds the installer login screen's views in an inflated layout, stores them in the fragment's
 * fields, and attaches listeners that pass text changes and button taps back to the fragment. The
 * constructor does every lookup at once, and a required view that is missing fails with an
 * exception naming the field or method it was meant for. unbind reverses this: it clears the
 * fragment's fields, detaches the watcher and click listeners from the same view instances, then
 * calls the toolbar base binding's unbind. The target field acts as the bound flag, so unbind can
 * succeed only once per binding.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class InstallerLoginFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  public InstallerLoginFragment target;

  /**
   * Views that got listeners are kept here so unbind can detach from the exact instances after the
   * fragment's own fields are cleared.
   */
  public View usernameView;

  /**
   * Kept because removeTextChangedListener must receive the same watcher instance that was added.
   */
  public LoginTextWatcher usernameTextWatcher;

  public View loginButtonView;

  public View logoutButtonView;

  public View forgotPasswordView;

  @UiThread
  public InstallerLoginFragment_ViewBinding(final InstallerLoginFragment target, View source) {
    // The base binding runs first on the same source view, before this class binds the
    // login-specific views.
    super(target, source);

    this.target = target;

    View view;
    target.loginLayout = Utils.findRequiredView(source, R.id.login_layout, "field 'loginLayout'");
    target.logoutLayout = Utils.findRequiredView(source, R.id.logout_layout, "field 'logoutLayout'");
    // One lookup serves both the field and the watcher, so the description names both uses for the
    // error message if the view is absent.
    view = Utils.findRequiredView(source, R.id.login_username, "field 'usernameTextView' and method 'loginTextChanged'");
    target.usernameTextView = Utils.castView(view, R.id.login_username, "field 'usernameTextView'", TextInputEditText.class);
    usernameView = view;
    usernameTextWatcher = new LoginTextWatcher(target);
    ((TextView) view).addTextChangedListener(usernameTextWatcher);
    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordTextView'", TextInputEditText.class);
    target.rememberCheck = Utils.findRequiredViewAsType(source, R.id.login_remember, "field 'rememberCheck'", CheckBox.class);
    target.loggedInNameText = Utils.findRequiredViewAsType(source, R.id.logged_in_name, "field 'loggedInNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new LoginClickListener(target));
    view = Utils.findRequiredView(source, R.id.logout_button, "field 'logoutButton' and method 'logoutClicked'");
    target.logoutButton = Utils.castView(view, R.id.logout_button, "field 'logoutButton'", Button.class);
    logoutButtonView = view;
    view.setOnClickListener(new LogoutClickListener(target));
    // Forgot-password has no field on the fragment; only the listener is attached, so this
    // reference exists solely for unbind.
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'forgotPasswordClicked'");
    forgotPasswordView = view;
    view.setOnClickListener(new ForgotPasswordClickListener(target));
  }

  @Override
  public final void unbind() {
    InstallerLoginFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running on cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginLayout = null;
    target.logoutLayout = null;
    target.usernameTextView = null;
    target.passwordTextView = null;
    target.rememberCheck = null;
    target.loggedInNameText = null;
    target.loginButton = null;
    target.logoutButton = null;

    ((TextView) usernameView).removeTextChangedListener(usernameTextWatcher);
    usernameTextWatcher = null;
    usernameView = null;
    // Listeners are removed so the views no longer reach the fragment through them once the
    // binding is released.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;

    // The base unbind runs last, after this class has cleared its own bindings.
    super.unbind();
  }
}
