/*
 * Paints one fixed bitmap as an overlay graphic, mapping image coordinates to view coordinates
 * through the owning overlay's current transformation matrix.
 */
package com.zenberel.comfocontrol.ui.setupgateway.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Draws a bitmap transformed by the overlay's matrix.
 */
public final class BitmapGraphic extends GraphicOverlay.Graphic {

    public final Bitmap bitmap;

    public BitmapGraphic(GraphicOverlay overlay, Bitmap bitmap) {
        super(overlay);

        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null paint draws the bitmap with default settings.
        canvas.drawBitmap(bitmap, overlay.transformationMatrix, null);
    }
}
