// Stand-in for com.google.firebase:firebase-messaging (FirebaseMessagingService), which no public
// Maven registry serves. Only the members the app overrides: onNewToken and onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that receives new push tokens and incoming push messages. Both hooks do nothing by
 * default; the app's subclasses override them.
 */
public abstract class FirebaseMessagingService extends Service {

	public void onNewToken(String token) {
	}

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
