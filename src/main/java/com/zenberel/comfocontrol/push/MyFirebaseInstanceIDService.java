/*
 * Receives each new push token from Firebase Messaging, calls the base handler, logs the token at
 * debug level and hands it to the shared AppModel instance for registration.
 */
package com.zenberel.comfocontrol.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zenberel.comfocontrol.model.AppModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
	public static final Logger logger = LoggerFactory.getLogger(MyFirebaseInstanceIDService.class);

	@Override
	public final void onNewToken(@NonNull String token) {
		super.onNewToken(token);
		// Get updated InstanceID token.
		String refreshedToken = token;
		String message = "Refreshed token: " + refreshedToken;
		logger.debug(message);

		// AppModel.instance is dereferenced without a check, so it must exist by the time Firebase
		// delivers a token.
		AppModel.instance.registerPushToken(refreshedToken);
	}
}
