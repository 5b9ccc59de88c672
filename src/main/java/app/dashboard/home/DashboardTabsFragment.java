/*
 * Hosts the dashboard's tab pager and keeps it in step with the app model. It builds a
 * HomeTabsAdapter, tells the shared UnitStatusFragment whether its tab is the selected page, and
 * hands Azure login results to a one-shot authCallback. The two subscriptions made in onResume are
 * disposed in onPause, so they only run while the fragment is resumed. Of these, ResultConsumer
 * kind 0 applies cloud availability to the tab list. Kind 1 receives connection booleans built by
 * StatusFormatter and closes every popup when the connection is lost.
 */
package app.dashboard.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.common.BaseTabFragment;
import com.zenberel.comfocontrol.ui.common.BaseViewPager;
import com.zenberel.comfocontrol.ui.common.TopBarFragment;
import com.zenberel.comfocontrol.ui.dashboard.unitstatus.UnitStatusFragment;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;

import app.cloud.CloudSetupCallbacks;
import app.cloud.CloudSettingsFragment;
import app.status.UnitStatusAdapter;
import app.status.UnitStatusPresenter;
import app.ui.PickerDialogs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DashboardTabsFragment extends BaseTabFragment implements CloudSettingsFragment.CloudListener {
    /**
     * Shared instance created when the class loads.
     */
    public static final DashboardTabsFragment INSTANCE = new DashboardTabsFragment();
    /**
     * Holds the subscriptions made in onResume. clear() in onPause disposes them but leaves the
     * container usable, so the next onResume can add new ones.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Pending receiver for the Azure login result. It must be set before launching
     * azureLoginLauncher and is nulled after it is notified, so each result reaches it once. A
     * result that arrives while it is null is dropped.
     */
    public CloudSetupCallbacks authCallback;

    /**
     * Registered in a field initializer because the activity result API requires registration
     * before the fragment is created.
     */
    public final ActivityResultLauncher<Intent> azureLoginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback() {
                @Override
                public final void onActivityResult(Object obj) {
                    ActivityResult result = (ActivityResult) obj;
                    // -1 is Activity.RESULT_OK. On success with data, both token extras are passed
                    // on, and either is null if its extra is absent. On success without data, an
                    // error is reported.
                    if (result.getResultCode() == -1) {
                        if (DashboardTabsFragment.this.authCallback != null) {
                            Intent data = result.getData();
                            if (data != null) {
                                String accessToken = data.getStringExtra("azure_access_token");
                                String refreshToken = data.getStringExtra("azure_refresh_token");
                                DashboardTabsFragment.this.authCallback.onAzureTokens(accessToken, refreshToken);
                            } else {
                                DashboardTabsFragment.this.authCallback.onCloudApiError();
                            }
                            DashboardTabsFragment.this.authCallback = null;
                            return;
                        }
                        return;
                    }

                    // Any other result code, such as a cancelled login, is reported as a cloud API
                    // error to a waiting callback.
                    DashboardTabsFragment dashboardTabsFragment = DashboardTabsFragment.this;
                    if (dashboardTabsFragment.authCallback != null) {
                        dashboardTabsFragment.authCallback.onCloudApiError();
                        DashboardTabsFragment.this.authCallback = null;
                    }
                }
            }
    );

    /**
     * Rebuilds the tab list with or without the cloud tab, then reruns tab layout setup for phone
     * or tablet. For example, available=true gives seven tabs with cloud at index 2, and false
     * gives six.
     */
    public static void applyCloudState(DashboardTabsFragment tabsFragment, Cloud.CloudAvailability availability) {
        ((HomeTabsAdapter) tabsFragment.pagerAdapter).refreshTabs(availability.available);
        tabsFragment.mTabLayout.setupForTablet(PickerDialogs.isTablet(tabsFragment.getContext()));
    }

    /**
     * Shows the given fragment in popup_container, tagging both it and its back stack entry with
     * the screen name. Because it goes on the back stack, ResultConsumer's pop loop closes it when
     * the connection drops.
     */
    public final void showPopup(SetupGatewayActivity.Screen screen, Fragment parent) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.popup_container, parent, screen.name())
                .addToBackStack(screen.name())
                .commit();
    }


    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        // Only onPageSelected does any work; the scroll callbacks are left empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public final void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
            }

            @Override
            public final void onPageSelected(int page) {
                UnitStatusFragment instance = UnitStatusFragment.INSTANCE;
                // The unit status position is searched on every selection because the cloud tab
                // can shift it: it is index 4 without cloud and 5 with cloud.
                HomeTabsAdapter pagerAdapter = (HomeTabsAdapter) DashboardTabsFragment.getViewPager(DashboardTabsFragment.this).getAdapter();
                // Position of the unit status tab, first tab if it is missing
                int remotePos = 0;
                for (int index = 0; index < pagerAdapter.tabs.size(); index++) {
                    if (pagerAdapter.tabs.get(index) == HomeTabsAdapter.TabType.FRAGMENT_UNIT_STATUS) {
                        remotePos = index;
                        break;
                    }
                }
                // With the cloud tab present, selecting page 5 gives isRemote true, and selecting
                // any other page gives false.
                boolean isRemote = remotePos == page;

                // The presenter is only touched when the mode actually flips, so swiping between
                // two non-status tabs does nothing here.
                if (instance.compactMode != isRemote) {
                    UnitStatusAdapter presenter = instance.presenter;
                    if (presenter != null) {
                        presenter.expanded = false;
                        UnitStatusPresenter adapter = presenter.presenter;
                        adapter.changes.offer(isRemote);
                        // Leaving the tab rebuilds the adapter's list in its collapsed form and
                        // stops the status values the presenter requested.
                        if (!isRemote) {
                            presenter.refreshItems();
                            adapter.reset();
                        }
                    }
                }
                // The mode is stored even when the presenter is null, so the next selection
                // compares against the latest page.
                instance.compactMode = isRemote;
            }

        });
        return superView;
    }


    @Override public final void onPause() {
        super.onPause();
        // Ends both subscriptions; a cloud or connection change while paused is therefore not
        // acted on.
        this.disposables.clear();
    }


    @Override 
    public final void onResume() {
        super.onResume();
        // Observed on the main thread because applyCloudState changes the adapter and tab layout.
        Disposable cloudErrors = AppModel.instance.cloud.availabilityRelay
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(this, 0));
        disposables.add(cloudErrors);

        // Each selected gateway becomes a stream of connected/disconnected booleans, and no
        // gateway becomes a single false. Each value reaches ResultConsumer kind 1 one second
        // later, on the main thread.
        Disposable monitoring = AppModel.instance.selectedGatewayRelay.flatMap(new StatusFormatter(0))
                .delay(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(this, 1));
        disposables.add(monitoring);
    }

    public static BaseViewPager getViewPager(DashboardTabsFragment tabsFragment) {
        return tabsFragment.mViewPager;
    }

    @Override
    public final TopBarFragment.ParentMode createTopBarAdapter() {
        return TopBarFragment.ParentMode.PARENT_MODE_HOME;
    }

    @Override
    public final TabPagerAdapter createPagerAdapter() {
        // The fragment passes itself as the CloudListener, which the adapter gives to every
        // CloudSettingsFragment it creates.
        return new HomeTabsAdapter(getContext(), getChildFragmentManager(), this);
    }
}
