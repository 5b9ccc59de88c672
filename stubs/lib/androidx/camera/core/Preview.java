// Stand-in for CameraX (androidx.camera, served only by Google Maven, and a device camera that a
// run does not have): only the members the app calls. The preview use case; it remembers the surface it draws on.
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
