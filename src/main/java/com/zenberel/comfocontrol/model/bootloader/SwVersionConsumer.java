/*
 * Routes Rx callbacks to a BootloaderSwVersion: kind 0 treats each value as a progress Pair for
 * onDownloadProgress, and any other kind casts it to Throwable for onDownloadError.
 * onDownloadFinished subscribes with kinds 0 and 1.
 */
package com.zenberel.comfocontrol.model.bootloader;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

public final class SwVersionConsumer implements Consumer {
    public final int kind;
    public final BootloaderSwVersion version;

    public SwVersionConsumer(BootloaderSwVersion version, int kind) {
        this.kind = kind;
        this.version = version;
    }

    @Override
    public void accept(Object object) {
        switch (this.kind) {
            case 0:
                this.version.onDownloadProgress((Pair<Long, Long>) object);
                return;
            default:
                this.version.onDownloadError((Throwable) object);
        }
    }
}
