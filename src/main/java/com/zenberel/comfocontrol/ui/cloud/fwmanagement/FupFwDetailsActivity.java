/*
 * Hosts the firmware version details screen: whenever the SubDetailActivity base asks for content,
 * it returns a new FupFwDetailsFragment.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import androidx.annotation.NonNull;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

/*
 * Details about a specific FUP version.
 */
public class FupFwDetailsActivity extends SubDetailActivity {
    @Override
    @NonNull
    public final SubDetailFragment createFragment()
    {
        return new FupFwDetailsFragment();
    }

}
