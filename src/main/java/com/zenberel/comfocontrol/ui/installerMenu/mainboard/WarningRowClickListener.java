/*
 * Forwards a click on the warning-days row to the fragment's warningRowClicked, and as a
 * DebouncingOnClickListener it drops clicks that follow too closely.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class WarningRowClickListener extends DebouncingOnClickListener {

	public final FiltersDetailFragment fragment;

	public WarningRowClickListener(FiltersDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View view) {
		this.fragment.warningRowClicked();
	}
}
