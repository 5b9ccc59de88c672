/*
 * Starts a firmware update to the chosen version when its menu item is picked. Every type behaves
 * the same, and a refused start completes the fragment with false.
 */
package app.setup

import android.view.MenuItem
import com.zenberel.comfocontrol.model.AppModel

class VersionMenuClickListener(
        val fragment: UpdateFragment,
        val version: AppModel.FirmwareFile,
        val type: Int
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (type) {
            0, 1 -> {
                if (!fragment.gateway.startFirmwareUpdate(version)) {
                    fragment.completed(false)
                }
            }
            else -> {
                if (!fragment.gateway.startFirmwareUpdate(version)) {
                    fragment.completed(false)
                }
            }
        }
        // Returning true marks the click as handled.
        return true
    }
}
