/*
 * A Firebase Messaging service that forwards each refreshed push token to the shared AppModel for
 * registration. For incoming messages it only logs the sender at debug level and never reads the
 * payload.
 */
package com.zenberel.comfocontrol.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenberel.comfocontrol.model.AppModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	public static final Logger logger = LoggerFactory.getLogger(MyFirebaseMessagingService.class);

	@Override
	public final void onNewToken(@NonNull String token) {
		// Get updated InstanceID token.
		String refreshedToken = token;
		String message = "Refreshed token: " + refreshedToken;
		logger.debug(message);

		AppModel.instance.registerPushToken(refreshedToken);
	}

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {
		// getFrom gives the sender identifier of the incoming message.
		String msg = "From: " + remoteMessage.getFrom();
		logger.debug(msg);
	}
}
