/*
 * Draws a boost indicator over an image: three 110-degree ring segments, red filled and pulse
 * arcs, and an optional away label. setVentilationUnit stores a unit, and refreshSubscriptions
 * combines four of its gateway's relays through BoostStateCombiner into a BoostStateConsumer on
 * the main thread, beside a second subscription to one relay. A 2 s ticker also feeds a
 * BoostStateConsumer, and animateTo runs a ValueAnimator reporting to BoostAnimationListener.
 * onDraw reads only the public arc, pulse, size and away fields. Detaching drops the unit, which
 * clears every unit subscription.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenberel.comfocontrol.R;

import app.device.ConnectionSession;
import app.device.NodeManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.ui.listeners.BoostAnimationListener;
import app.ui.listeners.BoostStateCombiner;
import app.ui.listeners.BoostStateConsumer;

import java.util.concurrent.TimeUnit;

import app.callbacks.VentilationControl;

/**
 * Boost ikonka
 */
public class DashboardBoostView extends AppCompatImageView {
    /**
     * Holds the unit-bound subscriptions; clear disposes them but keeps the container usable for
     * the next refresh.
     */
    public final CompositeDisposable disposables;
    /** The 2 s pulse ticker started by the constructor; disposed when the view is detached. */
    public Disposable ticker;

    /**
     * Grey paint for the full track segments; activePaint draws the red arcs and textPaint the
     * away label.
     */
    public final Paint trackPaint;

    public final Paint activePaint;
    public final Paint textPaint;
    /**
     * Sweep angles in degrees for red arcs on the segments starting at 245, 5 and 125 degrees; 0
     * or less draws nothing.
     */
    public int outerArcOne;
    public int outerArcTwo;
    public int outerArcThree;
    /**
     * Same for the ring of size innerSize.
     */
    public int innerArcOne;
    public int innerArcTwo;
    public int innerArcThree;
    public float progress;
    /**
     * Diameters recomputed on every draw as 80 % and 95 % of the smaller canvas side.
     */
    public int outerSize;
    public int innerSize;
    public ValueAnimator animator;
    /**
     * Pulse sweeps, drawn over the outer ring only while showPulse is set.
     */
    public int outerPulseOne;
    public int outerPulseTwo;
    public int outerPulseThree;
    /**
     * Targets stored by animateTo; the animator itself interpolates only from animStart to
     * animEnd.
     */
    public float animStart;
    public float animEnd;
    public float startSecond;
    public float endSecond;
    public float ratio;
    public boolean showPulse;
    public boolean away;
    public boolean transitioning;
    public VentilationControl ventilationUnit;

    public DashboardBoostView(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackPaint = new Paint();
        activePaint = new Paint();
        textPaint = new Paint();

        int strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.boost_circle_width);

        activePaint.setColor(getResources().getColor(R.color.zehnder_red_color));
        activePaint.setStrokeWidth(strokeWidth);
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setAntiAlias(true);

        trackPaint.setColor(getResources().getColor(R.color.colorBackgroundDark));
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setAntiAlias(true);

        textPaint.setColor(getResources().getColor(R.color.zehnder_red_color));
        textPaint.setAntiAlias(true);

        this.disposables = new CompositeDisposable();

        // Keeps the ticker out of layout editor previews.
        if (!isInEditMode()) {
            ticker = Flowable.interval(2000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BoostStateConsumer(this, 0));
        }
    }

    public final void animateTo(final float newStart, final float newEnd, final float newStart2, final float newEnd2) {

        this.animStart = newStart;
        this.animEnd = newEnd;
        this.startSecond = newStart2;
        this.endSecond = newEnd2;
        invalidate();
        transitioning = false;
        showPulse = true;

        // Duration is the larger span divided by 3, taken as seconds, capped at 3 s: spans 6 and 2
        // give 2000 ms, spans 90 and 30 give 30000 ms, capped to 3000.
        float low = Math.abs(animEnd - animStart);
        float high = Math.abs(endSecond - startSecond);
        int duration = (int) Math.min(Math.max(low, high) / 3 * 1000, 3000);

        // A running animator is cancelled so only one drives BoostAnimationListener at a time.
        if (!(animator == null || !animator.isRunning())) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(newStart, newEnd);
        animator.setDuration((long) duration);
        animator.addUpdateListener(new BoostAnimationListener(this));
        animator.start();
    }

    public final void refreshSubscriptions() {
        NodeManager gateway;

        // Without a unit or a gateway every subscription is dropped and the away label is turned
        // off.
        if (ventilationUnit == null) {
            if (disposables != null) {
                disposables.clear();
                setAway(false);
            }
            return;
        }

        gateway = ventilationUnit.gateway;
        if (gateway == null) {
            if (disposables != null) {
                disposables.clear();
                setAway(false);
            }
            return;
        }

        // Old subscriptions go first so streams from a previous unit stop reaching this view.
        disposables.clear();
        ConnectionSession sessionHandler = gateway.sessionHandler;

        Observable boostStatusObservable = sessionHandler.floatCommandI.getValue().getRelay();
        Observable cWU = sessionHandler.listCommand.getValue().getRelay();
        Observable timerObservable = ventilationUnit.observeHoodMode();
        Observable ventilationStateObservable = sessionHandler.secondaryCommand.getValue().getRelay();
        // combineLatest emits only after each of the four sources has emitted once, then again on
        // every later change of any of them.
        Observable combinedObservable = Observable.combineLatest(boostStatusObservable, cWU, timerObservable, ventilationStateObservable, new BoostStateCombiner(this));
        // Results are delivered on the main thread, where this view may be touched.
        disposables.add(combinedObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BoostStateConsumer(this, 1)));

        // A separate subscription to the same relay as the first combined source, handled by
        // consumer mode 2.
        disposables.add(sessionHandler.floatCommandI.getValue().getRelay().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BoostStateConsumer(this, 2)));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the unit and refreshing drops all unit subscriptions and resets away.
        ventilationUnit = null;
        refreshSubscriptions();
        // The pulse ticker ends with the view.
        if (ticker != null) {
            ticker.dispose();
            ticker = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200 by 300 canvas gives outerSize 160 and innerSize 190, with outer padding
        // 20 wide and 70 high, centring both squares.
        outerSize = (int) (((double) Math.min(canvas.getHeight(), canvas.getWidth())) * 0.8d);
        innerSize = (int) (((double) Math.min(canvas.getHeight(), canvas.getWidth())) * 0.95d);
        int paddingOuterW = (canvas.getWidth() / 2) - (outerSize / 2);
        int paddingOuterH = (canvas.getHeight() / 2) - (outerSize / 2);
        int paddingInnerW = (canvas.getWidth() / 2) - (innerSize / 2);
        int paddingInnerH = (canvas.getHeight() / 2) - (innerSize / 2);
        // On that canvas the label starts at x 101 with its baseline at y 188, just right of and
        // below the centre.
        int awayX = (int) (((double) (canvas.getWidth() / 2)) + (((double) innerSize) * 0.01d));
        int awayY = (int) (((double) (canvas.getHeight() / 2)) + (((double) innerSize) * 0.2d));
        int awayWidth = (int) ((outerSize / 2) * 0.8d);

        // Grey tracks run 245 to 355, 5 to 115 and 125 to 235 degrees clockwise from three
        // o'clock, leaving 10-degree gaps.
        canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 245.0f, 110.0f, false, trackPaint);
        canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 5.0f, 110.0f, false, trackPaint);
        canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 125.0f, 110.0f, false, trackPaint);

        if (outerArcOne > 0) {
            canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 245.0f, (float) outerArcOne, false, activePaint);
        }
        if (outerArcTwo > 0) {
            canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 5.0f, (float) outerArcTwo, false, activePaint);
        }
        if (outerArcThree > 0) {
            canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 125.0f, (float) outerArcThree, false, activePaint);
        }

        // Pulse arcs use the same segment starts and paint as the filled arcs and are drawn after
        // them.
        if (showPulse) {
            if (outerPulseOne > 0) {
                canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 245.0f, (float) outerPulseOne, false, activePaint);
            }
            if (outerPulseTwo > 0) {
                canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 5.0f, (float) outerPulseTwo, false, activePaint);
            }
            if (outerPulseThree > 0) {
                canvas.drawArc((float) paddingOuterW, (float) paddingOuterH, (float) (paddingOuterW + outerSize), (float) (paddingOuterH + outerSize), 125.0f, (float) outerPulseThree, false, activePaint);
            }
        }

        if (innerArcOne > 0) {
            canvas.drawArc((float) paddingInnerW, (float) paddingInnerH, (float) (paddingInnerW + innerSize), (float) (paddingInnerH + innerSize), 245.0f, (float) innerArcOne, false, activePaint);
        }
        if (innerArcTwo > 0) {
            canvas.drawArc((float) paddingInnerW, (float) paddingInnerH, (float) (paddingInnerW + innerSize), (float) (paddingInnerH + innerSize), 5.0f, (float) innerArcTwo, false, activePaint);
        }
        if (innerArcThree > 0) {
            canvas.drawArc((float) paddingInnerW, (float) paddingInnerH, (float) (paddingInnerW + innerSize), (float) (paddingInnerH + innerSize), 125.0f, (float) innerArcThree, false, activePaint);
        }

        if (away) {
            String text = getContext().getString(R.string.Dashboard_awayButtonTitle);

            // Measured at 48 px, then scaled so the text width matches awayWidth: awayWidth 64 and
            // a measured width of 128 give size 24.
            textPaint.setTextSize(48.0f);
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            textPaint.setTextSize(((float) awayWidth) * 48.0f / ((float) bounds.width()));
            canvas.drawText(text, (float) awayX, (float) awayY, textPaint);
        }
    }

    public void setAway(boolean newAway) {
        this.away = newAway;
        invalidate();
    }

    public void setVentilationUnit(VentilationControl ventilationUnit) {
        this.ventilationUnit = ventilationUnit;
        // Rebinds subscriptions to the new unit; null clears them.
        refreshSubscriptions();
        invalidate();
        requestLayout();
    }

    public boolean getAway() {
        return away;
    }
}
