/*
 * Opens an AnalogDetailFragment for the analog input named in the launching intent's INPUT extra.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

public class AnalogDetailActivity extends SubDetailActivity {
  
  @Override
  public final SubDetailFragment createFragment() {
    AnalogDetailFragment fragment = new AnalogDetailFragment();
    // The extra must match an AnalogInput constant name exactly, or valueOf throws.
    fragment.analogInput =
        AnalogDetailFragment.AnalogInput.valueOf(
            getIntent().getExtras().
                getString("INPUT"));
    return fragment;
  }
}
