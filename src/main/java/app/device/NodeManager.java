/*
 * Tracks the nodes discovered on the bus and the gateway subscriptions that feed them.
 * registerNode builds a device object by product id, records it in activeNodes and reads five
 * registers before NodeConnectHandler continues. removeNode and reset undo that work, dropping
 * alarms and rebuilding error lists. Periodic data (PDO) subscriptions are keyed by zone and id
 * and sent as RPDO requests, and time is set through the gateway session; both paths fail fast
 * unless the session is started. changeCount is a relay bumped on node changes, and its subscriber
 * skips the initial 0.
 */
package app.device;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.callbacks.VentilationControl;
import app.domain.Version;
import app.firmwareupdate.FirmwareErrorMessageSupplier;
import app.firmwareupdate.FupController;
import app.injection.LogHelper;
import app.injection.Message2;
import app.injection.UuidCodec;
import app.nodes.ErrorRegister;
import app.nodes.NodeRegisters;
import app.observable.ObservableMap;
import app.protocol2.Callback;
import app.co2sensor.Co2SensorDevice;
import app.dalvator.DalvaTorUnit;
import app.device2.MileVexUnit;
import app.verification.DesignVerificationTool;
import board.MileVexFlexBoard;
import device.comfoairflex.MileVexFlexDevice;
import device.comfoswitch.ComfoSwitchDevice;
import device.gateway.GatewayDevice;
import device.model.ComfoCoolControl;
import device.option.OptionBoxDevice;
import gateway2.KnxGateway;
import gateway.DispatchCallback;
import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;
import gateway.LogMessageSupplier2;
import gateway.DebugMessageSupplier;
import gateway.ResultMessage;
import gateway.SessionMessage;

public final class NodeManager {

    public final static Logger LOG = LoggerFactory.getLogger(NodeManager.class);
    public static final long SHORT_DELAY = 1000;
    public static final long LONG_DELAY = 4000;

    public Long timestamp;

    public Integer capacity = 1000;

    /**
     * Optional per-PDO-id interval. When an id has no entry, setPdoInterval sends its request
     * without an interval.
     */
    public HashMap<Integer, Integer> intervals = new HashMap<>();

    public final List<String> nodeIds = Arrays.asList("471502015", "471502016", "471502017", "471502018", "471502019", "471502020", "471502021", "471502022", "471502023", "471502024", "471502025",
            "471502026", "471234220", "471234230", "471234250", "471234260");
    public final List<String> productIds = Arrays.asList("471502110", "471502111", "471502112", "471502113", "471502114", "471502115",
            "471234190", "471234205");
    public final List<String> filterIds = Arrays.asList("471234300", "471234310");

    /**
     * Keyed by the byte node id widened to int, so an id byte of 0x90 is stored under -112.
     */
    public final ObservableMap<Integer, Node> nodeMap = new ObservableMap<>();


    /**
     * Filled by registerNode before the register read completes. reset clears it, while removeNode
     * leaves its entry in place.
     */
    public final HashMap<Integer, Node> activeNodes = new HashMap<>();

    public final BehaviorRelay<Optional<VentilationControl>> selectedNode = BehaviorRelay.createDefault(Optional.empty());

    public final Node.ProductId.Factory lastState = new Node.ProductId.Factory();

    public final BehaviorRelay<Boolean> connected = BehaviorRelay.createDefault(false);

    public final BehaviorRelay<Integer> changeCount = BehaviorRelay.createDefault(0);

    public boolean running = false;

    public final BehaviorRelay<Optional<Boolean>> daylightSaving = BehaviorRelay.createDefault(Optional.empty());

    public Gateway gateway;
    public boolean paused = false;
    public boolean ready = false;

    public final ConnectionSession sessionHandler = new ConnectionSession(this);

    public final FupController queue;

    /**
     * Keyed by (zone & 0xFF) << 16 | pdo id. setPdoInterval only reads this map; stopPdo and reset
     * remove entries.
     */
    public final HashMap<Integer, ZoneProperty> pdos = new HashMap<>();



    /**
     * Keyed by the alarm's node id byte; updateAlarmErrors matches each entry against node ids.
     */
    public final HashMap<Byte, Alarm> alarms = new HashMap<>();

    public NodeManager(Gateway gateway) {
        this.gateway = gateway;
        queue = new FupController(this);
        LogHelper.debug(LOG, new SessionMessage(27));


        // skip(1) drops the relay's default 0, so the dispatcher runs only for real bumps.
        changeCount.skip(1).subscribe(new DispatchConsumer(this, 1));
    }

    public final void registerNode(byte nodeId, byte serialByte, Node.ProductId productId) {

        LogHelper.debug(LOG, new NodeFoundSupplier(nodeId, serialByte, productId));
        // The low serial bit must be set unless the product is a CO2 sensor. For example, 0x04 is
        // rejected for COMFOAIRQ but allowed for CO2SENSOR.
        if ((serialByte & 1) == 0 && productId != Node.ProductId.CO2SENSOR) {
            LogHelper.error(LOG, new ProductLogMessage(serialByte, 2));
            return;
        }
        Integer key = (int) nodeId;
        Node node = nodeMap.get(key);
        if (node != null) {
            // A re-announced node of the same product only gets its state byte updated and a
            // change bump; no new object is built and no registers are re-read.
            if (node.getProductId() == productId) {
                node.nodeState.getValue().lazyState.getValue().current.accept(Optional.of((int) serialByte));
                bumpChangeCount();
                return;
            }
            // The product changed under the same id, so the old entry is dropped from nodeMap and
            // a new object is built below without detaching the old one.
            LogHelper.error(LOG, new NodeLogMessage(node, 0));
            nodeMap.remove(key);
        }
        switch (productId) {

            case COMFOAIRQ:
                node = new MileVexUnit(this, nodeId, serialByte);
                break;

            case COMFOAIRFLEX:
                node = new MileVexFlexDevice(this, nodeId, serialByte);
                break;
            case OPTIONBOX:
                node = new OptionBoxDevice(this, nodeId, serialByte);
                break;
            case COMFOCOOL:
                node = new ComfoCoolControl(this, nodeId, serialByte);
                break;
            case DALVATOR:
                node = new DalvaTorUnit(this, nodeId, serialByte);
                break;
            case COMFOSWITCH:
                node = new ComfoSwitchDevice(this, nodeId, serialByte);
                break;
            case CO2SENSOR:
                // A CO2 sensor is created only when its serial byte maps to a zone; otherwise the
                // method returns with nothing stored.
                if(Zone.factory.fromByte(serialByte) != null)
                    node = new Co2SensorDevice(this, nodeId, serialByte);
                else {
                LogHelper.error(LOG,new StaticLogMessage(10));
                return;
            }
                break;
            case ZEHNDERGATEWAY: node = new GatewayDevice(this, nodeId, serialByte); break;
            case KNXGATEWAY: node = new KnxGateway(this, nodeId, serialByte); break;
            case COMFOAIRFLEXCONNECTIONBOARD: node = new MileVexFlexBoard(this, nodeId, serialByte); break;
            case DESIGNVERIFICATIONTESTTOOL: node = new DesignVerificationTool(this, nodeId, serialByte); break;
            // Unsupported products are logged and ignored, so activeNodes is untouched.
            default: LogHelper.error(LOG, new LogMessageSupplier2(productId, 7)); return;
        }
        activeNodes.put(key, node);
        Callback callback = new NodeConnectHandler(this, key, node, productId, 0);
        NodeRegisters registers = node.nodeState.getValue();
        // One request reads firmware version, status, config, sensor value and settings with
        // ACTUAL refresh. NodeCallback cleans the status value and then hands the result to
        // NodeConnectHandler.
        node.getMultipleProperties(new NodeProperty[]{
                registers.firmwareVersion.getValue(),
                registers.statusRegister.getValue(),
                registers.configRegister.getValue(),
                registers.sensorValue.getValue(),
                registers.settingRegister.getValue()
        }, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new NodeCallback(registers, callback));
    }

    public final void removeNode(int node) {
        LogHelper.debug(LOG, new TimerMessageSupplier(node, 0));
        Integer key = node;
        // Only nodeMap is changed here; an id missing from it is a no-op.
        Node n = nodeMap.remove(key);
        if (n != null) {
            // Steps run in this order: the alarm is dropped and all error lists are rebuilt,
            // onStart is called on the removed object, and zone indexes are renumbered for the
            // remaining nodes of its product.
            detachNode(n);
            n.onStart();
            updateZones((n).getProductId());
            // When the removed node was selected, the first remaining node that passes the filter
            // becomes the selection (cast to VentilationControl), or the selection is cleared when
            // none qualifies.
            if(selectedNode.getValue().orElse(null) == n) {
                Optional<Node> next = Stream.of(nodeMap.values()).filter(new androidx.camera.core.u_2(26)).findFirst();

                if (next.isPresent()) selectedNode.accept(Optional.of((VentilationControl) next.get()));
                else selectedNode.accept(Optional.empty());
            }
            if (n instanceof Co2SensorDevice) {
                bumpChangeCount();
            }
        }
    }


    /**
     * Returns a new list on each call, empty when no node has that product.
     */
    public final List<Node> getNodesOfType(Node.ProductId productId) {
        return Stream.of(nodeMap.values())
                .filter(node -> node.getProductId() == productId)
                .collect(Collectors.toList());
    }
    /**
     * For every stored alarm and every node with the same id, the node's error list is rebuilt
     * from the 32-byte bitmap. An alarm whose bitmap has the wrong length only signals failure to
     * a local callback and leaves that node's list as it was.
     */
    public final void updateAlarmErrors() {
        LogHelper.debug(LOG, new TimeSyncLogMessage(6, this));
        for (Alarm alarm : alarms.values()) {

            for (Node node : nodeMap.values()) {
                if ((node).nodeId != alarm.nodeId) continue;
                ErrorRegister statusRegister = node.statusHolder.getValue();
                androidx.camera.core.u_2 callback = new androidx.camera.core.u_2(24);
                Logger registerLog = statusRegister.log;
                byte[] errors = alarm.errors;
                // 32 bytes carry one bit per error code
                if (errors == null || errors.length != 32) {
                    LogHelper.error(registerLog, new FirmwareErrorMessageSupplier(18));
                    callback.onResult(false);
                    continue;
                }
                // BitSet.valueOf is little-endian: bit n is bit n % 8 of errors[n / 8], so bit 10
                // is bit 2 of errors[1].
                statusRegister.errorFlags = BitSet.valueOf(errors);
                ArrayList<ErrorRegister.ErrorEntry> list = new ArrayList<>();
                // Bit 0 is never reported; only bits 1 to 255 of the 256 are checked.
                for (int bit = 1; bit < 256; bit++) {
                    if (statusRegister.errorFlags.get(bit)) {
                        // Lookup order is errorDetails, then errorCodes, then a generic
                        // "Unknown" entry carrying the product description and the bit number.
                        ErrorRegister.ErrorEntry entry = statusRegister.errorDetails.get(bit);
                        if (entry == null) {
                            entry = statusRegister.errorCodes.get(bit);
                        }
                        if (entry == null) {
                            Node.ProductId productId = statusRegister.node.getProductId();
                            entry = statusRegister.new ErrorEntry("Unknown",
                                    new Message2("Error.unknown",
                                    new Object[]{productId.description(), Integer.valueOf(bit)}));
                        }
                        list.add(entry);
                    }
                }
                LogHelper.debug(registerLog, new LogMessageSupplier2(list, 11));
                // The whole list is replaced, so an all-zero bitmap clears any earlier errors.
                statusRegister.errorListeners.setItems(list);
                callback.onResult(true);
            }
        }
    }


    /**
     * Snapshot of one alarm notification. The errors array is what updateAlarmErrors decodes.
     */
    public final class Alarm {
        public final Byte nodeId;
        public final byte productVariant;
        public final byte productId;
        public final String serialNumber;
        public final Version version;
        public final byte errorId;
        public final byte[] errors;

        public Alarm(Zehnder.CnAlarmNotification notification) {
            // nodeId stays null when the notification carries none.
            nodeId = notification.hasNodeId() ? (byte) notification.getNodeId() : null;
            // the zone is read but not kept
            notification.getZone();
            productId = (byte) notification.getProductId();
            productVariant = (byte) notification.getProductVariant();
            serialNumber = notification.getSerialNumber();
            version = new Version(notification.getSwProgramVersion());
            errorId = (byte) notification.getErrorId();
            errors = notification.getErrors().toByteArray();
        }

        @Override
        public final String toString() {
            String errorStr = UuidCodec.toHex(errors,true);

            return "Alarm: " + nodeId + "/" + productId + "/" + productVariant + "/" + serialNumber + "/" + version + "/" + errorId + "/" + errorStr;
        }
    }

    /**
     * Same as setPdoInterval, with a fixed callback supplied in place of a caller's.
     */
    public final void startPdo(ZoneProperty pdo, Zone zone) {
        setPdoInterval(pdo, zone, new androidx.camera.core.u_2(27));
    }
    public final void setPdoInterval(ZoneProperty pdo, Zone zone, Callback callback){

        LogHelper.debug(LOG, new PdoLogMessage(pdo, 0));
        Integer interval = intervals.get(pdo.id);
        // Masking keeps the zone byte unsigned. For zone 0x81 and pdo id 65, the key is 0x810000 |
        // 65 = 8454209; without the mask the key would be negative.
        Integer key = (zone.rawValue() & 0xFF) << 16 | pdo.id;

        ZoneProperty get = pdos.get(key);
        // An existing subscription reports success at once and sends nothing.
        if(get != null)
        {
            LogHelper.debug(LOG, new SessionMessage(23));
            callback.onResult(true);
            return;
        }
        // Without a started session the request is refused and the callback gets false
        // immediately.
        if (gateway == null || gateway.session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new SessionMessage(24));
            callback.onResult(false);
            return;
        }
        var request = Zehnder.CnRpdoRequest.newBuilder();
        request.setPdid(pdo.id);
        request.setZone(zone.rawValue()&0xFF);
        request.setType(pdo.descriptor.value);
        // The request timeout is taken from the property's maxValue.
        request.setTimeout(pdo.maxValue);
        if (interval != null) {
            LogHelper.debug(LOG, new DebugMessageSupplier(pdo, interval, 3));
            request.setInterval(interval);
        } else LogHelper.debug(LOG, new PdoLogMessage(pdo, 1));
        var rpdoRequest = request.build();

        // The response is handled by OperationCallback in mode 0 with the key. The caller's
        // callback is called from here only when sending itself fails.
        app.connection.GatewayConnection.OperationResult result = gateway.session.sendIfConnected(Zehnder.GatewayOperation.OperationType.CnRpdoRequestType, rpdoRequest, true, new OperationCallback(this, key,  pdo, callback,0));
        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessage(result, 18));
            callback.onResult(false);
        }
    }







    /**
     * Drops the node's alarm and then rebuilds error lists for all remaining alarms.
     */
    public final void detachNode(Node node) {

        LogHelper.debug(LOG, new RemoveLogMessage(this, node,0));
        alarms.remove(node.nodeId);
        LogHelper.debug(LOG, new RemoveLogMessage(this, node, 1));
        updateAlarmErrors();
    }

    public final void reset() {
        LogHelper.debug(LOG, new SessionMessage(26));

        // Every node is detached and started before the maps are cleared, so error lists are
        // rebuilt once per node.
        for (Node n : nodeMap.values()) {
            detachNode(n);
            n.onStart();
        }

        nodeMap.clear();
        activeNodes.clear();
        selectedNode.accept(Optional.empty());

        // A firmware transfer that is reading or writing is told its node is gone before the queue
        // is emptied.
        switch (queue.state) {
            case READING:
            case WRITING:
                queue.state.node.onNodeLost();
                break;
            default:
                break;
        }
        queue.nodes.clear();
        (queue.state = FupController.FupState.IDLE).node = null;
        // Each subscription is passed to the consumer in mode 0 before the map is emptied.
        pdos.forEach(new ZoneRelayConsumer(0));
        pdos.clear();
        running = false;
    }
    public final void stopPdo(ZoneProperty pdo, Zone zone) {
        LogHelper.debug(LOG, new DebugMessageSupplier(pdo, zone, 4));
        // Uses the same key as setPdoInterval, so start and stop of one zone and id pair meet on a
        // single entry.
        Integer key = (zone.rawValue() & 0xFF) << 16 | pdo.id;
        ZoneProperty get = pdos.get(key);
        if(get == null)
        {
            LogHelper.debug(LOG, new SessionMessage(25));
            return;
        }
        // Zone relays are reset first. With no started session, the entry is then dropped locally
        // and no request is sent.
        pdo.zoneRelays.forEach(new ZoneRelayConsumer(1));
        if (gateway == null || gateway.session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {

            pdos.remove(key);
            return;
        }
        var request = Zehnder.CnRpdoRequest.newBuilder();
        request.setPdid(pdo.id);
        request.setZone(zone.rawValue()&0xFF);
        var rpdoRequest = request.build();

        // The request carries only id and zone, and OperationCallback handles it in mode 1. Here
        // the entry is removed only when sending fails; on OK it stays in pdos.
        app.connection.GatewayConnection.OperationResult result = gateway.session.sendIfConnected(Zehnder.GatewayOperation.OperationType.CnRpdoRequestType, rpdoRequest, true, new OperationCallback(this, key, pdo, zone, 1));
        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessage(result, 19));
            pdos.remove(key);
        }
    }
    public final void setTime(Long time, Callback callback) {
        if (gateway == null || gateway.session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            LogHelper.error(LOG, new SessionMessage(22));
            callback.onResult(false);
            return;
        }
        var time_request = Zehnder.CnTimeRequest.newBuilder();
        long days2000 = 946684800000L;
        // time is an offset added to the current clock. The days2000 millisecond constant is
        // subtracted, plus one hour more when daylightSaving is true; an empty value counts as
        // false. The result is divided into whole seconds and narrowed to int. Example: offset 0
        // with daylight saving off sends (now - 946684800000) / 1000.
        time_request.setSetTime((int) (((daylightSaving.getValue().orElse(false) ? time + System.currentTimeMillis() - days2000 - 3600000 : time + System.currentTimeMillis() - days2000)) / 1000));
        var request = time_request.build();
        // On OK the caller's callback is left to DispatchCallback in mode 1; here it is called
        // only when sending fails.
        app.connection.GatewayConnection.OperationResult result = gateway.session.sendIfConnected(Zehnder.GatewayOperation.OperationType.CnTimeRequestType, request, true, new DispatchCallback(this,time,callback, 1));

        if (result != app.connection.GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOG, new ResultMessage(result, 17));
            callback.onResult(false);
        }
    }

    /**
     * Renumbers nodes of one product within each zone, in ascending id order, counting only nodes
     * whose state byte enables that zone. For example, nodes 3 and 7 in the same zone get indexes
     * 0 and 1. The index restarts at 0 for every zone.
     */
    public final void updateZones(Node.ProductId productId) {
        List<Node> nodes = getNodesOfType(productId);
        nodes.sort(new NodeIdComparator());

        for (Zone z : Zone.values()) {
            int index = 0;
            for (Node node : nodes)
                if (z.isZoneEnabled((byte) (int) node.nodeState.getValue().lazyState.getValue().current.getValue().orElse(0))) {
                    LogHelper.debug(LOG, new app.device.LogMessageSupplier2(node, z, index));
                    node.zoneRelays.get(z).accept(index++);
                }


        }
    }


    public final void bumpChangeCount() {
        // The read and the write are separate steps, so concurrent callers could both publish the
        // same next value.
        changeCount.accept(changeCount.getValue() + 1);
    }







}
