/*
 * Sends clicks on the integral row to integralClicked. DebouncingOnClickListener ignores further
 * clicks until the main thread has handled the first.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class IntegralRowClickListener extends DebouncingOnClickListener {
    @Override
    public final void doClick(View view) {
        this.fragment.integralClicked();
    }

    public IntegralRowClickListener(CO2DemandDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final CO2DemandDetailFragment fragment;
}
