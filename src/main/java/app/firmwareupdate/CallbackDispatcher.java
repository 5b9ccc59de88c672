package app.firmwareupdate;


import com.annimon.stream.function.Predicate;
import com.zenberel.comfocontrol.MainActivity;
import com.zenberel.comfocontrol.model.bootloader.BootloaderArticle;
import com.zenberel.comfocontrol.model.bootloader.BootloaderBinaryStore;
import com.zenberel.comfocontrol.model.bootloader.BootloaderProduct;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwForHwVersion;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;

import java.util.ArrayList;


import org.slf4j.Logger;

import app.action.Action2;
import app.callbacks.VentilationControl;
import app.milevex.ScheduleController;
import app.protocol2.Callback;

// Shared callback implementation; kind selects the behaviour of each method.
public final class CallbackDispatcher
        implements Callback,
        Action2,
        Predicate {
    /**
     * Fixed at construction. Each interface method switches on it, and a value the method does not
     * list takes that method's default branch, so the meaning of a kind depends on which interface
     * the instance is used through.
     */
    public final int kind;

    /**
     * Only kind 23 and the default branch produce output, and only on failure. Kind 23 reports a
     * failed restart; the default reports a failed reset to installer defaults. Kinds 9 and 10 do
     * nothing.
     */
    @Override
    public final void onResult(boolean success) {
        switch (this.kind) {
            case 0: {
                Logger logger = FupController.log;
                return;
            }
            case 2: {
                Logger logger = FupController.log;
                return;
            }
            case 4: {
                Logger logger = FirmwareUpdater.LOG;
                return;
            }
            case 6: {
                ArrayList list = VentilationControl.TIMED_OPTIONS;
                return;
            }
            case 7: {
                ArrayList list = VentilationControl.TIMED_OPTIONS;
                return;
            }
            case 9:
            case 10:
                break;
            case 23: {
                if (!success) {
                    MainActivity.log.error("Failed to restart");
                    break;
                }
                Logger logger = MainActivity.LOG;
                break;
            }
            default:
                if (!success) {
                    MainActivity.log.error("Failed to reset to installer defaults");
                } else {
                    Logger logger = MainActivity.LOG;
                }
                return;
        }
    }

    /**
     * The item must have the type its kind expects, or the cast throws ClassCastException. Kind 5
     * keeps erase-only blocks and kind 8 keeps enabled schedule entries. The bootloader kinds: 25
     * keeps present software-for-hardware entries, 26 valid products, 27 drops (true) missing or
     * invalid products, the default keeps present and valid software versions.
     */
    @Override
    public final boolean test(Object item) {
        switch (this.kind) {
            case 5: {
                FirmwareUpdater.BlockInfo blockInfo = (FirmwareUpdater.BlockInfo) item;
                Logger logger = FirmwareUpdater.LOG;
                return blockInfo.eraseOnly;
            }
            case 8:
                return ((ScheduleController.ScheduleEntry) item).enabled;
            case 25:
                return item != null;
            case 26:
                return ((BootloaderProduct) item).isValid();
            case 27:
                return item == null || !((BootloaderProduct) item).isValid();
            default:
                return item != null && ((BootloaderSwVersion) item).isValid();
        }
    }

    /**
     * No kind has an effect: the alerts' OK (kinds 1, 3, 22 and the download error, 29) only
     * closes the alert.
     */
    @Override
    public final void perform() {
        switch (this.kind) {
            case 1: {
                Logger logger = FupController.log;
                return;
            }
            case 3: {
                Logger logger = FirmwareUpdater.LOG;
                return;
            }
            case 22: {
                Logger logger = MainActivity.LOG;
                return;
            }
            default:
                return;
        }
    }

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }
}
