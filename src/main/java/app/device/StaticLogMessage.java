/*
 * Maps a numeric kind to a fixed log text. Going by the texts, kinds 0 to 11 cover CO2, zone and
 * PDO setup; 12 to 16 cover RMI and MultiGet requests; 17 to 23 cover reading and setting node
 * values; 24 to 27 cover block writing; and 28 covers idle nodes. Callers pass bare integers, so a
 * changed number silently changes the logged text.
 */
package app.device;

import java.util.function.Supplier;

public final class StaticLogMessage implements Supplier {
    public final int kind;

    /**
     * The id is stored without a range check. Unknown values are handled in get().
     */
    public StaticLogMessage(int id) {
        this.kind = id;
    }

    @Override
    public Object get() {
        // The initial value is the result for any kind outside 0 to 28, so an unknown kind logs
        // the same "No data" as kind 22.
        String msg = "No data";
        switch(kind) {
            case 0:
                msg = "Unregister PDOs done";
                break;
            case 1:
                msg = "No HRU, no CO2";
                break;
            case 2:
                msg = "HRU no CO2 support";
                break;
            case 3:
                msg = "Gateway no zones support";
                break;
            case 4:
                msg = "No CO2 nodes";
                break;
            case 5:
                msg = "Register PDOs";
                break;
            case 6:
                msg = "Invalid offset";
                break;
            case 7:
                msg = "Invalid zone";
                break;
            case 8:
                msg = "Get all setpoints, register max PDO for enabled zones of HRU";
                break;
            case 9:
                msg = "HRU has no CO2 support";
                break;
            case 10:
                msg = "Invalid zoneID for co2Sensor";
                break;
            case 11:
                msg = "Requesting invalid amount";
                break;
            case 12:
                msg = "Retry RMI request";
                break;
            case 13:
                msg = "MultiGet failed";
                break;
            case 14:
                msg = "MultiGet failed";
                break;
            case 15:
                msg = "RMI failed twice";
                break;
            case 16:
                msg = "RmiRequest OK";
                break;
            case 17:
                msg = "Cannot identify node";
                break;
            case 18:
                msg = "Set value failed";
                break;
            case 19:
                msg = "Get value failed, parse error";
                break;
            case 20:
                msg = "Get value failed, empty";
                break;
            case 21:
                msg = "Get value failed";
                break;
            case 22:
                msg = "No data";
                break;
            case 23:
                msg = "Update node state failed";
                break;
            case 24:
                msg = "Error reading writeBlockInputStream:";
                break;
            case 25:
                msg = "writeBlockInputStream is null";
                break;
            case 26:
                msg = "Final block, send programEnd";
                break;
            case 27:
                msg = "ReadConfirm in unexepcted state";
                break;
            case 28:
                msg = "Nodes not idle";
                break;
        }
        return msg;
    }
}
