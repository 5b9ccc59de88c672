package com.koushikdutta.async.future;

import android.view.View;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.koushikdutta.ion.ProgressCallback;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNodeListFragment;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.common.TopBarFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.LanguageFragment;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment;
import com.zenberel.comfocontrol.ui.setupgateway.RegisteredAppsAdapter;
import com.zenberel.comfocontrol.ui.setupgateway.SubscribedGatewayFragment;
import com.zenberel.comfocontrol.ui.setupgateway.SubscribedGatewayListener;
import com.zenberel.comfocontrol.ui.setupgateway.SwipeCallback;
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment;

import java.util.Arrays;
import java.util.List;

import api.callbacks.IonClient;
import app.action.Action2;
import app.camera.ImageProcessor;
import app.device2.LanguageUnit;
import app.dialog.DialogManager;
import app.gateway.ui.GatewayAdapter;
import app.injection.Message2;
import app.protocol2.Callback;
import app.setup.UpdateFragment;
import app.setup.state.ConnectionStatusFragment;
import app.ui.BaseVentilationFragment;
import gateway.Gateway;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's callbacks that work on one object b, selected by kind:
 * 4 passes download progress to b (an IonClient.MarkerInterface);
 * 8 ends the enter-update-mode request of the node list (FupNodeListFragment);
 * 10 shows the action bar again once the PIN change is done (TopBarFragment);
 * 11 shows whether the cloud services run (ConnectionStatusFragment);
 * 14 fills the wizard's language list (LanguageFragment);
 * 17 reports a failed preset write of the commissioning wizard;
 * 18 enables the wizard's Next button again (the button view); 19 hands the result on to b;
 * 20 redraws the node list once a node's values are read (NodeZoneListFragment);
 * 24 shows the apps registered on the gateway (RegisteredAppsAdapter);
 * 25 is the PIN screen whose input is blocked for a while (b, the PinFragment);
 * 26 opens a gateway tapped in the gateway list (SubscribedGatewayFragment);
 * 27 puts a swiped gateway row back (SwipeCallback);
 * 28 closes the gateway update screen after a completed update (UpdateFragment);
 * 5 carries the emitter that receives the progress of an unzip (ZipExtractor);
 * 29 hands each camera frame to the QR code reader of the scan screen (WifiQrScanFragment);
 * the other result kinds (7, 12, 15, 16, 21, 22) only log their result.
 */
public final class f_2 implements Callback, Action2, TopBarFragment.OnToggleListener, Cloud.StatusCallback,
        GatewayAdapter.GatewayClickListener, BaseVentilationFragment.Callback, ProgressCallback, ImageAnalysis.Analyzer,
        LanguageUnit.Callback, Gateway.AppListCallback {
    public static final Logger LOGGER = LoggerFactory.getLogger(f_2.class);

    public final int kind;
    public final Object b;

    public f_2(Object b, int kind) {
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void onResult(boolean success) {
        switch (kind) {
            case 8: {
                FupNodeListFragment fragment = (FupNodeListFragment) b;
                fragment.dismissProgress();
                if (!success) {
                    DialogManager.instance.showErrorAlert(new Message2("FUP.updateFailed"), new f_2(fragment, 0));
                }
                return;
            }
            case 17:
                if (!success) {
                    DialogManager.instance.showErrorAlert(new Message2("MainBoardSettings.VentilationPreset.updateFailed"), new f_2(b, 0));
                }
                return;
            case 18:
                LOGGER.debug("wizard finish result: " + success);
                // The PIN step goes on without a button (goRight(null)).
                if (b != null) {
                    ((View) b).setEnabled(true);
                }
                return;
            case 19:
                // The medium flow step finishes without a button (FinishWizardRunnable with no callback).
                if (b != null) {
                    ((Callback) b).onResult(success);
                }
                return;
            case 20:
                if (success) {
                    NodeZoneListFragment.refreshAdapter((NodeZoneListFragment) b);
                }
                return;
            default:
                if (success) {
                    LOGGER.debug("result " + kind + ": OK");
                } else {
                    LOGGER.warn("result " + kind + ": failed");
                }
        }
    }

    @Override
    public final void perform() {
        switch (kind) {
            case 27:
                SwipeCallback.cancelSwipe((SwipeCallback) b);
                return;
            case 28:
                ((UpdateFragment) b).getCompleted().invoke(true);
                return;
            default:
                // the alert's OK closes the alert only
        }
    }

    @Override
    public final void onChanged(boolean success) {
        // kind 10
        TopBarFragment fragment = (TopBarFragment) b;
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public final void onStatus(Cloud.CloudStatus status) {
        // kind 11
        ConnectionStatusFragment.StatusAdapter adapter = ((ConnectionStatusFragment) b).adapter;
        adapter.setCloudOperational(status != null && Boolean.TRUE.equals(status.api) && Boolean.TRUE.equals(status.sitemanager)
                && Boolean.TRUE.equals(status.db) && Boolean.TRUE.equals(status.rabbitOnline) && Boolean.TRUE.equals(status.rabbitWorking));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onGatewayClick(Gateway gateway) {
        // kind 26
        SubscribedGatewayFragment fragment = (SubscribedGatewayFragment) b;
        AppModel.instance.selectGateway(gateway, true);
        if (fragment.listener instanceof SubscribedGatewayListener) {
            ((SubscribedGatewayListener) fragment.listener).activity.setSelectedGateway(gateway);
            ((SubscribedGatewayListener) fragment.listener).activity.showEditGateway();
        }
    }

    @Override
    public final void onProgress(long downloaded, long total) {
        // kind 4
        ((IonClient.MarkerInterface) b).updateProgress(downloaded, total);
    }

    @Override
    public final void analyze(ImageProxy image) {
        // kind 29
        ImageProcessor processor = ((WifiQrScanFragment) b).getImageProcessor();
        if (processor != null) {
            processor.processImageProxy(image);
        } else {
            image.close();
        }
    }

    /** Kind 14: the language names read from the unit, null when they could not be read. */
    public final void g(Object names) {
        LanguageFragment fragment = (LanguageFragment) b;
        if (names != null) {
            fragment.languageNames.clear();
            fragment.languageNames.addAll(Arrays.asList((String[]) names));
            if (fragment.languageAdapter != null) {
                fragment.languageAdapter.notifyDataSetChanged();
            }
        }
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    /** Kind 24: the apps registered on the gateway, when the request succeeded. */
    @Override
    public final void f(boolean success, List<Gateway.GatewayUserEntry> users) {
        RegisteredAppsAdapter adapter = (RegisteredAppsAdapter) b;
        adapter.items = success ? users : null;
        adapter.notifyDataSetChanged();
    }
}
