/*
 * Base for tabbed screens that stacks a top bar child fragment, a view pager, its tab strip and an
 * inactive cover in one layout; subclasses supply the pager adapter and the top bar mode.
 * onUnitDataChanged joins the gateway session state, activeRelay and the node list cache relay,
 * and on each change runs updateTabsState on the main thread. updateTabsState either unlocks
 * swiping and hides the first page's overlay, or calls showInactiveState. showInactiveState forces
 * the first page, shows its overlay, locks swiping and shows the cover. Pages can switch tabs by
 * passing a NotificationListAction tag to the adapter's page listener.
 */
package com.zenberel.comfocontrol.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zenberel.comfocontrol.R;

import app.callbacks.VentilationControl;
import app.milevex.ServiceNode;
import app.device.ConnectionSession;
import app.device.NodeManager;
import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.javatuples.Triplet;

public abstract class BaseTabFragment extends BaseVentilationFragment implements TopBarFragment.OnBackRequestListener {

    @BindView(R.id.viewpager)
    protected BaseViewPager mViewPager;

    @BindView(R.id.tablayout)
    protected BaseTabLayout mTabLayout;

    @BindView(R.id.inactive_layout)
    protected View inactiveLayout;

    public TopBarFragment topBarFragment;

    public TabPagerAdapter pagerAdapter;

    private final static int defaultPosition = 0;

    /**
     * Starts as true, so the combined stream needs only the session state and node list to emit;
     * pushing false forces the inactive state whatever the unit reports.
     */
    public final BehaviorRelay<Boolean> activeRelay = BehaviorRelay.createDefault(true);


    public abstract TabPagerAdapter createPagerAdapter();

    /**
     * Called in onCreateView before the top bar's first updateTopBar, so the bar is drawn in this
     * mode from the start.
     */
    public abstract TopBarFragment.ParentMode createTopBarAdapter();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached to the container, because the fragment returns it and the
        // fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_base_tab, container, false);
        ButterKnife.bind(this, view);

        // The top_bar child fragment must exist in fragment_base_tab. Its parent mode is set before
        // updateTopBar so the current state is drawn with the new mode.
        topBarFragment = (TopBarFragment)getChildFragmentManager().findFragmentById(R.id.top_bar);
        topBarFragment.parentMode = createTopBarAdapter();
        topBarFragment.updateTopBar(topBarFragment.mode);


        topBarFragment.backListener = this;

        pagerAdapter = createPagerAdapter();

        mViewPager.setAdapter(pagerAdapter);

        // Must follow setAdapter, because BaseTabLayout reads the pager's adapter here to get the
        // tab icons that setupForTablet then asks for.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setupForTablet(PickerDialogs.isTablet(getContext()));


        // Tags other than NotificationListAction are ignored; a matching tag moves the pager to
        // the tab it names, with animation.
        pagerAdapter.pageListener = tag -> {
            if (tag instanceof NotificationListAction) {
                selectTab(((NotificationListAction)tag).getTab());
            }
        };

        return wrapWithOverlay(view);
    }

    public final void selectTab(int index) {
        // Does nothing if called before onCreateView has bound the pager and built the adapter.
        if (mViewPager == null || pagerAdapter == null) return;
        mViewPager.setCurrentItem(index, true);
    }


    @Override
    public void onBackRequested() {

    }

    /**
     * Returns to first tab if we aren't at the first tab right now.
     *
     * @return true if returned to first tab, otherwise false.
     */
    public final boolean returnToFirstTab() {
        // Returns false before the views exist as well as when the first tab is already shown, so
        // callers can fall back to their own back handling.
        if (mViewPager == null || pagerAdapter == null) return false;
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(defaultPosition, true);
            return true;
        }

        return false;
    }

    @Override
    public void onUnitDataChanged(VentilationControl unit) {
        // The gateway comes from getCurrentUnit, not from the unit passed in; its session state is
        // the first source of the combined stream.
        final Gateway gateway = getCurrentUnit();

        if (unit == null || unit.gateway == null) {
            showInactiveState();
            return;
        }

        NodeManager nodeManager = unit.gateway;
        ConnectionSession clusterHolder = nodeManager.sessionHandler;

        // combineLatest emits only after all three sources have emitted, then re-emits the latest
        // triple whenever any one of them changes.
        Disposable disposable =
                Observable.combineLatest(
                        gateway.session.state,
                        activeRelay,
                        clusterHolder.nodeListCache.getValue().getRelay(),
                        Triplet::new)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(triplet -> updateTabsState(gateway, (Triplet) triplet));

        // Kept in sessionDisposables with the fragment's other session subscriptions.
        sessionDisposables.add(disposable);

    }

    @Override
    public void onUnitChanged(Gateway gateway) {

    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

    }


    // The tabs are only usable while the session is started and the unit runs normally or in away mode.
    public void updateTabsState(Gateway gateway, Triplet<GatewayConnection.ConnectionState, Boolean, Optional<ServiceNode.OperationMode>> triplet) {
        GatewayConnection.ConnectionState state = triplet.getValue0();
        Boolean isActive = triplet.getValue1();
        Optional<ServiceNode.OperationMode> modeOptional = triplet.getValue2();
        // An empty Optional becomes null here, which the next check treats as inactive.
        ServiceNode.OperationMode operationMode = modeOptional.orElse(null);


        // Boolean.TRUE.equals also treats a null flag as inactive, not as an error.
        if (operationMode == null || !Boolean.TRUE.equals(isActive)) {
            showInactiveState();
            return;
        }

        // Example: CONNECTED_SESSION_STARTED with AWAY and changePinRequired false is ready; the
        // same state with changePinRequired true, or any other connection state, shows the
        // inactive layout.
        boolean unitReady = (state == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED &&
                (operationMode == ServiceNode.OperationMode.NORMALOPERATION ||
                        operationMode == ServiceNode.OperationMode.AWAY) &&
                !gateway.changePinRequired);

        if (unitReady) {

            // Emissions can arrive after the views are unbound; then nothing is changed.
            if (mViewPager == null || pagerAdapter == null || inactiveLayout == null) return;

            mViewPager.setSwipeable(true);


            // Only the first tab carries the overlay, since it is the only page reachable while
            // inactive. The page shown is the one the pager's adapter added under its tag;
            // getItem would build a new one.
            BaseVentilationFragment firstTab = pagerAdapter.getCount() > 0 ? (BaseVentilationFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + pagerAdapter.getItemId(0)) : null;

            if (firstTab != null) {

                View firstTabOverlay = firstTab.overlay;

                if (firstTabOverlay != null) {
                    // The flag is cleared together with hiding the view, so firstTab's own overlay
                    // state matches what is on screen.
                    firstTab.overlayVisible = false;
                    firstTabOverlay.setVisibility(View.GONE);
                }
            }

            inactiveLayout.setVisibility(View.GONE);

        } else {

            showInactiveState();

        }
    }


    public final void showInactiveState() {

        if (mViewPager == null || pagerAdapter == null || inactiveLayout == null) return;

        // Jumps to the first page without animation before swiping is locked, so the user is left
        // on the one page that has the overlay.
        mViewPager.setCurrentItem(defaultPosition, false);

        BaseVentilationFragment firstTab = pagerAdapter.getCount() > 0 ? (BaseVentilationFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + pagerAdapter.getItemId(0)) : null;

        if (firstTab != null) {
            firstTab.showOverlay();
        }

        mViewPager.setSwipeable(false);

        inactiveLayout.setVisibility(View.VISIBLE);
    }


}
