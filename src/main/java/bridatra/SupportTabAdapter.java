/*
 * Supplies the two pages of the support screen, remote support at position 0 and labs at position
 * 1, with a title and an icon for each taken from the Context given at construction. Each getItem
 * call creates a new fragment.
 */
package bridatra;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.support.labs.SupportLabsFragment;
import com.zenberel.comfocontrol.ui.support.remotesupport.RemoteSupportRequestFragment;

public final class SupportTabAdapter extends TabPagerAdapter {
    public final Context context;

    public SupportTabAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Fixed at two, matching the positions that getItem, getPageTitle and getPageIcon handle;
     * adding a page needs a new case in all three.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Any other position yields null.
        switch (position) {
            case 0: return new RemoteSupportRequestFragment();
            case 1: return new SupportLabsFragment();
            default:
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position falls back to the remote support title and does not fail.
        switch (position) {
            case 0: return this.context.getString(R.string.Support_RemoteSupport);
            case 1: return this.context.getString(R.string.Support_Labs);
            default: return this.context.getString(R.string.Support_RemoteSupport);
        }
    }

    @Override
    public Drawable getPageIcon(int position) {
        // Drawables are loaded with a null theme; an out-of-range position falls back to the
        // headset icon.
        switch (position) {
            case 0: return ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.tab_headset, null);
            case 1: return ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.tab_labs, null);
            default: return ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.tab_headset, null);
        }
    }
}
