/*
 * Abstract base for one device on the bus, reached through the gateway session of its NodeManager.
 * Each request is a byte message wrapped in a CnRmiRequest protobuf with this node's id and sent
 * with sendIfConnected; replies come back through DispatchCallback wrappers, and a send that is
 * not accepted is reported to the caller at once. Reading several properties first groups them by
 * owning network object and then encodes one GETMULTIPLEPROPERTIES message. The active zone lives
 * in the state relay of the lazily built NodeRegisters; setZone and toggleZone update it locally,
 * then write it to the node. A static counter tracks how many instances are constructed but not
 * yet finalized.
 */
package app.device;

import com.annimon.stream.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.protobuf.ByteString;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.co2sensor.Co2SensorDevice;
import app.connection.GatewayConnection;
import app.injection.LazyValue;
import app.injection.LogHelper;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.nodes.ErrorRegister;
import app.nodes.NodeRegisters;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;
import app.protocol2.RawValued;
import board.MileVexFlexBoard;
import gateway.DispatchCallback;
import gateway.ResultMessage;

/**
* generic class controlling a node.
*/
public abstract class Node {
    /**
     * the logger to use
     */
    static public final Logger LOGGER = LoggerFactory.getLogger(Node.class);

    /**
     * Receives the outcome of an RMI request: whether it succeeded, whether the node was
     * reachable, and the reply bytes. sendRmiRequest calls it with false, false and null when the
     * session does not accept the send.
     */
    public interface ResultCallback
    {
        void onResult(boolean success, boolean online, byte[] data);
    }

    /**
     * Incremented in the constructor and decremented in finalize, both inside a lock on
     * Node.class.
     */
    static public int instanceCount = 0;
    public final byte nodeId;
    public final NodeManager gateway;

    /**
     * Built by createSettings on first getValue. The constructor already reads it, so an override
     * of createSettings runs before the subclass's own field initializers have run.
     */
    final public LazyValue<NodeRegisters> nodeState = new LazyValue<>(() -> createSettings());
    /**
     * Built by createStatus on first access.
     */
    final public LazyValue<ErrorRegister> statusHolder = new LazyValue<>(() -> createStatus());

    /**
     * One relay for each of the eight zones, each starting at 0. The map itself is immutable, but
     * each relay's value can still change.
     */
    final public ImmutableMap<Zone, BehaviorRelay<Integer>> zoneRelays =
            new ImmutableMap.Builder<Zone, BehaviorRelay<Integer>>().
                    put(Zone.zone1, BehaviorRelay.createDefault(0)).
                    put(Zone.zone2, BehaviorRelay.createDefault(0)).
                    put(Zone.zone3, BehaviorRelay.createDefault(0)).
                    put(Zone.zone4, BehaviorRelay.createDefault(0)).
                    put(Zone.zone5, BehaviorRelay.createDefault(0)).
                    put(Zone.zone6, BehaviorRelay.createDefault(0)).
                    put(Zone.zone7, BehaviorRelay.createDefault(0)).
                    put(Zone.zone8, BehaviorRelay.createDefault(0)).
                    build();
    /**
     * allocates a new Node
     * @param gateway the node manager to use
     * @param nodeId the bus address of the node
     * @param activeZone the initially active zone
     */
    public Node(NodeManager gateway, byte nodeId, byte activeZone)
    {
        // Construction and finalization can happen on different threads, since the finalizer runs
        // on the garbage collector's thread, so the counter is only changed under the class lock.
        synchronized (Node.class) {
            instanceCount++;
        }
        LogHelper.debug(LOGGER, new ProductLogMessage(nodeId, 3));
        this.gateway = gateway;
        this.nodeId = nodeId;
        // Seeds the zone state with the initial zone. The signed byte is widened to int, so raw
        // values above 127 become negative: (byte)0x80 gives -128.
        this.nodeState.getValue().lazyState.getValue().current.accept(Optional.of((int)activeZone));
    }

    /**
     * Runs when the object is garbage collected, so the count falls only after collection, and the
     * moment of that is not predictable.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        synchronized (Node.class) {
            instanceCount--;
        }
        LogHelper.debug(LOGGER, new NodeLogMessage(this, 4));

    }
    /**
     * method for checking if the node is busy doing something
     * @return true if the node is busy.
     */
    public boolean isBusy()
    {
        // Default is never busy; subclasses override this to report ongoing work.
        return false;
    }

    /**
     * return the product id for this node.
     * @return the product id of the node as used on the bus
     */
    public abstract ProductId getProductId();

    /**
     * Two nodes are equal when they have the same bus id and the same product id. This matches
     * hashCode, because equal nodes share nodeId.
     */
    @Override
    public final boolean equals(Object o)
    {
        boolean result;

        result = (o instanceof  Node);

        if(result)
        {
            Node other = (Node)o;
            result = (nodeId == other.nodeId) && (getProductId() == other.getProductId());
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // Uses only the bus id, which is negative for ids above 127.
        return nodeId;
    }

    /**
     * send a rmi request to the node through the gateway.
     *
     * @param message     the message to send.
     * @param resultCb a callback to call when the result is received
     */
    public final void sendRmiRequest(final byte[] message, ResultCallback resultCb)
    {
        Zehnder.CnRmiRequest.Builder request = Zehnder.CnRmiRequest.newBuilder();

        request.setNodeId(nodeId);
        // ByteString.copyFrom copies the array, so later changes to message do not affect the
        // request.
        request.setMessage(ByteString.copyFrom(message));

        // The DispatchCallback keeps this node, resultCb and the original message for handling the
        // reply.
        GatewayConnection.OperationResult result = this.gateway.gateway.session.sendIfConnected(
                Zehnder.GatewayOperation.OperationType.CnRmiRequestType,
                request.build(),
                true,
                new DispatchCallback(
                        this,
                        4,
                        resultCb,
                        message
                )
        );

        // Any result other than OK calls the callback right away, on this thread, with no data, so
        // the caller learns of the failure without waiting for a reply.
        if (result != GatewayConnection.OperationResult.OK) {
            LogHelper.error(LOGGER, new ResultMessage(result, 23));
            resultCb.onResult(false, false, null);
        }
    }

    /**
     * send a property request
     * @param message data to send in the request
     * @param callback delegate to call when response is available
     */
    public final void sendRequest(final byte[] message, OnDataCallback callback)
    {
        // The OnDataCallback is wrapped in a DispatchCallback that serves as the ResultCallback of
        // sendRmiRequest, so a reply passes through that wrapper before reaching callback.
        this.sendRmiRequest(message, new DispatchCallback(this, 3, callback, message));
    }

    /**
     * Reads many properties in one request. It groups them by owner (type, address) and allows at
     * most seven per owner; an eighth fails the whole call with no send. The message is: the
     * operation byte, the group count, then for each group its type, its address, its property
     * count ORed with the refresh flags, and the property ids. Example: three properties on one
     * object and one on another give 2 + (3+3) + (3+1) = 12 bytes. An empty array still sends the
     * two-byte message with count 0.
     */
    public final void getMultipleProperties(
            final NodeProperty[] properties,
            EnumSet<NetworkObject.RefreshMode> modes,
            Callback callback)
    {
        // We first need to group all the requested properties by network object
        Map<NodeKey, List<NodeProperty>> mappings = new HashMap<>();

        for (NodeProperty item : properties) {
            NodeKey nodeKey = new NodeKey(item.owner.getType().rawValue(), item.owner.address);
            List<NodeProperty> properties2 = mappings.get(nodeKey);
            // Check if a list already exists for the owner
            if (properties2 == null) {
                properties2 = new ArrayList<>();
                properties2.add(item);
                mappings.put(nodeKey, properties2);
            } else if (properties2.size() < 7) {
                properties2.add(item);
            } else {
                LogHelper.error(LOGGER, new StaticLogMessage(11));
                callback.onResult(false);
                return;
            }
        }

        byte flags = 0;
        for (NetworkObject.RefreshMode mode : modes) {
            flags |= mode.rawValue();
        }

        // The capacity matches the bytes written exactly, so data.array() below returns the full
        // message with no unused tail. Both loops iterate the same HashMap, so group order is
        // consistent, though unspecified.
        int capacity = 2; // Message size must take into account the operation byte and the entry count
        for (Map.Entry<NodeKey, List<NodeProperty>> entry : mappings.entrySet()) {
            capacity += (3 + entry.getValue().size());
        }
        ByteBuffer data = ByteBuffer.allocate(capacity);

        data.put(NetworkObject.PropertyOperation.GETMULTIPLEPROPERTIES.rawValue());
        // The group count is cut to its low 8 bits.
        data.put((byte)mappings.size());
        for (Map.Entry<NodeKey, List<NodeProperty>> entry : mappings.entrySet()) {
            data.put(entry.getKey().type);
            data.put(entry.getKey().address);
            // The property count and the refresh flags share this one byte.
            data.put((byte)(entry.getValue().size() | flags));
            for (NodeProperty tmp : entry.getValue()) {
                data.put(tmp.id);
            }
        }
        // The reply is decoded against the same grouping and modes.
        this.sendRequest(data.array(), new DispatchCallback(mappings, modes, callback, 2));

    }

    /**
     * Lifecycle hooks with empty defaults, for subclasses to override.
     */
    public void onStart() {
    }

    public void onResume() {}
    public void onPause() {}

    @Override
    public final String toString()
    {
        ProductId id = getProductId();
        // Prints "null" when a subclass returns no product id.
        return "Node: " + nodeId + ":" + id;
    }

    /**
     * This replaces the whole zone value with this zone's raw value. The local value is set before
     * the write is started.
     */
    public void setZone(Zone zone, Callback callback)
    {
        // Replaces every bit of the zone state with this zone's raw value. Example: current 5 and
        // a zone raw value of 2 gives 2. The relay is set first because writeProperty sends what
        // the state holds.
        LazyValue<NodeRegisters> settings = nodeState;
        settings.getValue().lazyState.getValue().current.accept(Optional.of((int)zone.rawValue()));

        settings.getValue().lazyState.getValue().writeProperty(callback);
    }

    /**
     * Flips this zone's bits and keeps the others. An empty state counts as 0. Example: current 5
     * and a zone raw value of 4 gives 1; toggling again gives 5.
     */
    public void toggleZone(Zone zone, Callback callback)
    {
        LazyValue<NodeRegisters> settings = this.nodeState;

        BehaviorRelay<Optional<Integer>> stateRelay = settings.getValue().lazyState.getValue().current;
        int current = stateRelay.getValue().orElse(0);

        stateRelay.accept(Optional.of(current  ^ zone.rawValue()));

        // Sends the toggled value that was stored just above.
        settings.getValue().lazyState.getValue().writeProperty(callback);
    }

    /**
     * Factory used by statusHolder; subclasses may return a specialised register.
     */
    public ErrorRegister createStatus()
    {
        return new ErrorRegister(this);
    }

    /**
     * Factory used by nodeState; it is called during construction, through the constructor's
     * access to nodeState.
     */
    public NodeRegisters createSettings()
    {
        return new NodeRegisters(this);
    }


    /**
     * True for Co2SensorDevice and any subclass of it.
     */
    public boolean isDisplayable() {
        return this instanceof Co2SensorDevice;
    }

    /**
     * This is false only for a MileVexFlexBoard.
     */
    public boolean isNotPlaceholder() {
        return !(this instanceof MileVexFlexBoard);
    }

    /**
     * Default reports success at once; subclasses can override this to do real connection work
     * first.
     */
    public void acknowledge(NodeConnectHandler nodeConnectHandler) {
        nodeConnectHandler.onResult(true);
    }

    /**
     * Grouping key for getMultipleProperties, formed from an owner's type byte and address. As an
     * inner class, each key also holds a reference to its Node.
     */
    public final class NodeKey
    {
        public final byte type;
        public final byte address;

        public NodeKey(byte type, byte address) {
            this.type = type;
            this.address = address;
        }

        @Override
        public final boolean equals(Object object) {
            boolean result = false;
            if (object instanceof NodeKey) {
                NodeKey other = (NodeKey)object;
                result = (type == other.type) && (address == other.address);
            }
            return result;
        }

        @Override
        public final int hashCode() {
            // Signed bytes make type*256 + address unique over all pairs, because the address
            // spans 256 consecutive values; for example, type 1 and address (byte)0x80 give 256 -
            // 128 = 128. Equal keys give equal hashes.
            return (type << 8) + address;
        }
    }

    /**
     * node product ids.
     */
    public enum ProductId implements RawValued {
        COMFOAIRQ(1),
        DALVATOR(2),
        COMFOSWITCH(3),
        OPTIONBOX(4),
        ZEHNDERGATEWAY(5),
        COMFOCOOL(6),
        KNXGATEWAY(7),
        COMFOAIRFLEX(8),
        COMFOAIRFLEXCONNECTIONBOARD(9),
        CO2SENSOR(10),
        COMFOVARNGMAINNODE(13),
        COMFOVARNGPERIPHERALNODE(14),
        COMFOCLIME(20),
        COMFODRY(21),
        COMFOPOST(22),
        SERVICETOOL((byte)0xFD),
        PRODUCTIONTESTTOOL((byte)0xFE),
        DESIGNVERIFICATIONTESTTOOL((byte)0xFF);

        private final byte value;

        // Static

        public static Factory factory = new Factory();

        /**
         * Factory for creating product ids.
         */
        static public final class Factory extends ValueDecoder {

            /**
             * create a ProductId from a raw byte value.
             *
             * @param value the raw value
             * @return the ProductId if it was known, null otherwise
             */
            static public ProductId fromRaw(byte value) {
                // The tool cases compare against the signed values (byte)0xFD..0xFF. Any value
                // with no case, such as 11 or 12, returns null, so callers must handle null.
                switch (value) {
                    case 1:
                        return COMFOAIRQ;
                    case 2:
                        return DALVATOR;
                    case 3:
                        return COMFOSWITCH;
                    case 4:
                        return OPTIONBOX;
                    case 5:
                        return ZEHNDERGATEWAY;
                    case 6:
                        return COMFOCOOL;
                    case 7:
                        return KNXGATEWAY;
                    case 8:
                        return COMFOAIRFLEX;
                    case 9:
                        return COMFOAIRFLEXCONNECTIONBOARD;
                    case 10:
                        return CO2SENSOR;
                    case 13:
                        return COMFOVARNGMAINNODE;
                    case 14:
                        return COMFOVARNGPERIPHERALNODE;
                    case 20:
                        return COMFOCLIME;
                    case 21:
                        return COMFODRY;
                    case 22:
                        return COMFOPOST;
                    case (byte)0xFD:
                        return SERVICETOOL;
                    case (byte)0xFE:
                        return PRODUCTIONTESTTOOL;
                    case (byte)0xFF:
                        return DESIGNVERIFICATIONTESTTOOL;
                }

                return null;
            }

            @Override
            public final Object decode(byte value) {
                // Adapts fromRaw to the ValueDecoder interface and returns null for unknown
                // values.
                return fromRaw(value);
            }
        }

        // Private
        ProductId(int value) {
            // Values above 127 wrap to negative bytes.
            this.value = (byte)value;
        }

        // Public
        public byte rawValue() {
            return value;
        }

        public Message2 description() {
            // Every constant has a case, so the trailing null is reached only if a constant is
            // added without one. Product entries use "ProductID." keys, while tool entries are
            // plain text.
            switch (this) {
                case COMFOAIRQ:
                    return new Message2("ProductID.MileVexQ");
                case DALVATOR:
                    return new Message2("ProductID.DalvaTor");
                case COMFOSWITCH:
                    return new Message2("ProductID.ComfoSwitch");
                case OPTIONBOX:
                    return new Message2("ProductID.OptionBox");
                case ZEHNDERGATEWAY:
                    return new Message2("ProductID.ZehnderGateway");
                case COMFOCOOL:
                    return new Message2("ProductID.ComfoCool");
                case KNXGATEWAY:
                    return new Message2("ProductID.KNXGateway");
                case COMFOAIRFLEX:
                    return new Message2("ProductID.MileVexFlex");
                case COMFOAIRFLEXCONNECTIONBOARD:
                    return new Message2("ProductID.MileVexFlexConnectionBoard");
                case CO2SENSOR:
                    return new Message2("ProductID.CO2Sensor");
                case COMFOVARNGMAINNODE:
                    return new Message2("ProductID.comfoVarNGMainNode");
                case COMFOVARNGPERIPHERALNODE:
                    return new Message2("ProductID.comfoVarNGPeripheralNode");
                case COMFOCLIME:
                    return new Message2("ProductID.comfoClime");
                case COMFODRY:
                    return new Message2("ProductID.comfoDry");
                case COMFOPOST:
                    return new Message2("ProductID.comfoPost");
                case SERVICETOOL:
                    return new Message2("Service Tool");
                case PRODUCTIONTESTTOOL:
                    return new Message2("PT Tool");
                case DESIGNVERIFICATIONTESTTOOL:
                    return new Message2("DVT Tool");
            }

            return null;
        }
    }
}
