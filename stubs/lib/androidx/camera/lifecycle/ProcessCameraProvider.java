// Stand-in for CameraX (androidx.camera, served only by Google Maven, and a device camera that a
// run does not have): only the members the app calls. Binds use cases to a lifecycle. The camera's frames come from an image file given to the
// run: the system property "camera.frame" (or the environment variable CAMERA_FRAME) names a
// PNG/JPEG file, which is handed once to each analysis use case when it is bound.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Unlike CameraX, which streams frames from a device camera until unbound, this stub ignores the
 * lifecycle owner and selector, returns one shared Camera, and hands each analysis use case a
 * single frame, read from an image file at bind time.
 */
public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final List<UseCase> bound = new ArrayList<>();
    private final Camera camera = new Camera();

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        return Futures.immediateFuture(instance);
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                ImageProxy frame = readFrame();
                if (frame != null) {
                    ((ImageAnalysis) useCase).deliver(frame);
                }
            }
        }
        return camera;
    }

    public void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        bound.clear();
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    private static ImageProxy readFrame() {
        String path = System.getProperty("camera.frame", System.getenv("CAMERA_FRAME"));
        if (path == null) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            final int width = image.getWidth();
            final int height = image.getHeight();
            final byte[] luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = image.getRGB(x, y);
                    int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                    luminance[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
                }
            }
            return new LuminanceFrame(width, height, luminance);
        } catch (Exception e) {
            return null;
        }
    }

    private static final class LuminanceFrame implements ImageProxy {
        private final int width;
        private final int height;
        private final byte[] data;

        LuminanceFrame(int width, int height, byte[] data) {
            this.width = width;
            this.height = height;
            this.data = data;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            // CameraX hands YUV_420_888 frames with three planes; this stub gives only one plane,
            // the luminance, with a row stride equal to the width.
            return new PlaneProxy[] {new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return width;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(data);
                }
            }};
        }

        @Override
        public void close() {
        }
    }
}
