/*
 * Adapts one BootloaderSwVersion to several callback interfaces, with kind choosing what get
 * returns. download passes kind 1 as the download result callback, and onResult forwards to
 * onDownloadFinished whatever the kind. onDownloadFinished passes kind 7 to Observable.create, so
 * subscribe runs extractArchive.
 */
package com.zenberel.comfocontrol.model.bootloader;

import app.injection.LazyValue;

import com.annimon.stream.function.Predicate;
import com.zenberel.comfocontrol.model.Cloud;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SwVersionAdapter implements Predicate, Cloud.BooleanCallback, LazyValue.Factory, ObservableOnSubscribe {
    public final int kind;
    public final BootloaderSwVersion version;

    public SwVersionAdapter(BootloaderSwVersion version, int kind) {
        this.kind = kind;
        this.version = version;
    }

    @Override
    public void onResult(boolean result) {
        this.version.onDownloadFinished(result);
    }

    /**
     * Kinds 2 to 5 give the state relay, the version directory, the archive file and the unpack
     * folder; any other kind parses the metadata.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 2:
                return this.version.createStateRelay();
            case 3:
                return this.version.getBootloaderPath();
            case 4:
                return this.version.getDownloadFile();
            case 5:
                return this.version.getExtractDirectory();
            default:
                return this.version.parseMetaData();
        }
    }

    @Override
    public boolean test(Object object) {
        // Matches by the wrapped version's equals, so only url, md5, country and beta decide the
        // result.
        return ((BootloaderSwVersion) object).equals(this.version);
    }

    @Override
    public void subscribe(ObservableEmitter observableEmitter) {
        this.version.extractArchive(observableEmitter);
    }
}
