/*
 * Hosts the main screen: a drawer, a toolbar and a container that shows
 * DashboardTabsFragment.INSTANCE. It holds four Rx subscriptions. gatewaySubscription follows
 * AppModel's selected gateway while the dashboard is in use. The state, wifi and cloud-login
 * subscriptions exist from onResume to onPause, each delayed one second and delivered on the main
 * thread to a MainActivityConsumer. subscribeCurrentUnit disposes the gateway subscription before
 * making a new one, so at most one is live. onCreate also requests the notification permission on
 * newer systems and reports the outcome through AppModel.instance.enabledRelay.
 */
package com.zenberel.comfocontrol;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callbacks.CaseConsumer;
import app.callbacks.StatusMapper;
import app.callbacks.VentilationControl;
import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.BaseToolbar;
import com.zenberel.comfocontrol.ui.fragment.DrawerFragment;
import com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard.WhatsNewInCloud;
import app.milevex.ConfigurationNode;
import app.dashboard.home.DashboardTabsFragment;
import app.dialog.DialogManager;
import gateway.Gateway;
import gateway.GatewayCallbackHub;
import app.injection.LazyValue;
import ui.playservices.PlayServicesActivity;
import app.support.MainActivityConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends PlayServicesActivity {
	public static final Logger LOG = LoggerFactory.getLogger(MainActivity.class);
	/**
	 * Dismissed and cleared in onPause together with recoveryDialog.
	 */
	public DialogManager.AlertDialogHolder alertDialog;

	@Override
	public void onSetupFinished() {}

	@Override
	public void onSessionUpdated(Gateway gateway) {
		// The base class handles the session first; only then is the dashboard swapped back in,
		// which also resubscribes to the selected gateway, and the toolbar made visible.
		super.onSessionUpdated(gateway);
		showMainFragment();
		mToolbar.setVisibility(View.VISIBLE);
	}

	public void showMainFragment() {
		// The old gateway subscription is dropped before the transaction and rebuilt after it;
		// commit() schedules the replace rather than running it at once.
		disposeUnitSubscription();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_container, DashboardTabsFragment.INSTANCE)
				.commit();
		subscribeCurrentUnit();
	}

	/**
	 * Before another top-level screen takes the content: the unit's title no longer follows, and
	 * the toolbar is shown.
	 */
	public void prepareToolbar() {
		disposeUnitSubscription();
		mToolbar.setVisibility(View.VISIBLE);
	}

	public void subscribeCurrentUnit() {
		disposeUnitSubscription();
		// Each selected-gateway value is expanded through StatusMapper and delivered on the main
		// thread, so the consumer may touch views.
		gatewaySubscription = AppModel.instance.selectedGatewayRelay
				.flatMap(new StatusMapper(this, 2))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MainActivityConsumer(this,0));
	}

	public boolean skipRecovery = false;
	public DialogManager.AlertDialogHolder recoveryDialog;

	public void showRecoveryDialog() {
		// skipRecovery suppresses exactly one showing and then resets itself, so the next call
		// shows the dialog; otherwise three choices are offered, each routed to MainMenuListener
		// with its own case number 1, 2 or 3.
		if(skipRecovery)
			skipRecovery = false;
		else
			recoveryDialog = DialogManager.instance.showAlert(
					getString(R.string.MileVex_RecoveryModeTitle),
					getString(R.string.MileVex_RecoveryModeMessage),
					getString(R.string.MileVex_RecoveryModeStartNormal),
					new MainMenuListener(this,1),
					getString(R.string.MileVex_RecoveryModeFactoryDefaults),
					new MainMenuListener(this,2),
					getString(R.string.MileVex_RecoveryModeInstallerDefaults),
					new MainMenuListener(this,3),
					null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled here; every other code goes to the base class.
		switch(requestCode) {
			case 1: {
				VentilationControl currentUnit = findCurrentUnit();
				if(currentUnit != null) {
					// With boost active, the installer level is written into the commissioning
					// step of the node held by temperatureSettings and then sent through
					// GatewayCallbackHub; otherwise MainActivityConsumer case 4 runs one second
					// later on the main thread.
					if(currentUnit.boostActive.getValue()) {
						LazyValue currentNode = currentUnit.temperatureSettings;
						// Switch to installer level
						((ConfigurationNode) currentNode.getValue()).commissioningStepProperty.getValue().value
								.accept(Optional.of(ConfigurationNode.UserLevel2.INSTALLER));
						((ConfigurationNode) currentNode.getValue()).commissioningStepProperty.getValue()
								.writeProperty(new GatewayCallbackHub(this, currentUnit,21));
					} else
						Observable.just(1).delay(1, TimeUnit.SECONDS)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new MainActivityConsumer(this,4));
				}
				break;
			}
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	public Disposable unitSubscription;
	public Disposable statusSubscription;
	public Disposable stateSubscription;
	public Disposable gatewaySubscription;

	/**
	 * Returns null when no gateway is selected or the gateway has no selected node; both levels
	 * unwrap an Optional with orElse(null).
	 */
	public static VentilationControl findCurrentUnit() {
		Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
		if(gateway != null)
			return gateway.supportRegistry.selectedNode.getValue().orElse(null);
		else
			return null;
	}

	public void disposeUnitSubscription() {
		// The null check makes repeated calls harmless, and clearing the field lets the next call
		// skip disposal.
		if(gatewaySubscription != null) {
			gatewaySubscription.dispose();
			gatewaySubscription = null;
		}
	}

	/**
	 * Registered as a field initializer, so registration happens before the activity reaches
	 * STARTED, as the Activity Result API requires.
	 */
	public final ActivityResultLauncher<Intent> startActivityLauncher =
			registerForActivityResult(
					new ActivityResultContracts.StartActivityForResult(),
					result -> {
						int resultCode = result.getResultCode();
						int selectedItem = WhatsNewInCloud.RESULT_NONE;
						// Result code 1 restores the dashboard and, one second later on the main
						// thread, runs CaseConsumer case 1.
						if (resultCode == 1) {
							showMainFragment();
							Observable.just(true).delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
									.subscribe(new CaseConsumer(1));
						} else {
							result.getResultCode();
						}
					});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fills mDrawerLayout, mToolbar and mainContainer through MainActivity_ViewBinding; it
		// must follow setContentView and come before any use of mToolbar.
		ButterKnife.bind(this);

		// The layout must contain a DrawerFragment at left_drawer; the cast and the listener
		// assignment rely on it.
		DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.left_drawer);
		drawerFragment.listener = new MainMenuListener(this,0);

		setSupportActionBar(mToolbar);
		mToolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
		getSupportActionBar().setTitle(R.string.Menu_homeMenuItem);

		mToolbar.setNavigationOnClickListener(new DrawerToggleListener(MainActivity.this));

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_container, DashboardTabsFragment.INSTANCE)
				.commit();

		// Replacing the fragment directly here, then subscribing, matches what showMainFragment
		// does.
		subscribeCurrentUnit();
		try {
			// S_V2 is API 32, so this runs on API 33 and up. Request code 2 is the one
			// onRequestPermissionsResult checks, and the early return leaves enabledRelay to be
			// set there once the user answers.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) { // Android 13+ asks for the notification permission at runtime
				if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2);
					return;
				}
			}
		} catch (Exception ignore) {
		}
		// Reached when the permission is already granted, the system is older, or the check threw.
		AppModel.instance.enabledRelay.accept(true);
	}

	@Override
	public void onBackPressed() {
		FragmentManager manager = getSupportFragmentManager();
		// With entries on the back stack, a hidden toolbar is shown again along with the dashboard
		// before popping; with none, the default back handling runs.
		if (manager.getBackStackEntryCount() != 0) {
			if(mToolbar.getVisibility() == View.GONE) {
				mToolbar.setVisibility(View.VISIBLE);
				showMainFragment();
			}
			manager.popBackStack();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(GravityCompat.START);
	}

	@Override
	public void onPause() {
		super.onPause();

		// These two are created in every onResume, which precedes onPause, so they are disposed
		// without a null check; unitSubscription keeps its check.
		stateSubscription.dispose();
		stateSubscription = null;

		statusSubscription.dispose();
		statusSubscription = null;

		if(unitSubscription != null) {
			unitSubscription.dispose();
			unitSubscription = null;
		}

		// Dialogs are dismissed so none stays attached while paused, and the holders are cleared
		// so later code sees no stale dialog.
		if(alertDialog != null) {
			if(alertDialog.dialog != null)
				alertDialog.dialog.dismiss();
			alertDialog = null;
		}

		if(recoveryDialog != null) {
			if(recoveryDialog.dialog != null)
				recoveryDialog.dialog.dismiss();
			recoveryDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The three streams are each delayed one second and then moved to the main thread before
		// reaching their MainActivityConsumer case (1, 2, 3).
		stateSubscription = AppModel.instance.stateRelay
				.delay(1,TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MainActivityConsumer(this,1));

		statusSubscription = AppModel.instance.wifiRelay
				.delay(1,TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MainActivityConsumer(this,2));

		unitSubscription = AppModel.instance.cloud.loginSignal
				.delay(1,TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.distinctUntilChanged()
				.subscribe(new MainActivityConsumer(this,3));
	}

	@Override
	public void onDestroy() {
		// Only the gateway subscription is disposed here; the other three are already released in
		// onPause.
		disposeUnitSubscription();
		super.onDestroy();
	}

	/**
	 * Package-private so MainActivity_ViewBinding can assign and clear it.
	 */
	@BindView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;

	@BindView(R.id.toolbar)
	BaseToolbar mToolbar;

	@BindView(R.id.main_container)
	FrameLayout mainContainer;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A grant of request 2 sets enabledRelay to true; a denial, an empty result or any other
		// request code sets it to false.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppModel.instance.enabledRelay.accept(true);
			} else {
				AppModel.instance.enabledRelay.accept(false);
			}
		} else {
			AppModel.instance.enabledRelay.accept(false);
		}
	}
}
