/*
 * Describes a product with its software versions as parsed from the products JSON. Products
 * compare equal by productID alone, which is how the store matches old and new lists. isValid
 * filters and sorts the versions in place, and cleanupModifiedSwVersions removes downloads of
 * versions that disappeared or whose md5 changed between two loads.
 */
package com.zenberel.comfocontrol.model.bootloader;

import androidx.annotation.Keep;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import app.injection.Message2;

import app.device.Node;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A product with its bootloader software versions.
 */
@Keep
public class BootloaderProduct {
    private final static Logger Log = LoggerFactory.getLogger(BootloaderProduct.class);

    public Integer productID;
    public String name;
    public String articlePrefix;
    public List<BootloaderSwVersion> swVersions;

    /**
     * Works only when both lists exist. Versions missing from the new product are dropped from
     * this list after removeDownload. Versions that remain but carry a different md5 have their
     * download removed while staying in the list.
     */
    public void cleanupModifiedSwVersions(BootloaderProduct newProduct) {
        if (this.swVersions != null && newProduct.swVersions != null) {
            // Check for removed sw versions
            List<BootloaderSwVersion> oldSwVersions = new ArrayList<>(this.swVersions);

            List<BootloaderSwVersion> orphanedSwVersions = new ArrayList<>(oldSwVersions);
            orphanedSwVersions.removeAll(newProduct.swVersions);
            for (BootloaderSwVersion orphanedSwVersion : orphanedSwVersions) {
                orphanedSwVersion.removeDownload();
            }

            this.swVersions.removeAll(orphanedSwVersions);

            // Check for modified sw versions
            for (BootloaderSwVersion swVersion : this.swVersions) {
                Optional<BootloaderSwVersion> property = Stream.of(newProduct.swVersions)
                        .filter(value -> value.equals(swVersion))
                        .findFirst();

                if (property.isPresent()) {
                    // If md5 differs, remove old one
                    BootloaderSwVersion newSwVersion = property.get();
                    if (!swVersion.md5.equals(newSwVersion.md5)) {
                        swVersion.removeDownload();
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BootloaderProduct && Objects.equals(((BootloaderProduct) o).productID, productID);
    }

    /**
     * Requires a productID and a non-empty name, then replaces swVersions with a LinkedList of
     * valid, non-null versions ordered by cnVersion and then by country, with a null country
     * sorting first: for equal cnVersion, a null country compared with a set country gives -1.
     */
    public boolean isValid() {
        if (productID == null || name == null || name.length() <= 0) {
            return false;
        }

        if (swVersions != null) {
            swVersions = Stream.of(swVersions)
                    .filter(value -> value != null && value.isValid())
                    .sorted((lhs, rhs) -> {
                                int result;
                                if ((result = lhs.cnVersion.compareTo(rhs.cnVersion)) == 0) {
                                    // Two null countries count as equal.
                                    if (lhs.country == null || rhs.country == null) {
                                        return lhs.country == null ? (rhs.country == null ? 0 : -1) : 1;
                                    }
                                    return lhs.country.compareTo(rhs.country);
                                }

                                return result;
                            }
                    )
                    .collect(Collectors.toCollection(LinkedList::new));
        }

        return true;
    }

    public void removeAllDownloads() {
        Log.debug("RemoveAllDownloads");

        // A product without versions has nothing to remove.
        if (swVersions != null) {
            for (BootloaderSwVersion swVersion : swVersions) {
                swVersion.removeDownload();
            }
        }
    }

    public boolean hasArticles() {
        return articlePrefix != null && articlePrefix.length() > 0;
    }

    /**
     * byteValue keeps only the low eight bits, so a productID of 300 maps to 44 before the lookup.
     */
    public Message2 productIDString() {
        return Node.ProductId.Factory.fromRaw(productID.byteValue()).description();
    }
}
