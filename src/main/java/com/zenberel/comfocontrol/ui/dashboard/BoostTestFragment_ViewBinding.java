/*
 * Connects a BoostTestFragment to its inflated views. The constructor looks up the boost view and
 * the four buttons by id, stores each button, and attaches a debouncing listener that calls the
 * matching fragment method. unbind reverses this by clearing the fragment's view field, detaching
 * every listener and dropping the stored buttons, and it succeeds only once per binding.
 */
package com.zenberel.comfocontrol.ui.dashboard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;

public class BoostTestFragment_ViewBinding implements Unbinder {
    public BoostTestFragment target;

    public View viewEmpty;
    public View viewAnimate;
    public View viewBoost;
    public View viewSetAway;

    @UiThread
    public BoostTestFragment_ViewBinding(final BoostTestFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when an id is missing from the layout, and the quoted
        // description names the field or method in that error.
        target.dashboardBoostView = Utils.findRequiredViewAsType(source, R.id.boost_view, "field 'dashboardBoostView'", DashboardBoostView.class);
        view = Utils.findRequiredView(source, R.id.animate_empty, "method 'empty'");
        this.viewEmpty = view;
        view.setOnClickListener(new BoostTestFragment_ViewBinding$EmptyClickListener(target));
        view = Utils.findRequiredView(source, R.id.animate_boost, "method 'animate'");
        this.viewAnimate = view;
        view.setOnClickListener(new BoostTestFragment_ViewBinding$AnimateClickListener(target));
        view = Utils.findRequiredView(source, R.id.animate_full_boost, "method 'boost'");
        this.viewBoost = view;
        view.setOnClickListener(new BoostTestFragment_ViewBinding$BoostClickListener(target));
        view = Utils.findRequiredView(source, R.id.set_away, "method 'setAway'");
        this.viewSetAway = view;
        view.setOnClickListener(new BoostTestFragment_ViewBinding$SetAwayClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        BoostTestFragment target = this.target;
        // target is cleared first, so a second unbind finds null and throws instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dashboardBoostView = null;

        // Removing the listeners drops the buttons' references to the fragment.
        this.viewEmpty.setOnClickListener(null);
        this.viewEmpty = null;
        this.viewAnimate.setOnClickListener(null);
        this.viewAnimate = null;
        this.viewBoost.setOnClickListener(null);
        this.viewBoost = null;
        this.viewSetAway.setOnClickListener(null);
        this.viewSetAway = null;
    }
}
