/*
 * Function object whose only kind-dependent part is test: kind 0 keeps valid, non-null articles,
 * and any other kind keeps non-null hardware-version entries, the same filters
 * BootloaderVersionMetaData.isValid applies. apply builds a String array of the requested length,
 * and onResult and perform ignore their calls.
 */
package com.zenberel.comfocontrol.model.bootloader;

import app.action.Action2;
import app.protocol2.Callback;

import com.annimon.stream.function.IntFunction;
import com.annimon.stream.function.Predicate;

public final class UiFilterFactory implements Predicate, Callback, Action2, IntFunction {
    public final int kind;

    public UiFilterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(boolean result) {
        // No action for any kind
    }

    @Override
    public void perform() {
        // No action for any kind
    }

    @Override
    public Object apply(int n) {
        return new String[n];
    }

    @Override
    public boolean test(Object object) {
        switch (this.kind) {
            case 0:
                return BootloaderVersionMetaData.isValidArticle((BootloaderArticle) object);
        }
        return BootloaderVersionMetaData.hasHwVersion((BootloaderSwForHwVersion) object);
    }
}
