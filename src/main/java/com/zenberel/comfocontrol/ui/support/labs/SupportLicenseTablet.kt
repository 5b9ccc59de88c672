/*
 * Same license screen as SupportLicense, under a separate activity class with no overrides.
 */
package com.zenberel.comfocontrol.ui.support.labs

class SupportLicenseTablet : SupportLicense()
