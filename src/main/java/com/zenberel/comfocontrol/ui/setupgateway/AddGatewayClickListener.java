/*
 * Forwards each click on the bound view to the fragment's addNewGatewayClicked, with quick repeat
 * clicks filtered out by the debouncing base class.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddGatewayClickListener extends DebouncingOnClickListener {
    public final SubscribedGatewayFragment fragment;

        public AddGatewayClickListener(SubscribedGatewayFragment target) {
            this.fragment = target;
        }

        @Override
        public final void doClick(View p0) {
            fragment.addNewGatewayClicked();
        }
}
