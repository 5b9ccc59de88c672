/*
 * Detail screen that supplies a new SchedulerComfoCoolDetailFragment each time the
 * SubDetailActivity createFragment hook is called.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

public class SchedulerComfoCoolDetailActivity extends SubDetailActivity {
    @Override
    public SubDetailFragment createFragment() {
        return new SchedulerComfoCoolDetailFragment();
    }
}
