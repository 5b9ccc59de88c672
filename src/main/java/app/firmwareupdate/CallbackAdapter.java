/*
 * Routes three kinds of asynchronous replies to their follow-up steps. A boolean attribute result
 * updates the boost flag of a VentilationControl, and a PIN-change result updates the gateway
 * flags or reacts to a refused PIN. A gateway reply during a firmware write either starts a node
 * state read or stops the update. Each path ends by reporting to a Callback or toggle listener
 * passed in at construction. The firmware path reads and may reset the shared FupController state.
 */
package app.firmwareupdate;

import androidx.fragment.app.FragmentActivity;

import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.PinEntryHandler;
import com.zenberel.comfocontrol.ui.common.TopBarFragment;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;

import app.attribute.StringAttribute;
import app.callbacks.VentilationControl;
import app.connection.GatewayConnection;
import app.injection.LogHelper;
import app.protocol2.Callback;
import gateway.DispatchCallback;
import gateway.Gateway;
import gateway.GatewayFailureMessage;
import gateway.ResultMessage;

import org.slf4j.Logger;

/**
 * One object serves three callback interfaces. What first to fourth hold depends on which method
 * the caller invokes. Each method casts them to its own types, so the creating site must pass them
 * in that method's order.
 */
public final class CallbackAdapter implements GatewayConnection.ResponseCallback, Callback, Gateway.OperationCallback {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CallbackAdapter(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * On success boostActive gets true only when the attribute's current value equals
     * expectedValue; an absent value compares as null and so gives false. For example, expected
     * "1" and value "1" gives true. On failure boostActive is left untouched and only false is
     * forwarded.
     */
    @Override
    public final void onResult(boolean success) {
        VentilationControl ventilationControl = (VentilationControl) this.first;
        String expectedValue = (String) this.second;
        StringAttribute stringAttribute = (StringAttribute) this.third;
        Callback callback = (Callback) this.fourth;
        if (success) {
            ventilationControl.boostActive.accept(Boolean.valueOf(expectedValue.equals(stringAttribute.value.getValue().orElse(null))));
            callback.onResult(true);
            return;
        }
        callback.onResult(false);
    }

    @Override
    public final void onResult(boolean success, Zehnder.GatewayOperation.GatewayResult gatewayResult) {
        PinEntryHandler activityHost = (PinEntryHandler) this.first;
        PinFragment pinFragment = (PinFragment) this.second;
        Gateway gateway = (Gateway) this.third;
        TopBarFragment.OnToggleListener resultListener = (TopBarFragment.OnToggleListener) this.fourth;
        FragmentActivity fragmentActivity = activityHost.activity;
        // The PIN flags are updated (no longer the default PIN, no change required) and the
        // gateways saved before true is reported and the screen is closed.
        if (success) {
            pinFragment.onPinChanged();
            gateway.defaultPin = false;
            gateway.changePinRequired = false;
            AppModel.instance.saveGateways();
            resultListener.onChanged(true);
            fragmentActivity.getSupportFragmentManager().popBackStack();
            return;
        }
        // NOT_ALLOWED is treated as a wrong PIN and keeps the gateway; every other failure
        // disconnects the gateway and drops it from the model.
        if (gatewayResult == Zehnder.GatewayOperation.GatewayResult.NOT_ALLOWED) {
            pinFragment.onWrongPin();
        } else {
            gateway.disconnect();
            AppModel.instance.removeGateway(gateway);
        }
        // Both failure paths report false and close the screen, just as the success path reports
        // true and closes it.
        resultListener.onChanged(false);
        fragmentActivity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void onResult(GatewayConnection.OperationResult operationResult, Zehnder.GatewayOperation gatewayOperation, GeneratedMessageV3 generatedMessageV3) {
        FupController fupController = (FupController) this.first;
        FirmwareUpdater firmwareUpdater = (FirmwareUpdater) this.second;
        byte[] block = (byte[]) this.third;
        Callback callback = (Callback) this.fourth;
        GatewayConnection.OperationResult okResult = GatewayConnection.OperationResult.OK;
        Logger logger = FupController.log;
        // A failed send or a missing operation is logged, resets the controller to IDLE and
        // reports false.
        if (operationResult != okResult || gatewayOperation == null) {
            LogHelper.error(logger, new ResultMessage(operationResult, 8));
            fupController.state = FupController.FupState.IDLE;
            callback.onResult(false);
        } else {
            switch (gatewayOperation.getResult()) {
                case OK:
                    // An OK reply only continues while the controller is still WRITING: the node
                    // state is read and DispatchCallback gets the controller, block and callback,
                    // so the final result reaches callback from there. In any other state false is
                    // reported and the controller state is left as it is.
                    switch (fupController.state) {
                        case WRITING:
                            firmwareUpdater.readState(new DispatchCallback(fupController, block, callback, 6));
                            return;
                        default:
                            LogHelper.error(logger, new UpdaterMessageSupplier(fupController, 12));
                            callback.onResult(false);
                            return;
                    }
                // Any non-OK gateway result is logged with the operation and, like a failed send,
                // resets to IDLE and reports false.
                default:
                    LogHelper.error(logger, new GatewayFailureMessage(7, gatewayOperation));
                    fupController.state = FupController.FupState.IDLE;
                    callback.onResult(false);
                    return;
            }
        }
    }
}
