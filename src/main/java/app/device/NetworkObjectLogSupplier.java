/*
 * Formats the debug line logged when a network object is created, for example "3: new
 * networkobject: <node> - FAN - 5". Nothing is computed until get is called. The counter is read
 * at that moment, and the typeByte field actually holds the object's address.
 */
package app.device;

import java.util.function.Supplier;

public final  class NetworkObjectLogSupplier implements Supplier{
    public final NetworkObject object;
    public final Node node;
    public final byte typeByte;
    public NetworkObjectLogSupplier(NetworkObject object, Node node, byte typeByte) {
        this.object = object;
        this.node = node;
        this.typeByte = typeByte;
    }
    @Override
    public final Object get() {
        int instanceCount1 = NetworkObject.instanceCount;
        NetworkObject.NodeType type = object.getType();
        Node node1 = node;
        byte typeByte1 = typeByte;

        return instanceCount1 + ": new networkobject: " + node1 + " - " + type + " - " + typeByte1;
    }
}
