/*
 * When invoked, shows a wait message on the fragment and posts a form request asking the cloud API
 * to allocate a serial number. The reply goes to a SerialCallback that wraps license callbacks
 * bound to the fragment.
 */
package app.cloud

import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.model.SerialCallback
import java.util.Arrays

/**
 * Action that requests a new serial number from the cloud.
 */
class RequestSerialAllocationAction : () -> Unit {

    private val outer: SerialNumberFragment

    constructor(outer: SerialNumberFragment) {
        this.outer = outer
    }

    /** {@inheritDoc} */
    override fun invoke() {
        outer.showProgress(outer.getString(R.string._pleaseWait))
        val cloud = AppModel.instance.cloud
        val callbacks = CloudLicenseCallbacks(outer)
        // Create header map.
        val headers = HashMap<String, List<String>>()
        // The fragment's access token is sent as a bearer credential.
        headers["Authorization"] = Arrays.asList("Bearer " + outer.azureAccessToken)
        cloud.apiClient.postForm("/api/cloud/forward/api/devices/allocateserialnumber?gatewayType=CSY", headers,
                SerialCallback(callbacks, 1))
    }
}
