/*
 * Keeps the observable list of bootloader products and the file behind it. load restores products
 * from products.json in the app's files directory. loadComfonetFirmware fetches a fresh list from
 * the cloud for installer logins and passes it to handleFirmwareResponse, which saves the JSON and
 * merges it through cleanupProducts. Lists reach bootloaderProducts only through productsLoaded,
 * which links versions to their product, and every parsed product has passed isValid, which also
 * sorts its software versions.
 */
package com.zenberel.comfocontrol.model.bootloader;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;

import app.firmwareupdate.FirmwareUpdater;
import app.observable.ObservableList;
import api.callbacks.IonClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Store for bootloader products, loaded from the products file and from the cloud.
 */
@Keep
public class BootloaderBinaryStore {
    private final static Logger Log = LoggerFactory.getLogger(BootloaderBinaryStore.class);
    private final static String PRODUCTS_DIR = "products";
    private final static String PRODUCTS_FILE = "products.json";

    protected File bootloaderPath;
    public final ObservableList<BootloaderProduct> bootloaderProducts = new ObservableList<>();
    private File productsFile;
    public BootloaderSwVersion selectedSwVersion;
    public BootloaderSwForHwVersion selectedSwForHwVersion;


    /**
     * Merges a fresh product list with the current one: products gone from the new list get all
     * their downloads removed, products kept (matched by productID equality) have changed or
     * removed software versions cleaned up, and then the valid new list replaces the current one.
     * An empty list is ignored entirely, so the current products and downloads stay.
     */
    private void cleanupProducts(List<BootloaderProduct> products) {
        if (products.size() > 0) {
            ArrayList<BootloaderProduct> oldProducts = new ArrayList<>(bootloaderProducts);

            ArrayList<BootloaderProduct> orphanedProducts = new ArrayList<>(oldProducts);
            orphanedProducts.removeAll(products);
            for (BootloaderProduct orphanedProduct : orphanedProducts) {
                orphanedProduct.removeAllDownloads();
            }

            // What remains are the old products that still exist in the new list.
            oldProducts.removeAll(orphanedProducts);
            // isValid is called again here; it also filters and sorts each product's swVersions
            // before they are compared.
            List<BootloaderProduct> newProducts = Stream.of(products)
                    .filter(value -> value.isValid())
                    .collect(Collectors.toCollection(LinkedList::new));

            for (BootloaderProduct oldProduct : oldProducts) {
                Optional<BootloaderProduct> property = Stream.of(newProducts)
                        .filter(value -> value.equals(oldProduct))
                        .findFirst();

                if (property.isPresent()) {
                    BootloaderProduct newProduct = property.get();
                    oldProduct.cleanupModifiedSwVersions(newProduct);
                }
            }

            productsLoaded(newProducts);
        }
    }

    /**
     * Parses JSON and produces a list of bootloader products.
     *
     * @param json json text with a list of bootloader products
     * @return list of valid bootloader products, or null on a parse error
     */
    private List<BootloaderProduct> deserializeJson(String json) {
        // Any Throwable, including a JSON syntax error, yields null, so callers can tell a parse
        // failure from an empty list.
        try {
            return Stream.of(new Gson().fromJson(json, BootloaderProduct[].class))
                    .filterNot(value -> (value == null || !value.isValid()))
                    .collect(Collectors.toList());
        } catch (Throwable e) {
            Log.error("Parse error", e);
            return null;
        }
    }

    private void initProductsFile(File storageDir, File file) {
        AssetManager assetManager = AppModel.instance.application.getAssets();

        InputStream in;
        OutputStream out;
        try {
            in = assetManager.open(PRODUCTS_FILE);
            out = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a cloud fetch: a failure or a null body reports false. Parsable JSON is saved to
     * productsFile so load can restore it later, merged through cleanupProducts, and reported true
     * even if saving failed. Relies on load having set productsFile.
     */
    public void handleFirmwareResponse(Cloud.BooleanCallback callback, boolean isSuccessful, String string) {
        if (!isSuccessful || string == null) {
            callback.onResult(false);
            return;
        }

        List<BootloaderProduct> bootloaderProducts = deserializeJson(string);
        if (bootloaderProducts != null) {
            try {
                Files.write(string, productsFile, Charset.forName("UTF-8"));
            } catch (IOException e) {
                Log.error("Failed to write products file", e);

            }
            cleanupProducts(bootloaderProducts);
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }


    /**
     * Sets each software version's product back-reference before publishing the list, so observers
     * of bootloaderProducts see linked versions.
     */
    private void productsLoaded(List<BootloaderProduct> products) {
        for (BootloaderProduct product : products) {
            if (product.swVersions != null) {
                for (BootloaderSwVersion swVersion : product.swVersions) {
                    swVersion.product = product;
                }
            }
        }

        bootloaderProducts.setItems(products);
    }

    /**
     * Returns the article prefix of the product whose productID equals the raw value of the
     * updater's selected type, or null when no type is selected or none matches.
     */
    public String articlePrefix(FirmwareUpdater firmwareUpdater) {
        for (BootloaderProduct product : bootloaderProducts) {
            if (firmwareUpdater.selectedType.getValue().isPresent() && product.productID == firmwareUpdater
                    .selectedType.getValue().get().rawValue()) {
                return product.articlePrefix;
            }
        }

        return null;
    }

    /**
     * Linear search by productID; loaded products have passed isValid, so productID is non-null
     * when it is unboxed for the comparison.
     */
    public BootloaderProduct bootloaderProduct(byte product) {
        for (BootloaderProduct bootloaderProduct : bootloaderProducts) {
            if (bootloaderProduct.productID == product) {
                return bootloaderProduct;
            }
        }

        return null;
    }

    /**
     * Ensures files/products exists as a directory, then restores products from products.json if
     * present; an unparsable or unreadable file is deleted so it is not reused. bootloaderPath
     * stays null when the directory can't be used, and then nothing is loaded.
     */
    public void load() {
        Context context = AppModel.instance.application;
        File storageDir = new File(context.getFilesDir(), PRODUCTS_DIR);

        if (storageDir.exists() && storageDir.isDirectory()) {
            bootloaderPath = storageDir;
        } else if (!storageDir.exists()) {
            if (storageDir.mkdir()) {
                bootloaderPath = storageDir;
            } else {
                Log.error("Cannot create products dir");
            }
        } else {
            Log.error("Not a directory");
        }

        if (bootloaderPath != null) {
            productsFile = new File(storageDir, PRODUCTS_FILE);

            if (productsFile.exists()) {
                try {
                    String json = Files.toString(productsFile, Charset.forName("UTF-8"));
                    List<BootloaderProduct> products = deserializeJson(json);
                    if (products != null) {
                        productsLoaded(products);
                    } else {
                        productsFile.delete();
                    }
                } catch (IOException e) {
                    productsFile.delete();
                }
            }
        }
    }

    /**
     * Only an installer login fetches /api/firmware/update with the auth token; every other login
     * state reports failure at once.
     */
    public void loadComfonetFirmware(Cloud.BooleanCallback callback) {
        Cloud cloud = AppModel.instance.cloud;

        switch (cloud.loginStateRelay.getValue()) {
            case LOGGED_IN_INSTALLER: {
                IonClient ionClient = cloud.apiClient;
                ionClient.ion.build(ionClient.context)
                        .load(ionClient.buildUrl("/api/firmware/update"))
                        .setHeader("X-AUTH-TOKEN", ionClient.authToken)
                        .asString()
                        .withResponse()
                        .setCallback((e, response) -> {
                            // A response with a status other than 200 still counts as successful
                            // here, but its body is dropped to null, so handleFirmwareResponse
                            // reports false.
                            boolean isSuccessful = e == null && response != null;
                            String result;
                            if (isSuccessful && response.getHeaders().code() == 200) {
                                result = response.getResult();
                            } else {
                                result = null;
                            }
                            handleFirmwareResponse(callback, isSuccessful, result);
                        });
                break;
            }

            default:
                handleFirmwareResponse(callback, false, null);
                break;
        }
    }
}
