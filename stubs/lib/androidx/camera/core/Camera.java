// Stand-in for CameraX (androidx.camera, served only by Google Maven, and a device camera that a
// run does not have): only the members the app calls. A bound camera.
package androidx.camera.core;

public final class Camera {
    private final CameraControl cameraControl = new CameraControl();

    public CameraControl getCameraControl() {
        return cameraControl;
    }
}
