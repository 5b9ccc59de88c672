/*
 * Sets a flag on a GraphicOverlay each time the view it watches is laid out, so the overlay's
 * image-to-view mapping is known to be stale.
 */
package camera;

import android.view.View;

import com.zenberel.comfocontrol.ui.setupgateway.vision.GraphicOverlay;

/**
 * Marks the overlay's image-to-view transformation for recomputation whenever its layout changes.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final GraphicOverlay overlay;

    public LayoutChangeListener(GraphicOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // All eight bounds are ignored, so every layout pass sets the flag, even one with
        // unchanged size.
        overlay.transformationDirty = true;
    }
}
