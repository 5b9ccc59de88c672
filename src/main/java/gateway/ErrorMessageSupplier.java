/*
 * Builds error log strings only when asked, from a kind selector and three slots that are cast per
 * kind. Kind 0 describes an existing gateway by three UUIDs. Kind 1 reports an RMI response's
 * numeric result code, and every other kind reports a gateway operation result. Both of those also
 * give the node id and the request bytes as hex via UuidCodec.toHex.
 */
package gateway;

import com.zehnder.proto.Zehnder;

import app.device.Node;
import app.injection.UuidCodec;

import java.util.function.Supplier;

import java.io.Serializable;
import java.util.UUID;

import org.slf4j.Logger;

public final class ErrorMessageSupplier implements Supplier {
    // Selects which log message is built
    public final int kind;
    public final Object subject;
    /**
     * Declared Serializable so the constructor accepts UUIDs, protobuf responses and byte arrays
     * alike; get() narrows it again for each kind.
     */
    public final Serializable detail;
    public final Serializable payload;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                UUID png = (UUID) this.subject;
                UUID appuuid = (UUID) this.detail;
                UUID remote = (UUID) this.payload;
                return "Existing Gateway: " + png + " / appuuid: " + appuuid + " / remoteuuid" + remote;
            case 1:
                Node node = (Node) this.subject;
                Zehnder.CnRmiResponse resp = (Zehnder.CnRmiResponse) this.detail;
                byte[] data = (byte[]) this.payload;
                Logger logger = Node.LOGGER;
                // The RMI result code is read as an int and placed in the message ahead of the
                // node id and the hex bytes.
                int type = resp.getResult();
                String hex = UuidCodec.toHex(data, true);
                return android.support.v4.media.a.q("RmiRequest failed, RMI-error:", type, " / nodeID: ")
                        .append(node.nodeId).append(" / ").append(hex).toString();
            default:
                Node failedNode = (Node) this.subject;
                Zehnder.GatewayOperation response = (Zehnder.GatewayOperation) this.detail;
                byte[] data2 = (byte[]) this.payload;
                Logger logger2 = Node.LOGGER;
                // For the default kind, the detail slot must hold a GatewayOperation, and its
                // GatewayResult enum value is printed.
                Zehnder.GatewayOperation.GatewayResult type2 = response.getResult();
                String hex2 = UuidCodec.toHex(data2, true);
                return "RmiRequest failed on gateway: " + type2 + " / nodeID: " + ((int) failedNode.nodeId) + " / " + hex2;
        }
    }

    /**
     * As in the other suppliers in this package, kind is the last constructor argument.
     */
    public ErrorMessageSupplier(Object obj, Serializable serializable, Serializable serializable2, int i) {
        this.kind = i;
        this.subject = obj;
        this.detail = serializable;
        this.payload = serializable2;
    }
}
