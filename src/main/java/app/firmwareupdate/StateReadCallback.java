/*
 * Walks a node through a fixed series of register reads, one instance per step, each holding the
 * step to run and the callback to call when done. Boolean results dispatch on steps 0, 1, 3, 6, 9
 * and a default branch; register values dispatch on steps 2, 5, 8 and a default branch. The main
 * chain reads the product id (2), then the serial number text (0 and 4), then the hardware version
 * (1 and 5), and finally calls refreshBlockStates (3). Each read step publishes its value on the
 * updater before calling the next step. A failed read stops the chain with false, while a missing
 * name does not.
 */
package app.firmwareupdate;

import com.annimon.stream.Optional;

import app.action.Action2;
import app.device.Node;
import app.protocol2.Callback;

import java.util.ArrayList;
import java.util.List;

// One step of reading a node's registers; each step chains to the next one.
public final class StateReadCallback implements Callback, FupController.ResultCallback, FupController.ByteValued, Action2 {
    /**
     * Selects the branch in both onResult methods; any step not named in a switch takes that
     * switch's default branch.
     */
    public final int step;
    public final FirmwareUpdater node;
    public final Callback callback;

    @Override
    public final void onResult(boolean success) {
        int step2 = step;
        int i = 0;
        Callback callback2 = this.callback;
        FirmwareUpdater updater5 = this.node;
        switch (step2) {
            case 0: {
                if (success) {
                    // next (step 1) runs after operation (step 4) has handled the serial-number
                    // text. That text is read starting at index 0 through ReadStringCallback,
                    // using a fresh list.
                    StateReadCallback next = new StateReadCallback(1, updater5, callback2);
                    int nodeId = updater5.nodeId;
                    FupController.RegisterId registerId = FupController.RegisterId.SERIALNUMBER;
                    StateReadCallback operation = new StateReadCallback(4, updater5, next);
                    FupController controller = updater5.gateway;
                    ArrayList list = new ArrayList<>();
                    controller.readRegister(nodeId, registerId, 0,
                            new ReadStringCallback(controller, list, 0, 8, nodeId, registerId, operation));
                } else {
                    callback2.onResult(false);
                }
                return;
            }
            case 1: {
                if (success) {
                    // The hardware version is read by step 5, which then hands on to step 3.
                    StateReadCallback next2 = new StateReadCallback(3, updater5, callback2);
                    FupController.RegisterId registerId2 = FupController.RegisterId.HWVERSION;
                    StateReadCallback operation2 = new StateReadCallback(5, updater5, next2);
                    updater5.gateway.readRegister(updater5.nodeId, registerId2, null, operation2);
                } else {
                    callback2.onResult(false);
                }
                return;
            }
            case 3:
                if (success) {
                    updater5.refreshBlockStates(callback2);
                } else {
                    callback2.onResult(false);
                }
                return;
            // Runs whether or not the previous step succeeded. The updater returns to IDLE,
            // erase-only blocks lose their backup data, and block states are read again.
            case 6: {
                updater5.transition(FirmwareUpdater.State.IDLE);
                List<FirmwareUpdater.BlockInfo> pairs = updater5.getBlocksForType();
                for (; pairs != null && i < pairs.size(); i++) {
                    FirmwareUpdater.BlockInfo blockInfo = pairs.get(i);
                    if (blockInfo.eraseOnly) {
                        blockInfo.backupData = null;
                    }
                }
                updater5.refreshBlockStates(callback2);
                return;
            }
            case 9: {
                if (success) {
                    // Step 10 has no case of its own, so when it receives a boolean it takes the
                    // default branch and starts the product-id read.
                    updater5.readState(new StateReadCallback(10, updater5, callback2));
                } else {
                    callback2.onResult(false);
                }
                return;
            }
            // Also reached by step 10 and any other unlisted step. It reads the product id with
            // step 2, which continues at step 0.
            default: {
                if (success) {
                    StateReadCallback next3 = new StateReadCallback(0, updater5, callback2);
                    FupController.RegisterId registerId3 = FupController.RegisterId.PRODUCTID;
                    StateReadCallback operation3 = new StateReadCallback(2, updater5, next3);
                    updater5.gateway.readRegister(updater5.nodeId, registerId3, null, operation3);
                } else {
                    callback2.onResult(false);
                }
                return;
            }
        }

    }

    @Override
    public final void onResult(Integer value, boolean success) {
        int step = this.step;
        Callback callback = this.callback;
        FirmwareUpdater updater = this.node;
        switch (step) {
            case 2: {
                if (success && value != null) {
                    // Only the low byte counts, so a value of 0x105 becomes 5 before the lookup.
                    // An unknown product id fails the chain.
                    byte raw = (byte) (value.intValue() & 0xff);
                    Node.ProductId productId = Node.ProductId.Factory.fromRaw(raw);
                    if (productId != null) {
                        updater.selectedType.accept(Optional.of(productId));
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                } else {
                    callback.onResult(false);
                }
                return;
            }
            case 5: {
                if (success && value != null) {
                    updater.selectedBlock.accept(Optional.of(value));
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
                return;
            }
            // The state register's low byte is decoded to a FupOperation and published as
            // connectionState; an unknown byte reports false.
            case 8: {
                if (success && value != null) {
                    byte raw = (byte) (value.intValue() & 0xff);
                    FupController.FupOperation operation =
                            (FupController.FupOperation) FupController.FupOperation.factory.decode(raw);
                    if (operation != null) {
                        updater.connectionState.accept(operation);
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                } else {
                    callback.onResult(false);
                }
                return;
            }
            // Steps without a case publish the raw value as selectedNode.
            default: {
                if (success && value != null) {
                    updater.selectedNode.accept(Optional.of(value));
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
                return;
            }
        }

    }

    /**
     * Always reports true. An empty name, the text NULL or a failed read just leaves selectedName
     * unchanged, so the chain goes on.
     */
    public final void onName(boolean success, String name) {
        FirmwareUpdater updater = this.node;
        Callback callback = this.callback;
        if (success && name != null && name.length() > 0 && !name.equals("NULL")) {
            updater.selectedName.accept(Optional.of(name));
            callback.onResult(true);
        } else {
            callback.onResult(true);
        }

    }

    @Override
    public final void perform() {
        node.pendingCallback = null;
        callback.onResult(false);
    }

    public StateReadCallback(int step, FirmwareUpdater node, Callback callback) {
        this.step = step;
        this.node = node;
        this.callback = callback;
    }
}
