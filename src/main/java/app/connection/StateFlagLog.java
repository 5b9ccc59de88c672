/*
 * Builds a log line joining the connection's current state and a boolean flag with a slash, both
 * read when get() runs.
 */
package app.connection;

import java.util.function.Supplier;

public final class StateFlagLog implements Supplier {
  public final GatewayConnection connection;
  public final boolean ready;

  public StateFlagLog(GatewayConnection gatewayConnection, boolean z) {
    this.connection = gatewayConnection;
    this.ready = z;
  }

  @Override
  public final Object get() {
    return String.valueOf(connection.state.getValue()) + "/" + ready;
  }
}
