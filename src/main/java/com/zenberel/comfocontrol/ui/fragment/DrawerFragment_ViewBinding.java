/*
 * Connects DrawerFragment's view fields to their ids in the inflated drawer layout, and routes
 * clicks on the disconnect button to disconnectSupport through a DisconnectClickListener. unbind
 * clears every field it set and removes that click listener. Each binding can be unbound only
 * once: the first call nulls target, and any later call throws.
 */
package com.zenberel.comfocontrol.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class DrawerFragment_ViewBinding implements Unbinder {
  public DrawerFragment target;

  /**
   * Kept so that unbind can remove the click listener; it is the only view this class gives a
   * listener.
   */
  public View viewSource;

  @UiThread
  public DrawerFragment_ViewBinding(final DrawerFragment target, View source) {
    this.target = target;

    View view;
    // Every findRequiredView call throws if source lacks the id, so the layout must hold all of
    // these views.
    target.homeButton = Utils.findRequiredView(source, R.id.menu_home, "field 'homeButton'");
    target.advancedButton = Utils.findRequiredView(source, R.id.menu_advanced, "field 'advancedButton'");
    target.installerButton = Utils.findRequiredView(source, R.id.menu_installer, "field 'installerButton'");
    target.comfoConnectButton = Utils.findRequiredView(source, R.id.menu_comfoconnect, "field 'comfoConnectButton'");
    target.supportButton = Utils.findRequiredView(source, R.id.menu_support, "field 'supportButton'");
    target.gatewaysView = Utils.findRequiredView(source, R.id.gateways, "field 'gatewaysView'");
    target.gatewaysButton = Utils.findRequiredView(source, R.id.menu_gateways, "field 'gatewaysButton'");
    target.disconnectSupport = Utils.findRequiredView(source, R.id.disconnect_support, "field 'disconnectSupport'");
    target.connectionStatusButton = Utils.findRequiredView(source, R.id.menu_connectionstatus, "field 'connectionStatusButton'");
    target.userLevelButton = Utils.findRequiredView(source, R.id.menu_userlevel, "field 'userLevelButton'");
    // These calls also check the view's type, TextView or RecyclerView, and throw on a mismatch.
    target.userLevelText = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'userLevelText'", TextView.class);
    target.versionNumber = Utils.findRequiredViewAsType(source, R.id.version_number, "field 'versionNumber'", TextView.class);
    target.subscribedGatewaysRecyclerView = Utils.findRequiredViewAsType(source, R.id.subscribed_gateways_recyclerview, "field 'subscribedGatewaysRecyclerView'", RecyclerView.class);
    // The description string names the method in the error thrown when this button is missing.
    view = Utils.findRequiredView(source, R.id.disconnect_support_button, "method 'disconnectSupport'");
    viewSource = view;
    view.setOnClickListener(new DisconnectClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    DrawerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeButton = null;
    target.advancedButton = null;
    target.installerButton = null;
    target.comfoConnectButton = null;
    target.supportButton = null;
    target.gatewaysView = null;
    target.gatewaysButton = null;
    target.disconnectSupport = null;
    target.connectionStatusButton = null;
    target.userLevelButton = null;
    target.userLevelText = null;
    target.versionNumber = null;
    target.subscribedGatewaysRecyclerView = null;

    // Removing the listener stops the button from holding the DisconnectClickListener and, through
    // it, the fragment.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
