/*
 * Hosts the ventilation schedule detail screen by handing the generic sub-detail activity a new
 * SchedulerVentilationDetailFragment on each request.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

public class SchedulerVentilationDetailActivity extends SubDetailActivity {

    @Override
    public final SubDetailFragment createFragment() {
        return new SchedulerVentilationDetailFragment();
    }
}
