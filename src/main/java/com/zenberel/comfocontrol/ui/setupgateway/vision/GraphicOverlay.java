package com.zenberel.comfocontrol.ui.setupgateway.vision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.google.common.base.Preconditions;

import camera.LayoutChangeListener;

import java.util.ArrayList;

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview).
 *
 * <p>Supports scaling and mirroring of the graphics relative to the image size. Graphics are
 * expressed in terms of the image size and are scaled up to the full view size.
 */
public class GraphicOverlay extends View {

    /**
     * Guards graphics and the image-size fields; onDraw holds it while recomputing the matrix and
     * drawing.
     */
    public final Object lock = new Object();
    public final ArrayList<Graphic> graphics = new ArrayList<>();

    // Matrix for transforming from image coordinates to overlay view coordinates.
    public final Matrix transformationMatrix = new Matrix();

    public int imageWidth;
    public int imageHeight;

    public float scale = 1.0f;
    public float offsetX;
    public float offsetY;

    public boolean mirrored;
    /**
     * Starts true so the first draw builds the matrix; any change to size or mirroring must set it
     * again.
     */
    public boolean transformationDirty = true;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    public final void addGraphic(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    /**
     * Throws IllegalStateException for a zero or negative size before any field changes.
     * postInvalidate lets callers off the UI thread request a redraw, which rebuilds the matrix.
     */
    public final void setImageSize(int imageWidth, int imageHeight, boolean mirrored) {
        Preconditions.checkState(imageWidth > 0, "image width must be positive");
        Preconditions.checkState(imageHeight > 0, "image height must be positive");
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.mirrored = mirrored;
            transformationDirty = true;
        }
        postInvalidate();
    }
    /**
     * Call with lock held, as onDraw does. Does nothing until an image size is set. Example: a
     * 1080x1920 view showing a 480x640 image has view ratio 0.5625 below image ratio 0.75, so
     * scale = 1920/640 = 3 and offsetX = (1920*0.75 - 1080)/2 = 180, cropping 180 px per side.
     */
    public final void updateTransformationMatrix() {
        if (!transformationDirty || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }

        float viewAspectRatio = (float) getWidth() / getHeight();
        float imageAspectRatio = (float) imageWidth / imageHeight;
        offsetX = 0;
        offsetY = 0;
        if (viewAspectRatio > imageAspectRatio) {
            // The image needs to be vertically cropped to be displayed in this view.
            scale = (float) getWidth() / imageWidth;
            offsetY = ((float) getWidth() / imageAspectRatio - getHeight()) / 2;
        } else {
            // The image needs to be horizontally cropped to be displayed in this view.
            scale = (float) getHeight() / imageHeight;
            offsetX = ((float) getHeight() * imageAspectRatio - getWidth()) / 2;
        }

        transformationMatrix.reset();
        transformationMatrix.setScale(scale, scale);
        transformationMatrix.postTranslate(-offsetX, -offsetY);

        // Mirroring comes last, around the view centre, so it flips the already scaled and cropped
        // picture.
        if (mirrored) {
            transformationMatrix.postScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }

        transformationDirty = false;
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            updateTransformationMatrix();

            for (Graphic graphic : graphics) {
                graphic.draw (canvas);
            }
        }
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }


    public abstract static class Graphic {
        public final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }
        public abstract void draw(Canvas canvas);
    }
}
