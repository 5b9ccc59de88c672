/*
 * Builds a "CONN RCV" log line for a received protobuf GatewayOperation paired with the
 * OperationRequest holding its raw bytes. The kind decides whether the payload bytes are included
 * alongside the request bytes. All parts are read when get() runs.
 */
package app.connection;

import com.zehnder.proto.Zehnder;

import app.injection.UuidCodec;

import java.util.function.Supplier;

public final class ReceiveLogEntry implements Supplier {
  public final int kind;
  public final Zehnder.GatewayOperation operation;
  public final OperationRequest request;

  public ReceiveLogEntry(Zehnder.GatewayOperation gatewayOperation, OperationRequest operationRequest, int i) {
      this.kind = i;
      this.operation = gatewayOperation;
      this.request = operationRequest;
  }

  @Override
  public final Object get() {
      int kind = this.kind;
      OperationRequest request = this.request;
      Zehnder.GatewayOperation operation = this.operation;
      switch (kind) {
          // Kind 0 is the verbose form, which adds the payload as a hex "body" after the request
          // hex.
          case 0:
              {
                  // The timestamp is taken when the message is evaluated, not when the operation
                  // arrived, so a deferred log call shows a later time.
                  long currentTimeMillis = System.currentTimeMillis();
                  // The reference comes from the received operation itself, unlike the send-side
                  // entries, which derive it from the connection's counter.
                  int reference = operation.getReference();
                  Zehnder.GatewayOperation.OperationType type = operation.getType();
                  String operationHex = UuidCodec.toHex(request.requestBytes, true);
                  String body = UuidCodec.toHex(request.payloadBytes, true);
                  return android.support.v4.media.a.p(new StringBuilder("CONN RCV: ").append(currentTimeMillis)
                          .append(" - ").append(reference).append(": ").append(type).append(", operation=").append(operationHex),
                          ", body=", body);
              }
          // Any kind other than 0 omits the body and logs only the request bytes as hex.
          default:
              {
                  long currentTimeMillis = System.currentTimeMillis();
                  int reference = operation.getReference();
                  Zehnder.GatewayOperation.OperationType type = operation.getType();
                  String operationHex = UuidCodec.toHex(request.requestBytes, true);
                  return "CONN RCV: " + currentTimeMillis + " - " + reference + ": " + type + ", operation=" + operationHex;
              }
      }
  }
}
