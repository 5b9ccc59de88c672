/*
 * An InstallerLoginFragment.Listener that adds no fields or methods of its own.
 */
package app.installer;

import com.zenberel.comfocontrol.ui.setupgateway.InstallerLoginFragment;

public final class InstallerLoginListener implements InstallerLoginFragment.Listener {
}
