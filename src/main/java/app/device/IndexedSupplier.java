/*
 * Lazily builds one of two values for the node: index 0 calls createSettings, and any other index,
 * negative ones included, calls createStatus.
 */
package app.device;

import app.injection.LazyValue;

public final class IndexedSupplier implements LazyValue.Factory {
  public final int index;
  public final Node node;

  @Override
  public final Object get() {
    switch (index){
      case 0:return node.createSettings();
      default: return node.createStatus();
    }
  }
  public IndexedSupplier(Node node, int index) {
    this.node = node;
    this.index = index;
  }



}
