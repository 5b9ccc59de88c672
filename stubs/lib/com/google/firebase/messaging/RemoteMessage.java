// Stand-in for com.google.firebase:firebase-messaging (RemoteMessage), which no public Maven
// registry serves. Only the members the app reads: the sender and the data.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One incoming push message: who sent it and its key/value data.
 */
public final class RemoteMessage {

	private final String from;
	private final Map<String, String> data;

	public RemoteMessage(String from, Map<String, String> data) {
		this.from = from;
		this.data = data == null ? new HashMap<>() : new HashMap<>(data);
	}

	public String getFrom() {
		return from;
	}

	public Map<String, String> getData() {
		return Collections.unmodifiableMap(data);
	}
}
