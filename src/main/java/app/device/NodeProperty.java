package app.device;

import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Bytes;

import java.util.EnumSet;
import java.util.Map;

import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.domain.Version;
import app.protocol2.Callback;
import gateway.DispatchCallback;
import gateway.UploadCallback;

/**
 * a node property.
 * this is the baseclass for all node properties.
 */
public abstract class NodeProperty {
    /**
     * the logger to use
     */
    final static public Logger LOGGER = LoggerFactory.getLogger(ZoneProperty.class);

    /**
     * node property Id collection.
     */
    final public byte id;

	/**
	 * Null means the property is supported on every product. Otherwise the map gives each product
	 * its first supporting firmware.
	 */
	final public Map<Node.ProductId, Version> valuesByProduct;

    /**
     * the owner (node/device) this property belongs to
     */
    final public NetworkObject owner;

    /**
     * check if this property is supported on the current node
     * @return true if the property is supported in the current device
     */
    public final boolean isSupported()
    {
        boolean result = true;
        if(valuesByProduct != null)
        {
            Node.ProductId productId = owner.node.getProductId();

            // An unknown product, or one absent from the map, counts as supported.
            if(productId != null)
            {
                Version firstSupportedFirmware = valuesByProduct.get(productId);

                if (firstSupportedFirmware != null) {
                    // For a listed product, the known firmware must be at least the listed
                    // version. An empty version relay means the property is unsupported.
                    Version version = owner.node.nodeState.getValue().configRegister.getValue().value.getValue().orElse(null);

                    result = (version != null) && (version.compareTo(firstSupportedFirmware) >= 0);
                }
            }
        }

        return result;
    }


    /**
     * @param owner      the device (node) this property belongs to
     * @param read_only  true if this property is read only, false if it can be read and written
     * @param id         the Id of this property
     * @param type       the access mode of this property
     * @param valuesByProduct a map of product ids to the first firmware version supporting this NodeProperty. (if applicable)
     */
    public NodeProperty(
            NetworkObject owner,
            boolean read_only,
            byte id,
            NetworkObject.AccessMode type,
            ImmutableMap valuesByProduct)
    {
        this.owner = owner;
        this.id = id;
		this.valuesByProduct = valuesByProduct;
    }

    public abstract Pair<Boolean, Integer> parseValue(byte[] data, int offset, EnumSet<NetworkObject.RefreshMode> mode);

    /**
     * write the value to the node.
     *
     * @param doneCb callback to use when done.
     */
    public final void writeProperty(Callback doneCb) {
        // This runs before serialize, so defaults set there are included in the data.
        this.beforeWrite();

        // The header is the operation, owner type, owner address and property id, followed by the
        // value. A 2-byte value gives a 6-byte message.
        byte[] data = new byte[4];
        data[0] = NetworkObject.PropertyOperation.SETPROPERTY.rawValue();
        data[1] = this.owner.getType().rawValue();
        data[2] = this.owner.address;
        data[3] = this.id;

        data = Bytes.concat(data, this.serialize());

        UploadCallback callback = new UploadCallback(doneCb);
        this.owner.node.sendRequest(data, callback);
    }

    /**
     * serialize the value of this property.
     * @return the serialized data
     */
    public abstract byte[] serialize();

    /**
     * called right before this property writes its data to the node.
     * this allows the property to set sensible defaults on some parts of the data.
     */
    public void beforeWrite() {
    }

    /**
     * read this property from the node using 1 time read.
     *
     * @param modes the refresh modes to request
     * @param doneCb the delegate that will be called when done
     */
    public final void readProperty(EnumSet<NetworkObject.RefreshMode> modes, Callback doneCb)
    {
        // Empty modes give flags 0.
        byte flags = 0;
        for(NetworkObject.RefreshMode mode : modes)
        {
            flags |= mode.rawValue();
        }

        // Unlike a write, the flags byte comes before the id here.
        byte[] data = new byte[5];
        data[0] = NetworkObject.PropertyOperation.GETSINGLEPROPERTY.rawValue();
        data[1] = this.owner.getType().rawValue();
        data[2] = this.owner.address;
        data[3] = flags;
        data[4] = this.id;

        this.owner.node.sendRequest(data, new DispatchCallback(this, modes, doneCb, 5));
    }
}
