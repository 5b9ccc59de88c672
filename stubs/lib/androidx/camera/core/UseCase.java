// Stand-in for CameraX (androidx.camera, served only by Google Maven, and a device camera that a
// run does not have): only the members the app calls. A use case bound to the camera.
package androidx.camera.core;

public abstract class UseCase {
}
