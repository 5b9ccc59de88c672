/*
 * Builds log message text about a GatewayConnection, with the wording picked by a kind number
 * fixed at construction. The text is built only when get() is called, from the connection's fields
 * at that moment, so it shows the state at evaluation time rather than when the supplier was
 * created.
 */
package app.connection;

import java.util.function.Supplier;

public final class ConnectionStateLog implements Supplier {
  public final int kind;
  public final GatewayConnection connection;

  public ConnectionStateLog(GatewayConnection gatewayConnection, int i) {
    this.kind = i;
    this.connection = gatewayConnection;
  }

  @Override
  public final Object get() {
    int kind = this.kind;
    GatewayConnection connection = this.connection;
    // Kinds 0, 1, 4 and 7 to 11, and any kind outside 0 to 11, all return the same bare state
    // text; only kinds 2, 3, 5 and 6 add a label.
    switch (kind) {
      case 0:
        return "" + String.valueOf(connection.state.getValue());
      case 1:
        return "" + String.valueOf(connection.state.getValue());
      case 2:
        return android.support.v4.media.b.q("sendOperation invalid state: ", connection.state.getValue());
      case 3:
        {
          // Both values are boxed Longs, and string concatenation renders a null one as "null",
          // e.g. "lastSent: null / 5000".
          Long lastSentTime = connection.lastSentTime;
          Long timeoutTime = connection.timeoutTime;
          return "lastSent: " + lastSentTime + " / " + timeoutTime;
        }
      case 4:
        return "" + String.valueOf(connection.state.getValue());
      case 5:
        return android.support.v4.media.b.q("CONNECTION TIMER START ", connection.timeoutToken);
      case 6:
        return android.support.v4.media.b.q("CONNECTION TIMER STOP ", connection.timeoutToken);
      case 7:
        return "" + String.valueOf(connection.state.getValue());
      case 8:
        return "" + String.valueOf(connection.state.getValue());
      case 9:
        return "" + String.valueOf(connection.state.getValue());
      case 10:
        return "" + String.valueOf(connection.state.getValue());
      case 11:
        return "" + String.valueOf(connection.state.getValue());
      default:
        return "" + String.valueOf(connection.state.getValue());
    }
  }
}
