/*
 * Maps an ordered list of TabType values to pager pages, titles, icons and fragments. refreshTabs
 * rebuilds that list, inserting the cloud tab third only when cloud is enabled, and then notifies
 * the pager. Every lookup goes through tabs.get(position), so positions shift when the cloud tab
 * appears. getItemPosition returns POSITION_NONE so that the pager rebuilds its pages after each
 * refresh. getItemId uses the enum ordinal, so a tab keeps its id wherever it sits.
 */
package app.dashboard.home;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.NotificationListAction;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.dashboard.filters.FilterStatusFragment;
import com.zenberel.comfocontrol.ui.dashboard.home.HomeFragment;
import com.zenberel.comfocontrol.ui.dashboard.reset.ResetFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerContainerFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.TaskListContainerFragment;
import com.zenberel.comfocontrol.ui.dashboard.unitstatus.UnitStatusFragment;

import app.cloud.CloudSettingsFragment;
import app.ui.PlaceholderFragment;

import java.util.ArrayList;

public final class HomeTabsAdapter extends TabPagerAdapter {
    /**
     * The order here is the page order. Callers that need a tab's position scan this list instead
     * of using fixed indexes.
     */
    public final ArrayList<TabType> tabs = new ArrayList<>();
    public final Context context;
    /**
     * Handed to each new CloudSettingsFragment built in getItem.
     */
    public final CloudSettingsFragment.CloudListener listener;

    /**
     * getItemId uses the ordinals, so reordering these constants changes every page id.
     */
    public enum TabType {
        FRAGMENT_HOME,
        FRAGMENT_TASKS,
        FRAGMENT_CLOUD,
        FRAGMENT_SCHEDULER,
        FRAGMENT_FILTERS,
        FRAGMENT_UNIT_STATUS,
        FRAGMENT_RESET
    }

    public HomeTabsAdapter(Context context, FragmentManager manager, CloudSettingsFragment.CloudListener listener) {
        super(manager);
        this.context = context;
        this.listener = listener;

        // Starts without the cloud tab; DashboardTabsFragment.applyCloudState rebuilds the list
        // once availability is known.
        refreshTabs(false);
    }

    @Override
    public final Drawable getPageIcon(int position) {
        int res;
        switch (tabs.get(position)) {
            case FRAGMENT_HOME:
                res = R.drawable.tab_home;
                break;

            case FRAGMENT_TASKS:
                res = R.drawable.tab_tasks;
                break;

            case FRAGMENT_CLOUD:
                res = R.drawable.tab_cloud;
                break;

            case FRAGMENT_SCHEDULER:
                res = R.drawable.tab_scheduler;
                break;

            case FRAGMENT_FILTERS:
                res = R.drawable.tab_filters;
                break;

            case FRAGMENT_UNIT_STATUS:
                res = R.drawable.tab_unitstatus;
                break;

            case FRAGMENT_RESET:
                res = R.drawable.tab_reset;
                break;

            default:
                res = R.drawable.tab_home;
                break;
        }

        return ResourcesCompat.getDrawable(context.getResources(), res, null);
    }

    /**
     * Example: with cloudEnabled=false the order is HOME, TASKS, SCHEDULER, FILTERS, UNIT_STATUS,
     * RESET, six tabs. With true, CLOUD goes in at index 2 and later tabs move up one.
     */
    public final void refreshTabs(boolean cloudEnabled) {
        tabs.clear();
        tabs.add(TabType.FRAGMENT_HOME);
        tabs.add(TabType.FRAGMENT_TASKS);
        if (cloudEnabled) {
            tabs.add(TabType.FRAGMENT_CLOUD);
        }
        tabs.add(TabType.FRAGMENT_SCHEDULER);
        tabs.add(TabType.FRAGMENT_FILTERS);
        tabs.add(TabType.FRAGMENT_UNIT_STATUS);
        tabs.add(TabType.FRAGMENT_RESET);
        notifyDataSetChanged();
    }

    @Override
    public final Fragment getItem(int i) {
        switch (tabs.get(i)) {
            case FRAGMENT_HOME: {
                HomeFragment homeFragment = HomeFragment.instance;
                homeFragment.listener = new HomeFragment.ClickListener() {
                    @Override
                    public final void onClick() {
                        // Sends a NotificationListAction holding the unit status tab's current
                        // position, for example 4 without cloud. Nothing happens if no page
                        // listener is set.
                        TabPagerAdapter.TabPagerListener holder = HomeTabsAdapter.this.pageListener;
                        if (holder != null) {
                            // Position of the unit status tab, first tab if it is missing
                            int position = 0;
                            for (int index = 0; index < tabs.size(); index++) {
                                if (tabs.get(index) == TabType.FRAGMENT_UNIT_STATUS) {
                                    position = index;
                                    break;
                                }
                            }
                            holder.onTag(new NotificationListAction(position));
                        }
                    }
                };
                return homeFragment;
            }

            case FRAGMENT_TASKS:
                return TaskListContainerFragment.INSTANCE;

            case FRAGMENT_SCHEDULER:
                return SchedulerContainerFragment.INSTANCE;

            case FRAGMENT_FILTERS:
                return FilterStatusFragment.instance;

            case FRAGMENT_UNIT_STATUS:
                return UnitStatusFragment.INSTANCE;

            case FRAGMENT_RESET:
                return ResetFragment.INSTANCE;

            case FRAGMENT_CLOUD:
                return new CloudSettingsFragment(listener);

            default:
                return new PlaceholderFragment();
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (tabs.get(position)) {
            case FRAGMENT_HOME:
                return context.getString(R.string.Home_tabHome);

            case FRAGMENT_TASKS:
                return context.getString(R.string.Home_tabTaskMenu);

            case FRAGMENT_CLOUD:
                return context.getString(R.string.EditGateway_cloud);

            case FRAGMENT_SCHEDULER:
                return context.getString(R.string.Home_tabScheduler);

            case FRAGMENT_FILTERS:
                return context.getString(R.string.Home_tabFilters);

            case FRAGMENT_UNIT_STATUS:
                return context.getString(R.string.Home_tabUnitStatus);

            case FRAGMENT_RESET:
                return context.getString(R.string.Home_tabReset);

            default:
                return context.getString(R.string.Home_tabHome);
        }
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final long getItemId(int position) {
        // Example: SCHEDULER has id 3 whether it sits at position 2 or 3.
        return tabs.get(position).ordinal();
    }

    @Override
    public final int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so after notifyDataSetChanged the pager drops and
        // re-creates pages for the new tab order.
        return POSITION_NONE;
    }
}
