/*
 * Carries HashMap<String, String> as a runtime type for Gson deserialization.
 */
package com.zenberel.comfocontrol.model;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class ArticleIdsToken extends TypeToken<HashMap<String, String>> {
	
}
