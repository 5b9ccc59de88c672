/*
 * Hosts the firmware-update node list by inflating the shared detail-container layout and
 * installing a new FupNodeListFragment as its root child.
 */
package app.fwupdate.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNodeListFragment;
import com.zenberel.comfocontrol.ui.common.detail.BaseDetailContainerFragment;

public class FupNodeListContainerFragment extends BaseDetailContainerFragment {

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_base_detail, container, false);
    ButterKnife.bind(this, view);

    setRootFragment(view, new FupNodeListFragment());

    return view;
  }
}
