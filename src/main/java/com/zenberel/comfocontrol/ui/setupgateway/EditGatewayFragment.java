/*
 * Shows and edits the settings of one gateway (name, remote access, push alerts, PIN, Wi-Fi,
 * registered apps, firmware, deregistering and factory reset) and also acts as the last step while
 * a new gateway is being registered. onCreateView binds the views and subscribes to the gateway
 * model's relays, collecting every subscription in one CompositeDisposable that onDestroyView
 * clears. refreshViews then derives the title, the enabled state and the visibility of the views
 * from the model. The switch and button handlers send requests through the model or open other
 * screens through the host activity. gatewayModel must be set before onCreateView runs, and host
 * must be set for the screen-opening buttons to do anything.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import app.setup.GatewayDialogClickListener;
import app.setup.GatewayReconnectCallback;
import app.setup.UpdateFragment;
import app.setup.WiFiSettingsFragment;

import app.callbacks.ValidationCombiner;
import app.callbacks.VentilationControl;

import app.injection.LazyValue;
import app.injection.Message2;

import app.installer.callbacks.GenericCallback;

import app.nodes.NodeRegisters;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;

import gateway.Gateway;
import gateway.GatewayAckCallback;
import gateway.GatewayConnection;
import gateway.GatewayCallback;

import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses mToolbar and wrapWithOverlay from BaseToolbarFragment. Menu item 0 of the toolbar is
 * enabled and disabled from onNameChanged, saveGateway and refreshViews.
 */
public class EditGatewayFragment extends BaseToolbarFragment {
    public static final Logger LOG = LoggerFactory.getLogger(EditGatewayFragment.class);

    @BindView(R.id.name_field) EditText nameField;
    @BindView(R.id.wifi_value_textview) TextView wifiValueTextView;
    @BindView(R.id.remote_access) SwitchCompat remoteAccessSwitch;
    @BindView(R.id.change_pin_layout) View changePinLayout;
    @BindView(R.id.remote_access_layout) View remoteAccessLayout;
    @BindView(R.id.deregister_gateway_layout) View deregisterGatewayLayout;
    @BindView(R.id.factory_reset) Button factoryResetButton;
    @BindView(R.id.factory_reset_layout) View factoryResetLayout;
    @BindView(R.id.change_pin) Button changePinButton;
    @BindView(R.id.changePinFooter) TextView changePinFooter;
    @BindView(R.id.manage_apps_layout) View manageAppsLayout;
    @BindView(R.id.manage_apps) Button manageAppsButton;
    @BindView(R.id.push_switch) SwitchCompat pushSwitch;
    @BindView(R.id.deregister_gateway) Button deregisterGatewayButton;
    @BindView(R.id.upgrade_button_layout) View upgradeButtonLayout;
    @BindView(R.id.upgrade_button) Button upgradeButton;
    @BindView(R.id.gateway_software_version) TextView gatewaySoftwareVersion;
    @BindView(R.id.name_field_layout) View nameFieldLayout;
    @BindView(R.id.wifi_layout) View wifiLayout;
    @BindView(R.id.save_gateway_layout) View saveGatewayLayout;
    @BindView(R.id.save_gateway) Button saveGatewaysButton;
    @BindView(R.id.remote_switch_row) View remoteSwitchRow;
    @BindView(R.id.push_switch_row) View pushSwitchRow;
    @BindView(R.id.push_switch_layout) View pushSwitchLayout;
    @BindView(R.id.push_switch_description) TextView pushSwitchDescription;

    /**
     * Read without a null check in onCreateView, so it must be assigned before the view is
     * created.
     */
    public Gateway gatewayModel;
    /**
     * Guards the combined subscription in onCreateView. It is never reset, so that subscription is
     * made at most once per fragment instance.
     */
    public boolean combineSubscribed = false;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public Unbinder unbinder;
    /**
     * Recomputed from scratch on every refreshViews call, and read only there.
     */
    public boolean upgradeAvailable;

    /**
     * Every screen-opening handler casts this to SetupGatewayActivity.EditGatewayListener to reach
     * the activity, so any other non-null host type fails with a ClassCastException.
     */
    public SetupGatewayHost host;
    /**
     * Finished by saveGateway when registration completes. If it is null, registering is still
     * cleared but no screen closes.
     */
    public SetupGatewayActivity setupActivity;

    public interface SetupGatewayHost {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Record whether notifications are permitted
        if (Build.VERSION.SDK_INT > 32) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (SDK_INT > 32). On older
            // releases notifications count as allowed. pushSwitchChanged reads this relay to
            // decide whether push can be turned on at all.
            AppModel.instance.enabledRelay.accept(getActivity().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
        } else {
            AppModel.instance.enabledRelay.accept(true);
        }
    }

    @Override
    public void onUnitChanged(Gateway gateway) {
    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_edit_gateway, container, false);
        // Binding also attaches the @OnTextChanged watcher, so the setText call further down
        // already runs onNameChanged.
        unbinder = ButterKnife.bind(this, v);

        // Remote access starts disabled. Only refreshViews (with auto-connect on and
        // firmware-update support) or remoteSwitchChanged turns it back on.
        remoteAccessSwitch.setEnabled(false);
        remoteSwitchRow.setEnabled(false);

        // Each model relay is observed on the main thread because these subscribers end up
        // touching views. They are disposed in onDestroyView.
        disposables.add(gatewayModel.autoConnect
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GatewaySubscriber(this, 0)));
        disposables.add(gatewayModel.name
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GatewaySubscriber(this, 1)));
        disposables.add(gatewayModel.remoteAccessId
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GatewaySubscriber(this, 2)));
        disposables.add(gatewayModel.pushEnabled
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GatewaySubscriber(this, 3)));

        // Subscribe only once, and only for a new gateway
        if (gatewayModel.registering && !combineSubscribed) {
            // Set before subscribing. Because clear() in onDestroyView disposes this subscription
            // but leaves the flag true, a recreated view does not subscribe again.
            combineSubscribed = true;
            AppModel appModel = AppModel.instance;
            BehaviorRelay<Optional<UUID>> uuidRelay = appModel.pushUuidRelay;
            ValidationCombiner validationCombiner = new ValidationCombiner(11);
            // Unlike the other subscriptions, this one has no observeOn, so it runs on whichever
            // thread makes the relays emit.
            disposables.add(Observable.combineLatest(gatewayModel.autoConnect, uuidRelay, appModel.enabledRelay, validationCombiner)
                    .subscribe(new GatewaySubscriber(this, 4)));
        }

        disposables.add(gatewayModel.gatewayVersion
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GatewaySubscriber(this, 5)));

        // The Wi-Fi row is subscribed and shown only for season-type gateways that support
        // firmware update. For every other gateway it is hidden, and wifiSettings is not observed
        // here.
        if (gatewayModel.gatewayType == Zehnder.SearchGatewayResponse.GatewayType.season && gatewayModel.supportsFirmwareUpdate()) {
            disposables.add(gatewayModel.wifiSettings
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GatewaySubscriber(this, 6)));
        } else {
            wifiLayout.setVisibility(View.GONE);
        }

        // Item 0 of this menu is the save action that the name, save and refresh logic enable and
        // disable.
        getActivity().getMenuInflater().inflate(R.menu.edit_gateway_menu, mToolbar.getMenu());
        mToolbar.setOnMenuItemClickListener(new GatewayMenuListener(this, 1));
        // Only an existing gateway gets a back arrow. During registration the screen has no
        // navigation icon, so it is left through the save flow.
        if (!gatewayModel.registering) {
            int R_drawable_ic_arrow_back_black_24dp = R.drawable.ic_arrow_back_black_24dp;
            Drawable back_button = getResources().getDrawable(R_drawable_ic_arrow_back_black_24dp);
            mToolbar.setNavigationIcon(back_button);
            mToolbar.setNavigationOnClickListener(new ClickHandler(this, 8));
        }

        // Set up the name filter to account for UTF-8 multi-byte characters
        InputFilter[] FilterArray = new InputFilter[1];
        // Rejects an edit outright, rather than truncating it, when the resulting name would
        // exceed 25 UTF-8 bytes. For example, twelve "é" take 24 bytes, so a thirteenth (2 more
        // bytes, 26 in total) is refused.
        FilterArray[0] = new Utf8LengthFilter();
        nameField.setFilters(FilterArray);

        // Ensure that we always have something for the Gateway name
        if (!gatewayModel.name.getValue().isPresent()) {
            String defaultName = getResources().getString(R.string.Gateway_defaultGatewayName);
            // The default name is stored and persisted before the field is filled, so the field is
            // never empty when first shown.
            gatewayModel.name.accept(Optional.of(defaultName));
            gatewayModel.saveUserLevel();
        }
        // The value is always present here because of the block above. Setting the text fires
        // onNameChanged, which enables the save item.
        nameField.setText(gatewayModel.name.getValue().orElse(null));

        // Fragments are not yet resumed during onCreateView in the normal lifecycle, so on first
        // creation this returns early, and the view state comes from later refreshViews calls.
        refreshViews();

        // The fragment's view is the wrapper returned by the base class, not v itself.
        return wrapWithOverlay(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear(), unlike dispose(), keeps the CompositeDisposable usable, so a recreated view can
        // add new subscriptions to the same final field.
        disposables.clear();
        // Unbinding after clearing the subscriptions means no subscriber can reach the unbound
        // views.
        unbinder.unbind();
    }

    @OnCheckedChanged(R.id.remote_access)
    public void remoteSwitchChanged(SwitchCompat view, boolean isChecked) {
        // Disabled first so the user cannot toggle again while a request is pending.
        remoteAccessSwitch.setEnabled(false);
        remoteSwitchRow.setEnabled(false);

        // Enable or Disable Remote Access
        if (isChecked != gatewayModel.remoteAccessId.getValue().isPresent()) {
            GatewayMenuListener listener = new GatewayMenuListener(this, 0);
            if (!gatewayModel.remoteAccessId.getValue().isPresent()) {
                // No id yet, so this enables remote access without asking for confirmation.
                gatewayModel.enableRemoteAccess(listener);
            } else {
                // With an id present, enableRemoteAccess sends the request without one, which
                // turns remote access off; cancelling reports a failure, which resets the switch.
                gatewayModel.gatewayModel.getFirmwareStore().showConfirmAlert(new Message2("Gateway.confirmDisableRemoteAccess"),
                        () -> gatewayModel.enableRemoteAccess(listener), new GatewayAckCallback(listener, 1));
            }
        } else {
            // No change was requested, so the controls are re-enabled immediately.
            remoteAccessSwitch.setEnabled(true);
            remoteSwitchRow.setEnabled(true);
        }
    }

    @OnClick(R.id.push_switch_row)
    public void pushSwitchRowClicked(View view) {
        // Toggling fires pushSwitchChanged, so a row click and a switch tap take the same path.
        pushSwitch.toggle();
    }

    @OnCheckedChanged(R.id.push_switch)
    public void pushSwitchChanged(SwitchCompat view, boolean isChecked) {
        // Kept disabled while a request is in flight. Each branch below either re-enables it or
        // hands the view to a callback.
        view.setEnabled(false);
        pushSwitchRow.setEnabled(false);

        // Current value
        boolean pushEnabled = gatewayModel.pushEnabled.getValue();

        // Enable or Disable Push
        if (!AppModel.instance.enabledRelay.getValue()) {
            // Push not available
            view.setChecked(false);
            // With notifications not allowed, the switch stays off and disabled whatever the model
            // says.
            view.setEnabled(false);
            if (!isChecked) {
                // When the switch was on, setChecked above re-enters this handler, and that inner
                // call sends the request, so it is sent only once.
                gatewayModel.setPushId(null, new GatewayCallback(gatewayModel, new EditGatewayBoolCallback(this, view, 0), 0));
            }
        } else if (isChecked && !pushEnabled) {
            // Adding
            UUID pushUuid = AppModel.instance.pushUuidRelay.getValue().orElse(null);
            // pushUuid is null when pushUuidRelay holds no UUID. It is passed on unchanged.
            gatewayModel.subscribeAlarms(pushUuid, false, new EditGatewayBoolCallback(this, view, 1));
        } else if (!isChecked && pushEnabled) {
           // Removing
            gatewayModel.setPushId(null, new GatewayCallback(gatewayModel, new EditGatewayBoolCallback(this, view, 2), 0));
        } else {
            // The requested state already matches the model, so nothing is sent. The row is
            // null-checked before it is touched.
            view.setEnabled(true);
            if (pushSwitchRow != null) {
                pushSwitchRow.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.remote_switch_row)
    public void remoteSwitchRowClicked(View view) {
        // Same row-to-switch delegation as the push row.
        remoteAccessSwitch.toggle();
    }


    @OnClick(R.id.change_pin)
    public void onChangePinClicked(View view) {
        // Without a host, the button does nothing.
        if (host != null) {
            SetupGatewayActivity activity = ((SetupGatewayActivity.EditGatewayListener) host).activity;
            PinFragment fragment = PinFragment.newInstance(0, 4, false);
            // The listener is attached before the fragment is shown, so it is in place for the PIN
            // screen's first result.
            fragment.listener = new PinChangeCallback(activity, fragment);
            activity.showFragment(SetupGatewayActivity.Screen.CHANGEPIN, fragment);
        }
    }


    @OnClick(R.id.factory_reset)
    public void factoryResetClicked(View view) {
        // The gateway action runs only from OK. Cancel has no listener and just dismisses the
        // dialog.
        DialogInterface.OnClickListener listener = new GatewayDialogClickListener(this, 3);
        new AlertDialog.Builder(getContext())
                .setNegativeButton(getString(android.R.string.cancel), null)
                .setPositiveButton(getString(android.R.string.ok), listener)
                .setTitle(R.string._confirmAlertTitle)
                .setMessage(R.string.EditGateway_factoryResetGatewayAlertMessage)
                .show();
    }

    @OnClick(R.id.deregister_gateway)
    public void deregisterGatewayClicked(View view) {
        // Same confirm pattern as factory reset. Deregistering happens only when OK is chosen.
        DialogInterface.OnClickListener listener = new GatewayDialogClickListener(this, 2);
        new AlertDialog.Builder(getContext())
                .setNegativeButton(getString(android.R.string.cancel), null)
                .setPositiveButton(getString(android.R.string.ok), listener)
                .setTitle(R.string._confirmAlertTitle)
                .setMessage(R.string.EditGateway_unregisterGatewayAlertMessage)
                .show();
    }

    @OnClick(R.id.wifi_settings_button)
    public void onWifiClicked(View view) {
        if (host != null) {
            SetupGatewayActivity activity = ((SetupGatewayActivity.EditGatewayListener) host).activity;
            WiFiSettingsFragment fragment = new WiFiSettingsFragment();
            activity.showFragment(SetupGatewayActivity.Screen.WIFISETTINGS, fragment);
        }
    }

    @OnClick(R.id.manage_apps)
    public void manageAppsClicked(View view) {
        if (host != null) {
            SetupGatewayActivity activity = ((SetupGatewayActivity.EditGatewayListener) host).activity;
            // Apps are managed for the activity's gateway, not for gatewayModel.
            Gateway gateway = activity.gateway;
            if (gateway != null) {
                ManageAppsFragment fragment = new ManageAppsFragment();
                fragment.appManager = gateway;
                RegisteredAppsAdapter adapter = fragment.adapter;
                // The adapter is given the gateway and asked to load only when it already exists
                // on the new fragment. Otherwise only appManager is set.
                if (adapter != null) {
                    adapter.gateway = gateway;
                    adapter.loadRegisteredApps();
                }
                activity.showFragment(SetupGatewayActivity.Screen.MANAGEAPPS, fragment);
            } else {
                // With no gateway, nothing is shown and only this error is logged.
                SetupGatewayActivity.LOGGER.error("Missing gateway");
            }
        }
    }

    @OnClick(R.id.save_gateway)
    public void saveConnectClicked(View view) {
        // The bottom save button and the menu path share saveGateway.
        saveGateway();
    }

    @OnTextChanged(R.id.name_field)
    public void onNameChanged(CharSequence text) {
        // The save item follows the text: typing "A" enables it and deleting back to "" disables
        // it. saveGateway also ignores an empty name.
        if (text.length() > 0) {
            mToolbar.getMenu().getItem(0).setEnabled(true);
        } else {
            mToolbar.getMenu().getItem(0).setEnabled(false);
        }
    }

    @OnClick(R.id.upgrade_button)
    public void onUpgradeClicked(View view) {
        if (host != null) {
            SetupGatewayActivity activity = ((SetupGatewayActivity.EditGatewayListener) host).activity;
            Gateway gateway = activity.gateway;
            // The reconnect callback gets the activity so it can act after the update.
            UpdateFragment updateFragment = new UpdateFragment(gateway, new GatewayReconnectCallback(activity));
            activity.showFragment(SetupGatewayActivity.Screen.FIRMWAREUPDATE, updateFragment);
        }
    }

    public void saveGateway() {
        // For an empty name the whole method does nothing: no save, no dialog and no finish.
        String newName = nameField.getText().toString();

        if (!(newName.equals(""))) {
            gatewayModel.name.accept(Optional.of(newName));
            // The name is persisted locally before any device write.
            gatewayModel.saveUserLevel();

            // Unless logged in as installer, also store the name on the device
            switch (AppModel.instance.cloud.loginStateRelay.getValue()) {
                // Installers change only the local name.
                case LOGGED_IN_INSTALLER:
                    break;
                default:
                    // Every other login state also writes the name into the selected node's
                    // setting register. If no node is selected, only the local name changes.
                    VentilationControl vc = gatewayModel.supportRegistry.selectedNode.getValue().orElse(null);
                    if (vc != null) {
                        // nodeState is cast to NodeRegisters. The value is set on the setting
                        // register before writeProperty, which sends it.
                        LazyValue registers = vc.nodeState;
                        ((NodeRegisters) registers.getValue()).settingRegister.getValue().value.accept(Optional.of(newName));
                        ((NodeRegisters) registers.getValue()).settingRegister.getValue().writeProperty(new GenericCallback(17));
                    }
                    break;
            }

            // Either complete the wizard or disable saving
            if (gatewayModel.registering) {
                // A missing Wi-Fi setting means the dialog is skipped and registration finishes
                // directly.
                Zehnder.WiFiSettingsConfirm wifiSettings = gatewayModel.wifiSettings.getValue().orElse(null);
                // Only a gateway in access point mode with firmware-update support is offered the
                // home-network question. registering stays true here, and the dialog's listeners
                // decide what follows.
                if ((wifiSettings != null &&
                        wifiSettings.getMode() == Zehnder.WiFiMode.AP &&
                        gatewayModel.supportsFirmwareUpdate())) {
                    // In access point mode, ask whether to connect to the home network
                    DialogInterface.OnClickListener noListener = new GatewayDialogClickListener(this, 0);
                    DialogInterface.OnClickListener yesListener = new GatewayDialogClickListener(this, 1);
                    new AlertDialog.Builder(getContext())
                            .setNegativeButton(getString(R.string._noButtonTitle), noListener)
                            .setPositiveButton(getString(R.string._yesButtonTitle), yesListener)
                            .setTitle(R.string.EditGateway_connectToHomeNetworkTitle)
                            .setMessage(R.string.EditGateway_connectToHomeNetworkMessage)
                            .show();
                } else {
                    // Cleared before finishing, so registration counts as complete even when
                    // setupActivity is null.
                    gatewayModel.registering = false;
                    if (setupActivity != null) {
                        setupActivity.finish();
                    }
                }
            } else {
                // For an existing gateway, saving disables the save item until the name is edited
                // again, because onNameChanged re-enables it.
                mToolbar.getMenu().getItem(0).setEnabled(false);
            }
        }
    }

    public void refreshViews() {
        // Updates arriving while paused are skipped. They are not queued, so the next refresh
        // rebuilds everything from the model.
        if (!isResumed()) {
            // Only update the views while resumed
            return;
        }

        // The title
        if (gatewayModel.registering) {
            mToolbar.setTitle(getString(R.string.EditGateway_titleNewGateway));
            // While registering, the save item is enabled regardless of the name field.
            mToolbar.getMenu().getItem(0).setEnabled(true);
        } else {
            mToolbar.setTitle(getString(R.string.EditGateway_titleEditGateway));
        }

        // Enable the remote access switch only with auto-connect on a supported session
        if (gatewayModel.autoConnect.getValue() && gatewayModel.supportsFirmwareUpdate()) {
            // This only ever enables the switch. If the condition is false, the switch keeps
            // whatever state it had.
            remoteAccessSwitch.setEnabled(true);
            remoteSwitchRow.setEnabled(true);
        }

        // Displayed status
        remoteAccessSwitch.setChecked(gatewayModel.remoteAccessId.getValue().isPresent());

        // Fields that might need updating
        upgradeAvailable = false;
        // Without a known version, the version text is left unchanged and no upgrade is offered.
        if (gatewayModel.gatewayVersion.getValue().isPresent()) {
            // Is there a firmware update available?
            if (gatewayModel.supportsFirmwareUpdate()) {
                AppModel appModel = AppModel.instance;
                // A non-null result means a newer firmware exists for this gateway's version.
                upgradeAvailable = appModel.findNewerFirmware(gatewayModel, gatewayModel.gatewayVersion.getValue().get()) != null;
            }

            // The format string receives the version's toString() as its single argument.
            String s = String.format(getString(R.string.EditGateway_gatewaySoftwareVersion), gatewayModel.gatewayVersion.getValue().get().toString());
            gatewaySoftwareVersion.setText(s);
        }
        if ((gatewayModel.supportRegistry.daylightSaving.getValue().orElse(false))) {
            // The footer is only ever switched to the UK text. It is never switched back in this
            // method.
            changePinFooter.setText(R.string.EditGateway_changePinFooterUK);
        }

        // Layout
        if (upgradeAvailable) {
            upgradeButtonLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeButtonLayout.setVisibility(View.GONE);
        }
        if (gatewayModel.supportsFirmwareUpdate()) {
            remoteAccessLayout.setVisibility(View.VISIBLE);
        } else {
            remoteAccessLayout.setVisibility(View.GONE);
        }
        // The PIN row is hidden only for a gateway being registered without a default PIN. Editing
        // any gateway, or registering one with the default PIN, shows it.
        if (!gatewayModel.defaultPin && gatewayModel.registering) {
            // Hide for new gateways whose PIN cannot be changed
            changePinLayout.setVisibility(View.GONE);
        } else {
            changePinLayout.setVisibility(View.VISIBLE);
        }
        if (!gatewayModel.registering) {
            deregisterGatewayLayout.setVisibility(View.VISIBLE);
        } else {
            deregisterGatewayLayout.setVisibility(View.GONE);
        }
        // Factory reset and the version label appear together, only for existing gateways that
        // support firmware update.
        if (gatewayModel.supportsFirmwareUpdate() && !gatewayModel.registering) {
            factoryResetLayout.setVisibility(View.VISIBLE);
            gatewaySoftwareVersion.setVisibility(View.VISIBLE);
        } else {
            factoryResetLayout.setVisibility(View.GONE);
            gatewaySoftwareVersion.setVisibility(View.GONE);
        }
        // The bottom save button exists only during registration. Existing gateways save through
        // the toolbar item.
        if (gatewayModel.registering) {
            saveGatewayLayout.setVisibility(View.VISIBLE);
        } else {
            saveGatewayLayout.setVisibility(View.GONE);
        }
    }
}
