package gateway;

import com.annimon.stream.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import android.app.Activity;

import org.javatuples.Pair;

import app.callbacks.VentilationControl;
import app.connection.GatewayConnection;
import app.device.NetworkObject;
import app.device.Node;
import app.device.NodeManager;
import app.device.NodeProperty;
import app.dialog.DialogHelper;
import app.device.Zone;
import app.firmwareupdate.FupController;
import app.injection.LogHelper;
import app.milevex.ZensaDexDevice;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;
import app.zensadex.ArticleListFragment;
import app.cloud.CloudCallbacks;
import app.cloud.CloudSettingsFragment;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.model.CloudEnabler;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Reply handlers; kind picks the job.
 * <ul>
 * <li>0: WiFiNetworksConfirm of Gateway.requestWifiNetworks, stored in gateway.wifiNetworks.</li>
 * <li>1: CnTimeConfirm of NodeManager.setTime.</li>
 * <li>2: reply to Node.getMultipleProperties: the values of all requested properties, one after
 * the other in request order.</li>
 * <li>3: the RMI reply of Node.sendRequest handed on as data.</li>
 * <li>4: CnRmiResponse of Node.sendRmiRequest: RMI error code 0 hands on its message bytes.</li>
 * <li>5: reply to NodeProperty.readProperty: the value of that one property.</li>
 * <li>6: node state read after CnFupProgramBegin: starts writing the block's chunks.</li>
 * <li>7, 8, 13: results of a read, a zone write and the installer PIN check (see onResult(boolean)).</li>
 * <li>9: anonymous serial allocated for the cloud settings screen: enables the cloud anonymously.</li>
 * <li>14: description of a service-print article.</li>
 * </ul>
 */
public final class DispatchCallback implements GatewayConnection.ResponseCallback, Node.ResultCallback, OnDataCallback, Callback, ZensaDexDevice.ZensaDexEventCallback, Cloud.LoginCallback {
    public final int kind;
    public final Object owner;
    public final Object callback;
    public final Object extra;

    public DispatchCallback(Object owner, int kind, Object callback, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.extra = extra;
    }

    public DispatchCallback(Object owner, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final void onResult(GatewayConnection.OperationResult result, Zehnder.GatewayOperation operation, GeneratedMessageV3 message) {
        switch (kind) {
            case 0: {
                Gateway gateway = (Gateway) owner;
                Callback listener = (Callback) callback;
                boolean ok = false;
                if (result != GatewayConnection.OperationResult.OK || operation == null) {
                    LogHelper.error(Gateway.LOG, new ResultMessageSupplier(result, 18));
                } else if (operation.getResult() != Zehnder.GatewayOperation.GatewayResult.OK) {
                    LogHelper.error(Gateway.LOG, new ResultMessage(result, 0));
                } else if (!(message instanceof Zehnder.WiFiNetworksConfirm)) {
                    LogHelper.error(Gateway.LOG, new ConnectionMessage(25));
                } else {
                    LogHelper.debug(Gateway.LOG, new LogMessageSupplier2(message, 2));
                    gateway.wifiNetworks.accept(Optional.of((Zehnder.WiFiNetworksConfirm) message));
                    ok = true;
                }
                // A forced scan in access point mode has already reported success when it was sent.
                boolean answered = Boolean.TRUE.equals(extra) && gateway.isAccessPoint();
                if (listener != null && !answered) {
                    listener.onResult(ok);
                }
                return;
            }
            case 1: {
                Callback listener = (Callback) callback;
                LogHelper.debug(NodeManager.LOG, new ResultMessage(result, 21));
                if (result != GatewayConnection.OperationResult.OK || operation == null
                        || operation.getResult() != Zehnder.GatewayOperation.GatewayResult.OK) {
                    LogHelper.error(NodeManager.LOG, new FailureMessage(result, operation, 2));
                    listener.onResult(false);
                } else if (!(message instanceof Zehnder.CnTimeConfirm)) {
                    LogHelper.error(NodeManager.LOG, new SessionMessage(20));
                    listener.onResult(false);
                } else {
                    LogHelper.debug(NodeManager.LOG, new LogMessageSupplier2(((Zehnder.CnTimeConfirm) message).getCurrentTime(), 5));
                    listener.onResult(true);
                }
                return;
            }
            default: {
                Node node = (Node) owner;
                Node.ResultCallback resultCb = (Node.ResultCallback) callback;
                byte[] request = (byte[]) extra;
                if (result != GatewayConnection.OperationResult.OK || operation == null) {
                    LogHelper.error(Node.LOGGER, new ResultMessage(result, 24));
                    resultCb.onResult(false, false, null);
                } else if (operation.getResult() != Zehnder.GatewayOperation.GatewayResult.OK) {
                    LogHelper.error(Node.LOGGER, new ErrorMessageSupplier(node, operation, request, 2));
                    resultCb.onResult(false, true, null);
                } else if (!(message instanceof Zehnder.CnRmiResponse)) {
                    LogHelper.error(Node.LOGGER, new DebugMessageSupplier(node, request, 5));
                    resultCb.onResult(false, true, null);
                } else {
                    Zehnder.CnRmiResponse response = (Zehnder.CnRmiResponse) message;
                    if (response.getResult() != 0) {
                        LogHelper.error(Node.LOGGER, new ErrorMessageSupplier(node, response, request, 1));
                        resultCb.onResult(false, true, null);
                    } else {
                        resultCb.onResult(true, true, response.getMessage().toByteArray());
                    }
                }
                return;
            }
        }
    }

    /** Kind 3: hands the RMI reply data on; success marks the data as valid. */
    @Override
    public final void onResult(boolean success, boolean online, byte[] data) {
        ((OnDataCallback) callback).onData(data, success);
    }

    /** Kinds 2 and 5: parses the property values of a read reply. */
    @Override
    public final void onData(byte[] data, boolean success) {
        Callback done = (Callback) callback;
        EnumSet<NetworkObject.RefreshMode> modes = (EnumSet<NetworkObject.RefreshMode>) extra;
        if (!success || data == null) {
            if (done != null) done.onResult(false);
            return;
        }
        boolean ok = true;
        int offset = 0;
        if (kind == 5) {
            ok = ((NodeProperty) owner).parseValue(data, offset, modes).getValue0();
            if (ok) ((NodeProperty) owner).owner.onMessage((NodeProperty) owner);
        } else {
            for (List<NodeProperty> properties : ((Map<Node.NodeKey, List<NodeProperty>>) owner).values()) {
                for (NodeProperty property : properties) {
                    Pair<Boolean, Integer> parsed = property.parseValue(data, offset, modes);
                    if (!parsed.getValue0()) {
                        ok = false;
                        break;
                    }
                    property.owner.onMessage(property);
                    // value1 is the number of bytes the property consumed.
                    offset += parsed.getValue1();
                }
                if (!ok) break;
            }
        }
        if (done != null) done.onResult(ok);
    }

    /**
     * Kind 6: the node state was read after CnFupProgramBegin; the block's data is written.
     * Kind 7: the operational mode was read; the result goes on to the waiting callback.
     * Kind 8: the zone was written; on success it is mirrored onto the connection board, as the
     * toggle wrapper (GatewayCallbackHub kind 6) does for its setting.
     * Kind 13: installer PIN check: a PIN that set boostActive closes the PIN screen.
     */
    @Override
    public final void onResult(boolean success) {
        switch (kind) {
            case 6: {
                FupController controller = (FupController) owner;
                Callback done = (Callback) callback;
                byte[] data = (byte[]) extra;
                if (!success) {
                    controller.state = FupController.FupState.IDLE;
                    done.onResult(false);
                    return;
                }
                controller.firmwareStream = new ByteArrayInputStream(data);
                controller.blockIndex = (data.length + 255) / 256;
                controller.currentBlock = 0;
                controller.writeNextChunk(done);
                return;
            }
            case 8: {
                Node device = (Node) owner;
                Zone zone = (Zone) extra;
                Callback done = (Callback) callback;
                if (!success) {
                    done.onResult(false);
                    return;
                }
                for (Node board : device.gateway.nodeMap.values()) {
                    if (board != device && board.getProductId() == Node.ProductId.COMFOAIRFLEXCONNECTIONBOARD) {
                        board.setZone(zone, done);
                        return;
                    }
                }
                // With no connection board there is nothing to mirror.
                done.onResult(true);
                return;
            }
            case 13: {
                VentilationControl control = (VentilationControl) callback;
                PinFragment pinFragment = (PinFragment) extra;
                if (success && control.boostActive.getValue()) {
                    Activity activity = pinFragment.getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    pinFragment.onWrongPin();
                }
                return;
            }
            default:
                ((Callback) callback).onResult(success);
                return;
        }
    }

    /** Kind 14: the description of one article of the service-print list arrived. */
    @Override
    public final void onEvent(String description, Boolean success) {
        ArticleListFragment fragment = (ArticleListFragment) owner;
        String articleNumber = (String) callback;
        VentilationControl unit = (VentilationControl) extra;
        if (Boolean.TRUE.equals(success) && description != null) {
            fragment.getArticles().add(new ArticleListFragment.Article(articleNumber, description));
            fragment.adapter.notifyDataSetChanged();
            fragment.setCurrentIndex(fragment.getCurrentIndex() + 1);
            fragment.fetchArticleNumber(unit);
        } else {
            fragment.getLog().error("Cannot get article description");
            fragment.setArticlesLoading(false);
            fragment.dismissProgress();
            DialogHelper.showDialog(fragment.getString(R.string._errorAlertTitle), fragment.getString(R.string.ZensaDex_error), null, ArticleListFragment.UnitAlertAction.INSTANCE, null, null);
        }
    }

    /**
     * Kind 9: the serial allocated for an anonymous cloud; owner is the cloud settings screen,
     * callback the customer oid (the anonymous id) and extra the gateway.
     */
    @Override
    public final void onLoginResult(String serial, String error) {
        CloudSettingsFragment fragment = (CloudSettingsFragment) owner;
        Gateway gateway = (Gateway) extra;
        fragment.dismissProgress();
        VentilationControl unit = gateway.supportRegistry.selectedNode.getValue().orElse(null);
        String oemId = unit == null ? null : unit.nodeState.getValue().statusRegister.getValue().value.getValue().orElse(null);
        if (serial == null || oemId == null) {
            fragment.showCloudApiError(true, error);
            return;
        }
        List<Cloud.DeviceProductSerial> serials = Collections.singletonList(new Cloud.DeviceProductSerial(oemId, serial, unit.getProductId().rawValue()));
        gateway.enableCloud(new CloudEnabler(AppModel.instance.cloud, gateway, new CloudCallbacks(fragment, 2), null, null, (String) callback, serials, null));
    }
}
