/*
 * Runs the filter wizard exactly as FilterWizardActivity does, adding nothing.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

public class FilterWizardActivityTablet extends FilterWizardActivity {

}
