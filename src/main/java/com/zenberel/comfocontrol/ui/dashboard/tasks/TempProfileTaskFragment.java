/*
 * Lets the user choose a temperature profile (warm, normal or cool) and marks which one is active.
 * Tapping a row calls selectProfile, which sends the profile to the current unit as a TIMER
 * setting. onUnitDataChanged subscribes to the session's feature list relay and passes results to
 * a DispatchConsumer on the main thread. applyProfileChecks shows the check mark for a given
 * profile and hides the other two. The check fields and row clicks are wired by
 * TempProfileTaskFragment_ViewBinding when onCreateView calls ButterKnife.bind.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.os.Bundle;
import app.device.NodeManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import app.ui.BaseVentilationFragment;

import app.milevex.ScheduleController;

import app.callbacks.VentilationControl;

import app.device.Node;

import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;

import ui.tasks.listeners.TaskActionHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class TempProfileTaskFragment extends BaseVentilationFragment {
    public static final int defaultIndex = 0;

    static {
        new TempProfileTaskFragment();
    }

    /**
     * Directly refer to the cool profile icon
     */
    @BindView(R.id.cool_profile_check) View coolCheck;

    /**
     * Directly refer to the normal profile icon
     */
    @BindView(R.id.normal_profile_check) View normalCheck;

    /**
     * Directly refer to the warm profile icon
     */
    @BindView(R.id.warm_profile_check) View warmCheck;

    /**
     * Shows the check mark of the given profile and hides the others
     */
    public static void applyProfileChecks(TempProfileTaskFragment _this, Optional<ScheduleController.ComfortProfile> profile) {
        // An empty Optional leaves all three marks as they are.
        if (!profile.isPresent()) {
            return;
        }

        // The views must be bound, or these calls hit null fields. WARM, NORMAL and COOL each
        // leave exactly one mark VISIBLE. GONE, unlike INVISIBLE, also frees the space of the
        // hidden marks. Any other value hits default and changes nothing.
        switch (profile.get()) {
            case WARM:
                _this.warmCheck.setVisibility(View.VISIBLE);
                _this.normalCheck.setVisibility(View.GONE);
                _this.coolCheck.setVisibility(View.GONE);
                break;
            case NORMAL:
                _this.warmCheck.setVisibility(View.GONE);
                _this.normalCheck.setVisibility(View.VISIBLE);
                _this.coolCheck.setVisibility(View.GONE);
                break;
            case COOL:
                _this.warmCheck.setVisibility(View.GONE);
                _this.normalCheck.setVisibility(View.GONE);
                _this.coolCheck.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public TempProfileTaskFragment() {
    }

    @Override @Nullable public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tempprofile_task, container, false);
        // Binding fills the three check fields and attaches the three row click listeners before
        // the view is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called when the selected unit changes
     */
    @Override public final void onUnitChanged(Gateway unit) {
    }

    /**
     * Subscribes to the unit's active temperature profile
     */
    @Override public final void onUnitDataChanged(VentilationControl unitData) {
        if (unitData == null) {
            return;
        }

        // A unit can arrive without a gateway, and then no subscription is made. Otherwise the
        // gateway's session handler supplies the relay watched below.
        final NodeManager node = unitData.gateway;
        if (node == null) {
            return;
        }

        // Adding the subscription to sessionDisposables ties it to the session's container, and
        // observeOn delivers each emission to the consumer on the main thread.
        final CompositeDisposable lifetime = this.sessionDisposables;
        lifetime.add(node.sessionHandler.featureListCache.getValue().getRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchConsumer(this, 19)));
    }

    /**
     * Called whenever the connection state to the ventilation unit changes.
     */
    @Override public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
    }

    /**
     * Sends the chosen profile to the unit as a timer setting
     */
    public final void selectProfile(ScheduleController.ComfortProfile profile) {
        // With no current unit the tap is ignored and nothing is sent.
        final VentilationControl unitData = this.getCurrentUnitData();
        if (unitData == null) {
            return;
        }

        // Every row sends the same TIMER kind, -1 and a new TaskActionHandler(13); only the
        // profile argument differs between the three rows.
        final ScheduleController.HeaterTimerKind kind = ScheduleController.HeaterTimerKind.TIMER;
        final TaskActionHandler handler = new TaskActionHandler(13);
        unitData.comfortProfileChannel.enableTimer(kind, -1, profile, handler);
    }

    /**
     * Reached through CoolRowClickListener, which the binding attaches to this row.
     */
    @OnClick(R.id.cool_profile_row)
    public void coolRowClicked() {
        this.selectProfile(ScheduleController.ComfortProfile.COOL);
    }

    @OnClick(R.id.normal_profile_row)
    public void normalRowClicked() {
        this.selectProfile(ScheduleController.ComfortProfile.NORMAL);
    }

    @OnClick(R.id.warm_profile_row)
    public void warmRowClicked() {
        this.selectProfile(ScheduleController.ComfortProfile.WARM);
    }
}
