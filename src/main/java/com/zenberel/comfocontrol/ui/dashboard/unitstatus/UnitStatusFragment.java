/*
 * Shows status rows for the current ventilation unit in a RecyclerView, and builds a new
 * UnitStatusAdapter each time the unit data changes. onCreateView binds the list and gives it a
 * layout manager. onUnitDataChanged and onDestroyView share one teardown: every Rx subscription
 * held by the old adapter and its UnitStatusPresenter is disposed before the adapter is detached,
 * so no stream keeps writing into a discarded adapter. Gateway and connection-state events are
 * ignored.
 */
package com.zenberel.comfocontrol.ui.dashboard.unitstatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;

import app.ui.BaseVentilationFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.disposables.CompositeDisposable;

import app.status.UnitStatusPresenter;
import app.status.UnitStatusAdapter;

import app.callbacks.VentilationControl;

public class UnitStatusFragment extends BaseVentilationFragment {
    public static final UnitStatusFragment INSTANCE = new UnitStatusFragment();

    @BindView(R.id.unitstatus_recyclerview) RecyclerView unitStatusRecyclerView;

    /**
     * Read only when onUnitDataChanged builds a new adapter, so a change takes effect at the next
     * unit data update.
     */
    public boolean compactMode = false;

    /**
     * The adapter now on the list; null until unit data first yields an adapter and again after
     * onDestroyView, which is what both teardown checks test.
     */
    public UnitStatusAdapter presenter;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_unit_status, container, false);

        ButterKnife.bind(this, root);

        // No adapter is set here; the list stays empty until unit data arrives.
        unitStatusRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setBackKeyListener(root);

        return root;
    }

    @Override
    public final void onUnitChanged(Gateway gateway) {
        // NOP
    }

    @Override
    public final void onUnitDataChanged(VentilationControl unit) {
        if (presenter != null) {
            // release every subscription held by the previous adapter
            for (CompositeDisposable disposable : presenter.subscriptions.values()) {
                // Map entries may be null, so each is checked before it is disposed.
                if (disposable != null) {
                    disposable.dispose();
                }
            }
            // Besides the map, the adapter's presenter and its three named disposables each hold a
            // stream; all of them are disposed before the adapter is detached.
            UnitStatusPresenter updater = presenter.presenter;
            updater.subscription.dispose();
            presenter.refreshDisposable.dispose();
            presenter.versionDisposable.dispose();
            presenter.settingsDisposable.dispose();
            unitStatusRecyclerView.setAdapter(null);
        }

        // The argument is replaced by getCurrentUnitData(); if that returns null, the list is left
        // with no adapter.
        unit = getCurrentUnitData();
        if (unit != null) {
            presenter = new UnitStatusAdapter(getContext(), unit, compactMode);
            unitStatusRecyclerView.setAdapter(presenter);
        }
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
        // NOP
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // release every subscription held by the last adapter
            for (CompositeDisposable disposable : presenter.subscriptions.values()) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
            presenter.presenter.subscription.dispose();
            presenter.refreshDisposable.dispose();
            presenter.versionDisposable.dispose();
            presenter.settingsDisposable.dispose();
            unitStatusRecyclerView.setAdapter(null);
            // Cleared so that the null checks treat the next view as having no adapter yet.
            presenter = null;
        }
        super.onDestroyView();
    }
}
