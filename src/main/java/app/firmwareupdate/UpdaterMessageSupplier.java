/*
 * Builds log texts that describe a FupController's block counters or state, chosen by kind. Most
 * kinds report an unexpected state, and kind 2 traces write progress as current block, total
 * blocks and state. Kind 0 passes the total to a helper.
 */
package app.firmwareupdate;

import java.util.function.Supplier;

public final class UpdaterMessageSupplier implements Supplier {
    public final int kind;
    public final FupController controller;

    public UpdaterMessageSupplier(FupController fupController, int kind) {
        this.kind = kind;
        this.controller = fupController;
    }

    /**
     * All fields are read when get runs; for example, kind 2 with currentBlock 3 and blockIndex 10
     * gives "writeNextBlock: 3/10/" followed by the state.
     */
    @Override
    public final Object get() {
        int kind = this.kind;
        FupController fupController = this.controller;
        switch (kind) {
            case 0:
                return android.support.v4.media.b.n("totalBlocks: ", fupController.blockIndex);
            case 1:
                return "Invalid state: " + fupController.state;
            case 2:
                return "writeNextBlock: " + fupController.currentBlock + "/" + fupController.blockIndex + "/" + fupController.state;
            case 3:
                return "Invalid state: " + fupController.state;
            case 4:
                return "Invalid state: " + fupController.state;
            case 5:
                return "Invalid state: " + fupController.state;
            case 6:
                return "Invalid state for reading: " + fupController.state;
            case 7:
                return "Invalid state: " + fupController.state;
            case 8:
                return "Invalid state for reading: " + fupController.state;
            case 9:
                return "Invalid state for programming: " + fupController.state;
            case 10:
                return "Invalid state: " + fupController.state;
            case 11:
                return "Invalid state: " + fupController.state;
            // Kinds 1, 3, 4, 5, 7, 10 and 11, and any value outside 0 to 11, share this text.
            default:
                return "Invalid state: " + fupController.state;
        }
    }
}
