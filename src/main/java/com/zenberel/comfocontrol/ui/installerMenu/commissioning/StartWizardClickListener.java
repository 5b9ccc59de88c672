/*
 * Forwards start button clicks to startCommissioningWizard, after the debouncing base class has
 * filtered out clicks that come too soon after an accepted one.
 */
package com.zenberel.comfocontrol.ui.installerMenu.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StartWizardClickListener extends DebouncingOnClickListener
{

    public final InstallerCommissioningFragment fragment;


    public StartWizardClickListener(InstallerCommissioningFragment installerCommissioningFragment)
    {
        super();
        fragment = installerCommissioningFragment;
    }

    @Override
    public final void doClick(View view)
    {
        fragment.startCommissioningWizard();
    }
}
