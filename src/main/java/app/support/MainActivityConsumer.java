/*
 * Handles values from MainActivity's subscriptions, with the fixed kind picking how each value is
 * read and acted on. Kind 0 sets the action bar title, and kind 1 opens a screen or dialog for an
 * AppModel.AppState. Kinds 2 and 3 open the gateway firmware update or the cloud introduction
 * screen, but only when the Boolean is true. Kinds 4, 5 and any other value show a reset-failed
 * toast followed by the recovery dialog. Each screen has a phone and a tablet activity, chosen
 * through PickerDialogs.
 */
package app.support;

import android.content.Intent;
import android.widget.Toast;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.MainActivity;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.dashboard.filters.FilterWizardActivity;
import com.zenberel.comfocontrol.ui.dashboard.filters.FilterWizardActivityTablet;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivity;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivityTablet;
import com.zenberel.comfocontrol.ui.zensadex.ZensaDexActivity;
import com.zenberel.comfocontrol.ui.zensadex.ZensaDexActivityTablet;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivityTablet;
import com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard.WhatsNewInCloud;
import com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard.WhatsNewInCloudTablet;

import app.ui.PickerDialogs;

import app.firmwareupdate.CallbackDispatcher;

import io.reactivex.functions.Consumer;

import app.dialog.DialogManager;

import app.callbacks.VentilationControl;

import device.comfoairflex.MileVexFlexDevice;

/**
 * Consumer for MainActivity's subscriptions; {@code kind} selects the handler.
 */
public final class MainActivityConsumer implements Consumer<Object> {

    public final MainActivity activity;
    /**
     * Fixed at construction. accept casts the value according to this kind, so a subscriber must
     * pass Optional<String> for 0, AppModel.AppState for 1 and Boolean for 2 or 3, or the cast
     * throws ClassCastException.
     */
    public final int kind;

    public MainActivityConsumer(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                Optional<String> title = (Optional<String>) value;
                // An empty Optional sets the title to an empty string rather than leaving the old
                // title.
                activity.getSupportActionBar().setTitle(title.orElse(""));
                break;
            case 1:
                AppModel.AppState action = (AppModel.AppState) value;
                switch (action) {
                    case FILTER_WIZARD:
                        // Here the phone class is chosen when isNotTablet is true, while the
                        // commissioning branch below tests isTablet and picks the tablet class on
                        // true, so both select by form factor.
                        activity.startActivity(PickerDialogs.isNotTablet(activity)
                                ? new Intent(activity, FilterWizardActivity.class)
                                : new Intent(activity, FilterWizardActivityTablet.class));
                        break;
                    case COMMISSIONING_WIZARD:
                        activity.startActivity(PickerDialogs.isTablet(activity)
                                ? new Intent(activity, CommissioningWizardActivityTablet.class)
                                : new Intent(activity, CommissioningWizardActivity.class));
                        break;
                    case SERVICE_PRINT:
                        activity.startActivity(PickerDialogs.isNotTablet(activity)
                                ? new Intent(activity, ZensaDexActivity.class)
                                : new Intent(activity, ZensaDexActivityTablet.class));
                        break;
                    case RECOVERY_MODE:
                        // Recovery mode starts no activity and shows the activity's own dialog
                        // instead.
                        activity.showRecoveryDialog();
                        break;
                    case STANDBY_FIRE_ALARM:
                        VentilationControl control = MainActivity.findCurrentUnit();
                        // Without a ventilation control no dialog is shown. A MileVexFlexDevice
                        // gets its own message, and every other control gets the other one.
                        if (control != null) {
                            String message = control instanceof MileVexFlexDevice
                                    ? activity.getString(R.string.StandbyFireAlarm_MessageMileVexFlex)
                                    : activity.getString(R.string.StandbyFireAlarm_MessageMileVexQ);
                            // The dialog is kept in activity.alertDialog. It has only an OK
                            // button, whose click goes to a CallbackDispatcher with code 22, and
                            // the remaining buttons and callbacks are passed as null.
                            activity.alertDialog = DialogManager.instance.showAlert(
                                    activity.getString(R.string._warningAlertTitle), message,
                                    activity.getString(android.R.string.ok), new CallbackDispatcher(22),
                                    null, null, null, null, null);
                        }
                        break;
                    // Other states are ignored here.
                    default:
                        break;
                }
                break;
            case 2:
                Boolean newFirmware = (Boolean) value;
                // Because of unboxing, a null Boolean throws NullPointerException, and false does
                // nothing.
                if (newFirmware) {
                    Intent intent = new Intent(activity, PickerDialogs.isNotTablet(activity) ? SetupGatewayActivity.class : SetupGatewayActivityTablet.class);
                    // The target screen is passed by enum constant name under the key State.
                    intent.putExtra("State", SetupGatewayActivity.Screen.FIRMWAREUPDATE.name());
                    activity.startActivity(intent);
                }
                break;
            case 3:
                Boolean cloudFirmware = (Boolean) value;
                if (!cloudFirmware) {
                    break;
                }
                Intent intent = new Intent(activity, PickerDialogs.isNotTablet(activity) ? WhatsNewInCloud.class : WhatsNewInCloudTablet.class);
                intent.putExtra("ShowGotoCloud", true);
                // Started through the activity's startActivityLauncher rather than startActivity,
                // so any result returns through that launcher.
                activity.startActivityLauncher.launch(intent);
                break;
            case 4:
                // Kinds 4 and 5 and the default branch do the same thing.
                Toast.makeText(activity, R.string.Installer_resetFailed, Toast.LENGTH_SHORT).show();
                activity.showRecoveryDialog();
                break;
            case 5:
                Toast.makeText(activity, R.string.Installer_resetFailed, Toast.LENGTH_SHORT).show();
                activity.showRecoveryDialog();
                break;
            default:
                Toast.makeText(activity, R.string.Installer_resetFailed, Toast.LENGTH_SHORT).show();
                activity.showRecoveryDialog();
        }
    }
}
