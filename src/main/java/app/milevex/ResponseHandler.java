/*
 * Completes one filter command exchange. onData receives the reply bytes and a success flag, and
 * passes only the flag to the caller's Callback. On failure it first logs an error on the filter
 * device's log, using a FirmwareErrorMessageSupplier whose number depends on caseIndex, and then
 * reports false. The reply bytes are never read.
 */
package app.milevex;

import app.firmwareupdate.FirmwareErrorMessageSupplier;
import app.injection.LogHelper;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;

public final class ResponseHandler implements OnDataCallback {

    public final int caseIndex;
    public final FilterDevice filterDevice;
    public final Callback callback;

    // Reports the command result; a failure is logged with a per-command message first
    @Override
    public final void onData(byte[] bArr, boolean z) {
        // caseIndex only chooses the logged message number: 0 logs 24, 1 logs 26, 2 logs 27, and 3
        // or any other value falls to the default and logs 25. Success is handled the same way in
        // every case.
        switch (caseIndex) {
            case 0:
                FilterDevice filterDevice = this.filterDevice;
                Callback callback = this.callback;
                // A null filter device throws NullPointerException here, before the callback is
                // reached, even when the command succeeded.
                filterDevice.getClass();
                if (z) {
                    callback.onResult(true);
                    return;
                }
                // The failure is logged before the callback runs, so the log entry exists even if
                // onResult throws.
                LogHelper.error(filterDevice.log, new FirmwareErrorMessageSupplier(24));
                callback.onResult(false);
                return;
            case 1:
                FilterDevice filterDevice2 = this.filterDevice;
                Callback callback2 = this.callback;
                filterDevice2.getClass();
                if (z) {
                    callback2.onResult(true);
                    return;
                }
                LogHelper.error(filterDevice2.log, new FirmwareErrorMessageSupplier(26));
                callback2.onResult(false);
                return;
            case 2:
                FilterDevice filterDevice3 = this.filterDevice;
                Callback callback3 = this.callback;
                filterDevice3.getClass();
                if (z) {
                    callback3.onResult(true);
                    return;
                }
                LogHelper.error(filterDevice3.log, new FirmwareErrorMessageSupplier(27));
                callback3.onResult(false);
                return;
            default:
                FilterDevice filterDevice4 = this.filterDevice;
                Callback callback4 = this.callback;
                filterDevice4.getClass();
                if (z) {
                    callback4.onResult(true);
                    return;
                }
                LogHelper.error(filterDevice4.log, new FirmwareErrorMessageSupplier(25));
                callback4.onResult(false);
                return;
        }
    }

    public ResponseHandler(FilterDevice filterDevice, Callback callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.filterDevice = filterDevice;
        this.callback = callback;
    }
}
