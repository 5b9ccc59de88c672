/*
 * Shows the three scheduler categories as rows and listens for unit data that affects them. The
 * nested enum maps each category to a label key, a row view id, a list activity class and a new
 * list fragment. onCreateView inflates the layout, binds the rows, and gives each row a select
 * listener whose index equals that category's enum ordinal. Once a unit is available,
 * onUnitDataChanged subscribes two consumers on the main thread and keeps the subscriptions in
 * sessionDisposables.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

import app.callbacks.VentilationControl;
import app.device.ConnectionSession;
import app.injection.Message2;
import app.ui.BaseVentilationFragment;
import app.ui.ConnectionState;
import gateway.GatewayConnection;
import gateway.Gateway;
import tabs.TabDescriptor;
import ui.listeners.SchedulerTypeSelectListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SchedulerListFragment extends BaseVentilationFragment {

    /**
     * The declaration order fixes the ordinals 0, 1 and 2, which match the indices passed to the
     * row listeners in onCreateView.
     */
    public enum SchedulerRowType implements TabDescriptor {
        VENTILATION,
        COMFOCOOL,
        POSTHEATER;
        @Override
        public Message2 getName() {
            switch (this) {
                case VENTILATION: return new Message2("Home.Scheduler.itemVentilation");
                case COMFOCOOL: return new Message2("Home.Scheduler.itemComfoCool");
                case POSTHEATER: return new Message2("Home.Scheduler.itemPostHeater");
            }
            // No constant reaches this return, because each one has a case above. Java needs it
            // anyway because the switch has no default.
            return new Message2("Home.Scheduler.itemVentilation");
        }
        @Override
        public RowView getRow(Fragment fragment) {
            // This only works once the fragment's view exists, because getView() is dereferenced
            // directly. The result is cast to RowView through the generic findViewById.
            return fragment.getView().findViewById(getRowLayoutId());
        }
        public int getRowLayoutId() {
            switch (this) {
                case VENTILATION: return R.id.schedulerrow_ventilation;
                case COMFOCOOL: return R.id.schedulerrow_comfocool;
                case POSTHEATER: return R.id.schedulerrow_postheater;
            }
            return R.id.schedulerrow_ventilation;
        }
        @Override
        public boolean hasCustomToolbar() {
            switch (this) {
                case VENTILATION: return true;
                case COMFOCOOL: return true;
                case POSTHEATER: return true;
            }
            return true;
        }
        @Override
        public Class getActivity() {
            switch (this) {
                case VENTILATION: return VentilationListActivity.class;
                case COMFOCOOL: return ComfoCoolListActivity.class;
                case POSTHEATER: return PostHeaterListActivity.class;
            }
            return VentilationListActivity.class;
        }
        @Override
        public Fragment getFragment() {
            switch (this) {
                case VENTILATION: return new VentilationListFragment();
                case COMFOCOOL: return new ComfoCoolListFragment();
                case POSTHEATER: return new PostHeaterListFragment();
            }
            return new VentilationListFragment();
        }
    }

    /**
     * Index 0 is the ordinal of VENTILATION.
     */
    public static final int DEFAULT_ROW_INDEX;

    static {
        DEFAULT_ROW_INDEX = 0;
    }

    public ConnectionState<SchedulerRowType> items;

    @BindView(R.id.schedulerrow_ventilation) RowView ventilationRow;
    @BindView(R.id.schedulerrow_comfocool) RowView comfocoolRow;
    @BindView(R.id.schedulerrow_postheater) RowView postheaterRow;

    @Nullable @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheduler_list, container, false);
        ButterKnife.bind(this, view);

        // The listener indices 0, 1 and 2 correspond to VENTILATION, COMFOCOOL and POSTHEATER in
        // enum order.
        ventilationRow.setListener(new SchedulerTypeSelectListener(this, 0));
        comfocoolRow.setListener(new SchedulerTypeSelectListener(this, 1));
        postheaterRow.setListener(new SchedulerTypeSelectListener(this, 2));

        return view;
    }

    @Override
    public final void onUnitDataChanged(final VentilationControl unit) {
        // A null unit subscribes nothing, so any earlier subscriptions are left as they are.
        if (unit == null)
            return;

        ConnectionSession data = unit.gateway.sessionHandler;

        // Each subscription is added to sessionDisposables, so it ends when that container is
        // disposed or cleared. Consumer index 0 takes the cool-off stream and index 1 takes the
        // relay stream.
        sessionDisposables.add(unit.observeCoolOff()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SchedulerListConsumer(this, 0)));

        // This chain reads the current value of dataByteG1 at the moment of the call. A later
        // replacement of that value is not followed.
        sessionDisposables.add(data.dataByteG1.getValue().getRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SchedulerListConsumer(this, 1)));
    }

    /**
     * Changes of gateway or connection state need no action here; only unit data updates this
     * screen.
     */
    @Override
    public final void onUnitChanged(Gateway currentGatewaySession) {}

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState deviceConnectionState) {}

}
