/*
 * Couples the updater's steps to callbacks. perform runs an action chosen by step, and onResult
 * continues with updateNext on success or fails with the update-failed key.
 */
package app.firmwareupdate;

import app.action.Action2;
import app.protocol2.Callback;

public final class UpdateCallback implements Action2, Callback {
    public final int step;
    public final FirmwareUpdater node;

    @Override
    public final void perform() {
        int step = this.step;
        FirmwareUpdater updater = this.node;
        switch (step) {
            // Step 0 starts erasing, step 2 aborts, and step 3 or any other value restores the
            // next block.
            case 0:
                updater.startErase();
                return;
            case 2:
                updater.fail("FUP.UpdateAborted");
                return;
            case 3:
                updater.restoreNext();
                return;
            default:
                updater.restoreNext();
                return;
        }

    }

    @Override
    public final void onResult(boolean success) {
        FirmwareUpdater updater = this.node;
        if (success) {
            updater.updateNext();
        } else {
            updater.fail("FUP.UpdateFailed");
        }

    }

    public UpdateCallback(int id, FirmwareUpdater node) {
        this.step = id;
        this.node = node;
    }
}
