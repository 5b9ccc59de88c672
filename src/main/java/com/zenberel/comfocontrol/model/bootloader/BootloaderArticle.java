/*
 * Holds one firmware article parsed from JSON with its per-hardware software entries. isValid must
 * run before setMeta, because it strips the null entries that the setMeta loop would otherwise
 * dereference. setMeta then links each entry back to this article and to the shared version
 * metadata.
 */
package com.zenberel.comfocontrol.model.bootloader;

import androidx.annotation.Keep;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One firmware article with its software versions per hardware version.
 */
@Keep
public class BootloaderArticle {
    public String id;
    public String name;
    @SerializedName("hwVersions")
    public List<BootloaderSwForHwVersion> swForHwVersions;
    private BootloaderVersionMetaData meta;

    /**
     * Valid only with both id and name; as a side effect it also rewrites swForHwVersions without
     * null entries.
     */
    public boolean isValid() {
        if (id == null || name == null) {
            return false;
        }

        if (swForHwVersions != null) {
            swForHwVersions = Stream.of(swForHwVersions)
                    .filter(value -> value != null)
                    .collect(Collectors.toList());
        }

        return true;
    }

    public void setMeta(BootloaderVersionMetaData meta) {
        this.meta = meta;

        if (swForHwVersions != null) {
            for (BootloaderSwForHwVersion swForHwVersion : swForHwVersions) {
                swForHwVersion.setArticle(this);
                swForHwVersion.setMeta(meta);
            }
        }
    }

    public BootloaderVersionMetaData getMeta() {
        return meta;
    }
}
