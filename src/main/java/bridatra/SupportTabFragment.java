/*
 * Keeps the support tab screen on the tab that was showing when it was last paused. onPause
 * records the current pager position, and onResume asks the pager to return to it. Because the
 * pager may not take the position at once, the restore step checks again after 500 ms and clears
 * the remembered tab only once the pager shows it.
 */
package bridatra;

import android.os.Handler;

import com.zenberel.comfocontrol.ui.common.BaseTabFragment;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.common.TopBarFragment;

public class SupportTabFragment extends BaseTabFragment {
    /**
     * Null means there is nothing to restore; onPause always sets it, so it is null only before
     * the first pause or after a confirmed restore.
     */
    public Integer pendingTab = null;
    public static final SupportTabFragment INSTANCE = new SupportTabFragment();

    @Override
    public TabPagerAdapter createPagerAdapter() {
        return new SupportTabAdapter(getContext(), getChildFragmentManager());
    }

    @Override
    public TopBarFragment.ParentMode createTopBarAdapter() {
        return TopBarFragment.ParentMode.PARENT_MODE_SUPPORT;
    }

    // Re-applies the remembered tab until the pager actually shows it
    public void restorePendingTab() {
        // The comparison unboxes pendingTab to int, so the null check must come first to avoid a
        // NullPointerException.
        if (pendingTab != null && mViewPager.getCurrentItem() != pendingTab) {
            mViewPager.setCurrentItem(pendingTab);
            // The no-argument Handler is bound to the calling thread's looper, so the check runs
            // on that thread after half a second and recurses only while the tab still differs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingTab != null) {
                        if (mViewPager.getCurrentItem() != pendingTab) {
                            restorePendingTab();
                        }
                        else {
                            pendingTab = null;
                        }

                    }
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingTab = mViewPager.getCurrentItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        restorePendingTab();
    }


}
