/*
 * Subclass of SetupGatewayActivity that adds and overrides nothing, so it behaves identically.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

public class SetupGatewayActivityTablet extends SetupGatewayActivity {

}
