/*
 * A single callback object serves many unrelated asynchronous operations, from firmware update
 * steps and node register reads to gateway app listings and file checks. Each instance carries an
 * untyped target and payload plus a kind number. Every callback method that switches on kind casts
 * those two objects to the types its branch expects. The same kind number means different things
 * in different methods, and any kind not listed in a method's switch takes that method's default
 * branch. The apply and subscribe methods ignore kind altogether. Results flow back by calling the
 * payload callback, updating relays on the target, or opening dialogs and fragments.
 */
package gateway;

import android.os.Bundle;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Function;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.MainActivity;
import com.zenberel.comfocontrol.MainMenuListener;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.model.bootloader.UiFilterFactory;
import com.zenberel.comfocontrol.ui.advanced.configuration.PostHeaterConfigurationDetailFragment;
import com.zenberel.comfocontrol.ui.advanced.configuration.RFPairingDetailFragment;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupAskArticleNrFragment;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNodeListFragment;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupSelectVersionFragment;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupUpdateFragment;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import io.reactivex.Observable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.javatuples.Triplet;
import org.slf4j.Logger;

import app.action.Action2;
import app.callbacks.VentilationControl;
import app.milevex.ConfigurationNode;
import app.milevex.LogMessageSupplier;
import app.milevex.PeripheralsNode;
import app.milevex.PowerSensorNode;
import app.milevex.RfCommunicationDevice;
import app.milevex.ScheduleController;
import app.milevex.ServiceNode;
import app.milevex.ZensaDexDevice;
import app.connection.GatewayConnection;
import app.device.Node;
import app.device.NetworkObject;
import app.device.TimerMessageSupplier;
import app.device2.LanguageUnit;
import app.dialog.DialogManager;
import app.domain.StringCodec;
import app.domain.TemperatureUnit;
import app.firmwareupdate.CallbackDispatcher;
import app.firmwareupdate.FirmwareErrorMessageSupplier;
import app.firmwareupdate.FirmwareUpdater;
import app.firmwareupdate.FupController;
import app.firmwareupdate.StateReadCallback;
import app.firmwareupdate.NodeStateMessageSupplier;
import app.firmwareupdate.UpdateCallback;
import app.firmwareupdate.UpdaterMessageSupplier;
import app.fwupdate.ui.FupUpdateCallback;
import app.gateway.ui.GatewayAdapter;
import app.injection.LazyValue;
import app.injection.LogHelper;
import app.injection.Message2;
import app.injection.UuidCodec;
import app.nodes.ErrorRegister;
import app.nodes.NodeRegisters;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;
import app.support.MainActivityConsumer;
import app.support.PushTokenListener;
import app.util.ResourceResolver;
import api.callbacks.IonClient;
import device.comfoairflex.MileVexFlexDevice;

/**
 * Each interface method reads target and payload as the types its kind branch names, so an
 * instance must reach the method whose branch matches its kind, or the cast fails with
 * ClassCastException.
 */
public final class GatewayCallbackHub implements GatewayConnection.ResponseCallback, Gateway.OperationCallback, Callback, OnDataCallback, Cloud.CloudListener, SingleOnSubscribe, Function, Action2 {
    /**
     * Branch selector shared by all switching methods; kind 24 is set only by the second
     * constructor.
     */
    public final int kind;

    public final Object target;
    public final Object payload;

    /**
     * Stores the two objects unchecked; their types are only verified by the casts inside each
     * callback.
     */
    public GatewayCallbackHub(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onResult(boolean r) {
        switch (this.kind) {
            // Firmware restore step: on success the saved state is pushed to the updater's state
            // relay before restoreNext runs, so observers see the new state first; on failure the
            // whole update fails with the FUP.UpdateFailed key.
            case 3: {
                FirmwareUpdater upd = (FirmwareUpdater) this.target;
                FirmwareUpdater.State state = (FirmwareUpdater.State) this.payload;
                if (r) {
                    upd.state.accept(state);
                    upd.restoreNext();
                } else {
                    upd.fail("FUP.UpdateFailed");
                }
                break;
            }
            // Per-block restore: success moves on to the next block; failure shows an error alert
            // naming the block id and name, with UpdateCallback kind 4 as its handler.
            case 4: {
                FirmwareUpdater upd = (FirmwareUpdater) this.target;
                FirmwareUpdater.BlockInfo info = (FirmwareUpdater.BlockInfo) this.payload;
                if (r) {
                    upd.restoreNext();
                } else {
                    //failed to restore
                    Message2 msg = new Message2("FUP.RestoreFailedForBlock", new Object[]{Integer.valueOf(info.blockId), info.name});
                    DialogManager.instance.showErrorAlert(msg, new UpdateCallback(4, upd));
                }
                break;
            }

            case 6: {
                // On success, copies the zone state to the first connection board found. The
                // payload callback then reports the board write instead of this result.
                MileVexFlexDevice target = (MileVexFlexDevice) this.target;
                Callback payload = (Callback) this.payload;
                if (r) {
                    // All other connection boards are collected, but only the first in the node
                    // map's iteration order receives the value.
                    List<Node> boards = new ArrayList<>();
                    for (Node node : target.gateway.nodeMap.values()) {
                        if (node != target && node.getProductId() == Node.ProductId.COMFOAIRFLEXCONNECTIONBOARD) boards.add(node);
                    }
                    if (boards.size() > 0) {
                        Node board = boards.get(0);
                        // Mirror this unit's setting onto the connection board
                        Integer unit = (Integer) target.nodeState.getValue().lazyState.getValue().current.getValue().orElse(255);
                        LazyValue<NodeRegisters> registers = board.nodeState;
                        registers.getValue().lazyState.getValue().current.accept(Optional.of(unit));
                        registers.getValue().lazyState.getValue().writeProperty(payload);
                    } else {
                        // Without a board there is nothing to mirror, so the original success is
                        // reported directly.
                        payload.onResult(true);
                    }
                } else {
                    payload.onResult(false);
                }
                break;
            }
            // The switch reaches this branch for kinds other than 3, 4, 6, 21 and 26. It logs the
            // reset result and schedules a follow-up on the fragment's handler after 30000 ms,
            // that is 30 seconds, whether or not the reset succeeded.
            default: {
                FupNodeListFragment target = (FupNodeListFragment) this.target;
                FirmwareUpdater payload = (FirmwareUpdater) this.payload;
                String message = "Reset result: " + r;
                FupNodeListFragment.LOG.debug(message);
                target.handler.postDelayed(new androidx.browser.trusted.f_2(target, payload, 9), 30000L);
                break;
            }
            case 21: {

                MainActivity target = (MainActivity) this.target;
                VentilationControl payload = (VentilationControl) this.payload;
                if (r) {
                    // On success the temperature settings are reverted to defaults at FACTORY
                    // access level, with a MainMenuListener handling the outcome.
                    payload.temperatureSettings.getValue().revertToDefaults(ConfigurationNode.AccessLevel.FACTORY, new MainMenuListener(target, 4));
                } else {
                    // On failure a single value is emitted after a one-second delay and delivered
                    // on the Android main thread to the activity's consumer.
                    Observable.just(Integer.valueOf(1)).delay(1L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new MainActivityConsumer(target, 5));
                }
                break;
            }
            case 26: {

                RFPairingDetailFragment target = (RFPairingDetailFragment) this.target;
                RfCommunicationDevice.RfPriority rfPriority = (RfCommunicationDevice.RfPriority) this.payload;
                if (r) {
                    // Success with priority OFF adds a warning; success with any other priority
                    // needs nothing more.
                    if (rfPriority == RfCommunicationDevice.RfPriority.OFF) {
                        DialogManager.instance.showWarningAlert(new Message2("Config.RF.sensorPriorityOffWarning"), new UiFilterFactory(8), null);
                    }
                } else {
                    // On failure, shows the fragment's update-failed alert.
                    target.showUpdateFailed();
                }
            }
        }

    }

    /**
     * Ignores kind: maps an Integer temperature to display text by formatting it through the unit
     * and resolving the result against the fragment's context. A non-Integer value fails at the
     * cast.
     */
    @Override
    public final Object apply(Object value) {
        PostHeaterConfigurationDetailFragment fragment = (PostHeaterConfigurationDetailFragment) this.target;
        TemperatureUnit unit = (TemperatureUnit) this.payload;
        Integer temperature = (Integer) value;
        return ResourceResolver.resolveString(unit.temperatureValueToString(temperature), fragment.getContext());
    }

    @Override
    public final void onData(byte[] data, boolean containData) {
        switch (this.kind) {

            // Language list: the first byte holds the entry count, and the remaining bytes hold
            // that many strings, each decoded by StringCodec starting where the previous one
            // ended.
            case 7: {
                LanguageUnit unit = (LanguageUnit) this.target;
                LanguageUnit.Callback callback = (LanguageUnit.Callback) this.payload;
                Logger log = unit.log;
                // At least two bytes are required, so a reply holding only a count byte, even a
                // count of 0, takes the error path and yields null.
                if (containData && data != null && data.length > 1) {

                    byte count = data[0];
                    int offset = 1;
                    ArrayList<String> names = new ArrayList<>();

                    for (int i = 0; i < count; ++i) {
                        Triplet<Boolean, Integer, String> decoded = StringCodec.decode(data, offset, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), 32);
                        // Decode returns success, bytes consumed and the string; any failed or
                        // null entry aborts the whole list with null instead of a partial result.
                        if (!decoded.getValue0().booleanValue() || decoded.getValue2() == null) {
                            FirmwareErrorMessageSupplier errorSupplier = new FirmwareErrorMessageSupplier(22);
                            LogHelper.error(log, errorSupplier);
                            ((com.koushikdutta.async.future.f_2) callback).g(null);
                            return;
                        }

                        names.add(decoded.getValue2());
                        // The offset advances by the consumed length, so with a first entry using
                        // 5 bytes the second decode starts at offset 6.
                        offset += decoded.getValue1().intValue();
                    }

                    String[] dataArray = names.toArray(new String[names.size()]);
                    ((com.koushikdutta.async.future.f_2) callback).g(dataArray);
                    return;
                }

                LogHelper.error(log, new FirmwareErrorMessageSupplier(23));
                ((com.koushikdutta.async.future.f_2) callback).g(null);
                return;
            }
            // Kinds 5, 8, 9 and 10 and the default branch only check whether data arrived:
            // containData gives true, otherwise a node-specific error is logged and false is
            // reported; the bytes themselves are ignored.
            case 5: {

                NetworkObject node = (ErrorRegister) this.target;
                Callback callback = (Callback) this.payload;
                if (containData) {
                    callback.onResult(true);
                } else {

                    FirmwareErrorMessageSupplier errorSupplier = new FirmwareErrorMessageSupplier(17);
                    LogHelper.error(node.log, errorSupplier);
                    callback.onResult(false);
                }
                break;
            }
            case 10: {

                NetworkObject node = (PowerSensorNode) this.target;
                Callback callback = (Callback) this.payload;
                if (containData) {
                    callback.onResult(true);
                } else {

                    LogMessageSupplier errorSupplier = new LogMessageSupplier(2);
                    LogHelper.error(node.log, errorSupplier);
                    callback.onResult(false);
                }
                break;
            }
            case 8: {
                NetworkObject target = (ServiceNode) this.target;
                Callback payload = (Callback) this.payload;
                if (!containData) {
                    LogMessageSupplier errorSupplier = new LogMessageSupplier(0);
                    LogHelper.error(target.log, errorSupplier);
                    payload.onResult(false);
                } else {
                    payload.onResult(true);
                }
                break;
            }
            case 9: {

                NetworkObject node = (PeripheralsNode) this.target;
                Callback callback = (Callback) this.payload;
                if (containData) {
                    callback.onResult(true);
                } else {

                    LogMessageSupplier errorSupplier = new LogMessageSupplier(1);
                    LogHelper.error(node.log, errorSupplier);
                    callback.onResult(false);
                }
                break;
            }
            case 11: {

                ScheduleController controller = (ScheduleController) this.target;
                Callback callback = (Callback) this.payload;
                Logger log = controller.log;
                if (containData) {
                    // timerCount fixes the expected size: with 3 timers the reply must be exactly
                    // 43 bytes, and any other length is rejected before any entry is changed.
                    int count = controller.timerCount;
                    // one leading byte, then 14 bytes per timer entry
                    if (data != null && data.length == count * 14 + 1) {
                        for (int i = 0; i < count; ++i) {
                            ScheduleController.TimerEntry entry = (ScheduleController.TimerEntry) controller.timerEntries.get(i);
                            // Entry i reads its 14 bytes starting at i*14+1, so entry 0 uses bytes
                            // 1 to 14 and entry 1 bytes 15 to 28; the leading byte is never read.
                            int index = i * 14 + 1;
                            // The wrapped buffer shares the reply array and decodes multi-byte
                            // fields little-endian; timerEntries must hold at least timerCount
                            // items.
                            ByteBuffer buffer = ByteBuffer.wrap(data, index, 14).order(ByteOrder.LITTLE_ENDIAN);
                            entry.loadFromBuffer(buffer);
                            TimerMessageSupplier supplier = new TimerMessageSupplier(i, 7);
                            LogHelper.debug(log, supplier);
                        }

                        // Success is reported only after every entry has been loaded.
                        ScheduleController.invokeCallback(callback, true);
                        return;
                    }

                    // Wrong length and missing data log different messages, but both report false.
                    LogHelper.error(log, new LogMessageSupplier(13));
                    ScheduleController.invokeCallback(callback, false);
                } else {

                    LogHelper.error(log, new LogMessageSupplier(14));
                    ScheduleController.invokeCallback(callback, false);
                }
                break;
            }
            default: {
                ZensaDexDevice device = (ZensaDexDevice) this.target;
                Callback callback = (Callback) this.payload;
                if (containData) {
                    callback.onResult(true);
                } else {

                    Logger log = device.log;
                    log.error("installArticle failed");
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Gateway operation outcome: kind 1 updates push state, and every other kind, including 24
     * from the second constructor, removes the target gateway through the adapter.
     */
    @Override
    public final void onResult(boolean r, Zehnder.GatewayOperation.GatewayResult result) {
        switch (this.kind) {
            case 1: {
                Gateway gateway = (Gateway) this.target;
                Gateway.ResultCallback callback = (Gateway.ResultCallback) this.payload;
                if (r) {
                    BehaviorRelay<Boolean> pushEnabled = gateway.pushEnabled;
                    // The relay is only fed when the value is false, so subscribers of pushEnabled
                    // get no repeated true on a second successful call.
                    if (!pushEnabled.getValue().booleanValue()) {
                        pushEnabled.accept(Boolean.TRUE);
                    }
                }
                // The caller always gets r, whether or not pushEnabled changed.
                callback.onResult(r);
                break;
            }
            default: {

                Gateway gateway = (Gateway) this.target;
                GatewayAdapter adapter = (GatewayAdapter) this.payload;
                // Removal happens regardless of r and the gateway result.
                adapter.gateway.removeGateway(gateway);
            }
        }

    }

    @Override
    public final void perform() {
        switch (this.kind) {

            // Starts a full erase: the progress dialog shows the erase text at 0 before the state
            // check, so it appears even when the start is refused.
            default: {

                FupUpdateFragment fragment = (FupUpdateFragment) this.target;
                FirmwareUpdater updater = (FirmwareUpdater) this.payload;
                fragment.showProgressDialog();
                String eraseText = fragment.getString(com.zenberel.comfocontrol.R.string.FUP_eraseNode);
                fragment.updateProgress(true, eraseText, 0);
                FupUpdateCallback callback = new FupUpdateCallback(fragment, 3);
                switch (updater.state.getValue()) {
                    case IDLE: {
                        // The state moves to FULLERASE before startUpdate is called, so a second
                        // perform while the update runs finds a non-IDLE state and fails.
                        updater.transition(FirmwareUpdater.State.FULLERASE);
                        StateReadCallback step = new StateReadCallback(6, updater, callback);
                        updater.gateway.startUpdate(updater, step, true);
                        break;
                    }
                    // Any state other than IDLE is logged and reported as failure to the
                    // fragment's callback without contacting the gateway.
                    default: {
                        NodeStateMessageSupplier supplier = new NodeStateMessageSupplier(1, updater);
                        LogHelper.error(FirmwareUpdater.LOG, supplier);
                        callback.onResult(false);
                        break;
                    }
                }
                break;
            }

            // Opens the version selection for the entered article number, passed under the bundle
            // key articleNr.
            case 27: {
                SubDetailFragment target = (FupAskArticleNrFragment) this.target;
                String articleNumber = (String) this.payload;
                Bundle bundle = new Bundle();
                bundle.putString("articleNr", articleNumber);
                target.showDetail(new FupSelectVersionFragment(), bundle);
                return;
            }
        }

    }

    @Override
    public final void onResult(GatewayConnection.OperationResult result, Zehnder.GatewayOperation go, GeneratedMessageV3 gmv3) {
        switch (this.kind) {

            // App listing: with a null callback the response is only logged.
            case 0: {
                Gateway gateway = (Gateway) this.target;
                Gateway.AppListCallback callback = (Gateway.AppListCallback) this.payload;
                ResultMessageSupplier supplier = new ResultMessageSupplier(result, 21);
                LogHelper.debug(Gateway.LOG, supplier);
                if (callback != null) {
                    if (result == GatewayConnection.OperationResult.OK) {
                        // Success needs an OK transport result, an OK gateway result and a
                        // ListRegisteredAppsConfirm message; otherwise the callback gets false and
                        // null.
                        if (go.getResult() == Zehnder.GatewayOperation.GatewayResult.OK && gmv3 instanceof Zehnder.ListRegisteredAppsConfirm) {
                            Zehnder.ListRegisteredAppsConfirm appsConfirm = (Zehnder.ListRegisteredAppsConfirm) gmv3;
                            List<Zehnder.ListRegisteredAppsConfirm.App> list = appsConfirm.getAppsList();
                            Iterator<Zehnder.ListRegisteredAppsConfirm.App> iterator = list.iterator();

                            while (iterator.hasNext()) {
                                Zehnder.ListRegisteredAppsConfirm.App app = iterator.next();
                                ByteString bs = app.getUuid();
                                byte[] bytes = bs.toByteArray();
                                UUID uuid = UuidCodec.fromBytes(bytes);
                                // An entry is flagged as this app's own when its decoded UUID
                                // equals the gateway's appUuid.
                                boolean isOwnApp = uuid.equals(gateway.appUuid);
                                Gateway.GatewayUserEntry entry = gateway.new GatewayUserEntry(uuid, app.getDevicename(), Boolean.valueOf(isOwnApp));
                                // Entries are appended to gateway.users, and the callback receives
                                // that same list rather than a copy.
                                gateway.users.add(entry);
                            }

                            List<Gateway.GatewayUserEntry> users = gateway.users;
                            callback.f(true, users);
                        } else {

                            callback.f(false, null);
                        }
                    } else {

                        callback.f(false, null);
                    }
                }
                break;
            }

            // Firmware write confirmation for the FupController: only the WRITING state acts on
            // it, and any other state just logs an error and never calls back.
            default: {

                FupController controller = (FupController) this.target;
                Callback callback = (Callback) this.payload;
                Logger log = FupController.log;
                app.firmwareupdate.ResultMessageSupplier resultSupplier = new app.firmwareupdate.ResultMessageSupplier(controller, result, 1);
                LogHelper.debug(log, resultSupplier);
                switch (controller.state) {

                    case WRITING:
                        FirmwareUpdater node = controller.state.node;
                        // When the WRITING state carries a node, its state is re-read first,
                        // whatever the write result.
                        if (node != null) {
                            CallbackDispatcher dispatcher = new CallbackDispatcher(0);
                            node.readState(dispatcher);
                        }

                        // go is checked for null here, so a missing operation counts as failure;
                        // endWrite gets true only when both the transport and gateway results are
                        // OK.
                        if (result == GatewayConnection.OperationResult.OK && go != null) {
                            switch (go.getResult()) {

                                case OK:
                                    controller.endWrite(callback, true);
                                    break;
                                default:

                                    GatewayFailureMessage operationSupplier = new GatewayFailureMessage(5, go);
                                    LogHelper.error(log, operationSupplier);
                                    controller.endWrite(callback, false);
                            }
                        } else {

                            ResultMessage resultMessage = new ResultMessage(result, 29);
                            LogHelper.error(log, resultMessage);
                            controller.endWrite(callback, false);
                        }
                        break;

                    default:

                        UpdaterMessageSupplier stateSupplier = new UpdaterMessageSupplier(controller, 5);
                        LogHelper.error(log, stateSupplier);
                }
            }
        }

    }

    /**
     * Ignores kind: target is an expected digest string and payload a file. A null expected value
     * skips the check and emits true.
     */
    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        String from = (String) this.target;
        File file = (File) this.payload;

        if (from != null) {

            try {
                String to = PushTokenListener.md5Of(file.getPath());
                // Equality with the digest md5Of returns for the file path decides the emitted
                // boolean; String.equals is case-sensitive.
                boolean result = to.equals(from);
                singleEmitter.onSuccess(result);
            } catch (Exception e) {

                // Any exception from hashing is logged and passed on as the Single's error instead
                // of a boolean.
                IonClient.log.error("md5 failed:", e);
                singleEmitter.onError(e);
            }
        } else {

            singleEmitter.onSuccess(true);
        }
    }

    /**
     * Takes its arguments in the reverse order of the main constructor: the adapter becomes
     * payload and the gateway becomes target. Kind 24 appears in no case label, so every switching
     * method uses its default branch.
     */
    public GatewayCallbackHub(GatewayAdapter newInstance, Gateway gatewayEntry) {
        kind = 24;
        payload = newInstance;
        target = gatewayEntry;
    }
}
