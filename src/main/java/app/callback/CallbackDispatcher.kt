/*
 * Routes the results of several unrelated callback interfaces to per-screen behaviour, choosing
 * the branch by the constructor's kind and casting target and payload to the types that branch
 * expects. The casts are unchecked, so a caller must pair each kind with matching target and
 * payload types or the call throws ClassCastException. Each method that switches on kind has an
 * else branch, so any kind it does not list is treated as that branch's screen. onLoginResult and
 * onSerialChecked ignore kind and always assume the cloud settings and serial number screens.
 */
package app.callback

import android.util.Log
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.action.Action2
import app.callbacks.VentilationControl
import app.cloud.CloudSettingsFragment
import app.cloud.NoOpCallback
import app.cloud.SerialNumberFragment
import app.dialog.DialogHelper
import app.filters.FilterPagerAdapter
import app.protocol2.Callback
import app.setup.WiFiSettingsFragment
import com.noveogroup.android.log.Log as NoveoLog
import com.zehnder.proto.Zehnder.GatewayOperation.GatewayResult
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.model.Cloud
import com.zenberel.comfocontrol.model.SerialCallback
import com.zenberel.comfocontrol.model.UserLevel
import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer
import com.zenberel.comfocontrol.ui.cloud.remotesupport.RemoteSupportPinListener
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerComfoCoolDetailFragment
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerPostHeaterDetailFragment
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerVentilationDetailFragment
import com.zenberel.comfocontrol.ui.setupgateway.ManageAppsFragment
import com.zenberel.comfocontrol.ui.setupgateway.PinChangeCallback
import com.zenberel.comfocontrol.ui.setupgateway.PinChangeGatewayCallback
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment
import com.zenberel.comfocontrol.ui.setupgateway.PinRegisterCallback
import com.zenberel.comfocontrol.ui.setupgateway.SwipeCallback
import com.zenberel.comfocontrol.ui.userlevelselection.UserLevelSelectionFragment
import app.milevex.ScheduleController
import app.cloud.NewSerialAction
import gateway.DispatchCallback
import gateway.Gateway
import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import ui.listeners.ComfoCoolDetailCallback
import ui.listeners.PostHeaterDetailCallback
import ui.listeners.VentilationDetailCallback

/**
 * Shared callback; [kind] selects which screen's behaviour runs, with [target] and [payload]
 * as that screen's captured values.
 */
class CallbackDispatcher(
    private val target: Any,
    private val payload: Any,
    private val kind: Int
) : Callback,
    Action2,
    Gateway.OperationCallback,
    Cloud.LoginCallback,
    Cloud.SiteCallback,
    serial.SerialCheckCallback {

    /**
     * Ignores kind. With a token, it posts a form with no fields to the allocation endpoint, whose
     * parameters travel in the query string. The reply goes through a SerialCallback wrapping a
     * DispatchCallback built with kind 9 and carrying the fragment, gateway and token.
     */
    override fun onLoginResult(accessToken: String?, additionalData: String?) {
        val fragment = target as CloudSettingsFragment
        val gateway = payload as Gateway

        if (accessToken != null) {
            AppModel.instance.cloud.apiClient
                .postForm(
                    "/api/cloud/forward/api/devices/allocateserialnumber?gatewayType=CSY&anonymous=1", HashMap<String, List<String>>(),
                    SerialCallback(
                        DispatchCallback(
                            fragment,
                            gateway,
                            accessToken,
                            9
                        ), 2
                    )
                )
        } else {
            // A null token means the login failed, so the spinner is closed first and
            // additionalData is passed to the error display.
            fragment.dismissProgress()
            fragment.showCloudApiError(true, additionalData)
        }
    }

    /**
     * Handles kinds 0, 1 and 5 explicitly; every other kind lands in the Wi-Fi branch and must
     * carry a WiFiSettingsFragment and a BooleanRef.
     */
    override fun onResult(success: Boolean) {
        when (kind) {
            0 -> {
                val listener = target as RemoteSupportPinListener
                val pinFragment = payload as PinFragment
                if (success) {
                    // On success, a single true is emitted after one second, and EventConsumer
                    // (listener, pinFragment, 2) runs then. RxJava's delay defaults to the
                    // computation scheduler, so the consumer is not called on the main thread
                    // unless it switches itself.
                    Observable.just(true).delay(1000L, TimeUnit.MILLISECONDS)
                        .subscribe(EventConsumer(listener, pinFragment, 2))
                } else {
                    // A failed PIN check schedules nothing and reports the wrong PIN straight
                    // away.
                    pinFragment.onWrongPin()
                }
            }

            1 -> {
                val filterFragment = target as FilterPagerAdapter
                val configuration = payload as VentilationControl
                // The filter type changes only when the call succeeded and the optional holds a
                // value; otherwise the adapter keeps its old type and is not redrawn. The !!
                // throws if the property's value itself is null.
                if (success && configuration.temperatureSettings.getValue().sideProperty.getValue().value.getValue()!!.isPresent()) {
                    filterFragment.filterType = configuration.temperatureSettings.getValue().sideProperty.getValue().value.getValue()!!.get()
                    // Called after the field is set so the rebound pages read the new filter type.
                    filterFragment.notifyDataSetChanged()
                }
            }

            5 -> {
                val firstButton = target as Button
                val secondButton = payload as Button
                if (success) {
                    Log.d("CW", "RX: commissioningWizardEvent OK")
                } else {
                    Log.d("CW", "RX: commissioningWizardEvent NOK")
                    // Only a failed wizard event re-enables both buttons so the user can retry; on
                    // success they stay as the caller left them.
                    firstButton.isEnabled = true
                    secondButton.isEnabled = true
                }
            }

            else -> {
                val fragment = target as WiFiSettingsFragment
                // The BooleanRef is read when the result arrives, so a change to its element made
                // after this callback was created still decides the disconnect.
                val disconnect = payload as Ref.BooleanRef

                // If the fragment is not resumed, the whole result is dropped, including the
                // disconnect; requireView is only reached while the fragment is resumed.
                if (fragment.isResumed) {
                    val swipeRefresh = fragment.requireView().findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout
                    swipeRefresh.isRefreshing = false

                    // Disconnects only when the operation succeeded and the shared flag was set; a
                    // failure leaves the unit connected.
                    if (success && disconnect.element) {
                        fragment.currentUnit.disconnect()
                    }
                }
            }
        }
    }

    /**
     * Inputs are re-enabled and progress closed for every status before branching, so statuses not
     * listed below only undo the busy state.
     */
    override fun onSerialChecked(result: Cloud.EnableOutcome, gatewayType: String?) {
        val fragment = target as SerialNumberFragment
        val serialNumber = payload as String
        fragment.setInputsEnabled(true)
        fragment.dismissProgress()

        when (result.status) {
            Cloud.EnableStatus.FAILED -> {
                // A null gatewayType is shown as "-" in the formatted failure message.
                val dialogMessage = String.format(fragment.getString(R.string.SerialNumber_checkSerialFailed), gatewayType ?: "-")
                DialogHelper.showDialog(fragment.getString(R.string._errorAlertTitle), dialogMessage, null, NoOpCallback, null, null)
            }

            Cloud.EnableStatus.OK -> {
                // Only an OK status registers the entered serial directly.
                fragment.registerSerial(serialNumber)
            }

            Cloud.EnableStatus.NEW_SERIAL -> {
                val title = fragment.getString(R.string.SerialNumber_serialGeneratedTitle)
                val message = fragment.getString(R.string.SerialNumber_serialGeneratedMsg, result.message)
                // NewSerialAction receives the fragment and the whole outcome and is passed where
                // the other dialogs pass NoOpCallback.
                val action = NewSerialAction(fragment, result)
                DialogHelper.showDialog(title, message, null, action, null, null)
            }

            Cloud.EnableStatus.NOT_FOUND -> {
                DialogHelper.showDialog(fragment.getString(R.string._errorAlertTitle), fragment.getString(R.string.SerialNumber_serialDoesNotExist), null, NoOpCallback, null, null)
                // Besides the error dialog, a missing serial reveals the generate button; nothing
                // in this class hides it again.
                fragment.requireView().findViewById<Button>(R.id.generateSerialButton).visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

    /**
     * In kinds 7 and 8 and the else branch, success reports the changed PIN, NOT_ALLOWED reports a
     * wrong PIN and keeps the connection, and any other failure, including a null result,
     * disconnects and returns to the gateway list.
     */
    override fun onResult(p0: Boolean, p1: GatewayResult?) {
        when (kind) {
            7 -> {
                val subscriber = target as PinRegisterCallback
                val pinFragment = payload as PinFragment
                val activity = subscriber.activity
                if (p0) {
                    pinFragment.onPinChanged()
                    // Kind 7 re-selects the activity's current gateway and then opens its edit
                    // screen.
                    activity.setSelectedGateway(activity.gateway)
                    activity.showEditGateway()
                } else if (p1 == GatewayResult.NOT_ALLOWED) {
                    pinFragment.onWrongPin()
                } else {
                    // The !! throws if the activity has no gateway at this point.
                    activity.gateway!!.disconnect()
                    activity.setSelectedGateway(null as Gateway?)
                    activity.popToManageGateways()
                }
            }

            8 -> {
                val subscriber2 = target as PinChangeCallback
                val pinFragment2 = payload as PinFragment
                val activity2 = subscriber2.activity
                if (p0) {
                    pinFragment2.onPinChanged()
                    // Unlike kind 7, kind 8 only pops one back-stack entry and does not reopen the
                    // edit screen.
                    activity2.getSupportFragmentManager().popBackStack();
                } else if (p1 == GatewayResult.NOT_ALLOWED) {
                    pinFragment2.onWrongPin()
                } else {
                    activity2.gateway!!.disconnect()
                    activity2.setSelectedGateway(null as Gateway?)
                    activity2.popToManageGateways()
                }
            }

            6 -> {
                val manageAppsFragment = target as ManageAppsFragment
                val uuid = payload as UUID
                // Each call accounts for one removed app, and p0 and p1 are not read, so a failed
                // removal also counts down. With three apps selected, the count goes 3, 2, 1, 0
                // and only the third call reloads the list.
                NoveoLog.d("Removed uuid $uuid")
                // The last pending removal closes the progress and leaves selection mode
                if (--manageAppsFragment.selectedCount == 0) {
                    manageAppsFragment.dismissProgress()
                    manageAppsFragment.adapter.loadRegisteredApps()
                    manageAppsFragment.setSelectionMode(false);
                }
            }

            else -> {
                // Any kind other than 6, 7 or 8 is treated as the PIN change required when
                // connecting to a gateway.
                val subscriber3 = target as PinChangeGatewayCallback
                val pinFragment3 = payload as PinFragment
                val activity3 = subscriber3.activity
                if (p0) {
                    pinFragment3.onPinChanged()
                    activity3.getSupportFragmentManager().popBackStack();
                    // The flag is cleared before saveGateways, so the stored gateway no longer
                    // asks for a PIN change.
                    activity3.gateway!!.changePinRequired = false
                    AppModel.instance.saveGateways()
                    activity3.showEditGateway()
                } else if (p1 == GatewayResult.NOT_ALLOWED) {
                    pinFragment3.onWrongPin()
                } else {
                    activity3.gateway!!.disconnect()
                    // A failure here removes the gateway from the stored list, where kinds 7 and 8
                    // only clear the selection.
                    AppModel.instance.removeGateway(activity3.gateway)
                    activity3.popToManageGateways()
                }
            }
        }
    }

    /**
     * Kinds 4, 3 and 2 disable a schedule entry, kind 10 confirms a swipe delete, and any other
     * kind switches the user level.
     */
    override fun perform() {
        when (kind) {
            4 -> {
                val fragment = target as SchedulerVentilationDetailFragment
                val scheduleEntry = payload as ScheduleController<ScheduleController.FanPreset, ScheduleController.PresetMode>.ScheduleEntry<ScheduleController.FanPreset>?
                val control = fragment.currentUnitData
                // If the unit data or the entry is missing, nothing is disabled and no callback
                // fires.
                if (control != null && scheduleEntry != null) {
                    val callback = VentilationDetailCallback(fragment, 4)
                    control.presetChannel.disableScheduleEntry(scheduleEntry, callback)
                }
            }

            3 -> {
                val fragment2 = target as SchedulerPostHeaterDetailFragment
                val scheduleEntry2 = payload as ScheduleController<ScheduleController.H23Mode, ScheduleController.ScheduleTimerKind>.ScheduleEntry<ScheduleController.H23Mode>?
                val controller = fragment2.controller
                // Same pattern as the ventilation branch, but for the post-heater schedule
                // channel.
                if (controller != null && scheduleEntry2 != null) {
                    val callback2 = PostHeaterDetailCallback(fragment2, 4)
                    controller.h23ModeChannel.disableScheduleEntry(scheduleEntry2, callback2)
                }
            }

            10 -> {
                val fragment3 = target as SwipeCallback
                val viewHolder = payload as RecyclerView.ViewHolder
                // Delegates to the static confirmation helper with the swipe callback and the
                // swiped row.
                SwipeCallback.confirmSwipeDelete(fragment3, viewHolder)
            }

            2 -> {
                val fragment4 = target as SchedulerComfoCoolDetailFragment
                val scheduleEntry3 = payload as ScheduleController<ScheduleController.ComfoCoolMode, ScheduleController.ValveTimerKind>.ScheduleEntry<ScheduleController.ComfoCoolMode>?
                val scheduleRepository = fragment4.scheduleRepository
                // Does nothing when the repository or the entry is null.
                if (scheduleRepository != null && scheduleEntry3 != null) {
                    val callback3 = ComfoCoolDetailCallback(fragment4, 4)
                    scheduleRepository.comfoCoolOffChannel.disableScheduleEntry(scheduleEntry3, callback3)
                }
            }

            else -> {
                val fragment5 = target as UserLevelSelectionFragment
                val userLevel = payload as UserLevel
                // The cloud session is closed before the new level is published, so listeners of
                // userLevelRelay do not see the old session.
                fragment5.settings.cloud.logout()
                fragment5.settings.userLevelRelay.accept(userLevel)
            }
        }
    }
}
