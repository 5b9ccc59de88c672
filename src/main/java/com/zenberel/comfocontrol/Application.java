/*
 * Initialises app-wide singletons in onCreate, keeps a weak reference to the most recently resumed
 * activity for getCommonActivity, and maps process lifecycle events onto the AppModel held in
 * session. When the whole process stops, a delayed event is scheduled unless the model is already
 * in background. When the process starts again, the timer is cancelled; if the model has started
 * and a refresh is pending, the selected gateway reconnects, its nodes resume, the cloud token is
 * refreshed and wifi is observed again. Both lifecycle handlers read session, which onCreate
 * assigns.
 */
package com.zenberel.comfocontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.device.Node;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.network.WifiReachabilityMonitor;
import app.wifi.WifiConnectionManager;

import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.model.ModelEventConsumer;
import com.zenberel.comfocontrol.ui.common.BaseActivity;

import gateway.Gateway;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application class; tracks the resumed activity and forwards process lifecycle events to the app model.
 */
public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks, LifecycleObserver {
	public static final Logger logger = LoggerFactory.getLogger(Application.class);

	/**
	 * Starts empty, so getCommonActivity returns null until the first resume; being weak, it does
	 * not keep a finished activity alive.
	 */
	public WeakReference<Activity> foregroundActivity = new WeakReference<>(null);


    /**
     * Yields null both when nothing is resumed and when the resumed activity is not a
     * BaseActivity.
     */
    public final BaseActivity getCommonActivity() {
        if(foregroundActivity != null && foregroundActivity.get() instanceof BaseActivity) {
            return (BaseActivity) foregroundActivity.get();
        }
        return null;
    }

	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing here, before onCreate, makes classes in secondary dex files loadable for
		// everything that runs afterwards.
		MultiDex.install(this);
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		String message = "=====> CREATED: " + activity;
		logger.debug(message);
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		String message = "=====> STARTED: " + activity;
		logger.debug(message);
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		String message = "=====> RESUMED, SET!: " + activity;
		logger.debug(message);
		// Each resume replaces the reference, so the latest resumed activity is the one returned.
		foregroundActivity = new WeakReference<>(activity);
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		String message = "=====> PAUSED: " + activity;
		logger.debug(message);
		// Identity check: pausing an activity that is not the recorded one leaves the reference
		// untouched.
		if(activity == foregroundActivity.get()) {
			logger.debug("=====> CLEAR!: " + activity);
			foregroundActivity.clear();
		}
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		String message = "=====> STOPPED: " + activity;
		logger.debug(message);
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		String message = "=====> DESTROYED: " + activity;
		logger.debug(message);
	}

	public AppModel session;

	@Override
	public final void onCreate() {
		super.onCreate();
		logger.error("ComfoControl onCreate");

        // The returned instance is discarded; the call is made only for the set-up it performs.
        WifiConnectionManager.getInstance(this);
		WifiReachabilityMonitor.INSTANCE = new WifiReachabilityMonitor(this);

		registerActivityLifecycleCallbacks(this);
		// Process-level start and stop events reach onForeground and onBackground through their
		// annotations.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

		DialogManager.instance = new DialogManager(this);
		DialogHelper.app = this;

		// Create the app model on the application context.
		session = AppModel.instance = new AppModel(this);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onBackground() {
		AppModel session = this.session;
		// If the model is already in background, no new timer is scheduled.
		if (!session.inBackground) {
			// Hand over to the model's background handling after a 20 second delay.
			session.backgroundTimer = Observable.just(Boolean.TRUE)
					.delay(20L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.subscribe(new ModelEventConsumer(session, 0));
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onForeground() {
		AppModel session = this.session;
		session.inBackground = false;
		Disposable backgroundTimer = session.backgroundTimer;
		if (backgroundTimer != null) {
			// Disposing before the 20 seconds pass cancels the delayed event, so a short trip to
			// background never triggers it.
			backgroundTimer.dispose();
			session.backgroundTimer = null;
		}
		if (session.started && session.pendingRefresh) {
			// Reset first, so a later start does not repeat the refresh unless one is requested
			// again.
			session.pendingRefresh = false;
			// orElse(null) turns an empty selection into null, which skips the reconnect and node
			// resume.
			Gateway gateway = session.selectedGatewayRelay.getValue().orElse(null);
			if (gateway != null) {
				gateway.connect(null);
				for (Node node : gateway.supportRegistry.nodeMap.values()) {
					node.onResume();
				}
			}
			Cloud cloud = session.cloud;
			if (cloud != null) {
				// The cloud session continues with a freshly refreshed token.
				cloud.refreshToken();
			}
			session.observeWifi();
		}
	}
}
