/*
 * Continues the write phase after asynchronous results, with kind choosing the handler. Kind 0
 * handles the result of writing one image block; any other kind handles the block-state refresh
 * that follows a write of block 0. The captured index, total and fullUpdate are written back into
 * the UPDATE constant, so updateNext or updateBlock resumes at the right block after the refresh
 * has left that phase. Block 0 is rewritten at most once; a failed write, a failed refresh or a
 * second failed check ends the run through fail.
 */
package app.firmwareupdate;

import com.jakewharton.rxrelay2.BehaviorRelay;

import org.slf4j.Logger;

import app.injection.LogHelper;
import app.protocol.DataBlock;
import app.protocol2.Callback;

public final class StateTransitionTask implements Callback {
    /**
     * 0 for a block-write result, anything else for a refresh result; it decides how payload is
     * cast.
     */
    public final int kind;
    public final FirmwareUpdater updater;
    /**
     * A DataBlock for kind 0, a FirmwareUpdater.State for any other kind.
     */
    public final Object payload;
    public final int currentIndex;
    public final int totalIndex;
    public final boolean fullUpdate;

    @Override
    public final void onResult(boolean success) {
        int kind = this.kind;
        FirmwareUpdater updater = this.updater;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                // result of writing an update block
                DataBlock block = (DataBlock) payload;
                int currentIndex = this.currentIndex;
                int totalIndex = this.totalIndex;
                boolean fullUpdate = this.fullUpdate;
                BehaviorRelay<FirmwareUpdater.State> stateRelay = updater.state;
                // Results that arrive after the run has left UPDATE, for example after fail, are
                // ignored.
                switch (stateRelay.getValue()) {
                    case UPDATE:
                        Logger log = FirmwareUpdater.LOG;
                        if (success) {
                            // After block 0 is written the node's blocks are read again before
                            // going on. The phase goes to IDLE first because refreshBlockStates
                            // starts only from IDLE.
                            if (block.blockID() == 0) {
                                // This is the UPDATE constant, passed on so the refresh handler
                                // can read its retryBlock0.
                                FirmwareUpdater.State value = stateRelay.getValue();
                                updater.transition(FirmwareUpdater.State.IDLE);
                                LogHelper.debug(log, new FirmwareErrorMessageSupplier(13));
                                updater.refreshBlockStates(new StateTransitionTask(updater, value, currentIndex, totalIndex, fullUpdate, 1));
                            } else {
                                updater.updateNext();
                            }
                        } else {
                            LogHelper.error(log, new FirmwareErrorMessageSupplier(14));
                            updater.fail("FUP.UpdateFailed");
                        }
                        return;

                }
                return;
            }
            default: {
                // result of refreshing the block states after block 0 was written
                FirmwareUpdater.State state = (FirmwareUpdater.State) payload;
                if(success) {
                    // Takes the first configured block, which is block 0 in every list of
                    // BLOCKS_BY_TYPE; its completed flag was cleared before the refresh read it
                    // again.
                    FirmwareUpdater.BlockInfo block = (FirmwareUpdater.BlockInfo)updater.getBlocksForType().get(0);
                    boolean retryBlock0 = state.retryBlock0;
                    boolean completed = block.completed;

                    int currentIndex = this.currentIndex;
                    int totalIndex = this.totalIndex;
                    boolean fullUpdate = this.fullUpdate;
                    BehaviorRelay<FirmwareUpdater.State> stateRelay = updater.state;
                    if (completed) {
                        FirmwareUpdater.State newState = FirmwareUpdater.State.UPDATE;
                        newState.currentIndex = currentIndex;
                        newState.totalIndex = totalIndex;
                        // Progress 1.0 marks block 0 done, and updateNext then advances from
                        // currentIndex. Example: block 0 at index 0 of 3 moves on to index 1.
                        newState.progress = 1.0;
                        newState.fullUpdate = fullUpdate;
                        newState.retryBlock0 = false;
                        stateRelay.accept(newState);
                        // block 0 is valid, continue with the next block
                        updater.updateNext();
                        return;
                    } else if (!retryBlock0) {
                        //update block 0 again
                        FirmwareUpdater.State newState = FirmwareUpdater.State.UPDATE;
                        newState.currentIndex = currentIndex;
                        newState.totalIndex = totalIndex;
                        newState.progress = 0.0;
                        newState.fullUpdate = fullUpdate;
                        // With the retry marked, a second failed check does not rewrite again: the
                        // next pass finds retryBlock0 true and falls through to fail.
                        newState.retryBlock0 = true;
                        stateRelay.accept(newState);
                        //update this block
                        updater.updateBlock();
                        return;
                    }
                }
                // Reached when the refresh failed or when block 0 is still not completed after its
                // one rewrite.
                FirmwareErrorMessageSupplier messageSupplier = new FirmwareErrorMessageSupplier(15);
                LogHelper.error(FirmwareUpdater.LOG, messageSupplier);
                updater.fail("FUP.UpdateFailed");
            }
        }
    }

    public StateTransitionTask(FirmwareUpdater updater, Object payload, int currentIndex, int totalIndex, boolean fullUpdate, int kind) {
        this.kind = kind;
        this.updater = updater;
        this.payload = payload;
        this.currentIndex = currentIndex;
        this.totalIndex = totalIndex;
        this.fullUpdate = fullUpdate;
    }
}
