/*
 * Holds one outgoing request frame with its payload, reference and reply callback.
 */
package app.connection;

import java.util.UUID;

public final class OperationRequest {

    public UUID gatewayId;
    public UUID requestId;
    public long reference;
    public byte[] requestBytes;
    public byte[] payloadBytes;

    public GatewayConnection.ResponseCallback callback;

}
