/*
 * Hosts the scheduler screen as a master-detail container. onCreateView inflates the layout,
 * installs a SchedulerListFragment as the master and hands it a MasterDetailItemConsumer built
 * around this container. On tablets, onResume selects the ventilation row.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.masterdetail.BaseMasterDetailContainerFragment;

import app.ui.PickerDialogs;
import app.ui.navigation.MasterDetailItemConsumer;

import gateway.Gateway;
import gateway.GatewayConnection;

public class SchedulerContainerFragment extends BaseMasterDetailContainerFragment {

    /**
     * VentilationListFragment opens a new ventilation detail through this shared instance.
     */
    public final static SchedulerContainerFragment INSTANCE = new SchedulerContainerFragment();

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_master_detail, container, false);
        ButterKnife.bind(this, v);
        SchedulerListFragment masterFragment = new SchedulerListFragment();
        setMasterFragment(v, masterFragment);
        // The list fragment gets a consumer wrapping this container, assigned after
        // setMasterFragment has placed it.
        masterFragment.items = new MasterDetailItemConsumer(this, 1);
        return v;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ventilation row is selected automatically only on tablets, and again on every
        // resume.
        if (PickerDialogs.isTablet(getContext())) {
            selectItem(SchedulerListFragment.SchedulerRowType.VENTILATION);
        }
    }

    /**
     * Connection state changes are ignored at this level.
     */
    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

    }

}
