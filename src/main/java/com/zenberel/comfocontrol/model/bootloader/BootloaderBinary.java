/*
 * Represents one binary block of a firmware version, whose bytes getData reads lazily from the
 * version's extract directory and then caches. isValid checks that the bytes read match the
 * declared size. setSwForHwVersion must be called first, or no data is found.
 */
package com.zenberel.comfocontrol.model.bootloader;

import androidx.annotation.Keep;

import com.google.common.io.Files;
import com.google.gson.annotations.SerializedName;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.protocol.DataBlock;

/**
 * One binary file of a software version for a hardware version.
 */
@Keep
public class BootloaderBinary implements DataBlock {
    private final static Logger Log = LoggerFactory.getLogger(BootloaderBinary.class);

    public String file;
    public Integer size;
    @SerializedName("block")
    public Integer blockID;
    private BootloaderSwForHwVersion swForHwVersion;
    private byte[] data;

    @Override
    public int blockID() {
        return blockID;
    }

    public int dataLength() {
        byte[] data = getData();
        return (data != null) ? data.length : 0;
    }

    @Override
    public byte[] getData() {
        // Cached bytes are reused; a failed read leaves data null, so the next call tries the file
        // again.
        if (data != null) {
            return data;
        }

        if (swForHwVersion == null) {
            return null;
        }

        BootloaderVersionMetaData metaData = swForHwVersion.getVersionMetaData();
        if (metaData == null || metaData.getSwVersion() == null) {
            return null;
        }

        try {
            data = Files.toByteArray(
                    new File(swForHwVersion.getVersionMetaData().getSwVersion().extractPath.getValue(), file));
        }
        catch(Exception e) {
            Log.error("Cannot read file: ", e);
        }

        return data;
    }

    /**
     * Compares the bytes actually read with the JSON size; for example, a missing file gives 0 and
     * fails against a size of 1024.
     */
    public boolean isValid() {
        return dataLength() == size;
    }

    public void setSwForHwVersion(BootloaderSwForHwVersion swForHwVersion) {
        this.swForHwVersion = swForHwVersion;
    }
}
