/*
 * Test screen that drives a DashboardBoostView by hand: four buttons start fixed animations or
 * flip its away flag, while gateway, unit and connection changes are ignored. onCreateView
 * inflates the layout through data binding and binds the ButterKnife field and click handlers onto
 * its root. The handlers rely on dashboardBoostView, which is set only after that bind has run.
 */
package com.zenberel.comfocontrol.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;

import app.binding.DashboardBoostBinding;

import app.ui.BaseVentilationFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.callbacks.VentilationControl;

public class BoostTestFragment extends BaseVentilationFragment {

    @BindView(R.id.boost_view)
    DashboardBoostView dashboardBoostView;

    // Creates a throwaway instance when the class is loaded.
    static {
        new BoostTestFragment();
    }

    /**
     * This and the next two callbacks are empty, so gateway, unit data and connection changes
     * leave the test view as it is.
     */
    @Override
    public final void onUnitChanged(Gateway gateway) {

    }

    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl unitData) {

    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.animate_empty)
    public void empty() {
        // Passes the view's current progress and ratio along with targets 0 and 0. The other
        // buttons use 2 and 2.5, and 6 with the ratio kept as it is.
        this.dashboardBoostView.animateTo(this.dashboardBoostView.progress, 0, this.dashboardBoostView.ratio, 0);
    }

    @OnClick(R.id.animate_boost)
    public void animate() {
        this.dashboardBoostView.animateTo(this.dashboardBoostView.progress, 2, this.dashboardBoostView.ratio, 2.5f);
    }

    @OnClick(R.id.animate_full_boost)
    public void boost() {
        this.dashboardBoostView.animateTo(this.dashboardBoostView.progress, 6, this.dashboardBoostView.ratio, this.dashboardBoostView.ratio);
    }

    @OnClick(R.id.set_away)
    public void setAway() {
        // Each press sets away to the opposite of its current value.
        this.dashboardBoostView.setAway(! this.dashboardBoostView.getAway());
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        DashboardBoostBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_boost_test, container, false);
        View view = binding.getRoot();

        // Binding here sets dashboardBoostView and wires the four button handlers before the view
        // is shown.
        ButterKnife.bind(this, view);

        // The fragment shows the overlay wrapper, not the bare root.
        return wrapWithOverlay(view);
    }
}
