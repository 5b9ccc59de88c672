/*
 * Shows the firmware management list inside the shared detail container: the view comes from the
 * generic detail layout, and a new list fragment is installed as its root.
 */
package app.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwmanagement.FupFwManagementListFragment;
import com.zenberel.comfocontrol.ui.common.detail.BaseDetailContainerFragment;

public class FupManagementDetailFragment extends BaseDetailContainerFragment {
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_base_detail, container, false);
        ButterKnife.bind(this, view);

        setRootFragment(view, new FupFwManagementListFragment());

        return view;
    }
}
