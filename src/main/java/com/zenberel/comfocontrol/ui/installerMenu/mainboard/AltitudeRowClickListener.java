/*
 * Forwards a click on the altitude row to the fragment's rowModeClicked, and as a
 * DebouncingOnClickListener it drops clicks that follow too closely.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AltitudeRowClickListener extends DebouncingOnClickListener {

	public final AltitudeDetailFragment fragment;

	public AltitudeRowClickListener(AltitudeDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View source) {
		this.fragment.rowModeClicked();
	}
}
