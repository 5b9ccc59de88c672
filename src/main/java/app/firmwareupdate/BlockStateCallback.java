/*
 * Reads one firmware block's registers as a chain of asynchronous register reads, with one
 * callback object per step. The kind field picks the step. Kind 1 stores its reading and asks for
 * the block's size register. Kind 2 stores that and asks for the block's version register. Kind 0
 * marks the block complete and hands control back to the updater through checkNextBlockState,
 * which also happens after any failed step.
 */
package app.firmwareupdate;

import com.annimon.stream.Optional;

import app.domain.Version;
import app.protocol2.Callback;

public final class BlockStateCallback implements FupController.ResultCallback {
    /**
     * Step selector. The chain runs 1, then 2 (the default branch), then 0, and each step builds
     * the callback for the next kind.
     */
    public final int kind;
    public final FirmwareUpdater node;
    public final FirmwareUpdater.BlockInfo block;
    public final Callback callback;

    @Override
    public final void onResult(Integer value, boolean success) {
        int kind = this.kind;
        final Callback callback = this.callback;
        FirmwareUpdater.BlockInfo blockInfo = this.block;
        FirmwareUpdater updater = this.node;
        switch (kind) {
            case 0:
                // A failed read, a null value or the value -1 all count as failure. The block is
                // then marked incomplete, but the scan still moves on through checkNextBlockState.
                if (success && value != null && value.intValue() != -1) {
                    blockInfo.completed = true;
                    // Only block 0's version is published, wrapped as a Version, to lastResult.
                    if (blockInfo.blockId == 0) {
                        Optional nullableCon = Optional.of(new Version(value.intValue()));
                        updater.lastResult.accept(nullableCon);
                    }
                } else {
                    blockInfo.completed = false;
                }
                updater.checkNextBlockState(callback);
                return;
            case 1:
                if (success && value != null && value.intValue() != -1) {
                    blockInfo.expectedValue = value;
                    // Register ids are laid out consecutively per block, so the base id plus
                    // blockId picks the block's register. For blockId 3, BLOCK0SIZE (16) + 3 = 19,
                    // which is BLOCK3SIZE.
                    FupController.RegisterId registerType = FupController.RegisterId.Factory.fromValue(
                            (byte) (FupController.RegisterId.BLOCK0SIZE.rawValue() + blockInfo.blockId));
                    BlockStateCallback targetCallback = new BlockStateCallback(updater, blockInfo, callback, 2);
                    updater.gateway.readRegister(updater.nodeId, registerType, null, targetCallback);
                } else {
                    blockInfo.completed = false;
                    updater.checkNextBlockState(callback);
                }
                return;
            default:
                if (success && value != null && value.intValue() != -1) {
                    blockInfo.cachedValue = value;
                    // Same offset rule: for blockId 3, BLOCK0VERSION (24) + 3 = 27, which is
                    // BLOCK3VERSION.
                    FupController.RegisterId registerType = FupController.RegisterId.Factory.fromValue(
                            (byte) (FupController.RegisterId.BLOCK0VERSION.rawValue() + blockInfo.blockId));
                    BlockStateCallback targetCallback = new BlockStateCallback(updater, blockInfo, callback, 0);
                    updater.gateway.readRegister(updater.nodeId, registerType, null, targetCallback);
                } else {
                    blockInfo.completed = false;
                    updater.checkNextBlockState(callback);
                }
                return;
        }

    }

    public BlockStateCallback(FirmwareUpdater node, FirmwareUpdater.BlockInfo block, Callback callback, int kind) {
        this.kind = kind;
        this.node = node;
        this.block = block;
        this.callback = callback;
    }
}
