/*
 * Base for addressable objects on a node. Each subclass reports its node type, and every request
 * is framed as three header bytes (operation code, type code, object address), optionally followed
 * by a payload, and handed to the owning node together with the caller's data callback. A static
 * counter tracks live instances: the constructor increments it and finalize decrements it, and
 * both steps log through suppliers that only build text when the message is emitted. The nested
 * enums provide the one-byte raw codes used in those frames.
 */
package app.device;

import com.google.common.primitives.Bytes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.injection.LazyValue;
import app.injection.LogHelper;
import app.attribute.MultiIntAttribute;
import app.protocol2.OnDataCallback;
import app.protocol2.RawValued;
import gateway.LogMessageSupplier2;

public abstract class NetworkObject {

    public enum AccessMode {
        RO,
        RW
    }

    /**
     * The non-zero values sit on separate bits (0x10, 0x20, 0x40), so several modes can be OR-ed
     * into one byte; NONE contributes nothing.
     */
    public enum RefreshMode implements RawValued {
        NONE(0),
        ACTUAL(0x10),
        RANGE(0x20),
        STEP(0x40);

        private final byte value;

        RefreshMode(int value) {
            this.value = (byte) value;
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }
    public enum PropertyOperation implements RawValued {
        GETSINGLEPROPERTY(1),
        GETMULTIPLEPROPERTIES(2),
        SETPROPERTY(3);

        private final byte value;

        PropertyOperation(int value) {
            this.value = (byte) value;
        }

        @Override
        public byte rawValue() {
            return value;
        }
    }
    /**
     * Raw codes are not unique. 0x15 (21) is shared by SCHEDULE, COOLER, IOSENSOR,
     * CONNECTIONBOARD_IOSENSOR and CO2SENSOR_CO2SENSOR, and 22 to 25 repeat in the same way. A
     * received byte alone therefore cannot be mapped back to a single constant.
     */
    public  enum NodeType implements RawValued{

        NODE(0x01),
        COMFOBUS(2),
        ERROR(3),
        SCHEDULE(0x15),
        VALVE(0x16),
        FAN(0x17),
        POWERSENSOR(0x18),
        PREHEATER(0x19),
        HMI(0x1A),
        RFCOMMUNICATION(0x1B),
        FILTER(28),
        TEMPHUMCONTROL(0x1D),
        VENTILATIONCONFIG(0x1E),
        NODECONFIGURATION(0x20),
        TEMPERATURESENSOR(33),
        HUMIDITYSENSOR(34),
        PRESSURESENSOR(35),
        PERIPHERALS(36),
        ANALOGINPUT(0x25),
        COOKERHOOD(38),
        POSTHEATER(39),
        COMFOFOND(40),
        CO2SENSOR(0x2B),
        ZENSADEX(0x2C),

        COOLER(21),
        CC_TEMPERATURESENSOR(22),

        IOSENSOR(21),

        CONNECTIONBOARD_IOSENSOR(21),
        CONNECTIONBOARD_NODECONFIGURATION(22),
        CONNECTIONBOARD_WIFI(23),

        CO2SENSOR_CO2SENSOR( 21),
        CO2SENSOR_TEMPERATURESENSOR( 22),
        CO2SENSOR_HUMIDITYSENSOR( 23),
        CO2SENSOR_ENVPRESSURESENSOR( 24),
        CO2SENSOR_HMI( 25);

        private final byte value;


        NodeType(int value) {
            this.value = (byte) value;
        }



        @Override
        public byte rawValue() {
            return value;
        }
    }



    public final Logger log = LoggerFactory.getLogger(NetworkObject.class);

    public final Node node;

    public final byte address;

    public abstract NodeType getType();

    /**
     * Shared across all subclasses. Writes happen under the NetworkObject class lock, but readers
     * such as the log supplier read it without that lock.
     */
    public static int instanceCount;

    public final LazyValue<MultiIntAttribute> lazyState = new LazyValue<>(new androidx.camera.core.impl.d(this, 8));

    public NetworkObject(Node node, byte address) {
        // Incremented before logging, so the creation message for the first object reports 1.
        synchronized (NetworkObject.class) { instanceCount++; }
        this.node = node;
        this.address = address;

        LogHelper.debug(log, new NetworkObjectLogSupplier(this, node, address));
    }

    public final void sendCommand(RawValued typeId, OnDataCallback callback) {

        // Example: GETSINGLEPROPERTY (1) on a FAN (0x17) at address 3 sends {1, 0x17, 3}.
        byte[] bytes = {typeId.rawValue(), getType().rawValue(), address};
        node.sendRequest(bytes, callback);
    }
    public final void sendCommandWithData(RawValued typeId, byte[] data, OnDataCallback callback) {


        // Bytes.concat builds a new array with the same three-byte header followed by data, so the
        // caller's array is never written.
        byte[] concat = Bytes.concat(new byte[]{typeId.rawValue(), getType().rawValue(), address}, data);
        node.sendRequest(concat, callback);
    }


    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // finalize runs on the collector's schedule, so the count falls only some time after an
        // object becomes unreachable.
        synchronized (NetworkObject.class) { instanceCount--; }
        LogHelper.debug(log, new LogMessageSupplier2(this,8));
    }

    /**
     * By default an incoming property is ignored; subclasses override this to react.
     */
    public void onMessage(NodeProperty message) {
    }

}
