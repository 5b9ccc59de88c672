/*
 * Container for the main board settings screen; it puts the main board list in its master pane and
 * routes list selections back to itself. Both this container and the list are shared singletons,
 * so each view creation reattaches the list's selection consumer to this container.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.masterdetail.BaseMasterDetailContainerFragment;

import app.ui.PickerDialogs;
import app.ui.navigation.MasterDetailItemConsumer;

import gateway.GatewayConnection;

public class MainBoardMasterDetailFragment extends BaseMasterDetailContainerFragment {
    public static final MainBoardMasterDetailFragment INSTANCE = new MainBoardMasterDetailFragment();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_detail, container, false);
        setMasterFragment(view, MainBoardListFragment.INSTANCE);
        // Reassigned on every view creation, so the list's selections always go to the container
        // whose view was created most recently.
        MainBoardListFragment.INSTANCE.selectionSubject = new MasterDetailItemConsumer(this, 5);
        return wrapWithOverlay(view);
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, and only on tablets, where the preset item is
        // selected without user input.
        if (PickerDialogs.isTablet(getContext())) {
            selectItem(MainBoardListFragment.MainBoardItem.VENTPRESET);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
