// Stand-in for com.google.firebase:firebase-messaging (FirebaseMessaging), which no public Maven
// registry serves. Only the members the app calls: getInstance() and getToken().
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out this installation's push token. Without the push service the token is made here once
 * per process and stays the same for every later call, as a real token does until it is renewed.
 */
public final class FirebaseMessaging {

	private static FirebaseMessaging instance;

	private final String token = UUID.randomUUID().toString().replace("-", "");

	private FirebaseMessaging() {
	}

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	public Task<String> getToken() {
		return Tasks.forResult(token);
	}
}
