/*
 * Handles the outcome of a gateway operation for a GatewayConnection, with behaviour picked by a
 * kind fixed at construction. Kind 0 settles a connection attempt. Any other kind first logs the
 * result, then inspects a time-confirm reply and moves the connection to CONNECTIONLOST_TIMEOUT
 * when the gateway answers NOT_ALLOWED, or answers OK without a message.
 */
package app.connection;

import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.firmwareupdate.LogMessageSupplier;
import app.injection.LogHelper;

import java.util.Date;

public final class ResponseHandler implements GatewayConnection.ResponseCallback {
  public final int kind;
  public final GatewayConnection connection;

  public ResponseHandler(GatewayConnection gatewayConnection, int i) {
      this.kind = i;
      this.connection = gatewayConnection;
  }

  @Override
  public final void onResult(GatewayConnection.OperationResult operationResult, Zehnder.GatewayOperation gatewayOperation, GeneratedMessageV3 generatedMessageV3) {
      int kind = this.kind;
      GatewayConnection connection = this.connection;
      switch (kind) {
          case 0:
              {
                  // Only OK marks the connection CONNECTED; every other result goes through
                  // onConnectionFailed.
                  switch (operationResult) {
                      case OK:
                          connection.state.accept(GatewayConnection.ConnectionState.CONNECTED);
                          break;
                      default:
                          connection.onConnectionFailed();
                          break;
                  }
                  return;
              }
          default:
              {
                  // The result is logged before any branching, so every outcome, including
                  // failures, leaves a debug entry.
                  LogMessageSupplier logEntry = new LogMessageSupplier(operationResult, 10);
                  LogHelper.debug(GatewayConnection.log, logEntry);
                  switch (operationResult) {
                      case OK:
                          // A transport-level OK can still arrive with a null operation; in that
                          // case no state changes.
                          if (gatewayOperation != null) {
                              switch (gatewayOperation.getResult()) {
                                  case OK:
                                      // Only a non-null reply is cast to CnTimeConfirm; an OK
                                      // operation result with no message falls through to the
                                      // timeout state below.
                                      if (generatedMessageV3 != null) {
                                          Zehnder.CnTimeConfirm confirm = (Zehnder.CnTimeConfirm) generatedMessageV3;
                                          // device time counts seconds since 2000-01-01 UTC
                                          Date date = new Date(confirm.getCurrentTime() * 1000L + 946684800000L);
                                          long nowSeconds = System.currentTimeMillis() / 1000L;
                                          long deviceSeconds = date.getTime() / 1000L;
                                          break;
                                      }
                                      // This path uses setState, whereas kind 0 pushes the state
                                      // straight into connection.state with accept.
                                      connection.setState(GatewayConnection.ConnectionState.CONNECTIONLOST_TIMEOUT);
                                      break;
                                  // A NOT_ALLOWED answer is treated the same way as a missing
                                  // reply.
                                  case NOT_ALLOWED:
                                      connection.setState(GatewayConnection.ConnectionState.CONNECTIONLOST_TIMEOUT);
                                      break;
                                  default:
                                      break;
                              }
                          }
                          break;
                      // A non-OK transport result changes no state here; only the log entry above
                      // records it.
                      default:
                          break;
                  }
                  return;
              }
      }
  }
}
