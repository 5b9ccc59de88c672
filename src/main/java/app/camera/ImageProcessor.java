package app.camera;

import android.content.Context;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Looks for a QR code in each camera frame and hands every code found to the listener. After
 * stop() frames are only closed.
 */
public final class ImageProcessor {
    public static final Logger LOG = LoggerFactory.getLogger(ImageProcessor.class);

    public final Context context;
    public final Function1<Barcode, Unit> listener;
    public final QRCodeReader reader = new QRCodeReader();
    public boolean stopped = false;

    public ImageProcessor(Context context, Function1<Barcode, Unit> listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Decodes the frame's luminance plane; a frame without a readable code is skipped. The frame
     * is always closed, so the camera can deliver the next one.
     */
    public final void processImageProxy(ImageProxy image) {
        try {
            if (stopped) {
                return;
            }
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            LuminanceSource source = new PlanarYUVLuminanceSource(data, plane.getRowStride(), image.getHeight(),
                    0, 0, image.getWidth(), image.getHeight(), false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            listener.invoke(new Barcode(result.getText()));
        } catch (ReaderException e) {
            LOG.debug("No QR code in frame");
        } finally {
            image.close();
        }
    }

    public final void stop() {
        stopped = true;
        reader.reset();
    }
}
