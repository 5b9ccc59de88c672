/*
 * Base fragment with a bound BaseToolbar; when its view is destroyed it ends the toolbar's remote
 * support subscription and removes the toolbar's click listeners. The three unit callbacks are
 * empty, so subclasses override only the ones they need.
 */
package com.zenberel.comfocontrol.ui.common;

import butterknife.BindView;

import com.zenberel.comfocontrol.R;

import app.callbacks.VentilationControl;
import app.ui.BaseVentilationFragment;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.disposables.Disposable;

public abstract class BaseToolbarFragment extends BaseVentilationFragment {

    @BindView(R.id.base_toolbar)
    protected BaseToolbar mToolbar;


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mToolbar != null) {
            // Disposing and setting the field to null also stops the toolbar from subscribing
            // again on a later attach.
            Disposable toolbarSubscription = mToolbar.subscription;

            if (toolbarSubscription != null) {
                toolbarSubscription.dispose();
                mToolbar.subscription = null;
            }

            // Clears the navigation, click and menu listeners, so the toolbar no longer holds
            // handlers that point back to the destroyed view.
            mToolbar.setNavigationOnClickListener(null);
            mToolbar.setOnClickListener(null);
            mToolbar.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void onUnitChanged(Gateway gateway) {

    }

    @Override
    public void onUnitDataChanged(VentilationControl unit) {

    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

    }
}
