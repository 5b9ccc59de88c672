/*
 * Subclass of WhatsNewInCloud that adds and overrides nothing.
 */
package com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard;

public class WhatsNewInCloudTablet extends WhatsNewInCloud {
}
