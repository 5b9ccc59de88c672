/*
 * Reads a string stored across consecutive registers, one register per callback. Each instance
 * adds the value it receives to the shared buffer, and until index reaches count - 1 it asks the
 * controller to read the next index, using a new instance that holds the same buffer. After the
 * last read, the collected registers are turned into text and passed to the StateReadCallback. Any
 * failed or null read ends the chain and reports no name.
 */
package app.firmwareupdate;

import java.util.ArrayList;

public final class ReadStringCallback implements FupController.ResultCallback {
    public final int block;
    public final int count;
    public final FupController.RegisterId callback;
    public final ArrayList buffer;
    /**
     * The index of the register just read; the chain begins at whatever index the first instance
     * is given.
     */
    public final int index;
    public final FupController.ByteValued stepCallback;
    public final FupController manager;

    @Override
    public final void onResult(Integer value, boolean success) {
        int count = this.count;
        int block = this.block;
        FupController.RegisterId registerId = this.callback;
        FupController.ByteValued byteValued = this.stepCallback;
        FupController fupController = this.manager;
        if (success && value != null) {
            ArrayList arrayList = this.buffer;
            arrayList.add(value);
            int index = this.index;
            // Example: a chain that starts at index 0 with count 4 reads indexes 0 to 3 and
            // decodes after index 3; with count 1 or 0 it decodes after the first read.
            if (index >= count - 1) {
                // Each register holds up to four characters, lowest byte first; a zero byte ends the string.
                StringBuilder sb = new StringBuilder();
                for (Integer register : (ArrayList<Integer>) arrayList) {
                    char first = (char) (register.intValue() & 0xff);
                    char second = (char) (register.intValue() >> 8 & 0xff);
                    char third = (char) (register.intValue() >> 16 & 0xff);
                    char fourth = (char) (register.intValue() >> 24 & 0xff);
                    if (first == '\0') {
                        break;
                    }
                    sb.append(first);
                    if (second == '\0') {
                        break;
                    }
                    sb.append(second);
                    if (third == '\0') {
                        break;
                    }
                    sb.append(third);
                    if (fourth == '\0') {
                        break;
                    }
                    sb.append(fourth);
                }
                // With no zero byte, every character of every register is kept, so two registers
                // give at most eight characters.
                String name = sb.toString();
                ((StateReadCallback) byteValued).onName(true, name);
                return;
            }
            int next = index + 1;
            // The same list object goes to the next instance, so values build up in read order
            // across the chain.
            fupController.readRegister(block, registerId, next, new ReadStringCallback(fupController, arrayList, next, count, block, registerId, byteValued));
            return;
        }
        ((StateReadCallback) byteValued).onName(false, null);
    }

    public ReadStringCallback(FupController fupController, ArrayList arrayList, int index, int count, int block, FupController.RegisterId registerId, FupController.ByteValued byteValued) {
        this.manager = fupController;
        this.buffer = arrayList;
        this.index = index;
        this.count = count;
        this.block = block;
        this.callback = registerId;
        this.stepCallback = byteValued;
    }
}
