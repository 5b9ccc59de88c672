/*
 * Reads the country names one at a time. onResult receives the country count and starts at index
 * zero. Each onEvent then appends one name, refreshes the list and asks the fragment for the next
 * index. Both callbacks share the fragment's countryCount, countryIndex and countryNames fields.
 * On failure, either one clears countryLoading, hides the progress and shows an error dialog,
 * which ends the chain.
 */
package app.zensadex

import app.callbacks.VentilationControl
import app.milevex.ZensaDexDevice
import app.dialog.DialogHelper
import com.zenberel.comfocontrol.R

class CountryCallback constructor(val fragment: CountryListFragment, val device: VentilationControl) :
    ZensaDexDevice.ZensaDexResultCallback, ZensaDexDevice.ZensaDexEventCallback {
    override fun onResult(success: Boolean, value: Int?) {
        val fragment = this.fragment
        val device = this.device

        if (success) {
            // A successful result is expected to carry a count; a null value throws here.
            fragment.countryCount = value!!
            // Starting at zero makes loadCountry request name 0 first; with a count of 0 it just
            // ends loading.
            fragment.countryIndex = 0
            fragment.loadCountry(device)
        } else {
            fragment.logger.error("Cannot get service print data")
            fragment.countryLoading = false
            fragment.dismissProgress()
            DialogHelper.showDialog(
                fragment.getString(R.string._errorAlertTitle),
                fragment.getString(R.string.ZensaDex_error),
                null, NoOpAction2, null, null
            )
        }
    }

    override fun onEvent(name: String?, success: Boolean) {
        val fragment = this.fragment;
        val device = this.device;

        if (success) {
            fragment.countryNames.add(name!!)
            fragment.adapter.notifyDataSetChanged()
            // Advancing before calling loadCountry moves the chain on; loadCountry stops once the
            // index reaches countryCount.
            fragment.countryIndex += 1
            fragment.loadCountry(device)
        } else {
            fragment.logger.error("Cannot get service print data");
            fragment.countryLoading = false
            fragment.dismissProgress();
            DialogHelper.showDialog(fragment.getString(R.string._errorAlertTitle),
                fragment.getString(R.string.ZensaDex_error),
                null, CountryListFragment.DismissAction, null, null)
        }
    }
}
