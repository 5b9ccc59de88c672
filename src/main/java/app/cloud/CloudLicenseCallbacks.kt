/*
 * Handles two Cloud results for a SerialNumberFragment, and both first re-enable its inputs. A
 * successful boolean check clears the whole back stack. A generated serial is shown in a dialog
 * whose action hands it to RegisterSerialAction, and failures end in error dialogs.
 */
package app.cloud

import app.dashboard.home.TabsPageListener
import app.dialog.DialogHelper
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.Cloud

class CloudLicenseCallbacks(private val fragment: SerialNumberFragment) : Cloud.BooleanCallback, Cloud.LoginCallback {

    override fun onResult(result: Boolean) {
        fragment.setInputsEnabled(true)

        if (result) {
            // The cast requires the fragment's listener to be a TabsPageListener, and a different
            // type throws ClassCastException.
            val host = (fragment.listener as TabsPageListener).owner
            // Pop everything back to the dashboard
            while (host.activity!!.supportFragmentManager.backStackEntryCount > 0) {
                host.activity!!.supportFragmentManager.popBackStackImmediate()
            }
        } else {
            fragment.showCloudError(true, null)
        }
    }

    override fun onLoginResult(serialNumber: String?, errorMessage: String?) {
        fragment.setInputsEnabled(true)
        fragment.dismissProgress()

        if (serialNumber != null) {
            DialogHelper.showDialog(
                fragment.getString(R.string.SerialNumber_serialGeneratedTitle),
                fragment.getString(R.string.SerialNumber_serialGeneratedMsg, serialNumber),
                null, RegisterSerialAction(fragment, serialNumber), null, null
            )
        } else {
            val text = buildString {
                append(fragment.getString(R.string.SerialNumber_generateSerialFailed))

                // For example, an errorMessage of "timeout" appends " (timeout)", and a null one
                // leaves only the failure text.
                if (errorMessage != null)
                    append(" ($errorMessage)")
            }

            DialogHelper.showDialog(
                fragment.getString(R.string._errorAlertTitle),
                text,
                null, NoOpAction, null, null
            )
        }
    }
}
