/*
 * Toggles the activity's left drawer on each click: it closes the drawer if it is open and opens
 * it otherwise. The open state is read fresh from the drawer layout every time, so nothing is
 * cached here.
 */
package com.zenberel.comfocontrol;

import android.view.Gravity;
import android.view.View;

public final class DrawerToggleListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(final View view) {
        if (activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            activity.mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            activity.mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public DrawerToggleListener(final MainActivity activity) {
        this.activity = activity;
    }
}
