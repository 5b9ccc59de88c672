/*
 * A Runnable that, when run, asks the model's bootloader store to load the ComfoNet firmware and
 * passes it an IntCallback of kind 4.
 */
package com.zenberel.comfocontrol.model;

public final class FirmwareLoader implements Runnable {
    public final AppModel model;

    public FirmwareLoader(final AppModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        final AppModel model = this.model;
        model.bootloaderStore.loadComfonetFirmware(new IntCallback(4));
    }
}
