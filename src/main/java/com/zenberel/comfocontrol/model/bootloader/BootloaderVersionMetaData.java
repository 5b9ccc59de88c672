/*
 * Holds the contents of a release's meta.json as read by Gson, with the JSON key hwVersions mapped
 * to swForHwVersions. BootloaderSwVersion.parseMetaData calls isValid to drop null or invalid
 * entries, then setSwVersion to link each remaining entry back. version and minCompatibleVersion
 * are parsed into Version lazily, on first request.
 */
package com.zenberel.comfocontrol.model.bootloader;

import app.domain.Version;
import app.injection.LazyValue;
import app.protocol.VersionInfo;

import androidx.annotation.Keep;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Keep
public class BootloaderVersionMetaData implements VersionInfo {
    private static final Logger Log = LoggerFactory.getLogger(BootloaderVersionMetaData.class);

    public String version;
    public String description;
    public String minCompatibleVersion;
    public List<BootloaderArticle> articles;
    @SerializedName("hwVersions")
    public List<BootloaderSwForHwVersion> swForHwVersions;

    private BootloaderSwVersion swVersion;
    /**
     * Each is parsed once on first request, through versionOf and minCompatibleVersionOf.
     */
    private LazyValue<Version> cnVersion = new LazyValue<>(this::versionOf);
    private LazyValue<Version> cnMinCompatibleVersion = new LazyValue<>(this::minCompatibleVersionOf);

    public boolean isValid() {
        // Replaces each list with a filtered copy, e.g. articles [null, valid] become [valid]. The
        // result is true only if at least one list is still non-empty after filtering.
        if(articles != null) articles = Stream.of(articles).filter(BootloaderVersionMetaData::isValidArticle).collect(Collectors.toList());
        if(swForHwVersions != null) swForHwVersions = Stream.of(swForHwVersions).filter(BootloaderVersionMetaData::hasHwVersion).collect(Collectors.toList());
        return ((articles != null && articles.size() > 0) || (swForHwVersions != null && swForHwVersions.size() > 0));
    }

    static boolean isValidArticle(BootloaderArticle article) {
        return article != null && article.isValid();
    }

    static boolean hasHwVersion(BootloaderSwForHwVersion hwVersion) {
        return hwVersion != null;
    }

    Version versionOf() {
        return new Version(version);
    }

    Version minCompatibleVersionOf()
    {
        return new Version(minCompatibleVersion);
    }

    /**
     * parseMetaData calls this after isValid, so the loops meet no null entries.
     */
    public void setSwVersion(BootloaderSwVersion version) {
        this.swVersion = version;
        if(articles != null) {
            for(BootloaderArticle article : articles) {
                article.setMeta(this);
            }
        }
        if(swForHwVersions != null) {
            for (BootloaderSwForHwVersion hwVersion : swForHwVersions) {
                hwVersion.setMeta(this);
            }
        }
    }

    public BootloaderSwVersion getSwVersion() {
        return swVersion;
    }

    public boolean hasArticles() {
        return articles != null && articles.size() > 0;
    }

    @Override
    public Version minCompatibleVersion() {
        return cnMinCompatibleVersion.getValue();
    }

    @Override
    public Version version() {
        return cnVersion.getValue();
    }
}
