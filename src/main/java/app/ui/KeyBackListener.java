/*
 * Key listener that carries out back navigation for three kinds of fragment, acting only when the
 * back key is released. Each kind tries the closest scope first: for kind 1 the fragment's child
 * back stack, then the parent tab; for the other nonzero kinds the child back stack, then the
 * activity's back stack, then the parent tab. Kind 0 asks only the parent tab. Returning true
 * consumes the key, and false leaves it to default handling.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenberel.comfocontrol.ui.common.BaseTabFragment;
import com.zenberel.comfocontrol.ui.common.detail.BaseDetailContainerFragment;
import com.zenberel.comfocontrol.ui.common.masterdetail.BaseMasterDetailContainerFragment;

public final class KeyBackListener implements View.OnKeyListener {

    // 0: plain fragment, 1: detail container, otherwise: master-detail container
    public final int kind;
    /**
     * For kind 1 and any kind other than 0, this must be a detail or master-detail container
     * fragment respectively, since it is cast on every key event.
     */
    public final BaseProgressFragment fragment;

    public KeyBackListener(BaseProgressFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                // Matching only ACTION_UP handles one press once, because both the down and the up
                // events reach the listener.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    Fragment parent = fragment.getParentFragment();
                    // The key is consumed only when returnToFirstTab reports true; without a
                    // BaseTabFragment parent, the method returns false.
                    if (parent instanceof BaseTabFragment)
                        return ((BaseTabFragment) parent).returnToFirstTab();
                }
                return false;
            case 1: {
                // The cast runs before the key test, so even non-back keys need the fragment to be
                // a BaseDetailContainerFragment.
                BaseDetailContainerFragment container = (BaseDetailContainerFragment) fragment;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // pop inner back stack first
                    if (container.getChildFragmentManager().getBackStackEntryCount() > 0) {
                        // popBackStack is queued rather than applied immediately; returning true
                        // keeps the activity from also handling this back press.
                        container.getChildFragmentManager().popBackStack();
                        return true;
                    }
                    Fragment parent = container.getParentFragment();
                    if (parent instanceof BaseTabFragment)
                        return ((BaseTabFragment) parent).returnToFirstTab();
                }
                return false;
            }
            default: {
                BaseMasterDetailContainerFragment container = (BaseMasterDetailContainerFragment) fragment;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // pop inner back stack first, then the activity's one
                    if (container.getChildFragmentManager().getBackStackEntryCount() > 0) {
                        container.getChildFragmentManager().popBackStack();
                        return true;
                    }
                    // The activity is null once the fragment is detached; the null check then
                    // skips straight to the parent-tab step.
                    FragmentActivity activity = container.getActivity();
                    // For example, with an empty child stack and two activity entries, one
                    // activity entry is popped and the key is consumed.
                    if (activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        activity.getSupportFragmentManager().popBackStack();
                        return true;
                    }
                    Fragment parent = container.getParentFragment();
                    if (parent instanceof BaseTabFragment)
                        return ((BaseTabFragment) parent).returnToFirstTab();
                }
                return false;
            }
        }
    }
}
