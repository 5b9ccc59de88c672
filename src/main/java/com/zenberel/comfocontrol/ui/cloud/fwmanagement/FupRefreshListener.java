/*
 * Connects a pull-to-refresh gesture to a firmware product reload and reports the result back on
 * the list fragment. onRefresh starts the load, and onResult ends the spinner and shows an error
 * alert when the load failed.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;

import app.injection.Message2;

import app.dialog.DialogManager;

import app.listeners.FragmentCallback;

public final class FupRefreshListener implements SwipeRefreshLayout.OnRefreshListener, Cloud.BooleanCallback {

    public final FupFwManagementListFragment fragment;
    public FupRefreshListener(FupFwManagementListFragment f) {
        fragment = f;
    }

    @Override
    public final void onRefresh() {
        // A new listener for the same fragment is passed as the callback, so that listener's
        // onResult handles this load.
        AppModel.instance.bootloaderStore.loadComfonetFirmware(new FupRefreshListener(fragment));
    }

    @Override
    public final void onResult(boolean success) {
        // The spinner is stopped on both success and failure. Only failure shows the alert, built
        // from a message key.
        fragment.swipeRefreshLayout.setRefreshing(false);
        if (!success) {
            DialogManager.instance.showErrorAlert(new Message2("Fup.updateProductsFailed"), new FragmentCallback(3));
        }
    }
}
