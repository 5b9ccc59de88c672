/*
 * Builds a "CONN SND" log line for an operation type and request that has no reference number; a
 * "-" stands in that slot. The kind decides whether the payload hex is included.
 */
package app.connection;

import com.zehnder.proto.Zehnder;

import app.injection.UuidCodec;

import java.util.function.Supplier;

public final class SendTraceEntry implements Supplier {
  public final int kind;
  public final Zehnder.GatewayOperation.OperationType operationType;
  public final OperationRequest request;

  public SendTraceEntry(Zehnder.GatewayOperation.OperationType operationType, OperationRequest operationRequest, int i) {
    this.kind = i;
    this.operationType = operationType;
    this.request = operationRequest;
  }

  @Override
  public final Object get() {
    int kind = this.kind;
    Zehnder.GatewayOperation.OperationType operationType = this.operationType;
    OperationRequest request = this.request;
    switch (kind) {
      // Kind 0 is the verbose form, which appends the payload as "body" after the request hex.
      case 0:
        {
          // The time comes from the clock when get() is called, so it can lag the actual send if
          // evaluation is deferred.
          long currentTimeMillis = System.currentTimeMillis();
          String operation = UuidCodec.toHex(request.requestBytes, true);
          String body = UuidCodec.toHex(request.payloadBytes, true);
          return "CONN SND: -: " + currentTimeMillis + " - " + operationType + ", operation=" + operation + ", body=" + body;
        }
      // Any kind other than 0 logs only the operation type and the request hex.
      default:
        {
          long currentTimeMillis = System.currentTimeMillis();
          String operation = UuidCodec.toHex(request.requestBytes, true);
          return android.support.v4.media.a.p(new StringBuilder("CONN SND: -: ").append(currentTimeMillis)
              .append(" - ").append(operationType), ", operation=", operation);
        }
    }
  }
}
