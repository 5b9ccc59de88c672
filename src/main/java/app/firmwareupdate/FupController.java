/*
 * Drives firmware updates of nodes over the gateway session. Register reads and program chunks are
 * sent as protobuf requests, and each reply continues the work through a callback object. A single
 * phase field guards the entry points: startUpdate, verifyNodesIdle and writeBlock start only from
 * IDLE, writeNextChunk works only in WRITING, and endWrite returns to IDLE. Before updating or
 * writing, verifyNodesIdle sets VERIFYNODESIDLE and checks the nodes list one index at a time. The
 * firmware image is held as an in-memory stream that writeNextChunk reads in pieces and endWrite
 * closes.
 */
package app.firmwareupdate;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.protobuf.ByteString;
import com.zehnder.proto.Zehnder.CnFupProgramRequest;
import com.zehnder.proto.Zehnder.CnFupReadRegisterRequest;
import com.zehnder.proto.Zehnder.GatewayOperation.OperationType;
import com.zenberel.comfocontrol.model.AppModel;

import gateway.SessionLogMessage;

import app.connection.GatewayConnection.OperationResult;
import app.device.LogMessageSupplier;
import app.device.LogMessageSupplier2;
import app.device.NodeManager;
import app.device.StaticLogMessage;
import app.injection.LogHelper;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.observable.ObservableList;
import app.protocol2.Callback;
import app.protocol2.RawValued;
import gateway.ResultMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FupController {

    public static final Logger log = LoggerFactory.getLogger(FupController.class);

    public interface ByteValued {
    }
    /**
     * Receives one register value. On the refused-send path in this class the value is null
     * together with success false, and BlockStateCallback also rejects -1.
     */
    public interface ResultCallback {
        void onResult(Integer value, boolean success);
    }
    /**
     * Ids 0 to 39 form eight header registers, then four groups of eight per-block registers
     * (capacity, size, version, CRC). A block's register is therefore its group's BLOCK0 id plus
     * the block number.
     */
    public enum RegisterId implements RawValued {
        FUPVERSION((byte)0),
        STATE((byte)1),
        LASTERROR((byte)2),
        PRODUCTID((byte)3),
        SERIALNUMBER((byte)4),
        HWVERSION((byte)5),
        RESERVED1((byte)6),
        RESERVED2((byte)7),
        BLOCK0CAPACITY((byte)8),
        BLOCK1CAPACITY((byte)9),
        BLOCK2CAPACITY((byte)10),
        BLOCK3CAPACITY((byte)11),
        BLOCK4CAPACITY((byte)12),
        BLOCK5CAPACITY((byte)13),
        BLOCK6CAPACITY((byte)14),
        BLOCK7CAPACITY((byte)15),
        BLOCK0SIZE((byte)16),
        BLOCK1SIZE((byte)17),
        BLOCK2SIZE((byte)18),
        BLOCK3SIZE((byte)19),
        BLOCK4SIZE((byte)20),
        BLOCK5SIZE((byte)21),
        BLOCK6SIZE((byte)22),
        BLOCK7SIZE((byte)23),
        BLOCK0VERSION((byte)24),
        BLOCK1VERSION((byte)25),
        BLOCK2VERSION((byte)26),
        BLOCK3VERSION((byte)27),
        BLOCK4VERSION((byte)28),
        BLOCK5VERSION((byte)29),
        BLOCK6VERSION((byte)30),
        BLOCK7VERSION((byte)31),
        BLOCK0CRC((byte)32),
        BLOCK1CRC((byte)33),
        BLOCK2CRC((byte)34),
        BLOCK3CRC((byte)35),
        BLOCK4CRC((byte)36),
        BLOCK5CRC((byte)37),
        BLOCK6CRC((byte)38),
        BLOCK7CRC((byte)39);
        public static final class Factory extends ValueDecoder {
            @Override
            public final Object decode(byte value) {
                return fromValue(value);
            }
            /**
             * Maps a raw id back to its constant. Any byte outside 0 to 39, including negative
             * bytes, yields null rather than throwing.
             */
            public static RegisterId fromValue(byte value) {
                switch (value) {
                case 0:
                    return FUPVERSION;
                case 1:
                    return STATE;
                case 2:
                    return LASTERROR;
                case 3:
                    return PRODUCTID;
                case 4:
                    return SERIALNUMBER;
                case 5:
                    return HWVERSION;
                case 6:
                    return RESERVED1;
                case 7:
                    return RESERVED2;
                case 8:
                    return BLOCK0CAPACITY;
                case 9:
                    return BLOCK1CAPACITY;
                case 10:
                    return BLOCK2CAPACITY;
                case 11:
                    return BLOCK3CAPACITY;
                case 12:
                    return BLOCK4CAPACITY;
                case 13:
                    return BLOCK5CAPACITY;
                case 14:
                    return BLOCK6CAPACITY;
                case 15:
                    return BLOCK7CAPACITY;
                case 16:
                    return BLOCK0SIZE;
                case 17:
                    return BLOCK1SIZE;
                case 18:
                    return BLOCK2SIZE;
                case 19:
                    return BLOCK3SIZE;
                case 20:
                    return BLOCK4SIZE;
                case 21:
                    return BLOCK5SIZE;
                case 22:
                    return BLOCK6SIZE;
                case 23:
                    return BLOCK7SIZE;
                case 24:
                    return BLOCK0VERSION;
                case 25:
                    return BLOCK1VERSION;
                case 26:
                    return BLOCK2VERSION;
                case 27:
                    return BLOCK3VERSION;
                case 28:
                    return BLOCK4VERSION;
                case 29:
                    return BLOCK5VERSION;
                case 30:
                    return BLOCK6VERSION;
                case 31:
                    return BLOCK7VERSION;
                case 32:
                    return BLOCK0CRC;
                case 33:
                    return BLOCK1CRC;
                case 34:
                    return BLOCK2CRC;
                case 35:
                    return BLOCK3CRC;
                case 36:
                    return BLOCK4CRC;
                case 37:
                    return BLOCK5CRC;
                case 38:
                    return BLOCK6CRC;
                case 39:
                    return BLOCK7CRC;
                default:
                    return null;
                }
            }
        }

        public static Factory factory = new Factory();
        private final byte value;
        /**
         * The int is narrowed to a byte; every declared id fits.
         */
        RegisterId(int v) {value = (byte)v;}
        @Override
        public byte rawValue() {return value;}
    }
    /**
     * The node's current operation as read from its state register. decode returns null for an
     * unknown byte, and description gives the message key for each constant.
     */
    public enum FupOperation implements RawValued {
        IDLE((byte)0),
        ERASING((byte)1),
        PROGRAMMING((byte)2),
        READING((byte)3);
        public static final class Factory extends ValueDecoder {
            @Override
            public final Object decode(byte value) {
                switch (value) {
                case 0:
                    return IDLE;
                case 1:
                    return ERASING;
                case 2:
                    return PROGRAMMING;
                case 3:
                    return READING;
                default:
                    return null;
                }
            }
        }

        public static Factory factory = new Factory();
        private final byte value;
        FupOperation(int v) {value = (byte)v;}
        @Override
        public byte rawValue() {return value;}

        public Message2 description() {
            switch (this) {
            case IDLE:
                return new Message2("FUP.StateIdle");
            case ERASING:
                return new Message2("FUP.StateErasing");
            case PROGRAMMING:
                return new Message2("FUP.StateProgramming");
            case READING:
                return new Message2("FUP.StateReading");
            default:
                return null;
            }
        }

    }
    /**
     * Controller-wide phase. A new update, verification or block write is accepted only in IDLE;
     * VERIFYNODESIDLE is held while nodes are checked and WRITING while chunks are sent.
     */
    public enum FupState {
        IDLE,
        VERIFYNODESIDLE,
        ERASING,
        READING,
        WRITING;
        /**
         * Being a field on an enum constant, this value is shared by every use of that constant,
         * so it belongs to the phase rather than to one controller instance. endWrite clears it on
         * the WRITING constant, and removeNode reads it from the current phase.
         */
        public FirmwareUpdater node;
    }
    public WeakReference<FirmwareUpdater> nodeRef;


    public NodeManager context;

    /**
     * Updaters checked in index order by verifyNode; removeNode replaces the whole list.
     */
    public final ObservableList<FirmwareUpdater> nodes = new ObservableList<>();
    public FupState state = FupState.IDLE;
    /**
     * Firmware image being written. writeNextChunk consumes it, and endWrite closes and clears it.
     */
    public ByteArrayInputStream firmwareStream;
    public int blockIndex = 0;
    /**
     * Copied into each chunk's NodeUpdateCallback at send time.
     */
    public int currentBlock = 0;

    public HashMap<String, String> settings;

    public FupController(NodeManager ctx) {
        context = ctx;
        AppModel model = context.gateway.activeModel;
        // settings stays null when the gateway has no active model.
        settings = model != null ? model.loadArticleIds() : null;
    }

    /**
     * Acts only in WRITING: it clears the phase's node, closes and drops the stream, returns to
     * IDLE and then reports success. In any other phase it only logs, and the callback is not
     * invoked.
     */
    public final void endWrite(Callback callback, boolean success) {
        SessionLogMessage message = new SessionLogMessage(success, 2);
        LogHelper.debug(log, message);
        FupState fupState = state;
        switch (fupState) {
            case WRITING:
                state.node = null;
                if (firmwareStream != null) {
                    try {
                        firmwareStream.close();
                    } catch (IOException e) {
                        // closing an in-memory stream; nothing to handle
                    }
                    firmwareStream = null;
                }
                // IDLE is set before the callback runs, so the callback can start a new update or
                // write straight away without being rejected.
                state = FupState.IDLE;
                if (callback != null)
                    callback.onResult(success);
                break;
            default:
                break;
        }

    }


    /**
     * Allowed only from IDLE. It runs verifyNodesIdle and lets GatewayOperationCallback continue
     * with the node, the caller's callback and the partition flag. In any other phase it fails at
     * once with false.
     */
    public final void startUpdate(FirmwareUpdater node, final Callback callback, boolean partition) {
        FupState fupState = state;
        switch (fupState) {
            case IDLE:
                verifyNodesIdle(new GatewayOperationCallback(0, this, node, callback, partition));
                break;
            default:
                UpdaterMessageSupplier supplier = new UpdaterMessageSupplier(this, 6);
                LogHelper.error(log, supplier);
                callback.onResult(false);
                break;
        }

    }

    /**
     * If the node held by the current phase has this id, it is told first through onNodeLost. The
     * list is then rebuilt without the entries matched by the predicate made from nodeId.
     */
    public final void removeNode(int nodeId) {
        FirmwareUpdater updater = state.node;
        if (updater != null && updater.nodeId == nodeId) {
            updater.onNodeLost();
        }

        nodes.setItems((List<FirmwareUpdater>)
                Stream.of(nodes)
                        .filterNot(new AddressPredicate(nodeId, 0))
                        .collect(Collectors.<FirmwareUpdater>toList())
        );
    }

    /**
     * Sends one register read, setting index only when it is given. If the session does not accept
     * the request, the result is logged and callback receives (null, false) synchronously, before
     * this method returns. Otherwise the answer arrives later through the object passed to
     * sendIfConnected.
     */
    public final void readRegister(int nodeId, RegisterId registerId, Integer index, final ResultCallback callback) {
        CnFupReadRegisterRequest.Builder builder = CnFupReadRegisterRequest.newBuilder();
        builder.setNode(nodeId);
        builder.setRegisterId(registerId.rawValue());
        if (index != null) {
            builder.setIndex(index);
        }

        CnFupReadRegisterRequest request = builder.build();
        OperationResult res = context.gateway.session.sendIfConnected(
                OperationType.CnFupReadRegisterRequestType,
                request,
                false,
                new androidx.camera.core.impl.d(callback, 10));
        if (res != OperationResult.OK) {
            app.firmwareupdate.LogMessageSupplier supplier = new app.firmwareupdate.LogMessageSupplier(res, 5);
            LogHelper.error(log, supplier);
            callback.onResult(null, false);
        }
    }

    /**
     * Checks the node at index by reading its state, and ReadOrVerifyCallback receives that index
     * with the result. An index past the end or a null entry ends verification: the phase goes
     * back to IDLE and false is reported, so an empty list fails at index 0.
     */
    public final void verifyNode(int index, final Callback callback) {
        if (index < nodes.size()) {
            final FirmwareUpdater node = nodes.get(index);
            if (node != null) {
                node.readState(new ReadOrVerifyCallback(this, node, index, callback, 1));
            } else {
                state = FupState.IDLE;
                callback.onResult(false);
            }
        } else {
            state = FupState.IDLE;
            callback.onResult(false);
        }
    }

    public final void verifyNodesIdle(final Callback callback) {
        FupState fupState = state;
        switch (fupState) {
            case IDLE:
                // The phase changes before the first read, so a second verification, update or
                // write started meanwhile is rejected.
                state = FupState.VERIFYNODESIDLE;
                verifyNode(0, callback);
                break;
            default:
                UpdaterMessageSupplier supplier = new UpdaterMessageSupplier(this, 7);
                LogHelper.error(log, supplier);
                callback.onResult(false);
                break;
        }

    }

    /**
     * Null or empty data is rejected before the phase is checked. Otherwise, and only from IDLE,
     * the nodes are verified first, and WriteBlockCallback carries the node, productId and data on
     * to the write.
     */
    public final void writeBlock(FirmwareUpdater node, final int productId, final byte[] data, final Callback callback) {
        LogMessageSupplier supplier = new LogMessageSupplier(productId, data, 3);
        LogHelper.debug(log, supplier);
        if (data != null && data.length != 0) {
            FupState fupState = state;
            switch (fupState) {
                case IDLE:
                    verifyNodesIdle(new WriteBlockCallback(this, node, productId, data, callback));
                    break;
                default:
                    UpdaterMessageSupplier supplier2 = new UpdaterMessageSupplier(this, 9);
                    LogHelper.error(log, supplier2);
                    callback.onResult(false);
                    break;
            }

        } else {
            StaticLogMessage message = new StaticLogMessage(29);
            LogHelper.error(log, message);
            callback.onResult(false);
        }
    }

    /**
     * Sends the next piece of firmwareStream as one program request, and NodeUpdateCallback gets
     * the block number and callback so the reply can drive the next piece. A wrong phase, a
     * missing stream, a refused send or an exception while reading or building all end the write
     * through endWrite(false).
     */
    public final void writeNextChunk(final Callback callback) {
        UpdaterMessageSupplier supplier = new UpdaterMessageSupplier(this, 2);
        LogHelper.debug(log, supplier);
        FupState fupState = state;
        switch (fupState) {
            case WRITING:
                if (firmwareStream != null) {

                    CnFupProgramRequest.Builder builder = CnFupProgramRequest.newBuilder();
                    // firmware is sent in chunks of at most 256 bytes
                    byte[] data = new byte[256];
                    try {
                        // The last piece is shorter: a 600-byte image goes out as 256, 256 and 88
                        // bytes, and only count bytes are copied into the chunk.
                        int count = firmwareStream.read(data, 0, 256);
                        LogMessageSupplier2 supplier2 = new LogMessageSupplier2(this, count, data);
                        LogHelper.debug(log, supplier2);
                        builder.setChunk(ByteString.copyFrom(data, 0, count));
                        CnFupProgramRequest request = builder.build();
                        // The block number is read now, so the reply is tied to the block this
                        // chunk belongs to.
                        int block = currentBlock;
                        OperationResult res = context.gateway.session.sendIfConnected(
                                OperationType.CnFupProgramRequestType,
                                request,
                                false,
                                new NodeUpdateCallback(this, block, callback));
                        if (res != OperationResult.OK) {
                            ResultMessage msg = new ResultMessage(res, 26);
                            LogHelper.error(log, msg);
                            endWrite(callback, false);
                        }
                    } catch (Exception e) {
                        StaticLogMessage staticMsg = new StaticLogMessage(24);
                        LogHelper.errorWithCause(log, staticMsg, e);
                        endWrite(callback, false);
                    }

                } else {
                    StaticLogMessage message = new StaticLogMessage(25);
                    LogHelper.error(log, message);
                    endWrite(callback, false);
                }
                break;
            default:
                UpdaterMessageSupplier supplier2 = new UpdaterMessageSupplier(this, 3);
                LogHelper.error(log, supplier2);
                // Outside WRITING, endWrite does nothing, so this failure is logged but the
                // callback is not called.
                endWrite(callback, false);
                break;
        }

    }
}
