/*
 * Forwards clicks on the user choice view to UserInstallerFragment.userChoice; Butter Knife's
 * debouncing base class calls doClick.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class UserChoiceClickListener extends DebouncingOnClickListener
{
    public final UserInstallerFragment fragment;

    public UserChoiceClickListener(UserInstallerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view)
    {
        fragment.userChoice(view);
    }
}
