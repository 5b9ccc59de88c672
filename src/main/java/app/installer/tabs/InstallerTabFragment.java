/*
 * Drives the installer tabs from the gateway's selected node. onUnitChanged subscribes to a
 * gateway's selected node, and each emission arrives through ConfigConsumer kind 0 in
 * onInstallerConfig. That method rebuilds the adapter's tab list for the node and subscribes to
 * the node's boost state, whose values ConfigConsumer kind 1 passes to activeRelay. The two
 * Disposable fields hold these subscriptions and are disposed before being replaced, so at most
 * one of each is live.
 */
package app.installer.tabs;

import android.content.Intent;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.common.BaseTabFragment;
import com.zenberel.comfocontrol.ui.common.TopBarFragment;
import com.zenberel.comfocontrol.ui.installerMenu.InstallerPinActivity;
import com.zenberel.comfocontrol.ui.installerMenu.InstallerPinActivityTablet;

import app.callbacks.VentilationControl;
import app.device.Node;
import app.device2.MileVexUnit;
import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class InstallerTabFragment extends BaseTabFragment
{
    public static final InstallerTabFragment DEFAULT =
            new InstallerTabFragment();
    /**
     * Subscription to the gateway's selected node, created in onUnitChanged.
     */
    public Disposable configDisposable;
    /**
     * Subscription to the selected unit's boost state, created in onInstallerConfig.
     */
    public Disposable presetDisposable;

    public static void onInstallerConfig(
            final InstallerTabFragment tabFragment,
            final Optional<VentilationControl> option)
    {
        // If the pager adapter is some other type, the tab rebuild is skipped, but the boost
        // subscription below still happens.
        if (tabFragment.pagerAdapter instanceof InstallerTabAdapter)
        {
            final InstallerTabAdapter adapter =
                    (InstallerTabAdapter) tabFragment.pagerAdapter;
            // An empty Optional gives null, which leaves the tab list cleared and no tabs shown.
            adapter.selectedConfig = option.orElse(null);
            // Rebuild the tab list for the selected unit
            final ArrayList<InstallerTabAdapter.TabType> tabs = adapter.tabs;
            tabs.clear();
            final Node node = adapter.selectedConfig;
            if (node != null)
            {
                // The order of the adds is the tab order. Zones needs zone support of the node
                // (isDisplayable, as on the zone screens). For example, a MileVexUnit below
                // D1.10.100 gets main board, inputs, outputs, commissioning and reset.
                if (node.isDisplayable())
                {
                    tabs.add(InstallerTabAdapter.TabType.FRAGMENT_ZONES);
                }
                tabs.add(InstallerTabAdapter.TabType.FRAGMENT_MAIN_BOARD);
                tabs.add(InstallerTabAdapter.TabType.FRAGMENT_EXTERNAL_INPUTS);
                // Outputs appear only for a MileVexUnit. For example, a displayable node that is
                // not one gets zones, main board, inputs, commissioning and reset: five tabs.
                if (adapter.selectedConfig instanceof MileVexUnit)
                {
                    tabs.add(InstallerTabAdapter.TabType.FRAGMENT_EXTERNAL_OUTPUTS);
                }
                tabs.add(InstallerTabAdapter.TabType.FRAGMENT_COMMISSIONING);
                tabs.add(InstallerTabAdapter.TabType.FRAGMENT_RESET);
            }
            // Called after the list is rebuilt, so the pager picks up the new count and pages.
            adapter.notifyDataSetChanged();
            tabFragment.mTabLayout.setupForTablet(
                    PickerDialogs.isTablet(tabFragment.getContext()));
        }
        // The old boost subscription is dropped even when the new Optional is empty, so a
        // deselected unit stops feeding activeRelay.
        if (tabFragment.presetDisposable != null)
        {
            tabFragment.presetDisposable.dispose();
            tabFragment.presetDisposable = null;
        }

        if (option.isPresent())
        {
            // Values are observed on the main thread before reaching ConfigConsumer kind 1.
            tabFragment.presetDisposable =
                    (option.get())
                    .boostActive
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ConfigConsumer(tabFragment, 1));
        }
    }

    @Override
    public final void onBackRequested()
    {
        // Phones open InstallerPinActivity; tablets open InstallerPinActivityTablet.
        if (PickerDialogs.isNotTablet(getContext()))
        {
            final Intent intent =
                    new Intent(getContext(), InstallerPinActivity.class);
            getActivity().startActivity(intent);
        }
        else
        {
            final Intent intent = new Intent(
                    getContext(), InstallerPinActivityTablet.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public final void onUnitChanged(final Gateway gateway)
    {
        // Disposing first prevents a second selected-node subscription when the unit moves from
        // one gateway to another.
        if (this.configDisposable != null)
        {
            this.configDisposable.dispose();
            this.configDisposable = null;
        }
        if (gateway != null)
        {
            this.configDisposable =
                    gateway.supportRegistry
                           .selectedNode
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new ConfigConsumer(this, 0));
        }
        else
        {
            if (this.configDisposable != null)
            {
                this.configDisposable.dispose();
                this.configDisposable = null;
            }
            // With no gateway, the boost subscription from the last node is dropped as well.
            if (this.presetDisposable != null)
            {
                this.presetDisposable.dispose();
                this.presetDisposable = null;
            }
        }
    }

    @Override
    public final void onConnectionStateChanged(final
    GatewayConnection.ConnectionState state) {
    }

    @Override
    public final TabPagerAdapter createPagerAdapter(){
        return new InstallerTabAdapter(
                this.getContext(), this.getChildFragmentManager());
    }

    @Override
    public final TopBarFragment.ParentMode createTopBarAdapter() {
        return TopBarFragment.ParentMode.PARENT_MODE_INSTALLER;
    }
}
