/*
 * Models one downloadable bootloader release and drives its download, unpacking and hardware
 * lookup. Its public fields hold the release description and are checked by isValid. Lazily built
 * values give the on-disk layout and a BehaviorRelay of State that starts from what is already on
 * disk. download fetches the archive for an installer login. onDownloadFinished unpacks it off the
 * main thread and moves the relay through EXTRACTING to DOWNLOADED or DOWNLOADFAILED, while
 * cancelDownload and removeDownload wipe the files and reset it to NOTDOWNLOADED.
 * swVersionForHwVersion reads the unpacked meta.json to pick the entry for a hardware version.
 */
package com.zenberel.comfocontrol.model.bootloader;

import app.dialog.DialogManager;
import app.domain.Version;
import app.firmwareupdate.CallbackDispatcher;
import app.injection.LazyValue;
import app.injection.Message2;
import app.support.PushTokenListener;
import app.util.ZipExtractor;

import androidx.annotation.Keep;

import com.google.common.io.Files;
import com.google.gson.Gson;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.koushikdutta.async.future.Future;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.model.GatewayLinkCallback;
import com.zenberel.comfocontrol.ui.cloud.fwmanagement.FupSwVersionRow;

import api.callbacks.IonClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Objects;

import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Keep
public class BootloaderSwVersion {
    private static final Logger Log = LoggerFactory.getLogger(BootloaderSwVersion.class);

    public BootloaderProduct product;
    public String version;
    public String name;
    public String url;
    public String md5;
    public Integer size;
    public Boolean beta;
    public String country;
    public Version cnVersion;

    /**
     * Handle of the running HTTP request. download sets it, and it is cleared on finish or cancel,
     * so cancelDownload can abort only a live request.
     */
    private IonClient.FutureHolder httpCancellable;
    /**
     * Built on first read, so the starting state reflects whether a complete archive is already on
     * disk.
     */
    public final LazyValue<BehaviorRelay<State>> state =
            new LazyValue<>(this::createStateRelay);

    /**
     * The version directory, the archive file inside it, and the folder named after the archive
     * without its extension; each is computed once, on first use.
     */
    public final LazyValue<File> path = new LazyValue<>(this::getBootloaderPath);
    public final LazyValue<File> filePath = new LazyValue<>(this::getDownloadFile);
    public final LazyValue<File> extractPath = new LazyValue<>(this::getExtractDirectory);
    /**
     * Parsed from meta.json in extractPath. It is null when the file is missing or unreadable, or
     * has no usable entries.
     */
    public final LazyValue<BootloaderVersionMetaData> metaData = new LazyValue<>(this::parseMetaData);

    private IonClient.MarkerInterface progressDelegate;

    /**
     * Wraps a (done, total) count in a Pair and pushes it to the emitter as one progress event.
     */
    public static void emitDownloadProgress(ObservableEmitter<Pair<Long, Long>> emitter, long downloaded, long total) {
        emitter.onNext(Pair.with(downloaded, total));
    }


    @Override
    public int hashCode() {
        // XOR of the same four fields that equals compares, so equal versions hash alike; if any
        // of them is null the hash is 0.
        if(url != null && md5 != null && country != null && beta != null) {
            return url.hashCode() ^ md5.hashCode() ^ country.hashCode() ^ beta.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two versions count as equal when their url, md5, country and beta all match.
        if (this == obj) return true;
        if (!(obj instanceof BootloaderSwVersion)) return false;
        BootloaderSwVersion other = (BootloaderSwVersion) obj;
        return Objects.equals(url, other.url) && Objects.equals(md5, other.md5)
                && Objects.equals(country, other.country) && Objects.equals(beta, other.beta);
    }

    /**
     * Rejects a missing or empty version, name, url or md5, and a missing or non-positive size,
     * then parses version into cnVersion. A parse exception is logged and also yields false, so
     * cnVersion is assigned only when every check passes.
     */
    public boolean isValid() {
        try {
            if(version == null || version.length() <=0) return false;
            if(name == null || name.length() <=0) return false;
            if(url == null || url.length() <=0) return false;
            if(md5 == null || md5.length() <=0) return false;
            if(size == null || size <=0) return false;
            cnVersion = new Version(version);
        }
        catch (Exception e) {
            Log.error("Not valid", e);
            return false;
        }
        return true;
    }

    public void setProgressDelegate(IonClient.MarkerInterface delegate){
        progressDelegate = delegate;
    }

    public enum State {NOTDOWNLOADED, DOWNLOADING, EXTRACTING, DOWNLOADED, DOWNLOADFAILED;
        public String error;
    }

    /**
     * DOWNLOADED when downloaded() finds the archive at its full size, otherwise NOTDOWNLOADED;
     * the unpacked files are not checked.
     */
    BehaviorRelay<State> createStateRelay() {
        if (downloaded()) {
            return BehaviorRelay.createDefault(State.DOWNLOADED);
        } else {
            return BehaviorRelay.createDefault(State.NOTDOWNLOADED);
        }
    }

    /**
     * Lays out bootloaderPath/productID/version and creates the directories if they are missing,
     * so later files can be written into them directly.
     */
    File getBootloaderPath() {
        File bootloadersPath = AppModel.instance.bootloaderStore.bootloaderPath;
        File productPath = new File(bootloadersPath, product.productID.toString());
        File versionPath = new File(productPath, version);
        if(!versionPath.exists()) versionPath.mkdirs();
        return versionPath;
    }

    /**
     * Uses the last segment of url as the file name, e.g. url /fw/boot_2.1.zip gives boot_2.1.zip
     * inside the version directory.
     */
    File getDownloadFile() {
        File path = this.path.getValue();
        String filename = new File(url).getName();
        return new File(path, filename);
    }

    /**
     * Takes the same url segment with its last extension removed, e.g. boot_2.1.zip gives folder
     * boot_2.1, created if missing.
     */
    File getExtractDirectory() {
        File path = this.path.getValue();
        String filename = Files.getNameWithoutExtension(new File(url).getName());
        File dir = new File(path, filename);
        if(!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Reads meta.json as UTF-8 and keeps the result only if isValid leaves at least one entry,
     * then links the entries back to this version. Any exception deletes the download and resets
     * the state, so the archive must be fetched again.
     */
    BootloaderVersionMetaData parseMetaData() {
        try {
            File file = new File(this.extractPath.getValue(), "meta.json");
            String json = Files.toString(file, Charset.forName("UTF-8"));
            BootloaderVersionMetaData metaData = new Gson().fromJson(json, BootloaderVersionMetaData.class);
            if(metaData.isValid())metaData.setSwVersion(this);
            else metaData = null;
            return metaData;
        } catch (Exception e) {
            Log.error("Cannot parse meta", e);
            removeDownload();
            return null;
        }
    }

    private void showDownloadError() {
        DialogManager.instance.showErrorAlert(new Message2("FUP.downloadSwFailed"), new CallbackDispatcher(29));
    }

    /**
     * Aborts the in-flight request if there is one, then deletes any partial archive and unpacked
     * files and resets the state to NOTDOWNLOADED.
     */
    public void cancelDownload() {
        if(httpCancellable != null) {
            if(httpCancellable.cancellable != null) {
                httpCancellable.cancellable.cancel();
            }
            httpCancellable = null;
        }

        removeDownload();
    }

    /**
     * Starts a fetch only from NOTDOWNLOADED or DOWNLOADFAILED; in any other state the call has no
     * effect.
     */
    public void download() {
        State currentState = state.getValue().getValue();
        switch (currentState) {
            case NOTDOWNLOADED:
            case DOWNLOADFAILED:
                Cloud cloud = AppModel.instance.cloud;
                String url = this.url;
                File file = filePath.getValue();
                IonClient.MarkerInterface progressDelegate = this.progressDelegate;
                String md5 = this.md5;
                SwVersionAdapter callback = new SwVersionAdapter(this, 1);
                IonClient.FutureHolder holder;
                // Only an installer login may fetch software from the cloud
                switch (cloud.loginStateRelay.getValue()) {
                    // Requests /api plus url with the installer auth token, streams progress to
                    // progressDelegate and writes the body to the archive file. The completion
                    // handler is given the expected md5 and the link callback that wraps this
                    // version's callback.
                    case LOGGED_IN_INSTALLER:
                        GatewayLinkCallback linkCallback = new GatewayLinkCallback(callback, 0);
                        IonClient client = cloud.apiClient;
                        Future<File> future = client.ion.build(client.context)
                                .load(client.buildUrl("/api" + url))
                                .setHeader("X-AUTH-TOKEN", client.authToken)
                                .progress(new com.koushikdutta.async.future.f_2(progressDelegate, 4))
                                .write(file);
                        future.setCallback(new com.koushikdutta.async.http.body.a(md5, linkCallback, 2));
                        holder = client.new FutureHolder<>(future);
                        break;
                    default:
                        // Without an installer login the callback reports false at once, which
                        // goes through onDownloadFinished to DOWNLOADFAILED.
                        Cloud.LOGGER.error("Not logged in");
                        callback.onResult(false);
                        holder = null;
                        break;
                }
                // Kept so cancelDownload can abort the request; it is null when no request was
                // started.
                httpCancellable = holder;

                break;
            case DOWNLOADING:
            case DOWNLOADED:
        }
    }

    /**
     * On success the relay moves to EXTRACTING and the archive is unpacked on a computation
     * thread, with results delivered on the main thread: progress goes to onDownloadProgress, an
     * error to onDownloadError, and completion sets DOWNLOADED. A false result sets DOWNLOADFAILED
     * without showing a dialog.
     */
    void onDownloadFinished(boolean result) {
        httpCancellable = null;
        if(result) {
            state.getValue().accept(State.EXTRACTING);
            Observable.create(new SwVersionAdapter(this, 7))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SwVersionConsumer(this, 0), new SwVersionConsumer(this, 1),
                            () -> {
                                state.getValue().accept(State.DOWNLOADED);
                            });
        } else {
            state.getValue().accept(State.DOWNLOADFAILED);
        }
    }

    /**
     * Unlike a false download result, an unpacking error also shows the error dialog before the
     * state becomes DOWNLOADFAILED.
     */
    void onDownloadError(Throwable throwable) {
        showDownloadError();
        state.getValue().accept(State.DOWNLOADFAILED);
    }

    /**
     * Forwards unpacking progress as (current, total) to the row registered as delegate; with no
     * delegate the update is dropped.
     */
    void onDownloadProgress(Pair<Long, Long> progress) {
        if (progressDelegate != null) {
            long current = progress.getValue0();
            long total = progress.getValue1();
            ((FupSwVersionRow) progressDelegate).updateProgress(current, total);
        }
    }

    /**
     * Unzips the archive into the version directory; metaData later reads meta.json from
     * extractPath, a subfolder of that directory. Completion or an error ends the stream that
     * onDownloadFinished observes.
     */
    void extractArchive(ObservableEmitter<Pair<Long, Long>> emitter) {
        ZipExtractor unzipper = new ZipExtractor(this.filePath.getValue().getAbsolutePath(), this.path.getValue().getAbsolutePath());
        try {
            // ZipExtractor reports its progress to the emitter that the f_2 carries.
            boolean result = unzipper.extract(new com.koushikdutta.async.future.f_2(emitter, 5));
            if(result) {
                emitter.onComplete();
            } else {
                emitter.onError(new Exception("Unzip error"));
            }
        } catch(Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Also runs after a failed meta parse. Reading the lazy paths here creates the version
     * directory if it is missing.
     */
    public void removeDownload() {
        Log.debug("removeDownload");
        if(filePath.getValue().exists()) filePath.getValue().delete();
        if(extractPath.getValue().exists() && extractPath.getValue().isDirectory()) PushTokenListener.deleteRecursively(extractPath.getValue());
        state.getValue().accept(State.NOTDOWNLOADED);
    }

    /**
     * Complete means a regular file whose byte length equals size, e.g. size 524288 needs exactly
     * 524288 bytes; a partial file counts as not downloaded.
     */
    public boolean downloaded() {
        File file = this.filePath.getValue();
        return file.exists() && file.isFile() && file.length() == size;
    }

    /**
     * Returns the first entry whose hwVersion list contains hwVersion. For a product with articles
     * it searches only the article whose id matches bootloaderArticle; otherwise it searches the
     * top-level list. E.g. hwVersion 3 against entries [1,2] and [3] returns the second. The
     * result is null when meta is missing, the article is null or unmatched, or no entry lists the
     * version.
     */
    public BootloaderSwForHwVersion swVersionForHwVersion(int hwVersion, String bootloaderArticle) {
        BootloaderVersionMetaData meta = metaData.getValue();
        if(meta == null) {
            return null;
        }
        if(product.hasArticles()) {
            if(bootloaderArticle != null && meta.articles != null) {
                for (BootloaderArticle bootloaderArticle1 : meta.articles) {
                    if(bootloaderArticle1.id.equals(bootloaderArticle)) {
                        if(bootloaderArticle1.swForHwVersions != null) {
                            for (BootloaderSwForHwVersion _hwVersion : bootloaderArticle1.swForHwVersions) {
                                if(_hwVersion.hwVersion != null) {
                                    for (Integer _hwVersion2 : _hwVersion.hwVersion) {
                                        if(hwVersion == _hwVersion2) {
                                            return _hwVersion;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (meta.swForHwVersions != null) {
                for (BootloaderSwForHwVersion _hwVersion : meta.swForHwVersions) {
                    if(_hwVersion.hwVersion != null) {
                        for (Integer _hwVersion2 : _hwVersion.hwVersion) {
                            if(hwVersion == _hwVersion2) {
                                return _hwVersion;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
