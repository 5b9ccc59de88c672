/*
 * Tablet variant of the wizard activity, adding nothing of its own.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

public class CommissioningWizardActivityTablet extends CommissioningWizardActivity {
}
