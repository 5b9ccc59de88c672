/*
 * Subclasses Gson's TypeToken to capture the generic type List<Gateway>, so a JSON array can be
 * read back as a list of gateways.
 */
package com.zenberel.comfocontrol.model;

import com.google.gson.reflect.TypeToken;

import gateway.Gateway;

import java.util.List;

public final class DeviceListType extends TypeToken<List<Gateway>> {
}
