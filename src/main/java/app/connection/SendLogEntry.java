/*
 * Builds a "CONN SND" log line for an operation sent over a GatewayConnection. The line includes a
 * timestamp, a reference number, the operation type and the request bytes as hex. The kind decides
 * whether the payload bytes are appended. All values, including the reference, are read from the
 * connection when get() runs.
 */
package app.connection;

import com.zehnder.proto.Zehnder;

import app.injection.UuidCodec;

import java.util.function.Supplier;

public final class SendLogEntry implements Supplier {
  public final int kind;
  public final GatewayConnection connection;
  public final Zehnder.GatewayOperation.OperationType operationType;
  public final OperationRequest request;

  public SendLogEntry(GatewayConnection gatewayConnection, Zehnder.GatewayOperation.OperationType operationType, OperationRequest operationRequest, int i) {
    this.kind = i;
    this.connection = gatewayConnection;
    this.operationType = operationType;
    this.request = operationRequest;
  }

  @Override
  public final Object get() {
    int kind = this.kind;
    Zehnder.GatewayOperation.OperationType operationType = this.operationType;
    OperationRequest request = this.request;
    GatewayConnection connection = this.connection;
    switch (kind) {
      // Kind 0 is the verbose form, which adds the payload hex as "body"; any other kind leaves it
      // out.
      case 0:
        {
          long currentTimeMillis = System.currentTimeMillis();
          // The reference is computed from the connection's counter at evaluation time minus one,
          // e.g. a nextReference of 8 logs reference 7.
          int reference = connection.nextReference - 1;
          String operation = UuidCodec.toHex(request.requestBytes, true);
          String body = UuidCodec.toHex(request.payloadBytes, true);
          return android.support.v4.media.a.p(new StringBuilder("CONN SND: ").append(currentTimeMillis)
              .append(" - ").append(reference).append(": ").append(operationType).append(", operation=").append(operation),
              ", body=", body);
        }
      default:
        {
          long currentTimeMillis = System.currentTimeMillis();
          // This is the same derivation as in the verbose branch, so both forms report the same
          // reference for a given counter value.
          int reference = connection.nextReference - 1;
          String operation = UuidCodec.toHex(request.requestBytes, true);
          return "CONN SND: " + currentTimeMillis + " - " + reference + ": " + operationType + ", operation=" + operation;
        }
    }
  }
}
