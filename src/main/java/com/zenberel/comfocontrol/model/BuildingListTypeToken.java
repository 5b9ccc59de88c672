/*
 * Gives Gson the generic List of CloudBuilding type for decoding building arrays.
 */
package com.zenberel.comfocontrol.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BuildingListTypeToken extends TypeToken<List<Cloud.CloudBuilding>>{}
