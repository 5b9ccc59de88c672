package userlevel;

import com.zenberel.comfocontrol.ui.userlevelselection.UserLevelActivity;
import com.zenberel.comfocontrol.ui.userlevelselection.UserLevelSelectionFragment;

import app.action.Action2;

/**
 * Two roles: built with the UserLevelActivity it is the selection screen's LevelListener, through
 * which the cloud installer login is opened in that activity; built with the fragment it is the OK
 * of the cloud logout confirmation, which signs out of the cloud (the app model then leaves the
 * cloud installer level).
 */
public final class ActivityLevelListener implements UserLevelSelectionFragment.LevelListener, Action2 {
    public final Object activity;

    public ActivityLevelListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    public ActivityLevelListener(UserLevelSelectionFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public final void perform() {
        if (activity instanceof UserLevelSelectionFragment) {
            ((UserLevelSelectionFragment) activity).settings.cloud.logout();
        }
    }
}
