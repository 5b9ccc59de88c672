/*
 * Holds one software build for a set of hardware versions, together with its binaries. setMeta
 * links each binary back here so that getData can find the extract directory, and binaries()
 * exposes the binaries as DataBlocks.
 */
package com.zenberel.comfocontrol.model.bootloader;

import androidx.annotation.Keep;

import com.google.common.collect.ImmutableList;

import app.protocol.DataBlock;
import app.protocol.VersionInfo;

import java.util.List;

/**
 * Software version for specific hardware.
 */
@Keep
public class BootloaderSwForHwVersion {
    public List<Integer> hwVersion;
    private BootloaderArticle article;
    private BootloaderVersionMetaData meta;
    public List<BootloaderBinary> binaries;

    public VersionInfo getMeta() {
        return getVersionMetaData();
    }

    /**
     * True when binaries is null or every binary reads back at its declared size; once one fails,
     * && skips reading the rest.
     */
    public boolean isValid() {
        boolean isValid = true;

        if (binaries != null) {
            for (BootloaderBinary binary : binaries) {
                isValid = isValid && binary.isValid();
            }
        }

        return isValid;
    }

    public void setMeta(BootloaderVersionMetaData meta) {
        this.meta = meta;

        if (binaries != null) {
            for (BootloaderBinary binary : binaries) {
                binary.setSwForHwVersion(this);
            }
        }
    }

    public BootloaderVersionMetaData getVersionMetaData() {
        return meta;
    }

    /**
     * Returns an immutable copy typed as DataBlock, so callers cannot alter the stored list.
     */
    public List<DataBlock> binaries() {
        return ImmutableList.copyOf(binaries);
    }

    public BootloaderArticle getArticle() {
        return article;
    }

    public List<Integer> hwVersion() {
        return hwVersion;
    }

    public void setArticle(BootloaderArticle article) {
        this.article = article;
    }
}
