/*
 * Container screen that inflates the shared base detail layout and binds its views. It then
 * installs a new NodeZoneListFragment as its root fragment and returns the view wrapped in an
 * overlay.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.BaseDetailContainerFragment;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment;

public class ZoneDetailContainerFragment extends BaseDetailContainerFragment {
    /**
     * Created once when the class loads and shared by everything that reads this field.
     */
    public static final ZoneDetailContainerFragment instance = new ZoneDetailContainerFragment();

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_base_detail, viewGroup, false);
        ButterKnife.bind(this, inflate);
        setRootFragment(inflate, new NodeZoneListFragment());
        return wrapWithOverlay(inflate);
    }
}
