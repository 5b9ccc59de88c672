/*
 * Hosts the dashboard task list as the master pane of a master-detail screen and, on tablets,
 * selects the BOOST task each time it resumes. onCreateView builds the list fragment and routes
 * its task selections back to this container through a MasterDetailItemConsumer.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.masterdetail.BaseMasterDetailContainerFragment;

import app.ui.PickerDialogs;

import gateway.GatewayConnection;
import gateway.Gateway;

import app.ui.navigation.MasterDetailItemConsumer;

public class TaskListContainerFragment extends BaseMasterDetailContainerFragment {

    /**
     * Shared instance created when the class loads; nothing here stops further instances being
     * made.
     */
    public static final TaskListContainerFragment INSTANCE = new TaskListContainerFragment();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_master_detail, container, false);
        TaskListFragment taskListFragment = new TaskListFragment();
        setMasterFragment(view, taskListFragment);
        // Selections in the list reach this container through the consumer, created with kind 2.
        taskListFragment.taskCallback = new MasterDetailItemConsumer(this, 2);
        return view;
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only when PickerDialogs.isTablet reports true; on other devices nothing is selected
        // here.
        if (PickerDialogs.isTablet(getContext())) {
            selectItem(TaskListFragment.TaskType.BOOST);
        }
    }
}
