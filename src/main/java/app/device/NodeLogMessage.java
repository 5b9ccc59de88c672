/*
 * Produces a log message about a node only when get() is called, with the kind number choosing the
 * text.
 */
package app.device;

import java.util.function.Supplier;

import org.slf4j.Logger;

public final class NodeLogMessage
  implements Supplier
{
  public final int kind;
  public final Node node;

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        return "Removing duplicate old node: " + this.node;

      case 1:
        return "New node available: " + this.node;

      case 2:
        return "Cannot identify node: " + this.node;

      case 3:
        return "Cannot start node: " + this.node;

      // Every kind outside 0–3 lands here. The text starts with Node.instanceCount and ends with
      // the node id cast to int.
      default:
        {
          // Read only for its class-initialisation side effect.
          Logger logger = Node.LOGGER;
          return Node.instanceCount + ": delete node with id " + (int) this.node.nodeId;
        }
    }
  }

  public NodeLogMessage(Node paramNode, int paramInt) {
    this.kind = paramInt;
    this.node = paramNode;
  }
}
