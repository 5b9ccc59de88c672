/*
 * Hosts the user level selection screen. Once the layout is set, it places a new
 * UserLevelSelectionFragment into fragment_content and gives that fragment an
 * ActivityLevelListener wrapping this activity.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

import android.os.Bundle;

import butterknife.ButterKnife;

import userlevel.ActivityLevelListener;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseActivity;

public class UserLevelActivity extends BaseActivity {

    @Override
    public final void onSetupFinished() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_level);

        // Bind the views
        ButterKnife.bind(this);

        // Show the user level selection fragment
        UserLevelSelectionFragment ulsFragment = new UserLevelSelectionFragment();
        Bundle argBundle = new Bundle();
        ulsFragment.setArguments(argBundle);
        // The fragment later casts this listener back to reach this activity's app state and
        // fragment manager, so it must be set before any cloud installer selection is handled.
        ulsFragment.levelListener = new ActivityLevelListener( this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, ulsFragment).commit();

    }

}
