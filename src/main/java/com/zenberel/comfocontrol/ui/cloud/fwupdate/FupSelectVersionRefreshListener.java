/*
 * Handles pull-to-refresh on the version selection screen: a swipe reloads the firmware list
 * through the bootloader store, and the boolean result stops the fragment's refresh spinner and,
 * on failure, shows an error alert.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.injection.Message2;
import app.dialog.DialogManager;

import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;

public final class FupSelectVersionRefreshListener implements SwipeRefreshLayout.OnRefreshListener, Cloud.BooleanCallback {
    public final FupSelectVersionFragment fragment;

    public FupSelectVersionRefreshListener(FupSelectVersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onRefresh() {
        // Each refresh passes a new listener for the same fragment as the result callback.
        AppModel.instance.bootloaderStore.loadComfonetFirmware(new FupSelectVersionRefreshListener(fragment));
    }

    @Override public final void onResult(boolean success) {
        fragment.swipeRefreshLayout.setRefreshing(false);

        if (!success) {
            DialogManager.instance.showErrorAlert(new Message2("Fup.updateProductsFailed"), () -> {
            });
        }
    }
}
