/*
 * Pushes values emitted by an RxJava stream into UI objects, with mode choosing both the type of
 * target and the type of value. Mode 0 writes an Optional name into a zone row label. Modes 1 to 5
 * pass the value to a static update method of the matching fragment, and mode 6 stores a UserLevel
 * in an IntroPagerAdapter. Every other mode applies a UserLevel to a UserLevelSelectionFragment. A
 * mode paired with the wrong target or value fails with ClassCastException.
 */
package ui;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.model.UserLevel;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.commissioning.InstallerCommissioningFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.ExternalOutputsListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.FireplaceDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.HeatExchangerDetailFragment;
import com.zenberel.comfocontrol.ui.setupgateway.InstallerLoginFragment;
import com.zenberel.comfocontrol.ui.userlevelselection.UserLevelSelectionFragment;

import app.setup.IntroPagerAdapter;

import io.reactivex.functions.Consumer;

public final class FragmentUpdateConsumer implements Consumer {
    public final int mode;
    /**
     * Object updated on each emission; its expected class is fixed by mode.
     */
    public final Object target;

    public FragmentUpdateConsumer(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                NodeZoneListFragment.ZoneAdapter.ZoneViewHolder zoneViewHolder = (NodeZoneListFragment.ZoneAdapter.ZoneViewHolder) obj2;
                Optional optional = (Optional) obj;
                // An empty Optional shows "-" in the label instead of a name.
                zoneViewHolder.friendlyNameLabel.setText((CharSequence) optional.orElse("-"));
                return;
            case 1:
                InstallerCommissioningFragment.updateStatus((InstallerCommissioningFragment) obj2, (Optional) obj);
                return;
            case 2:
                ExternalOutputsListFragment.updatePostHeaterState((ExternalOutputsListFragment) obj2, (Optional) obj);
                return;
            case 3:
                FireplaceDetailFragment.setSwitchState((FireplaceDetailFragment) obj2, (Optional) obj);
                return;
            case 4:
                HeatExchangerDetailFragment.setTypeState((HeatExchangerDetailFragment) obj2, (Optional) obj);
                return;
            case 5:
                InstallerLoginFragment.applyLoginState((InstallerLoginFragment) obj2, (Cloud.LoginState) obj);
                return;
            case 6:
                IntroPagerAdapter introPagerAdapter = (IntroPagerAdapter) obj2;
                UserLevel userLevel = (UserLevel) obj;
                // Compared by reference, so the adapter only runs notifyDataSetChanged when the
                // level actually changes, and emitting the same level again triggers no refresh.
                if (introPagerAdapter.userLevel != userLevel) {
                    introPagerAdapter.userLevel = userLevel;
                    introPagerAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            // Covers mode 7 and any other value not listed above.
            default:
                UserLevelSelectionFragment.applyLevelVisibility((UserLevelSelectionFragment) obj2, (UserLevel) obj);
                return;
        }
    }
}
