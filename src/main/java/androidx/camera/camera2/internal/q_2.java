package androidx.camera.camera2.internal;

import app.device.NodeManager;

/**
 * Runs a while after the node list changed. When no further change came meanwhile (the change
 * count is still the one it was scheduled for), the node list has settled: the manager reports it
 * as connected.
 */
public final class q_2 implements Runnable {
    public final NodeManager nodeManager;
    public final int count;
    public final Integer boxedCount;

    public q_2(NodeManager nodeManager, int count, Integer boxedCount) {
        this.nodeManager = nodeManager;
        this.count = count;
        this.boxedCount = boxedCount;
    }

    @Override
    public final void run() {
        if (nodeManager.changeCount.getValue() == count) {
            nodeManager.connected.accept(true);
        }
    }
}
