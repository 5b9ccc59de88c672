/*
 * Supplies fixed log texts for firmware update, filter replacement and settings failures, chosen
 * by the kind number given at construction. Callers hand an instance to LogHelper in place of a
 * built string.
 */
package app.firmwareupdate;

import java.util.function.Supplier;

public final class FirmwareErrorMessageSupplier implements Supplier {
    public final int kind;

    public FirmwareErrorMessageSupplier(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 0 to 29 each map to one text, and some kinds share a text (0 and 2, 22 and 23). The
     * raw Supplier type makes get return Object, so callers receive the String typed as Object.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return "Nodes not idle";
            case 1:
                return "Update node state failed";
            case 2:
                return "Nodes not idle";
            case 3:
                return "No block 0 binary found";
            case 4:
                return "No blocks defined or invalid hwVersion, should not happen.";
            case 5:
                return "Error";
            case 6:
                return "Error:";
            case 7:
                return "Missing new version";
            case 8:
                return "Downgrade. Do not backup and do full erase";
            case 9:
                return "No minCompatible. Always compatible.";
            case 10:
                return "No current version, do not backup and do full erase";
            case 11:
                return "Backup complete";
            case 12:
                return "";
            case 13:
                return "REFRESH AFTER BLOCK 0";
            case 14:
                return "writeBlock failed";
            case 15:
                return "Refresh failed or block0 failed twice";
            case 16:
                return "finishUpdate";
            case 17:
                return "resetAllErrors failed";
            case 18:
                return "Invalid length";
            case 19:
                return "enterUpdateMode failed";
            case 20:
                return "DISPOSED QUALITY";
            case 21:
                return "DISPOSED COMBINE";
            case 22:
                return "getLanguages failed";
            case 23:
                return "getLanguages failed";
            case 24:
                return "beginFilterReplacement failed";
            case 25:
                return "abortFilterReplacement failed";
            case 26:
                return "resetFilterDaysLeft failed";
            case 27:
                return "endFilterReplacement failed";
            case 28:
                return "commissioningWizardEvent failed";
            case 29:
                return "Required block without binary";
            // Reached by kind 30 and by any other value outside 0 to 29, including negatives, so a
            // wrong kind still yields this text and does not fail.
            default:
                return "revertToDefaults failed";
        }
    }
}
