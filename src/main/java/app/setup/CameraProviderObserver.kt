/*
 * Receives the camera provider from an observed value, stores it on the scan fragment, and starts
 * the camera only if camera permission is held.
 */
package app.setup

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.Observer
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment

internal class CameraProviderObserver(
    private val owner: WifiQrScanFragment
) : Observer<Any?> {
    override fun onChanged(cameraProvider: Any?) {
        owner.cameraProvider = cameraProvider as ProcessCameraProvider
        if (owner.hasCameraPermission()) {
            owner.startCamera()
        }
    }
}
