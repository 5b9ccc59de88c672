/*
 * Stand-in for org.codeandmagic.android.gauge.GaugeView (the "android-gauge" custom view, which no
 * registry serves). Only the members the app calls: a plain dial from 0 to the scale end with
 * major divisions and minor subdivisions, and a needle that moves to the target value.
 */
package org.codeandmagic.android.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GaugeView extends View {

    private float scaleEndValue = 100.0F;
    private int divisions = 10;
    private int subdivisions = 1;
    private float targetValue;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public GaugeView(Context context) {
        super(context);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GaugeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleEndValue(float value) {
        scaleEndValue = value;
        invalidate();
    }

    public void setDivisions(int divisions) {
        this.divisions = divisions;
        invalidate();
    }

    public void setSubdivisions(int subdivisions) {
        this.subdivisions = subdivisions;
        invalidate();
    }

    /** Clamped to the scale. */
    public void setTargetValue(float value) {
        targetValue = Math.max(0.0F, Math.min(value, scaleEndValue));
        invalidate();
    }

    public float getTargetValue() {
        return targetValue;
    }

    public float getScaleEndValue() {
        return scaleEndValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float radius = size * 0.45F;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Dial: a 270 degree arc starting at the lower left.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size * 0.02F);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135.0F, 270.0F, false, paint);

        int ticks = Math.max(1, divisions) * Math.max(1, subdivisions);
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i <= ticks; i++) {
            double angle = Math.toRadians(135.0 + 270.0 * i / ticks);
            float inner = (i % Math.max(1, subdivisions) == 0) ? radius * 0.85F : radius * 0.92F;
            canvas.drawLine(cx + (float) Math.cos(angle) * inner, cy + (float) Math.sin(angle) * inner,
                cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, paint);
        }

        // Needle.
        float fraction = scaleEndValue > 0 ? targetValue / scaleEndValue : 0.0F;
        double needle = Math.toRadians(135.0 + 270.0 * fraction);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needle) * radius * 0.8F, cy + (float) Math.sin(needle) * radius * 0.8F, paint);
    }
}
