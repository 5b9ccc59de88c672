/*
 * Hosts the update screen as a standalone screen by supplying a new FupUpdateFragment to the
 * shared sub-detail activity.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

public class FupUpdateActivity extends SubDetailActivity {
	@Override
	public final SubDetailFragment createFragment() {
		return new FupUpdateFragment();
	}
}
