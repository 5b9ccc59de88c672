/*
 * Opens the post-heater schedule detail screen by returning a new
 * SchedulerPostHeaterDetailFragment from createFragment.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

public class SchedulerPostHeaterDetailActivity extends SubDetailActivity {
    @Override
    public final SubDetailFragment createFragment() {
        return new SchedulerPostHeaterDetailFragment();
    }
}
