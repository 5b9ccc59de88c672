/*
 * Supplies the intro pager's pages from the user level read once at construction: an installer
 * gets a single page, and any other level gets four pages.
 */
package app.setup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.UserLevel;
import com.zenberel.comfocontrol.ui.setupgateway.IntroPageFragment;

import io.reactivex.disposables.Disposable;

public final class IntroPagerAdapter extends FragmentPagerAdapter {
    public Disposable disposable;
    public final AppModel gatewayModel;
    /**
     * Set from the relay only in the constructor, so later relay changes are not seen unless this
     * field is reassigned.
     */
    public UserLevel userLevel;

    public IntroPagerAdapter(FragmentManager fragmentManager, AppModel appModel) {
        super(fragmentManager);
        this.gatewayModel = appModel;
        this.userLevel = appModel.userLevelRelay.getValue();
    }

    @Override
    public final Fragment getItem(int i) {
        UserLevel userLevel2 = this.userLevel;
        // Example: position 0 gives page 4 for an installer and page 0 otherwise; positions 1 to 3
        // give the page of the same number, and any other position falls back to page 0.
        if (i == 0) {
            if (userLevel2 == UserLevel.ZEHNDER_INSTALLER) {
                return IntroPageFragment.newInstance(4);
            }
            return IntroPageFragment.newInstance(0);
        } else if (i == 1) {
            return IntroPageFragment.newInstance(1);
        } else {
            if (i == 2) {
                return IntroPageFragment.newInstance(2);
            }
            if (i != 3) {
                return IntroPageFragment.newInstance(0);
            }
            return IntroPageFragment.newInstance(3);
        }
    }

    @Override
    public final int getCount() {
        // Switching on a null userLevel throws NullPointerException, so the relay must hold a
        // value when the adapter is built.
        switch (this.userLevel) {
            case ZEHNDER_INSTALLER:
                return 1;
            default:
                return 4;
        }
    }
}
