/*
 * Connects an EditGatewayFragment to its inflated layout. The constructor looks up each view id
 * under the source view and stores the view in the fragment's fields. It also attaches listeners
 * that forward clicks, switch toggles and name edits to fragment methods. Views that receive a
 * listener are also kept in this object's own fields, so unbind can detach those listeners later.
 * One instance serves one binding, made on the UI thread. unbind must run exactly once: afterwards
 * the fragment's view fields are null, and a second call throws.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class EditGatewayFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  /**
   * The fragment being bound. unbind clears it, and unbind treats a null value here as proof that
   * it has already run.
   */
  public EditGatewayFragment target;

  /**
   * Each view field in this class holds a view that received a listener. unbind nulls the
   * fragment's fields first, so it needs these references to remove the listeners.
   */
  public View wifiSettingsButtonView;

  public View nameFieldView;
  /**
   * Kept so unbind can pass this exact instance to removeTextChangedListener. Removal matches the
   * instance that was added, so a fresh watcher would not detach it.
   */
  public NameTextWatcher nameTextWatcher;

  public View upgradeButtonView;

  public View remoteSwitchRowView;

  public View remoteAccessSwitchView;

  public View changePinButtonView;

  public View pushSwitchRowView;

  public View pushSwitchView;

  public View manageAppsButtonView;

  public View deregisterGatewayButtonView;

  public View factoryResetButtonView;

  public View saveGatewayButtonView;

  @UiThread
  public EditGatewayFragment_ViewBinding(final EditGatewayFragment target, View source) {
    super(target, source);

    this.target = target;

    // Reused for every view that also gets a listener. findRequiredView throws
    // IllegalStateException quoting the description string if the id is absent, and castView
    // throws if the view has the wrong type.
    View view;
    // Container layouts are only stored on the fragment. They get no listener, so this binding
    // keeps no reference of its own to them.
    target.nameFieldLayout = Utils.findRequiredView(source, R.id.name_field_layout, "field 'nameFieldLayout'");
    target.wifiLayout = Utils.findRequiredView(source, R.id.wifi_layout, "field 'wifiLayout'");
    target.wifiValueTextView = Utils.findRequiredViewAsType(source, R.id.wifi_value_textview, "field 'wifiValueTextView'", TextView.class);
    target.upgradeButtonLayout = Utils.findRequiredView(source, R.id.upgrade_button_layout, "field 'upgradeButtonLayout'");
    target.remoteAccessLayout = Utils.findRequiredView(source, R.id.remote_access_layout, "field 'remoteAccessLayout'");
    target.changePinLayout = Utils.findRequiredView(source, R.id.change_pin_layout, "field 'changePinLayout'");
    target.pushSwitchLayout = Utils.findRequiredView(source, R.id.push_switch_layout, "field 'pushSwitchLayout'");
    target.manageAppsLayout = Utils.findRequiredView(source, R.id.manage_apps_layout, "field 'manageAppsLayout'");
    target.deregisterGatewayLayout = Utils.findRequiredView(source, R.id.deregister_gateway_layout, "field 'deregisterGatewayLayout'");
    target.factoryResetLayout = Utils.findRequiredView(source, R.id.factory_reset_layout, "field 'factoryResetLayout'");
    target.saveGatewayLayout = Utils.findRequiredView(source, R.id.save_gateway_layout, "field 'saveGatewayLayout'");
    // The description names both the field and the handler, so a missing id is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.name_field, "field 'nameField' and method 'onNameChanged'");
    target.nameField = Utils.castView(view, R.id.name_field, "field 'nameField'", EditText.class);
    nameFieldView = view;
    // The watcher fires on every text change, including setText calls the fragment makes after
    // binding.
    nameTextWatcher = new NameTextWatcher(target);
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.upgrade_button, "field 'upgradeButton' and method 'onUpgradeClicked'");
    target.upgradeButton = Utils.castView(view, R.id.upgrade_button, "field 'upgradeButton'", Button.class);
    upgradeButtonView = view;
    view.setOnClickListener(new UpgradeClickListener(target));
    // The row and its switch have separate handlers: tapping the row calls remoteSwitchRowClicked,
    // while toggling the switch itself calls remoteSwitchChanged.
    view = Utils.findRequiredView(source, R.id.remote_switch_row, "field 'remoteSwitchRow' and method 'remoteSwitchRowClicked'");
    target.remoteSwitchRow = view;
    remoteSwitchRowView = view;
    view.setOnClickListener(new RemoteSwitchRowClickListener(target));
    // A checked-change listener fires both for user toggles and for setChecked calls that change
    // the value. Fragment code that flips the switch therefore also reaches remoteSwitchChanged.
    view = Utils.findRequiredView(source, R.id.remote_access, "field 'remoteAccessSwitch' and method 'remoteSwitchChanged'");
    target.remoteAccessSwitch = Utils.castView(view, R.id.remote_access, "field 'remoteAccessSwitch'", SwitchCompat.class);
    remoteAccessSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new RemoteSwitchCheckedListener(target));
    view = Utils.findRequiredView(source, R.id.change_pin, "field 'changePinButton' and method 'onChangePinClicked'");
    target.changePinButton = Utils.castView(view, R.id.change_pin, "field 'changePinButton'", Button.class);
    changePinButtonView = view;
    view.setOnClickListener(new ChangePinClickListener(target));
    // The push row and push switch are split the same way as the remote-access pair: the row goes
    // to pushSwitchRowClicked and the toggle to pushSwitchChanged.
    view = Utils.findRequiredView(source, R.id.push_switch_row, "field 'pushSwitchRow' and method 'pushSwitchRowClicked'");
    target.pushSwitchRow = view;
    pushSwitchRowView = view;
    view.setOnClickListener(new PushSwitchRowClickListener(target));
    view = Utils.findRequiredView(source, R.id.push_switch, "field 'pushSwitch' and method 'pushSwitchChanged'");
    target.pushSwitch = Utils.castView(view, R.id.push_switch, "field 'pushSwitch'", SwitchCompat.class);
    pushSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new PushSwitchCheckedListener(target));
    view = Utils.findRequiredView(source, R.id.manage_apps, "field 'manageAppsButton' and method 'manageAppsClicked'");
    target.manageAppsButton = Utils.castView(view, R.id.manage_apps, "field 'manageAppsButton'", Button.class);
    manageAppsButtonView = view;
    view.setOnClickListener(new ManageAppsClickListener(target));
    view = Utils.findRequiredView(source, R.id.deregister_gateway, "field 'deregisterGatewayButton' and method 'deregisterGatewayClicked'");
    target.deregisterGatewayButton = Utils.castView(view, R.id.deregister_gateway, "field 'deregisterGatewayButton'", Button.class);
    deregisterGatewayButtonView = view;
    view.setOnClickListener(new DeregisterGatewayClickListener(target));
    view = Utils.findRequiredView(source, R.id.factory_reset, "field 'factoryResetButton' and method 'factoryResetClicked'");
    target.factoryResetButton = Utils.castView(view, R.id.factory_reset, "field 'factoryResetButton'", Button.class);
    factoryResetButtonView = view;
    view.setOnClickListener(new FactoryResetClickListener(target));
    view = Utils.findRequiredView(source, R.id.save_gateway, "field 'saveGatewaysButton' and method 'saveConnectClicked'");
    target.saveGatewaysButton = Utils.castView(view, R.id.save_gateway, "field 'saveGatewaysButton'", Button.class);
    saveGatewayButtonView = view;
    view.setOnClickListener(new SaveGatewayClickListener(target));
    // These three text views are found and type-checked but get no listener, so unbind only nulls
    // them.
    target.pushSwitchDescription = Utils.findRequiredViewAsType(source, R.id.push_switch_description, "field 'pushSwitchDescription'", TextView.class);
    target.gatewaySoftwareVersion = Utils.findRequiredViewAsType(source, R.id.gateway_software_version, "field 'gatewaySoftwareVersion'", TextView.class);
    target.changePinFooter = Utils.findRequiredViewAsType(source, R.id.changePinFooter, "field 'changePinFooter'", TextView.class);
    // The wifi settings button is not stored on the fragment. Only this binding holds it, to
    // attach the click listener and later remove it.
    view = Utils.findRequiredView(source, R.id.wifi_settings_button, "method 'onWifiClicked'");
    wifiSettingsButtonView = view;
    view.setOnClickListener(new WifiSettingsClickListener(target));
  }

  @Override
  public final void unbind() {
    EditGatewayFragment target = this.target;
    // Guards against a second unbind. target is nulled on the next line, so any later call fails
    // here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are released first, so the fragment can no longer reach views of
    // a destroyed layout through them.
    target.nameFieldLayout = null;
    target.wifiLayout = null;
    target.wifiValueTextView = null;
    target.upgradeButtonLayout = null;
    target.remoteAccessLayout = null;
    target.changePinLayout = null;
    target.pushSwitchLayout = null;
    target.manageAppsLayout = null;
    target.deregisterGatewayLayout = null;
    target.factoryResetLayout = null;
    target.saveGatewayLayout = null;
    target.nameField = null;
    target.upgradeButton = null;
    target.remoteSwitchRow = null;
    target.remoteAccessSwitch = null;
    target.changePinButton = null;
    target.pushSwitchRow = null;
    target.pushSwitch = null;
    target.manageAppsButton = null;
    target.deregisterGatewayButton = null;
    target.factoryResetButton = null;
    target.saveGatewaysButton = null;
    target.pushSwitchDescription = null;
    target.gatewaySoftwareVersion = null;
    target.changePinFooter = null;

    ((TextView) nameFieldView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameFieldView = null;
    upgradeButtonView.setOnClickListener(null);
    upgradeButtonView = null;
    remoteSwitchRowView.setOnClickListener(null);
    remoteSwitchRowView = null;
    ((CompoundButton) remoteAccessSwitchView).setOnCheckedChangeListener(null);
    remoteAccessSwitchView = null;
    changePinButtonView.setOnClickListener(null);
    changePinButtonView = null;
    pushSwitchRowView.setOnClickListener(null);
    pushSwitchRowView = null;
    ((CompoundButton) pushSwitchView).setOnCheckedChangeListener(null);
    pushSwitchView = null;
    manageAppsButtonView.setOnClickListener(null);
    manageAppsButtonView = null;
    deregisterGatewayButtonView.setOnClickListener(null);
    deregisterGatewayButtonView = null;
    factoryResetButtonView.setOnClickListener(null);
    factoryResetButtonView = null;
    saveGatewayButtonView.setOnClickListener(null);
    saveGatewayButtonView = null;
    wifiSettingsButtonView.setOnClickListener(null);
    wifiSettingsButtonView = null;

    // The base unbind runs last, the reverse of the constructor, which called the base binding
    // first.
    super.unbind();
  }
}
