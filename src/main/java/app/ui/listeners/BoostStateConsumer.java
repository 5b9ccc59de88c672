/*
 * One consumer class serves three streams, chosen by kind. Kind 0 ignores its item and toggles the
 * pulse once the view is transitioning. Kind 1 takes the combiner's triplet and starts an
 * animation. Any other kind takes an optional ventilation percent and sets away mode. The casts
 * are unchecked, so an item of the wrong type fails with a ClassCastException.
 */
package app.ui.listeners;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;

import io.reactivex.functions.Consumer;

import org.javatuples.Triplet;

public final class BoostStateConsumer implements Consumer {

    public final DashboardBoostView view;
    public final int kind;

    public BoostStateConsumer(DashboardBoostView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0:
                if (view.transitioning) {
                    view.showPulse = !view.showPulse;
                    view.invalidate();
                }
                break;
            case 1:
                Triplet<Float, Float, Boolean> t = (Triplet<Float, Float, Boolean>) object;

                // When boost is active, progress animates to the full 6 while the ratio stays
                // where it is.
                if (t.getValue2()) {
                    view.animateTo(view.progress, 6f, view.ratio, view.ratio);
                } else {
                    // The progress end is taken from the triplet's second element, and the ratio
                    // end from its first.
                    view.animateTo(view.progress, t.getValue1(), view.ratio, t.getValue0());
                }
                break;
            default:
                Optional<Integer> ventilationPercent = (Optional<Integer>) object;

                if (ventilationPercent.isPresent()) {
                    // The view is set to away when the percent is 0 or negative. An empty value
                    // leaves it unchanged.
                    view.setAway(!(ventilationPercent.get() > 0));
                }
        }
    }

}
