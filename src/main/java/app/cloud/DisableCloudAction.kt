/*
 * Confirm action for the disable-cloud dialog: disables the given gateway's cloud connection,
 * passing a CloudCallbacks built around the fragment.
 */
package app.cloud

import gateway.Gateway
import com.zenberel.comfocontrol.model.AppModel

internal class DisableCloudAction(private val cloudSession: Gateway,
                                  private val fragment: CloudSettingsFragment) : () -> Unit {
    override fun invoke() {
        AppModel.instance.cloud.disableGateway(cloudSession, CloudCallbacks(fragment, 3))
    }
}
