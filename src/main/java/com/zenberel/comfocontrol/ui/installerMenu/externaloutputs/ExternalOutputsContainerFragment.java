/*
 * Hosts the external-outputs master-detail screen. onCreateView inflates the shared master-detail
 * layout, installs the static list fragment as master and gives it a consumer bound to this
 * container. On tablets each resume selects the hood switch delay item, and connection changes are
 * ignored.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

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

public class ExternalOutputsContainerFragment extends BaseMasterDetailContainerFragment {

    /**
     * A single static instance, created when the class loads.
     */
    public static final ExternalOutputsContainerFragment INSTANCE = new ExternalOutputsContainerFragment();

    public ExternalOutputsContainerFragment() {
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_detail, container, false);
        setMasterFragment(view, ExternalOutputsListFragment.INSTANCE);
        // Replaced on every view creation, so the list's selectedItems consumer is always tied to
        // this container with case 4.
        ExternalOutputsListFragment.INSTANCE.selectedItems = new MasterDetailItemConsumer(this, 4);
        return wrapWithOverlay(view);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only tablets preselect an item. The call runs on every resume, so returning to the
        // screen selects hood switch delay again.
        if(PickerDialogs.isTablet(getContext())) {
            selectItem(ExternalOutputsListFragment.ExternalOutputItem.HOODSWITCHDELAY);
        }
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connection) {}

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
