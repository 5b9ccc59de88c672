/*
 * Turns a confirm-dialog action or a result callback into a call to
 * FirmwareUpdater.continueBackup, passing the stored flag as its fullUpdate argument and ignoring
 * the reported boolean.
 */
package app.firmwareupdate;

import app.action.Action2;
import app.protocol2.Callback;

// owner is the FirmwareUpdater whose backup goes on
public final class CompletionHandler implements Action2, Callback {
    public final Object owner;
    public final boolean retry;

    /**
     * The cast throws ClassCastException if owner is not a FirmwareUpdater.
     */
    @Override
    public final void onResult(boolean b) {
        ((FirmwareUpdater)this.owner).continueBackup(retry);
    }

    @Override
    public final void perform() {
        ((FirmwareUpdater)this.owner).continueBackup(retry);
    }

    public CompletionHandler(Object o, boolean b) {
        this.owner = o;
        this.retry = b;
    }
}
