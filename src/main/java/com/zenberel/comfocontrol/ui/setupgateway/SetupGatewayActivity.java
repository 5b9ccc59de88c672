/*
 * Hosts the gateway setup flow as a stack of fragments in one container. Each screen is pushed by
 * showFragment under its Screen name, so currentScreen can read the top entry back as a Screen,
 * and handleBack and onPause pick their action from it. The selected gateway lives in gateway, and
 * setSelectedGateway keeps exactly one session-state subscription for it in gatewayDisposable.
 * onResume subscribes to the model's wifi relay into disposables, and onPause clears it. The Azure
 * login launcher hands each result to whichever azureAuthListener is set, once.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cloud.AzureAuthListener;
import app.setup.GatewayReconnectCallback;
import app.setup.SessionStatusConsumer;
import app.setup.SetupGatewayConsumer;
import app.setup.UpdateFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;

import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetupGatewayActivity extends BaseActivity {
    public static final Logger LOGGER = LoggerFactory.getLogger(SetupGatewayActivity.class);

    /**
     * Constant names double as back-stack names and fragment tags; currentScreen turns a name back
     * with valueOf, which throws IllegalArgumentException for any entry name that is not a
     * constant here.
     */
    public enum Screen {

        CHOOSESYSTEM,
        USERINSTALLER,
        INTROCAROUSEL,
        LOGININSTALLER,
        DISCOVERGATEWAYS,
        WIFI_ENABLEHOTSPOT,
        WIFI_OPENCOVER,
        WIFI_LOCATEQR,
        WIFI_SCANQR,
        VERIFYPIN,
        EDITGATEWAY,
        CHANGEPIN,
        MANAGEAPPS,
        FIRMWAREUPDATE,
        MANAGEGATEWAYS,
        WIFISETTINGS,
        CLOUDLEVEL,
        CLOUDLICENSE,
        CLOUDAUTHENTICATION,
        CLOUDBUILDING,
        CLOUDADDBUILDING,
        CLOUDSERIAL,
        CLOUDSERIALHELP,
        CLOUDSITESELECTION,
        FORCE_CHANGE_PIN
    }

    /**
     * Holds only the subscription made in onResume; onPause clears it so each resume starts with
     * one wifi subscription.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    public Gateway gateway;
    /**
     * LocaleCheckRunnable acts only while this is non-null and nulls it after its single run.
     */
    public Disposable configDisposable;
    /**
     * Session-state subscription of the currently selected gateway; replaced or dropped through
     * setSelectedGateway.
     */
    public Disposable gatewayDisposable;
    /**
     * One-shot receiver for the next Azure login result; the launcher callback clears it after
     * delivering.
     */
    public AzureAuthListener azureAuthListener;
    public Unbinder unbinder;
    public final ActivityResultLauncher<Intent> azureLoginLauncher;

    public SetupGatewayActivity() {
        // Registered in the constructor because AndroidX requires result launchers to be
        // registered before the activity reaches STARTED.
        azureLoginLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // RESULT_OK with data delivers both token extras; RESULT_OK without data, or
                    // any other code, reports a cancel. With no listener set, the result is
                    // dropped.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (azureAuthListener != null) {
                            Intent intent = result.getData();
                            if (intent != null) {
                                // Successfully authenticated
                                azureAuthListener.onAuthenticated(
                                        intent.getStringExtra("azure_access_token"),
                                        intent.getStringExtra("azure_refresh_token")
                                );
                            } else {
                                // No result data returned
                                azureAuthListener.onAuthCancelled();
                            }
                            // Cleared after delivery so a later result cannot reach this listener
                            // again unless it is set anew.
                            azureAuthListener = null;
                        }
                    } else {
                        // Failed to authenticate
                        if (azureAuthListener != null) {
                            azureAuthListener.onAuthCancelled();
                            azureAuthListener = null;
                        }
                    }
                });
    }

    public final void setSelectedGateway(@Nullable final Gateway gateway1) {     // called with null on onDestroy
        // Disposing the previous subscription first means switching gateways never leaves two
        // session streams feeding SessionStatusConsumer; passing null only clears.
        if (gatewayDisposable != null) {
            gatewayDisposable.dispose();
            gatewayDisposable = null;
        }

        gateway = gateway1;

        if (gateway1 != null) {
            // observeOn moves the consumer onto the main thread regardless of where the session
            // state emits.
            gatewayDisposable = gateway1.session.state
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SessionStatusConsumer(this, gateway1, 0));
        }
    }

    public final void popToManageGateways() {
        // Flag 0 keeps the MANAGEGATEWAYS entry itself and pops everything above it, e.g.
        // [MANAGEGATEWAYS, CHOOSESYSTEM, DISCOVERGATEWAYS] becomes [MANAGEGATEWAYS].
        getSupportFragmentManager().popBackStack(Screen.MANAGEGATEWAYS.name(), 0);
    }

    public final Screen currentScreen() {
        // An empty stack yields null; handleBack then finishes and onPause does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            final String name = getSupportFragmentManager().getBackStackEntryAt(
                    getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

            return Screen.valueOf(name);
        } else {
            return null;
        }
    }

    /**
     * Chooses per screen between popping one entry, returning to the list, staying put or
     * finishing; every screen other than CHOOSESYSTEM finishes the activity when no gateway is
     * selected.
     */
    public final void handleBack() {
        final Screen currentScreen = currentScreen();

        if (currentScreen == null) {
            finish();
        } else {
            switch (currentScreen) {
                case CHOOSESYSTEM:
                    // Pops regardless of gateway, returning to the screen below the system choice.
                    getSupportFragmentManager().popBackStack();
                    break;

                case MANAGEGATEWAYS:
                    // MANAGEGATEWAYS is pushed first in onCreate, so it is the bottom screen, and
                    // backing out of it ends the activity.
                    finish();
                    break;

                // Back is ignored while an update is on offer; otherwise idle or ended states pop,
                // and a running update is aborted.
                case FIRMWAREUPDATE: {
                    if (gateway == null) {
                        finish();
                    } else {
                        // Looks the fragment up by the tag showFragment gave it.
                        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(Screen.FIRMWAREUPDATE.name());
                        if (fragment instanceof UpdateFragment) {
                            final boolean updateAvailable = ((UpdateFragment) fragment).getUpdateAvailable();
                            if (updateAvailable) {
                                // don't allow to back out here
                            } else {
                                switch (gateway.firmwareState.getValue()) {
                                    case IDLE:
                                    case COMPLETE:
                                    case FAILED:
                                    case ABORTED:
                                        getSupportFragmentManager().popBackStack();
                                        break;

                                    case UPDATING:
                                        // Aborts the running update but leaves the screen on top.
                                        UpdateFragment.abortUpdate(gateway);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        } else {
                            LOGGER.error("Wrong fragment");
                            finish();
                        }
                    }
                }
                break;

                case EDITGATEWAY:
                    if (gateway == null) {
                        finish();
                    } else {
                        // onPause consumes this flag by resetting it and finishing the activity.
                        if (gateway.allAppsRemoved) {
                            // leaving was already requested
                        } else {
                            // The selection is cleared before popping so this gateway's session is
                            // no longer observed.
                            setSelectedGateway(null);
                            getSupportFragmentManager().popBackStack();
                        }
                    }
                    break;

                case VERIFYPIN:
                    if (gateway == null) {
                        finish();
                    } else {
                        // Disconnects before clearing, since setSelectedGateway(null) nulls the
                        // gateway field.
                        gateway.disconnect();
                        setSelectedGateway(null);
                        getSupportFragmentManager().popBackStack();
                    }
                    break;

                case FORCE_CHANGE_PIN:
                    if (gateway == null) {
                        finish();
                    } else {
                        // A gateway abandoned at the forced PIN change is disconnected and dropped
                        // from the model rather than kept in the list.
                        gateway.disconnect();
                        AppModel.instance.removeGateway(gateway);
                        popToManageGateways();
                    }
                    break;

                default:
                    // Covers screens not named above, e.g. DISCOVERGATEWAYS: one pop with a
                    // gateway selected, finish without one.
                    if (gateway == null) {
                        finish();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                    break;
            }
        }
    }


    @Override
    public final void onSessionUpdated(final Gateway selectedGateway)
    {
        // Disconnects, removes from the model and persists the list, then returns to the list
        // screen, which happens even when no gateway is given.
        super.onSessionUpdated(selectedGateway);

        if (selectedGateway != null) {
            selectedGateway.disconnect();
            AppModel.instance.removeGateway(selectedGateway);
            AppModel.instance.saveGateways();
        }

        popToManageGateways();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_gateway);
        unbinder = ButterKnife.bind(this);

        final SubscribedGatewayFragment manageGatewaysFragment = new SubscribedGatewayFragment();
        manageGatewaysFragment.listener = new SubscribedGatewayListener(this);
        // Pushed before any requested screen so it always sits at the bottom of the stack.
        showFragment(Screen.MANAGEGATEWAYS, manageGatewaysFragment);

        // The "State" extra must name a Screen constant: a missing extra makes valueOf throw
        // NullPointerException, and an unknown name throws IllegalArgumentException. Constants
        // other than the two handled leave only the list.
        final String state = getIntent().getStringExtra("State");

        switch (Screen.valueOf(state)) {
            case CHOOSESYSTEM: {
                ChooseSystemFragment chooseFragment = new ChooseSystemFragment();
                Bundle bundle = new Bundle();
                chooseFragment.setArguments(bundle);
                chooseFragment.choiceListener = new ChooseSystemListener(this);
                showFragment(Screen.CHOOSESYSTEM, chooseFragment);
            }
            break;

            case FIRMWAREUPDATE: {
                // Takes the gateway from the model's selection; setting it here starts the
                // session-state subscription before the update screen appears.
                final Gateway selectedGateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
                if (selectedGateway != null) {
                    setSelectedGateway(selectedGateway);

                    final UpdateFragment updateFragment = new UpdateFragment(selectedGateway, new GatewayReconnectCallback(this));
                    showFragment(Screen.FIRMWAREUPDATE, updateFragment);
                } else {
                    LOGGER.error("Missing gateway");
                    finish();
                }
            }
            break;

            default:
                // do nothing
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

        // Clearing the selection disposes the last session subscription as the activity goes away.
        setSelectedGateway(null);
    }


    @Override
    public final void onPause() {
        super.onPause();

        // Drops the wifi subscription, which onResume recreates; clear keeps the container usable,
        // unlike dispose.
        disposables.clear();

        final Screen currentScreen = currentScreen();
        if (currentScreen != null) {
            // Leaving the app on a gateway screen tears that session down. For example, paused on
            // CHANGEPIN, the selection is cleared and the stack returns to MANAGEGATEWAYS, or the
            // activity finishes if all apps were removed.
            switch (currentScreen) {
                case FIRMWAREUPDATE:
                case EDITGATEWAY:
                case CHANGEPIN:
                case MANAGEAPPS:
                case WIFISETTINGS:
                    if (gateway != null) {
                        if (gateway.allAppsRemoved) {
                            gateway.allAppsRemoved = false;
                            setSelectedGateway(null);
                            finish();
                        } else {
                            setSelectedGateway(null);
                            popToManageGateways();
                        }
                    }
                    break;

                case VERIFYPIN:
                    if (gateway != null) {
                        gateway.disconnect();
                    }
                    setSelectedGateway(null);
                    // Unlike the group above, only the top screen is popped.
                    getSupportFragmentManager().popBackStack();
                    break;

                case FORCE_CHANGE_PIN: {
                    if (gateway != null) {
                        gateway.disconnect();
                    }
                    setSelectedGateway(null);
                    getSupportFragmentManager().popBackStack();
                }
                break;

                default:
                    break;
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Subscribed on every resume and cleared on every pause, so wifi changes reach
        // SetupGatewayConsumer only while in the foreground.
        Disposable disposable = AppModel.instance.wifiRelay
            .subscribe(new SetupGatewayConsumer(this, 0));
        disposables.add(disposable);
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    public final void onAuthFailed() {
    }

    public final void showFragment(final Screen screen, final BaseToolbarFragment fragment) {
        // Tag and back-stack name are both the screen's name, which currentScreen and the
        // FIRMWAREUPDATE tag lookup rely on. commit is asynchronous, so the new entry is not
        // visible to currentScreen until the transaction runs.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_content, fragment, screen.name())
            .addToBackStack(screen.name())
            .commit();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Holds the activity for the edit screen, which reaches it through the host field.
     */
    public static final class EditGatewayListener implements EditGatewayFragment.SetupGatewayHost {
        public final SetupGatewayActivity activity;

        public EditGatewayListener(SetupGatewayActivity activity) {
            this.activity = activity;
        }
    }

    /*
     * Screen showing functions
     */

    public final void showDiscoverGateways(Zehnder.SearchGatewayResponse.GatewayType gatewayType) {
        // Each search screen gets its own SubscribedGatewayListener bound to this activity.
        final SearchGatewaysFragment discoverFragment = new SearchGatewaysFragment(gatewayType,
            new SubscribedGatewayListener(this)
        );

        showFragment(Screen.DISCOVERGATEWAYS, discoverFragment);
    }

    public final void showEditGateway() {
        // Reads the field once so the null check and the fragment setup see the same gateway; with
        // none selected, only an error is logged.
        final Gateway gateway = this.gateway;
        if (gateway != null) {
            final EditGatewayFragment fragment = new EditGatewayFragment();
            fragment.gatewayModel = gateway;
            fragment.setupActivity = this;
            fragment.host = new EditGatewayListener(this);
            showFragment(Screen.EDITGATEWAY, fragment);
        } else {
            LOGGER.error("Missing gateway");
        }
    }

}
