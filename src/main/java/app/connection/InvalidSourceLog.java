/*
 * Builds a log message about an OperationRequest whose source id was rejected, appending the
 * request's gatewayId to a fixed label.
 */
package app.connection;

import java.util.function.Supplier;

public final class InvalidSourceLog implements Supplier {
  public final int kind;
  public final OperationRequest request;

  public InvalidSourceLog(OperationRequest operationRequest, int i) {
    this.kind = i;
    this.request = operationRequest;
  }

  @Override
  public final Object get() {
    int kind = this.kind;
    OperationRequest request = this.request;
    // Every kind, including values other than 0 to 2, yields identical text, so the kind has no
    // effect on the output.
    switch (kind) {
      case 0:
        return "Invalid srcuuid, ignore:" + request.gatewayId;
      case 1:
        return "Invalid srcuuid, ignore:" + request.gatewayId;
      case 2:
        return "Invalid srcuuid, ignore:" + request.gatewayId;
      default:
        return "Invalid srcuuid, ignore:" + request.gatewayId;
    }
  }
}
