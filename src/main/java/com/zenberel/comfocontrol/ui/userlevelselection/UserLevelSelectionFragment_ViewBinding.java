/*
 * Connects UserLevelSelectionFragment to its inflated layout. The constructor looks up each
 * required view by id and writes the check marks, container and texts into the fragment's fields.
 * It also attaches a debouncing listener to each selection row and to the logout button. unbind
 * undoes this in the same shape: it nulls the fragment's fields, detaches the listeners and drops
 * its own references, and only then lets the base class unbind.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class UserLevelSelectionFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  /**
   * This is non-null only while bound, and unbind uses it to detect bindings that were already
   * cleared.
   */
  public UserLevelSelectionFragment fragment;

  public View normalButton;
  public View advancedButton;
  public View installerButton;
  public View zehnderInstallerButton;
  public View zehnderLogoutButton;

  @UiThread
  public UserLevelSelectionFragment_ViewBinding(final UserLevelSelectionFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;
    // findRequiredView throws if the id is missing from source, with a message naming the field,
    // so a layout that lacks any of these ids fails at bind time rather than later.
    fragment.normalCheck = Utils.findRequiredView(source, R.id.check_user_normal, "field 'normalCheck'");
    fragment.advancedCheck = Utils.findRequiredView(source, R.id.check_user_advanced, "field 'advancedCheck'");
    fragment.installerCheck = Utils.findRequiredView(source, R.id.check_user_installer, "field 'installerCheck'");
    fragment.zehnderCheck = Utils.findRequiredView(source, R.id.check_zehnder_installer, "field 'zehnderCheck'");
    fragment.zehnderContainer = Utils.findRequiredView(source, R.id.zehnder_installer_container, "field 'zehnderContainer'");
    // The two text fields are also checked to be TextView instances.
    fragment.zehnderInstallerName = Utils.findRequiredViewAsType(source, R.id.name_zehnder_installer, "field 'zehnderInstallerName'", TextView.class);
    fragment.zehnderInstallerText = Utils.findRequiredViewAsType(source, R.id.text_zehnder_installer, "field 'zehnderInstallerText'", TextView.class);

    // Click handlers
    normalButton = Utils.findRequiredView(source, R.id.user_selection_normal, "method 'normalUserSelected'");
    // Each listener forwards to the fragment method named in its lookup message, and all of them
    // target the same fragment instance.
    normalButton.setOnClickListener(new NormalUserClickListener(fragment));
    advancedButton = Utils.findRequiredView(source, R.id.user_selection_advanced, "method 'advancedUserSelected'");
    advancedButton.setOnClickListener(new AdvancedUserClickListener(fragment));
    installerButton = Utils.findRequiredView(source, R.id.user_selection_installer, "method 'installerUserSelected'");
    installerButton.setOnClickListener(new InstallerUserClickListener(fragment));
    zehnderInstallerButton = Utils.findRequiredView(source, R.id.user_selection_zehnder_installer, "method 'zehnderInstallerUserSelected'");
    zehnderInstallerButton.setOnClickListener(new ZehnderInstallerUserClickListener(fragment));
    zehnderLogoutButton = Utils.findRequiredView(source, R.id.zehnder_installer_logout, "method 'zehnderInstallerLogout'");
    zehnderLogoutButton.setOnClickListener(new ZehnderInstallerLogoutClickListener(fragment));
  }

  @Override
  public final void unbind() {
    UserLevelSelectionFragment target = fragment;
    // A second call to unbind throws here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.normalCheck = null;
    target.advancedCheck = null;
    target.installerCheck = null;
    target.zehnderCheck = null;
    target.zehnderContainer = null;
    target.zehnderInstallerName = null;
    target.zehnderInstallerText = null;

    // The listeners are removed before the view references are dropped, so the views stop holding
    // listeners that point back at the fragment.
    normalButton.setOnClickListener(null);
    normalButton = null;
    advancedButton.setOnClickListener(null);
    advancedButton = null;
    installerButton.setOnClickListener(null);
    installerButton = null;
    zehnderInstallerButton.setOnClickListener(null);
    zehnderInstallerButton = null;
    zehnderLogoutButton.setOnClickListener(null);
    zehnderLogoutButton = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
