/*
 * Handles the button clicks of the firmware update screen, with an ordinal choosing the action: 0
 * starts an update, 1 asks to erase the selected node, and any other value resets the node. Every
 * action first fetches the fragment's update controller and does nothing when it is null.
 * Confirmations go through the shared dialog manager, and the update and reset paths hand their
 * outcome on to FupUpdateCallback.
 */
package app.fwupdate.ui;

import android.view.View;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupUpdateFragment;

import app.device.Node;
import app.dialog.DialogManager;
import app.firmwareupdate.FirmwareUpdater;
import gateway.GatewayCallbackHub;
import app.listeners.FragmentCallback;
import app.injection.Message2;

public final class FupUpdateClickListener implements View.OnClickListener {

    public final int type;
    public final FupUpdateFragment fragment;

    public FupUpdateClickListener(FupUpdateFragment fragment, int ordinal) {
        this.type = ordinal;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FirmwareUpdater updateController = fragment.getUpdateController();
                if (updateController != null) {
                    // Only the KNXGATEWAY product type asks for confirmation first: accepting runs
                    // FupUpdateCallback ordinal 0, which calls startUpdate, and declining runs
                    // FragmentCallback 8. Any other or absent selected type starts the update at
                    // once.
                    if (updateController.selectedType.getValue().isPresent() && updateController.selectedType.getValue().get().equals(Node.ProductId.KNXGATEWAY)) {
                        Message2 message = new Message2("FUP.updateKNXCheck");
                        FupUpdateCallback actionCallback = new FupUpdateCallback(fragment, 0);
                        FragmentCallback actionAbort = new FragmentCallback(8);
                        DialogManager.instance.showConfirmAlert(message, actionCallback, actionAbort);
                        break;
                    } else {
                        fragment.startUpdate();
                    }
                }
                break;
            case 1:
                FirmwareUpdater updateController2 = fragment.getUpdateController();
                // The generic erase message is replaced for MileVex Q and Flex and for the KNX
                // gateway. With no selected type, no dialog is shown.
                Message2 message2 = new Message2("FUP.confirmEraseOtherNode");
                if (updateController2 != null) {
                    if (updateController2.selectedType.getValue().isPresent()) {
                        Node.ProductId selectedType = updateController2.selectedType.getValue().get();
                        if (selectedType.equals(Node.ProductId.COMFOAIRQ) || selectedType.equals(Node.ProductId.COMFOAIRFLEX)) {
                            message2 = new Message2("FUP.confirmEraseNode");
                        }

                        if (selectedType.equals(Node.ProductId.KNXGATEWAY)) {
                            message2 = new Message2("FUP.confirmknxGatewayEraseNode");
                        }
                        // The confirmed erase is carried out by a GatewayCallbackHub, which is
                        // given the fragment, the controller and code 29.
                        GatewayCallbackHub actionCallback = new GatewayCallbackHub(fragment, updateController2, 29);
                        FragmentCallback actionAbort = new FragmentCallback(9);
                        DialogManager.instance.showConfirmAlert(message2, actionCallback, actionAbort);
                    }
                    break;
                }
                else {
                    break;
                }
            default:
                FirmwareUpdater updateController3 = fragment.getUpdateController();
                if (updateController3 != null) {
                    // A please-wait progress dialog is shown before the reset, and
                    // FupUpdateCallback ordinal 1 receives the outcome. This is the same path that
                    // accepting the update-success dialog takes.
                    fragment.showProgress(fragment.getString(R.string._pleaseWait));
                    updateController3.resetNode(new FupUpdateCallback(fragment, 1));
                    break;
                }
                break;
        }
    }

}
