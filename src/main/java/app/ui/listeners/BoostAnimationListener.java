/*
 * Drives the boost dial animation. On each animator frame it moves two values on the shared
 * DashboardBoostView from their start toward their end, splits each value into arcs that fill one
 * after another up to 110, and then requests a redraw. The first value feeds six arcs, three outer
 * and three inner, and the second feeds three pulse arcs. On the final frame it sets the view's
 * transitioning flag, which BoostStateConsumer kind 0 checks before toggling the pulse.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;

public final class BoostAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final DashboardBoostView view;

    public BoostAnimationListener(DashboardBoostView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The flag is set only when the animator reaches its last frame, and nothing here clears
        // it again.
        if (animation.getAnimatedFraction() == 1f) {
            view.transitioning = true;
        }

        //First Animation Arc
        final float range = view.animEnd - view.animStart;
        // This is linear interpolation: with animStart 1, animEnd 4 and fraction 0.5, progress
        // becomes 1 + 0.5 * 3 = 2.5.
        view.progress = view.animStart + animation.getAnimatedFraction() * range;

        // Each whole unit of progress fills one arc to 110, and the fraction fills the next one.
        // For example, progress 2.5 gives outerArcOne and outerArcTwo 110 and outerArcThree
        // (int)(0.5 * 110) = 55, with every inner arc 0. Progress above 6 matches no branch, so
        // the arcs keep their previous frame's values.
        if (view.progress <= 1f) {
            //0% - 16%
            view.outerArcOne = (int) (view.progress * 110f);
            view.outerArcTwo = 0;
            view.outerArcThree = 0;
            view.innerArcOne = 0;
            view.innerArcTwo = 0;
            view.innerArcThree = 0;
        } else if (1f < view.progress && view.progress <= 2f) {
            //17% - 33%
            view.outerArcOne = 110;
            view.outerArcTwo = (int) ((view.progress - 1f) * 110f);
            view.outerArcThree = 0;
            view.innerArcOne = 0;
            view.innerArcTwo = 0;
            view.innerArcThree = 0;

        } else if (2f < view.progress && view.progress <= 3f ) {
            //34% - 50%
            view.outerArcOne = 110;
            view.outerArcTwo = 110;
            view.outerArcThree = (int) ((view.progress - 2f) * 110f);
            view.innerArcOne = 0;
            view.innerArcTwo = 0;
            view.innerArcThree = 0;
        } else if (3f < view.progress && view.progress <= 4f ) {
            //51% - 67%
            view.outerArcOne = 110;
            view.outerArcTwo = 110;
            view.outerArcThree = 110;
            view.innerArcOne = (int) ((view.progress - 3f) * 110f);
            view.innerArcTwo = 0;
            view.innerArcThree = 0;
        } else if (4f < view.progress && view.progress <= 5f ) {
            //68% - 84%
            view.outerArcOne = 110;
            view.outerArcTwo = 110;
            view.outerArcThree = 110;
            view.innerArcOne = 110;
            view.innerArcTwo = (int) ((view.progress - 4f) * 110f);
            view.innerArcThree = 0;
        } else if (5f < view.progress && view.progress <= 6f ) {
            //85% - 100%
            view.outerArcOne = 110;
            view.outerArcTwo = 110;
            view.outerArcThree = 110;
            view.innerArcOne = 110;
            view.innerArcTwo = 110;
            view.innerArcThree = (int) ((view.progress - 5f) * 110f);
        }

        //Second Animation Arc
        final float second_range = view.endSecond - view.startSecond;
        // The second value is interpolated the same way, between startSecond and endSecond, using
        // the same animated fraction, so both values finish together.
        view.ratio = view.startSecond + animation.getAnimatedFraction() * second_range;

        // Only three pulse arcs exist, so a ratio above 3 matches no branch and leaves the pulse
        // lengths unchanged.
        if (view.ratio <= 1f) {
            //0% - 33%
            view.outerPulseOne = (int) (view.ratio * 110f);
            view.outerPulseTwo = 0;
            view.outerPulseThree = 0;
        } else if (1f < view.ratio && view.ratio <= 2f) {
            //34% - 67%
            view.outerPulseOne = 110;
            view.outerPulseTwo = (int) ((view.ratio - 1f) * 110f);
            view.outerPulseThree = 0;
        } else if (2f < view.ratio && view.ratio <= 3f) {
            //68% - 100%
            view.outerPulseOne = 110;
            view.outerPulseTwo = 110;
            view.outerPulseThree = (int) ((view.ratio - 2f) * 110f);
        }

        // The fields only take effect when the view next draws, so each frame must ask for a
        // redraw.
        view.invalidate();
    }

}
