/*
 * Acts on the first barcode the QR scan fragment reports. A Wi-Fi code with both SSID and password
 * turns the torch off and connects; anything else shows the invalid code alert.
 */
package app.setup

import com.google.mlkit.vision.barcode.Barcode
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment

class WifiBarcodeHandler(val fragment: WifiQrScanFragment) :
        (Barcode) -> Unit {
    override fun invoke(barcode: Barcode) {
        if (!fragment.qrDetected) {
            // The flag is set before validation, so an invalid code also stops later barcodes from
            // being handled here.
            fragment.qrDetected = true
            // A missing SSID or password counts as an invalid code
            barcode.wifi?.ssid?.let { ssid ->
                barcode.wifi?.password?.let { password ->
                    fragment.setTorchEnabled(false)
                    fragment.connectToGateway(ssid, password)
                } ?: WifiQrScanFragment.showInvalidQrCodeAlert(fragment)
            } ?: WifiQrScanFragment.showInvalidQrCodeAlert(fragment)
        }
    }
}
