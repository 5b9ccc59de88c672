// Stand-in for CameraX (androidx.camera, served only by Google Maven, and a device camera that a
// run does not have): only the members the app calls. Chooses the camera by lens direction.
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private final int lensFacing;

    CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getLensFacing() {
        return lensFacing;
    }

    public static final class Builder {
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
