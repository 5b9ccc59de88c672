/*
 * Contract for a protocol block: an integer block id and its raw data bytes.
 */
package app.protocol;

public interface DataBlock {
    int blockID();

    byte[] getData();
}
