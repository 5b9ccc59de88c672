/*
 * Hosts the article-number prompt as a standalone screen by supplying a new
 * FupAskArticleNrFragment to the shared sub-detail activity.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

public class FupAskArticleNrActivity extends SubDetailActivity {
	@Override
	public final SubDetailFragment createFragment() {
		return new FupAskArticleNrFragment();
	}

}
