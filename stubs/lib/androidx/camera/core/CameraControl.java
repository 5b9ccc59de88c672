// Stand-in for CameraX (androidx.camera, served only by Google Maven, and a device camera that a
// run does not have): only the members the app calls. Camera controls; the torch state is kept.
package androidx.camera.core;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class CameraControl {
    private boolean torch;

    public ListenableFuture<Void> enableTorch(boolean torch) {
        this.torch = torch;
        return Futures.immediateFuture(null);
    }

    public boolean isTorchEnabled() {
        return torch;
    }
}
