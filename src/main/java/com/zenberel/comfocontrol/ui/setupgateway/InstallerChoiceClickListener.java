/*
 * Forwards clicks on the installer choice view to UserInstallerFragment.installerChoice; Butter
 * Knife's debouncing base class calls doClick.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class InstallerChoiceClickListener extends DebouncingOnClickListener
{
    public final UserInstallerFragment fragment;

    public InstallerChoiceClickListener(UserInstallerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view)
    {
        fragment.installerChoice(view);
    }
}
