/*
 * Forwards a debounced click on the flow row to the fragment's flowClicked toggle.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FlowClickListener extends DebouncingOnClickListener {
    public final UnitsDetailFragment fragment;

    public FlowClickListener(UnitsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.flowClicked();
    }
}
