/*
 * Drives the main drawer menu and a few one-off actions for the activity it is built with. Drawer
 * selections arrive by position: some swap the fragment shown in the main container and retitle
 * the toolbar, others start a separate screen, picking the tablet or phone class of each. perform
 * runs one of three unit actions, chosen by the index fixed at construction. Those actions are
 * returning the current unit to operational mode, asking for the installer PIN, or writing the
 * advanced user level. onResult only reacts to failure, by handing control back to the activity
 * after a one-second delay.
 */
package com.zenberel.comfocontrol;

import android.content.Intent;
import android.view.Gravity;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.connectionstatus.ConnectionStatusActivity;
import com.zenberel.comfocontrol.ui.connectionstatus.ConnectionStatusActivityTablet;
import com.zenberel.comfocontrol.ui.fragment.DrawerFragment;
import com.zenberel.comfocontrol.ui.installerMenu.InstallerPinActivity;
import com.zenberel.comfocontrol.ui.installerMenu.InstallerPinActivityTablet;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivityTablet;
import com.zenberel.comfocontrol.ui.userlevelselection.UserLevelActivity;
import com.zenberel.comfocontrol.ui.userlevelselection.UserLevelActivityTablet;

import app.ui.PickerDialogs;

import app.device.NetworkObject;
import app.device.Node;

import app.firmwareupdate.CallbackDispatcher;

import app.protocol2.Callback;

import gateway.GatewayCallbackHub;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import app.installer.tabs.InstallerTabFragment;

import app.callbacks.ModeStateResolver;
import app.callbacks.VentilationControl;

import app.milevex.ConfigurationNode;
import app.milevex.ServiceNode;

import app.injection.LazyValue;

import app.support.MainActivityConsumer;

import app.ui.navigation.AdvancedTabFragment;

import app.cloud.tabs.CloudTabsFragment;

import bridatra.SupportTabFragment;

import app.action.Action2;

public final class MainMenuListener
        implements DrawerFragment.OnMenuItemSelectedListener, Action2, Callback {

    /**
     * Chooses the branch of perform; 1 and 2 have their own actions and every other value,
     * including 0 and negatives, switches to the advanced user level.
     */
    public final int index;
    public final MainActivity activity;

    @Override
    public final void onResult(final boolean success) {
        // Nothing is scheduled when the factory reset succeeded.
        if (!success) {
            // Hand over to the activity one second after the reset failed
            Observable.just(Integer.valueOf(1)).delay(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MainActivityConsumer(activity, 6));
        }
    }

    /**
     * Positions 0 to 4 change the content and 6 to 8 start activities. Position 5 and any other
     * value reach the default branch, which does nothing, but the drawer still closes below.
     */
    public final void selectMenuItem(final int position) {
        switch (position) {
            case 0:
                activity.showMainFragment();
                break;
            case 1:
                // replace removes whatever fragment the container held, so only the chosen tab is
                // shown. Advanced, cloud and support reuse a shared fragment instance, while the
                // installer tab gets a new fragment on every selection.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container, AdvancedTabFragment.INSTANCE).commit();
                activity.prepareToolbar();
                activity.getSupportActionBar().setTitle(R.string.Menu_advancedMenuItem);
                break;
            case 2:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container, new InstallerTabFragment()).commit();
                activity.prepareToolbar();
                activity.getSupportActionBar().setTitle(R.string.Menu_installerMenuItem);
                break;
            case 3:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container, CloudTabsFragment.instance).commit();
                activity.prepareToolbar();
                activity.getSupportActionBar().setTitle(R.string.Menu_cloudMenuItem);
                break;
            case 4:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container, SupportTabFragment.INSTANCE).commit();
                activity.prepareToolbar();
                activity.getSupportActionBar().setTitle(R.string.Menu_supportMenuItem);
                break;
            case 6: {
                final Intent intent;
                // The tablet check only chooses the class; both variants receive the same State
                // extra.
                if (PickerDialogs.isTablet(activity)) {
                    intent = new Intent(activity, SetupGatewayActivityTablet.class);
                } else {
                    intent = new Intent(activity, SetupGatewayActivity.class);
                }
                // The screen is passed as the enum constant's name string under the key State, not
                // as the enum value itself.
                intent.putExtra("State", SetupGatewayActivity.Screen.MANAGEGATEWAYS.name());
                activity.startActivity(intent);
                break;
            }
            case 7:
                activity.startActivity(PickerDialogs.isTablet(activity)
                        ? new Intent(activity, ConnectionStatusActivityTablet.class)
                        : new Intent(activity, ConnectionStatusActivity.class));
                break;
            case 8:
                activity.startActivity(PickerDialogs.isTablet(activity)
                        ? new Intent(activity, UserLevelActivityTablet.class)
                        : new Intent(activity, UserLevelActivity.class));
                break;
            default:
                break;
        }
        // Runs after every branch, including the empty default and the activity launches, so a tap
        // always leaves the drawer closed.
        activity.mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public final void perform() {
        switch (index) {
            case 1: {
                // Put the unit back into operational mode
                final Node node = MainActivity.findCurrentUnit();
                if (node != null) {
                    // The node's lazily held state is cast to ServiceNode, so it must hold one, or
                    // the cast throws.
                    final NetworkObject serviceNode = (ServiceNode) node.nodeState.getValue();
                    final CallbackDispatcher callback = new CallbackDispatcher(23);
                    // The reply is routed through a GatewayCallbackHub that wraps both the service
                    // node and the dispatcher created just above.
                    serviceNode.sendCommand(ServiceNode.ModeCommand.ENTEROPERATIONALMODE,
                            new GatewayCallbackHub(serviceNode, callback, 8));
                }
                return;
            }
            case 2:
                // Ask for the installer PIN
                activity.startActivityForResult(PickerDialogs.isNotTablet(activity)
                        ? new Intent(activity, InstallerPinActivity.class)
                        : new Intent(activity, InstallerPinActivityTablet.class), 1);
                // Set after the PIN screen is launched, so the recovery dialog that the return to
                // the activity shows again (its state subscription replays) is skipped once.
                activity.skipRecovery = true;
                return;
            default: {
                // Switch the user level to advanced
                final VentilationControl unit = MainActivity.findCurrentUnit();
                // Without a current unit the user level is left unchanged.
                if (unit != null) {
                    final LazyValue configurationNode = unit.temperatureSettings;
                    ((ConfigurationNode) configurationNode.getValue()).commissioningStepProperty.getValue().value
                            .accept(Optional.of(ConfigurationNode.UserLevel2.ADVANCED));
                    ((ConfigurationNode) configurationNode.getValue()).commissioningStepProperty.getValue()
                            .writeProperty(new ModeStateResolver(unit, 21));
                }
                return;
            }
        }
    }

    /**
     * The index is fixed for the object's lifetime, so each instance can perform only one of the
     * actions.
     */
    public MainMenuListener(final MainActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }
}
