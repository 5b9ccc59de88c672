/*
 * Provides three orderings in one Comparator, picked by kind: data blocks by blockID, schedule
 * entries by index and then day, and software versions by cnVersion and then country. Passing
 * objects of another type throws ClassCastException.
 */
package app.firmwareupdate;

import com.zenberel.comfocontrol.model.bootloader.BootloaderProduct;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;

import app.milevex.ScheduleController;
import app.protocol.DataBlock;
import app.protocol2.RawValued;

import java.util.Comparator;

public final class VersionComparator implements Comparator {
    public final int kind;

    @Override
    public final int compare(Object o1, Object o2) {
        int kind = this.kind;
        // result starts at 1, so the greater-than case needs no branch of its own.
        int result = 1;
        switch (kind) {
            case 0: {
                DataBlock first = (DataBlock) o1;
                DataBlock second = (DataBlock) o2;
                if (first.blockID() < second.blockID()) {
                    result = -1;
                } else if (first.blockID() == second.blockID()) {
                    result = 0;
                }
                return result;
            }
            case 1: {
                ScheduleController.ScheduleEntry first = (ScheduleController.ScheduleEntry) o1;
                ScheduleController.ScheduleEntry second = (ScheduleController.ScheduleEntry) o2;
                int firstIndex = first.index;
                int secondIndex = second.index;
                // For example, index 2 day 3 against index 2 day 5 gives -1, an equal index and
                // day give 0, and a larger index gives 1.
                if (firstIndex == secondIndex
                        && ((RawValued) first.day).rawValue() == ((RawValued) second.day).rawValue()) {
                    result = 0;
                }
                return firstIndex < secondIndex || firstIndex == secondIndex
                        && ((RawValued) first.day).rawValue() < ((RawValued) second.day).rawValue() ? -1 : result;
            }
            default:
                // by cnVersion, then by country
                BootloaderSwVersion lhs = (BootloaderSwVersion) o1;
                BootloaderSwVersion rhs = (BootloaderSwVersion) o2;
                result = lhs.cnVersion.compareTo(rhs.cnVersion);
                return result == 0 ? lhs.country.compareTo(rhs.country) : result;
        }
    }

    public VersionComparator(int kind) {
        this.kind = kind;
    }
}
