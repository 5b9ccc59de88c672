/*
 * Click listener that the fragment's view binding attaches to the function row; as a
 * DebouncingOnClickListener it filters rapid repeat clicks before doClick calls functionClicked.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the function row to the fragment.
 */
public final class FunctionClickListener extends DebouncingOnClickListener
{
	public final CO2DemandSettingsFragment fragment;

	public FunctionClickListener(CO2DemandSettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View view)
	{
		fragment.functionClicked();
	}
}
