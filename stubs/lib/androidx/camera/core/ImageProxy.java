// Stand-in for CameraX (androidx.camera, served only by Google Maven, and a device camera that a
// run does not have): only the members the app calls. One camera frame: its size and its planes (the first is luminance).
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();
}
