/*
 * Serves as both a dialog action and a result callback for the firmware update screen, with an
 * ordinal choosing the behaviour. As an action, 0 starts the update, 4 resets the node behind a
 * progress dialog, and any other value leaves the screen. As a result callback, 1 handles a reset,
 * 2 handles an update, and any other value closes the progress dialog and reports a failed erase.
 */
package app.fwupdate.ui;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupUpdateFragment;

import app.action.Action2;
import app.dialog.DialogManager;
import app.firmwareupdate.FirmwareUpdater;
import app.listeners.FragmentCallback;
import app.injection.Message2;
import app.protocol2.Callback;

public final class FupUpdateCallback implements Action2, Callback {

    public final int type;
    public final FupUpdateFragment fragment;

    public FupUpdateCallback(FupUpdateFragment fragment, int ordinal) {
        this.type = ordinal;
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        switch (this.type) {
            case 0:
                this.fragment.startUpdate();
                break;
            case 4:
                FirmwareUpdater updateController = this.fragment.getUpdateController();
                if (updateController != null) {
                    this.fragment.showProgress(this.fragment.getString(R.string._pleaseWait));
                    // The new instance with ordinal 1 receives the reset outcome through onResult.
                    updateController.resetNode(new FupUpdateCallback(this.fragment, 1));
                }
                break;
            default:
                this.fragment.goBack();
                break;
        }
    }

    @Override
    public final void onResult(boolean result) {
        switch (this.type) {
            case 1:
                FupUpdateFragment.LOG.debug("Reset result: " + result);
                FupUpdateFragment fragment = this.fragment;
                // The reset result is only logged; whatever it is, a task built from the fragment
                // is posted to the fragment's handler to run after 10000 ms.
                fragment.handler.postDelayed(new androidx.camera.core.impl.e_2(fragment, 14), 10000);
                break;
            case 2:
                FupUpdateFragment.LOG.debug("Update result:" + result);
                this.fragment.subscription.dispose();
                this.fragment.subscription = null;
                if (this.fragment.progressDialog != null) {
                    this.fragment.progressDialog.dismiss();
                    this.fragment.progressDialog = null;
                }
                if (result) {
                    // On success, accepting the dialog runs ordinal 4, a node reset, and
                    // cancelling runs ordinal 5, which reaches the default branch of perform and
                    // goes back.
                    DialogManager.instance.showConfirmAlert(new Message2("FUP.updateOK"), new FupUpdateCallback(this.fragment, 4), new FupUpdateCallback(this.fragment, 5));
                    break;
                } else {
                    DialogManager.instance.showErrorAlert(new Message2("FUP.updateFailed"), new FragmentCallback(10));
                    break;
                }
            default:
                if (this.fragment.progressDialog != null) {
                    this.fragment.progressDialog.dismiss();
                    this.fragment.progressDialog = null;
                }
                // A successful result needs nothing beyond closing the progress dialog.
                if (!result) {
                    DialogManager.instance.showErrorAlert(new Message2("FUP.eraseFailed"), new FragmentCallback(11));
                    break;
                }
                break;
        }
    }

}
