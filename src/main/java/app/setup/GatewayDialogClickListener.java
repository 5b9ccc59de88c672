/*
 * Sends a dialog button press from the gateway edit screen to one of four actions, chosen by the
 * id given at construction. The actions are: clearing the registering flag and finishing the setup
 * activity, opening the Wi-Fi settings screen, deregistering this app from the gateway, or
 * factory-resetting the gateway. Each action reads its state from the shared EditGatewayFragment
 * when the button is clicked, not when the listener is built. Only the deregister action tolerates
 * a missing gateway model.
 */
package app.setup;

import android.app.Activity;
import android.content.DialogInterface;

import app.connection.GatewayConnection.OperationResult;
import app.injection.LogHelper;
import app.injection.UuidCodec;
import app.installer.callbacks.GenericCallback;

import com.google.protobuf.ByteString;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.setupgateway.EditGatewayFragment;
import com.zenberel.comfocontrol.ui.setupgateway.GatewayMenuListener;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;

import gateway.ConnectionMessage;
import gateway.Gateway;
import gateway.GatewayAckCallback;
import gateway.GatewayConnection;
import gateway.ResultMessageSupplier;

import org.slf4j.Logger;

public final class GatewayDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the action in onClick: 0, 1 and 2 pick the first three actions, and any other value
     * picks the factory reset.
     */
    public final int id;
    public final EditGatewayFragment fragment;

    /**
     * Clears the new-gateway flag before finishing, as saving without the dialog does; gatewayModel
     * must be set here.
     */
    private void cancelReconnect(DialogInterface dialogInterface, int i) {
        this.fragment.gatewayModel.registering = false;
        Activity activity = this.fragment.setupActivity;
        // With no setup activity, only the flag is cleared and nothing is closed.
        if (activity != null) {
            activity.finish();
        }
    }

    private void showWifiSettings(DialogInterface dialogInterface, int i) {
        // The host must be an EditGatewayListener, or this cast throws ClassCastException.
        SetupGatewayActivity.EditGatewayListener host = (SetupGatewayActivity.EditGatewayListener) this.fragment.host;
        // These getClass calls only force a null check, so a null host or activity throws
        // NullPointerException here, before any screen changes.
        host.getClass();
        Logger logger = SetupGatewayActivity.LOGGER;
        SetupGatewayActivity setupGatewayActivity = host.activity;
        setupGatewayActivity.getClass();
        WiFiSettingsFragment connectionDetailsFragment = new WiFiSettingsFragment();
        setupGatewayActivity.showFragment(SetupGatewayActivity.Screen.WIFISETTINGS, connectionDetailsFragment);
    }

    private void deregisterApp(DialogInterface dialogInterface, int i) {
        if (this.fragment.gatewayModel != null) {
            // Does nothing when no gateway model is set; the outcome goes to a GatewayMenuListener
            // on the same fragment.
            this.fragment.gatewayModel.deregisterApp(null, new GatewayMenuListener(this.fragment, 3));
        }
    }

    private void factoryReset(DialogInterface dialogInterface, int i) {
        Gateway gateway = this.fragment.gatewayModel;
        GenericCallback genericCallback = new GenericCallback(18);
        // The reset is only sent over a started session; the gateway is removed locally either way.
        if (gateway.session.state.getValue() == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            // The reset key is the gateway's UUID in byte form, produced by UuidCodec.
            Zehnder.FactoryReset build = Zehnder.FactoryReset.newBuilder().setResetKey(ByteString.copyFrom(UuidCodec.toBytes(gateway.gatewayUuid))).build();
            OperationResult result = gateway.session.sendIfConnected(Zehnder.GatewayOperation.OperationType.FactoryResetType, build, true, new GatewayAckCallback(genericCallback, 4));
            // Any result other than OK is logged and not retried; the local removal below still
            // runs.
            if (result != OperationResult.OK) {
                LogHelper.error(Gateway.LOG, new ResultMessageSupplier(result, 13));
            }
        } else {
            LogHelper.error(Gateway.LOG, new ConnectionMessage(19));
        }
        // The host activity is then cast to SetupGatewayActivity to return to the gateway list, so
        // this dialog must be shown from that activity.
        AppModel.instance.removeGateway(gateway);
        ((SetupGatewayActivity) this.fragment.getActivity()).popToManageGateways();
    }

    public GatewayDialogClickListener(EditGatewayFragment editGatewayFragment, int i) {
        this.id = i;
        this.fragment = editGatewayFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Example: a listener built with id 5 falls to the default branch and performs a factory
        // reset.
        switch (this.id) {
            case 0:
                cancelReconnect(dialogInterface, i);
                return;
            case 1:
                showWifiSettings(dialogInterface, i);
                return;
            case 2:
                deregisterApp(dialogInterface, i);
                return;
            default:
                factoryReset(dialogInterface, i);
                return;
        }
    }
}
