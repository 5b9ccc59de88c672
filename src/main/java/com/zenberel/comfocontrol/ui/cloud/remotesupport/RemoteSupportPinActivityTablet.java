/*
 * Tablet variant of the PIN screen, opened by connect(); it inherits all behaviour.
 */
package com.zenberel.comfocontrol.ui.cloud.remotesupport;

public class RemoteSupportPinActivityTablet extends RemoteSupportPinActivity {

}
