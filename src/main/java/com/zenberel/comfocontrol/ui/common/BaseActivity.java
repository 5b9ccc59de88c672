/*
 * Base for the app's activities that ties each screen to the shared AppModel held by the
 * Application and manages its transient UI. While the activity is resumed it keeps one
 * subscription to the model's initializedRelay, observed on the main thread and handed to a
 * DispatchConsumer; onPause disposes it and onResume creates a new one. It holds at most one
 * progress dialog at a time. On destroy it dismisses that dialog and every still-reachable dialog
 * recorded in openDialogs. openSetupGatewayIfNeeded launches the gateway setup flow, choosing the
 * phone or tablet activity.
 */
package com.zenberel.comfocontrol.ui.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import app.dialog.DialogManager;
import app.ui.PickerDialogs;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.zenberel.comfocontrol.Application;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivityTablet;

import gateway.DispatchConsumer;
import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseActivity extends RxAppCompatActivity {

    public static final Logger LOG = LoggerFactory.getLogger(BaseActivity.class);

    /**
     * Live only between onResume and onPause; it is nulled after disposal so a later pause with no
     * new subscription does nothing.
     */
    public Disposable pendingSubscription;
    public ProgressDialog progressDialog;
    /**
     * Weak references, so recording a dialog here doesn't keep it reachable; entries whose holder
     * or dialog is gone are skipped in onDestroy.
     */
    public final ArrayList<WeakReference<DialogManager.AlertDialogHolder>> openDialogs = new ArrayList<>();
    static {
        // Runs once when the class is loaded, before any subclass instance exists, so vector
        // drawables referenced from resources work in every activity built on this base.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Reads the session field of the Application object, so getApplication() must return this
     * app's Application subclass or the cast fails.
     */
    public final AppModel getAppState() {
        return ((Application) getApplication()).session;
    }

    /**
     * Shows the action bar again after the pin-change flow in TopBarFragment hides it;
     * PinEntryHandler.onConfigSaved calls this.
     */
    public void onSessionUpdated(Gateway session) {
        if(getSupportActionBar() != null) {
            getSupportActionBar().show();
        }

    }

    /**
     * Any previous dialog is dismissed first, so only the latest one stays referenced and
     * dismissProgress closes the one on screen. A null message leaves the dialog untitled, and
     * touches outside it don't cancel it.
     */
    public void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            progressDialog.setTitle(message);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate. If the request throws
        // IllegalStateException, it is ignored and the activity is created with whatever
        // orientation applies.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException e) {
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before the superclass teardown. The list is then cleared so its
        // references don't survive the activity.
        dismissProgress();
        for (WeakReference<DialogManager.AlertDialogHolder> dialogReference : openDialogs) {
            DialogManager.AlertDialogHolder holder = dialogReference.get();
            if(holder != null) {
                if(holder.dialog != null) {
                    holder.dialog.dismiss();
                }
            }
        }
        openDialogs.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(pendingSubscription != null) {
            pendingSubscription.dispose();
            pendingSubscription = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // the index selects which callback DispatchConsumer runs
        pendingSubscription = getAppState().initializedRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchConsumer(this, 9));
    }

    public final void openSetupGatewayIfNeeded() {
        // Acts only when initializedRelay currently holds true. It sets hasSavedState on the
        // model, then opens setup at the CHOOSESYSTEM screen, whose name is passed under the State
        // extra.
        if(getAppState().initializedRelay.getValue()) {
            getAppState().hasSavedState = true;

            Intent i;
            if(PickerDialogs.isTablet(this)) {
                i = new Intent(BaseActivity.this, SetupGatewayActivityTablet.class);
            } else {
                i = new Intent(BaseActivity.this, SetupGatewayActivity.class);
            }
            i.putExtra("State", SetupGatewayActivity.Screen.CHOOSESYSTEM.name());
            startActivity(i);
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onSetupFinished() {
    }
}
