/*
 * Supplies the three pages of the cloud tab pager, mapping each position to a localized title, an
 * icon and a newly built fragment. Position 0 is firmware management, 1 is firmware update and 2
 * is remote support. The three switches must stay aligned by position so that each page's title,
 * icon and content match.
 */
package app.cloud.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.remotesupport.RemoteSupportResponseFragment;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;

import app.ui.PlaceholderFragment;
import app.fwupdate.ui.FupNodeListContainerFragment;
import app.detail.FupManagementDetailFragment;

public final class CloudTabsAdapter extends TabPagerAdapter {
    /**
     * Resolves every title string and icon drawable, so it must stay valid for as long as the
     * adapter is in use.
     */
    public final Context context;

    public CloudTabsAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Must equal the number of explicit cases in each switch below, or extra positions fall
        // through to the defaults.
        return 3;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.Cloud_tabFirmwareManagement);
            case 1:
                return context.getString(R.string.Cloud_tabFirmwareUpdate);
            case 2:
                return context.getString(R.string.Cloud_tabRemoteSupport);
            default:
                // An out-of-range position such as 3 gets the firmware management title but,
                // below, the home icon and a placeholder page.
                return context.getString(R.string.Cloud_tabFirmwareManagement);
        }
    }

    @Override
    public final Drawable getPageIcon(int position) {
        switch (position) {
            case 0:
                // Passing a null theme resolves the drawable without applying any theme
                // attributes.
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.tab_firmware, null);
            case 1:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.tab_update, null);
            case 2:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.tab_headset, null);
            default:
                return ResourcesCompat.getDrawable(context.getResources(), R.drawable.tab_home, null);
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // Builds a new fragment on every call and keeps no reference to it.
        switch (position) {
            case 0:
                return new FupManagementDetailFragment();
            case 1:
                return new FupNodeListContainerFragment();
            case 2:
                return new RemoteSupportResponseFragment();
            default:
                return new PlaceholderFragment();
        }
    }
}
