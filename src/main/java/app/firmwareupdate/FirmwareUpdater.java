/*
 * Drives the firmware update of one node as a chain of asynchronous steps: an optional per-block
 * backup, an optional erase, writing each update block, re-checking block states after block 0,
 * and restore steps. Each step sends a controller or gateway request with a callback object that
 * calls back into the next method here, so a run moves forward through callbacks rather than
 * loops. The current phase lives in the state relay as a State constant, and that constant's
 * mutable fields carry the index, total, progress and flags. Most methods act only in certain
 * phases and log or report failure in any other phase. Block layouts per product type come from a
 * static table whose BlockInfo entries also hold per-block results read from the node. fail and
 * completeWithSuccess end a run, return to IDLE and notify pendingCallback once.
 */
package app.firmwareupdate;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.connection.GatewayConnection;
import app.device.Node;
import app.domain.Version;
import app.injection.LogHelper;
import app.injection.Message2;
import app.protocol.DataBlock;
import app.protocol2.Callback;
import gateway.CloudDisableHandler;
import gateway.GatewayCallbackHub;
import gateway.OperationResultCallback;
import gateway.StringSupplier;
import app.dialog.DialogManager;

/**
 * One instance serves one node id, and every register read, block write and update start goes
 * through the given FupController.
 */
public final class FirmwareUpdater {

    /**
     * Phases of a run. Enum constants are singletons, so the fields below belong to the constant
     * itself and every FirmwareUpdater shares them. A phase's position is published by assigning
     * fields on a constant such as State.UPDATE and then emitting that constant.
     */
    public enum State {
        IDLE,
        REFRESHBLOCKSTATE,
        FULLERASE,
        BACKUP,
        ERASE,
        UPDATE,
        RESTORE;

        /**
         * Zero-based position within the current phase.
         */
        public int currentIndex = 0;
        /**
         * Number of steps in the current phase, fixed when the phase starts.
         */
        public int totalIndex = 0;
        public double progress = 0;
        public boolean fullUpdate = false;
        /**
         * Set after block 0 has been rewritten following a failed check, so only one rewrite
         * happens; setState leaves it unchanged and updateNext copies it forward.
         */
        public boolean retryBlock0 = false;

        /**
         * Builds the localized status text. Counting phases pass currentIndex + 1 and totalIndex,
         * so index 0 of 5 shows as step 1 of 5. Both erase phases show no counts.
         */
        public Message2 description() {
            switch (this) {
                case IDLE:
                    return new Message2("FUP.StateIdle");
                case REFRESHBLOCKSTATE:
                    return new Message2("FUP.StateRefreshBlockStates", (currentIndex + 1), totalIndex);
                case ERASE:
                    return new Message2("FUP.StateErasing");
                case BACKUP:
                    return new Message2("FUP.StateBackupBlocks", (currentIndex + 1), totalIndex);
                case UPDATE:
                    return new Message2("FUP.StateUpdateBlocks", (currentIndex + 1), totalIndex);
                case RESTORE:
                    return new Message2("FUP.StateRestoreBlocks", (currentIndex + 1), totalIndex);
                case FULLERASE:
                    return new Message2("FUP.StateErasing");
                default:
                    return new Message2("");
            }
        }

        public byte[] data;
    }

    /**
     * One flash block of a product type. The four final fields are fixed per type.
     * refreshNextBlockState clears completed, expectedValue and cachedValue before each
     * capacity-register read. restoreBlock writes backupData back for blocks that are not
     * completed.
     */
    public static final class BlockInfo {
        public final int blockId;
        public final String name;
        public final boolean backupRequired;
        public final boolean eraseOnly;
        public boolean completed = false;
        public Integer expectedValue, cachedValue;
        public byte[] backupData;

        public BlockInfo(int blockId, String name, boolean backupRequired, boolean eraseOnly) {
            this.blockId = blockId;
            this.name = name;
            this.backupRequired = backupRequired;
            this.eraseOnly = eraseOnly;
        }
    }

    public static final Logger LOG = LoggerFactory.getLogger(FirmwareUpdater.class);
    /**
     * Block layouts keyed by product type. The lists are fixed-size and shared process-wide, so
     * the mutable BlockInfo state inside them is shared by every updater of the same type.
     */
    public static final HashMap<Node.ProductId, List<BlockInfo>> BLOCKS_BY_TYPE;

    static {
        BLOCKS_BY_TYPE = new HashMap<>();
        // Five blocks with ids 0 to 4; blocks 3 and 4 are erase-only and need no backup.
        BLOCKS_BY_TYPE.put(Node.ProductId.COMFOAIRQ, Arrays.asList(
                new BlockInfo(0, "Program", true, false),
                new BlockInfo(1, "Text", true, false),
                new BlockInfo(2, "Config Store Default", true, false),
                new BlockInfo(3, "Config Store A", false, true),
                new BlockInfo(4, "Config Store B", false, true)
        ));
        // Same layout without block 1, so list positions stop matching block ids: position 1 holds
        // block 2.
        BLOCKS_BY_TYPE.put(Node.ProductId.COMFOAIRFLEX, Arrays.asList(
                new BlockInfo(0, "Program", true, false),
                new BlockInfo(2, "Config Store Default", true, false),
                new BlockInfo(3, "Config Store A", false, true),
                new BlockInfo(4, "Config Store B", false, true)
        ));

        // Each remaining type has only the program block 0.
        BLOCKS_BY_TYPE.put(Node.ProductId.OPTIONBOX, Arrays.asList(
                new BlockInfo(0, "Program", true, false)

        ));
        BLOCKS_BY_TYPE.put(Node.ProductId.DALVATOR, Arrays.asList(
                new BlockInfo(0, "Program", true, false)

        ));
        BLOCKS_BY_TYPE.put(Node.ProductId.COMFOSWITCH, Arrays.asList(
                new BlockInfo(0, "Program", true, false)

        ));
        BLOCKS_BY_TYPE.put(Node.ProductId.KNXGATEWAY, Arrays.asList(
                new BlockInfo(0, "Program", true, false)

        ));
        BLOCKS_BY_TYPE.put(Node.ProductId.ZEHNDERGATEWAY, Arrays.asList(
                new BlockInfo(0, "Program", true, false)

        ));
        BLOCKS_BY_TYPE.put(Node.ProductId.COMFOCOOL, Arrays.asList(
                new BlockInfo(0, "Program", true, false)

        ));
        BLOCKS_BY_TYPE.put(Node.ProductId.CO2SENSOR, Arrays.asList(
                new BlockInfo(0, "Program", true, false)

        ));

    }

    /**
     * Observable state for the UI. BehaviorRelay replays the latest value to each new subscriber.
     */
    public final BehaviorRelay<Optional<Integer>> selectedNode = BehaviorRelay.createDefault(Optional.empty());
    public final BehaviorRelay<FupController.FupOperation> connectionState = BehaviorRelay.createDefault(FupController.FupOperation.IDLE);
    public final BehaviorRelay<Optional<Node.ProductId>> selectedType = BehaviorRelay.createDefault(Optional.empty());
    public final BehaviorRelay<Optional<String>> selectedName = BehaviorRelay.createDefault(Optional.empty());
    public final BehaviorRelay<Optional<Integer>> selectedBlock = BehaviorRelay.createDefault(Optional.empty());
    public final BehaviorRelay<Optional<Version>> lastResult = BehaviorRelay.createDefault(Optional.empty());
    /**
     * Current phase: transition and setState emit into it, and every step method reads it to
     * decide whether to act.
     */
    public final BehaviorRelay<State> state = BehaviorRelay.createDefault(State.IDLE);
    public final FupController gateway;
    public final int nodeId;
    /**
     * Update image blocks in write order. They must be set before a backup or update runs, because
     * backupNext, updateNext and updateBlock dereference this list.
     */
    public List<DataBlock> blocks = null;
    /**
     * Told the outcome once by completeWithSuccess or fail, then cleared, so a later end of the
     * run reports nothing.
     */
    public Callback pendingCallback;
    /**
     * Replaced with a new buffer before each block read in backupNext.
     */
    public ByteArrayOutputStream blockBuffer;

    public FirmwareUpdater(FupController gateway, int nodeId) {
        this.gateway = gateway;
        this.nodeId = nodeId;
    }

    /**
     * Losing the node counts as an error only mid-operation; in IDLE or FULLERASE the updater is
     * just reset. The final transition runs in both cases, after fail has already set IDLE in the
     * error case.
     */
    public final void onNodeLost() {
        switch (state.getValue()) {
            case IDLE:
            case FULLERASE:
                break;
            default:
                fail("FUP.updateNodeLost");
        }
        transition(State.IDLE);
    }

    /**
     * Advances the backup one block at a time. Once nothing is left to back up it moves on: to
     * erase first when fullUpdate is true, otherwise straight to writing blocks. Calls in any
     * other phase are ignored.
     */
    public final void continueBackup(boolean fullUpdate) {
        switch (state.getValue()) {
            case IDLE:
                // Starting from IDLE with no active blocks skips the backup and falls through to
                // erase or update.
                List<BlockInfo> blocks = getActiveBlocks();
                if (blocks.size() > 0) {
                    setState(State.BACKUP, 0, blocks.size(), fullUpdate, 0);
                    backupNext(fullUpdate);
                    return;
                }
                break;

            case BACKUP:
                int currentIndex = state.getValue().currentIndex;
                int totalIndex = state.getValue().totalIndex;
                // Example: with 3 active blocks, indices 0, 1 and 2 are handled; at index 2 the
                // test 2 < 2 fails and the backup ends.
                if (currentIndex < totalIndex - 1) {
                    setState(State.BACKUP, currentIndex + 1, totalIndex, fullUpdate, 0);
                    backupNext(fullUpdate);
                    return;
                } else {
                    FirmwareErrorMessageSupplier message = new FirmwareErrorMessageSupplier(11);
                    LogHelper.debug(LOG, message);
                }
                break;

            default:
                return;
        }
        // Both targets accept IDLE and BACKUP, the only phases that reach this point.
        if (fullUpdate) {
            startErase();
            return;
        }
        updateNext();
    }

    /**
     * Handles the block at the current backup index in one of three ways. It skips the block when
     * the image holds a block with the same id. It reads the block from the node when its last
     * state check marked it completed. Otherwise it asks the user through backupBlock.
     */
    public final void backupNext(boolean fullUpdate) {
        switch (state.getValue()) {
            case BACKUP:
                List<BlockInfo> blocks = getActiveBlocks();
                int currentIndex = state.getValue().currentIndex;
                int totalIndex = state.getValue().totalIndex;
                BlockInfo blockInfo = blocks.get(currentIndex);

                // The image will overwrite this block, so it is not backed up; continueBackup
                // moves to the next index and calls back into this method.
                for (DataBlock blk : this.blocks) {
                    if (blk.blockID() == blockInfo.blockId) {
                        continueBackup(fullUpdate);
                        return;
                    }
                }
                if (blockInfo.completed) {
                    // Each block read starts with a new, empty buffer.
                    blockBuffer = new ByteArrayOutputStream();
                    int blockId = blockInfo.blockId;
                    CloudDisableHandler callback = new CloudDisableHandler(this, blockInfo, fullUpdate);
                    // the controller only starts a new operation while idle
                    switch (gateway.state) {
                        case IDLE:
                            gateway.verifyNodesIdle(new ReadOrVerifyCallback(gateway, this, blockId, callback, 0));
                            break;
                        default:
                            LogHelper.error(FupController.log, new UpdaterMessageSupplier(gateway, 8));
                            // The handler is told false at once, so the chain goes on along its
                            // failure path.
                            callback.onResult(false);
                            break;
                    }
                    return;
                }
                // A block that its state check did not mark completed is not read; the user
                // decides instead.
                backupBlock(blockInfo, fullUpdate);
                return;

            default:
                // fail returns to IDLE and notifies pendingCallback.
                fail("Internal error");
        }
    }

    /**
     * Filters the type's blocks through the CallbackDispatcher predicate into a new list; an unset
     * or unknown type yields an empty list. Backup and restore indices point into this list, so it
     * must give the same order on each call during a run.
     */
    public final List<BlockInfo> getActiveBlocks() {
        List<BlockInfo> blocks = getBlocksForType();
        if (blocks != null) {
            return (List<BlockInfo>) Stream.of(blocks).filter(new CallbackDispatcher(5)).collect(Collectors.<BlockInfo>toList());
        }
        return new ArrayList<>();
    }

    /**
     * Confirming the dialog resumes the backup through CompletionHandler with the same fullUpdate
     * flag. That moves past this block without storing any backup for it; the other button goes to
     * UpdateCallback.
     */
    public final void backupBlock(BlockInfo block, boolean fullUpdate) {
        DialogManager.instance.showConfirmAlert(
                new Message2("FUP.BackupFailedForBlock", block.blockId, block.name),
                new CompletionHandler(this, fullUpdate),
                new UpdateCallback(2, this));
    }

    /**
     * Returns the shared list from BLOCKS_BY_TYPE rather than a copy, so changes to its BlockInfo
     * entries persist. It returns null for a selected type with no entry and an empty list when no
     * type is selected.
     */
    public final List<BlockInfo> getBlocksForType() {
        if (selectedType.getValue().isPresent()) {
            return BLOCKS_BY_TYPE.get(selectedType.getValue().get());
        }
        return new ArrayList<>();
    }

    /**
     * Only IDLE and BACKUP may start an erase. The phase is already ERASE before the request goes
     * out, and ERASE is the phase from which updateNext starts writing with fullUpdate true.
     */
    public final void startErase() {
        switch (state.getValue()) {
            case IDLE:
            case BACKUP:
                transition(State.ERASE);
                gateway.startUpdate(this, new UpdateCallback(1, this), false);
                return;
            default:
                LogHelper.error(LOG, new NodeStateMessageSupplier(3, this));
        }
    }

    /**
     * Ends a run with success: the phase returns to IDLE first, then pendingCallback is told true
     * once.
     */
    public final void completeWithSuccess() {
        FirmwareErrorMessageSupplier message = new FirmwareErrorMessageSupplier(16);
        LogHelper.debug(LOG, message);
        transition(State.IDLE);
        if (pendingCallback != null) {
            pendingCallback.onResult(true);
            pendingCallback = null;
        }
    }

    /**
     * Reads eight values from block 0's data and compares them with the expected values set during
     * the block-state refresh. It returns true as soon as block 0 is not completed, or any block
     * of the type lacks an expected value, has an id of 8 or more, or differs. It returns false
     * only when every block matches. It throws when the data holds 75 bytes or fewer.
     */
    public final boolean validateBlock0(DataBlock block) throws Exception {
        List<Integer> values = new ArrayList<>();
        byte[] data = block.getData();
        // 8 pairs of 32-bit values = 64 bytes, only the second value of each pair is kept
        if (data.length > 75) {
            ByteBuffer buffer = ByteBuffer.wrap(data, 12, 64).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < 8; i++) {
                buffer.getInt();
                values.add(buffer.getInt());
            }

        } else {
            throw new Exception("Invalid block 0");
        }

        for (BlockInfo info : getBlocksForType()) {
            if (info.blockId == 0 && !info.completed) {
                return true;
            }
            // Values are indexed by block id, not by list position, so block 2 is compared with
            // the third value even in lists without block 1.
            if (info.blockId < values.size()) {
                int value = values.get(info.blockId);
                Integer expected = info.expectedValue;
                // The null check comes first because expected is then unboxed, so this compares
                // numbers rather than Integer identity.
                if (expected != null && (expected == value)) {
                    continue;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Writes the position fields onto the given constant and emits it; retryBlock0 and data keep
     * whatever the constant already held.
     */
    public final void setState(State state, int currentIndex, int totalIndex, boolean fullUpdate, double progress) {
        state.currentIndex = currentIndex;
        state.totalIndex = totalIndex;
        state.progress = progress;
        state.fullUpdate = fullUpdate;
        this.state.accept(state);
    }

    /**
     * Reads the node's STATE register; StateReadCallback receives the result together with the
     * caller's callback.
     */
    public final void readState(Callback callback) {

        gateway.readRegister(nodeId, FupController.RegisterId.STATE, null, new StateReadCallback(8, this, callback));
    }

    /**
     * Starts a chain of register reads over all blocks of the type, one at a time, each step
     * continuing through checkNextBlockState. It starts only from IDLE; in any other phase the
     * callback gets false at once. lastResult is cleared first.
     */
    public final void refreshBlockStates(Callback callback) {
        switch (state.getValue()) {
            case IDLE:
                lastResult.accept(Optional.<Version>empty());
                List<BlockInfo> typeBlocks = getBlocksForType();
                // A type with no blocks gives a total of 0, which makes refreshNextBlockState end
                // at once with false.
                int size = typeBlocks != null ? typeBlocks.size() : 0;
                State newState = State.REFRESHBLOCKSTATE;
                newState.currentIndex = 0;
                newState.totalIndex = size;
                state.accept(newState);
                refreshNextBlockState(callback);
                return;

        }
        LogHelper.error(LOG, new NodeStateMessageSupplier(5, this));
        callback.onResult(false);
    }

    /**
     * Runs after each block read. It moves to the next block or, after the last one, returns to
     * IDLE and reports true. Example: with total 5 at index 4, the test 4 < 4 fails and the chain
     * ends. Outside REFRESHBLOCKSTATE it reports false.
     */
    public final void checkNextBlockState(Callback callback) {
        switch (state.getValue()) {
            case REFRESHBLOCKSTATE:
                int currentIndex = state.getValue().currentIndex;
                int totalIndex = state.getValue().totalIndex;

                if (currentIndex < totalIndex - 1) {
                    State newState = State.REFRESHBLOCKSTATE;
                    newState.currentIndex = currentIndex + 1;
                    newState.totalIndex = totalIndex;
                    state.accept(newState);
                    refreshNextBlockState(callback);
                    return;
                } else {
                    transition(State.IDLE);
                    callback.onResult(true);
                    return;
                }
        }
        callback.onResult(false);
    }

    /**
     * Asks the gateway to reset the node. If the send result is anything but OK the callback gets
     * false right away; on OK the outcome arrives later through OperationResultCallback.
     */
    public final void resetNode(Callback callback) {
        Zehnder.CnFupResetRequest.Builder builder = Zehnder.CnFupResetRequest.newBuilder();
        builder.setNode(nodeId);
        Zehnder.CnFupResetRequest request = builder.build();
        GatewayConnection.OperationResult result = gateway.context.gateway.session.sendIfConnected(
                Zehnder.GatewayOperation.OperationType.CnFupResetRequestType, request, false,
                new OperationResultCallback(nodeId, 1, callback));
        if (result != GatewayConnection.OperationResult.OK) {
            LogHelper.error(FupController.log, new gateway.ResultMessageSupplier(result, 0));
            callback.onResult(false);
        }
    }

    /**
     * Reads the capacity register of the block at the current index. The block's expected value,
     * cached value and completed flag are cleared first, so a failed read leaves them unset rather
     * than stale.
     */
    public final void refreshNextBlockState(Callback callback) {
        switch (state.getValue()) {
            case REFRESHBLOCKSTATE:
                List<BlockInfo> blocks = getBlocksForType();
                int currentIndex = state.getValue().currentIndex;
                // Both bounds are checked because totalIndex was fixed when the refresh started,
                // while the block list is looked up again here.
                if (currentIndex < state.getValue().totalIndex && currentIndex < blocks.size()) {

                    final BlockInfo block = blocks.get(currentIndex);
                    block.expectedValue = null;
                    block.cachedValue = null;
                    block.completed = false;
                    // the capacity registers of the blocks follow BLOCK0CAPACITY by block id
                    FupController.RegisterId register =
                            FupController.RegisterId.factory.fromValue((byte) (FupController.RegisterId.BLOCK0CAPACITY.rawValue() + block.blockId));
                    BlockStateCallback readStepCallback = new BlockStateCallback(this, block, callback, 1);
                    gateway.readRegister(nodeId, register, null, readStepCallback);
                    return;
                }
                // Running past the list ends the refresh and reports failure.
                transition(State.IDLE);
                callback.onResult(false);
                break;

            default:
                // Called in any other state, the chain reports failure instead of stopping.
                callback.onResult(false);
        }
    }

    /**
     * Handles the active block at the current restore index. It writes the backup data back if the
     * block is not completed, asks the user if there is no backup, or moves straight on through
     * restoreNext when the block is completed.
     */
    public final void restoreBlock() {
        switch (state.getValue()) {
            case RESTORE:
                int currentIndex = state.getValue().currentIndex;
                int totalIndex = state.getValue().totalIndex;
                List<BlockInfo> blocks = getActiveBlocks();
                BlockInfo block = blocks.get(currentIndex);
                if (!block.completed) {
                    if (block.backupData != null) {
                        gateway.writeBlock(this, block.blockId, block.backupData,
                                new GatewayCallbackHub(this, block, 4));
                    } else {
                        // no backup data for this block
                        DialogManager.instance.showConfirmAlert(
                                new Message2("FUP.RestoreFailedMissingBackup", block.blockId, block.name),
                                new UpdateCallback(3, this), null);
                    }
                } else {
                    restoreNext();
                }
                return;
            default:
                LogHelper.error(LOG, new NodeStateMessageSupplier(9, this));

        }
    }

    /**
     * Starts the restore phase from UPDATE or advances it from RESTORE; when no active block is
     * left, the run ends with completeWithSuccess. Example: with 2 active blocks at index 1, the
     * test 2 > 2 fails and the run succeeds.
     */
    public final void restoreNext() {
        switch (state.getValue()) {
            case UPDATE:
                if (getActiveBlocks().size() > 0) {
                    State newState = State.RESTORE;
                    newState.currentIndex = 0;
                    newState.totalIndex = getActiveBlocks().size();
                    newState.progress = 0;
                    state.accept(newState);
                    restoreBlock();
                } else {
                    completeWithSuccess();
                }
                return;
            case RESTORE:
                int currentIndex = state.getValue().currentIndex;
                int totalIndex = state.getValue().totalIndex;

                // The bound is the current active-block count, not the stored totalIndex.
                if (getActiveBlocks().size() > currentIndex + 1) {
                    State newState = State.RESTORE;
                    newState.currentIndex = currentIndex + 1;
                    newState.totalIndex = totalIndex;
                    newState.progress = 0;
                    state.accept(newState);
                    restoreBlock();
                } else {
                    completeWithSuccess();
                }
                return;

            default:
                LogHelper.error(LOG, new NodeStateMessageSupplier(7, this));
        }
    }

    /**
     * Ends a run with an error. It logs, shows an error dialog keyed by message, returns to IDLE,
     * tells pendingCallback false once, then reads the node's STATE register.
     */
    public final void fail(String message) {
        LogHelper.error(LOG, new StringSupplier(message, 1));

        DialogManager.instance.showErrorAlert(new Message2(message), new CallbackDispatcher(3));

        transition(State.IDLE);
        if (pendingCallback != null) {
            pendingCallback.onResult(false);
            pendingCallback = null;
        }

        readState(new CallbackDispatcher(4));
    }

    /**
     * Writes the image block at the current update index. StateTransitionTask kind 0 handles the
     * result and carries the index, total and fullUpdate so they can be put back after the block-0
     * check.
     */
    public final void updateBlock() {
        switch (state.getValue()) {
            case UPDATE:
                int currentIndex = state.getValue().currentIndex;
                int totalIndex = state.getValue().totalIndex;
                boolean fullUpdate = state.getValue().fullUpdate;
                DataBlock block = blocks.get(currentIndex);
                byte[] bytes = block.getData();
                if (bytes != null) {

                    int blockId = block.blockID();
                    StateTransitionTask task = new StateTransitionTask(this, block, currentIndex, totalIndex, fullUpdate, 0);
                    gateway.writeBlock(this, blockId, bytes, task);
                } else {
                    // A block without data ends the run, with the index appended to the message.
                    fail("Invalid update block: " + currentIndex);
                }
                return;
        }
        LogHelper.error(LOG, new NodeStateMessageSupplier(6, this));
    }


    /**
     * Moves the write phase forward. From IDLE or BACKUP it starts at block 0 with fullUpdate
     * false, and from ERASE with fullUpdate true. From UPDATE it advances, copying fullUpdate and
     * retryBlock0 forward. After the last block it refreshes the block states to check the result.
     */
    public final void updateNext() {
        LogHelper.debug(LOG, new FirmwareErrorMessageSupplier(12));
        switch (state.getValue()) {
            case IDLE:
            case BACKUP:
                setState(State.UPDATE, 0, blocks.size(), false, 0);
                updateBlock();
                return;
            case UPDATE:
                int currentIndex = state.getValue().currentIndex;
                int totalIndex = state.getValue().totalIndex;
                boolean fullUpdate = state.getValue().fullUpdate;
                boolean retryBlock0 = state.getValue().retryBlock0;

                // Example: with 4 image blocks, index 2 advances to 3; at index 3 the test 3 < 3
                // fails and the run moves to the final refresh.
                if (currentIndex < blocks.size() - 1) {
                    State newState = State.UPDATE;
                    newState.currentIndex = currentIndex + 1;
                    newState.totalIndex = totalIndex;
                    newState.progress = 0;
                    newState.fullUpdate = fullUpdate;
                    newState.retryBlock0 = retryBlock0;
                    state.accept(newState);
                    updateBlock();
                    return;
                }
                // Captured before IDLE is emitted. This is the shared UPDATE constant, so it still
                // holds the final index and flags when the GatewayCallbackHub receives it.
                State completedState = state.getValue();
                // refreshBlockStates starts only from IDLE, so this transition must come first.
                transition(State.IDLE);
                refreshBlockStates(new GatewayCallbackHub(this, completedState, 3));
                return;

            case ERASE:
                setState(State.UPDATE, 0, blocks.size(), true, 0);
                updateBlock();
                return;
        }
        LogHelper.error(LOG, new NodeStateMessageSupplier(4, this));
    }

    /**
     * Emits the constant as it is; its fields keep the values from its last use.
     */
    public final void transition(State state) {
        this.state.accept(state);
    }
}
