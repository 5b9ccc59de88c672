package app.firmwareupdate;

import android.content.Context;

import com.annimon.stream.function.Predicate;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.future.ThenCallback;
import com.koushikdutta.async.parser.DocumentParser;
import com.zenberel.comfocontrol.MainActivity;
import com.zenberel.comfocontrol.model.bootloader.BootloaderArticle;
import com.zenberel.comfocontrol.model.bootloader.BootloaderBinaryStore;
import com.zenberel.comfocontrol.model.bootloader.BootloaderProduct;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwForHwVersion;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.xml.sax.SAXException;

import app.actions.Action2;
import app.callbacks.VentilationControl;
import app.milevex.ScheduleController;
import app.protocol2.Callback;

// Shared callback implementation; kind selects the behaviour of each method.
public final class CallbackDispatcher
        implements Callback,
        Action2,
        Predicate,
        LibraryVersionComponent.VersionExtractor,
        Continuation,
        Transformer,
        ThenCallback {
    /**
     * Fixed at construction. Each interface method switches on it, and a value the method does not
     * list takes that method's default branch, so the meaning of a kind depends on which interface
     * the instance is used through.
     */
    public final int kind;

    /**
     * Only kind 23 and the default branch produce output, and only on failure. Kind 23 reports a
     * failed restart; the default reports a failed reset to installer defaults. Kinds 9 and 10 do
     * nothing.
     */
    @Override
    public final void onResult(boolean success) {
        switch (this.kind) {
            case 0: {
                Logger logger = FupController.log;
                return;
            }
            case 2: {
                Logger logger = FupController.log;
                return;
            }
            case 4: {
                Logger logger = FirmwareUpdater.log;
                return;
            }
            case 6: {
                ArrayList list = VentilationControl.entries;
                return;
            }
            case 7: {
                ArrayList list = VentilationControl.entries;
                return;
            }
            case 9:
            case 10:
                break;
            case 23: {
                if (!success) {
                    MainActivity.log.error("Failed to restart");
                    break;
                }
                Logger logger = MainActivity.log;
                break;
            }
            default:
                if (!success) {
                    MainActivity.log.error("Failed to reset to installer defaults");
                } else {
                    Logger logger = MainActivity.log;
                }
                return;
        }
    }

    /**
     * The item must have the type its kind expects, or the cast throws ClassCastException. Kind 5
     * keeps erase-only blocks and kind 8 keeps enabled schedule entries.
     */
    @Override
    public final boolean test(Object item) {
        switch (this.kind) {
            case 5: {
                FirmwareUpdater.BlockInfo blockInfo = (FirmwareUpdater.BlockInfo) item;
                Logger logger = FirmwareUpdater.log;
                return blockInfo.eraseOnly;
            }
            case 8:
                return ((ScheduleController.ScheduleEntry) item).enabled;
            case 25:
                return BootloaderArticle.isCompatibleSwVersion((BootloaderSwForHwVersion) item);
            case 26:
                return BootloaderBinaryStore.isProductForArticle((BootloaderProduct) item);
            case 27:
                return BootloaderBinaryStore.isAvailableProduct((BootloaderProduct) item);
            default:
                return BootloaderProduct.isMatchingSwVersion((BootloaderSwVersion) item);
        }
    }

    /**
     * Ignores kind: every instance serializes the event extension to bytes.
     */
    @Override
    public final Object apply(Object obj) {
        return ((MessagingClientEventExtension) obj).toByteArray();
    }

    /**
     * Only the default kind has an effect; kinds 1, 3 and 22 return at once.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                Logger logger = FupController.log;
                return;
            }
            case 3: {
                Logger logger = FirmwareUpdater.log;
                return;
            }
            case 22: {
                Logger logger = MainActivity.log;
                return;
            }
            default:
                BootloaderSwVersion.onSwVersionsGrouped();
                return;
        }
    }

    /**
     * Kinds 11 to 13 and the default each pick a different extractor. The argument must be a
     * Context.
     */
    @Override
    public final String extract(Object obj) {
        switch (this.kind) {
            case 11:
                return FirebaseCommonRegistrar.b((Context) obj);
            case 12:
                return FirebaseCommonRegistrar.c((Context) obj);
            case 13:
                return FirebaseCommonRegistrar.d((Context) obj);
            default:
                return FirebaseCommonRegistrar.a((Context) obj);
        }
    }

    /**
     * Kind 15 picks one handler; every other kind picks the other.
     */
    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 15:
                return FcmBroadcastProcessor.b(task);
            default:
                return FcmBroadcastProcessor.c(task);
        }
    }

    /**
     * Kind 18 expects an InetAddress[] and kind 19 a ByteBufferList. Kinds 20 and default parse a
     * String as a JSON array or object, and malformed text throws JSONException to the caller.
     */
    @Override
    public final Object then(Object obj) throws IOException, ParserConfigurationException, JSONException, SAXException {
        switch (this.kind) {
            case 18:
                return AsyncServer.j((InetAddress[]) obj);
            case 19:
                return DocumentParser.a((ByteBufferList) obj);
            case 20:
                return new JSONArray((String) obj);
            default:
                return new JSONObject((String) obj);
        }
    }

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }
}
