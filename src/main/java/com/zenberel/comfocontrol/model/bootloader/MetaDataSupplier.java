/*
 * LazyValue factory that parses the wrapped metadata's version when kind is 0 and its
 * minCompatibleVersion for any other kind, creating a new Version on each call.
 */
package com.zenberel.comfocontrol.model.bootloader;

import app.injection.LazyValue;

public final class MetaDataSupplier implements LazyValue.Factory {
    public final int kind;
    public final BootloaderVersionMetaData data;

    public MetaDataSupplier(BootloaderVersionMetaData data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return this.data.versionOf();
            default:
                return this.data.minCompatibleVersionOf();
        }
    }
}
