/*
 * Hosts the external-inputs list as the master pane of a master-detail layout and wraps the view
 * in an overlay. It links the shared list instance back to itself through rowCallback. On tablets
 * it opens the switch delay entry each time it resumes.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs;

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

public class ExternalInputsMasterDetailFragment extends BaseMasterDetailContainerFragment {
  public static final ExternalInputsMasterDetailFragment instance = new ExternalInputsMasterDetailFragment();

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_master_detail, container, false);
    setMasterFragment(view, ExternalInputsListFragment.instance);
    // Reassigned on every view creation, so the shared list instance points at this container
    // rather than at an earlier one.
    ExternalInputsListFragment.instance.rowCallback = new MasterDetailItemConsumer(this, 3);
    return this.wrapWithOverlay(view);
  }

  @Override
  public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

  }


  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Only tablets preselect the switch delay entry, so the detail pane is filled after each
    // resume.
    if (PickerDialogs.isTablet(getContext())) {
      selectItem(ExternalInputsListFragment.ExternalInputItem.SWITCHDELAY);
    }
  }

}
