/*
 * Forwards a click on the filter reset button to the fragment's resetClicked, and as a
 * DebouncingOnClickListener it drops clicks that follow too closely.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ResetClickListener extends DebouncingOnClickListener {

	public final FiltersDetailFragment fragment;

	public ResetClickListener(FiltersDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View view) {
		this.fragment.resetClicked();
	}
}
