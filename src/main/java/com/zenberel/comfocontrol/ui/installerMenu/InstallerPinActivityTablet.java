package com.zenberel.comfocontrol.ui.installerMenu;

/**
 * Inherits all behaviour from InstallerPinActivity and adds nothing of its own.
 */
public class InstallerPinActivityTablet extends InstallerPinActivity {
}
