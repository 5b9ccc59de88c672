/*
 * Serves several cloud request callbacks in one class, with owner and extra holding each call's
 * context under casts that depend on which callback runs. onResult(boolean) handles push
 * registration with an AppModel owner and a UUID extra, and onError handles disabling cloud access
 * with a Gateway owner. onResult(Object, int, Exception) branches on kind: 0 support UUIDs, 1
 * login user, 2 building list, 3 firmware updates, anything else a serial check. Kind 0 hands its
 * outcome to another ModelCallback, whose startGatewaySession builds a remote Gateway, publishes
 * it to the model relays and connects it.
 */
package com.zenberel.comfocontrol.model;

import android.content.Context;
import android.content.SharedPreferences;

import activity.ActivityLevelListener;

import api.callbacks.IonClient;

import app.protocol2.Callback;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.bootloader.BootloaderBinaryStore;

import app.dialog.DialogManager;

import gateway.Gateway;
import gateway.GatewayCallback;
import gateway.GatewayCallbackHub;
import gateway.GatewayConnection;
import gateway.ConnectionMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.stream.Collectors;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;

import serial.SerialCheckCallback;

import app.injection.LogHelper;

/**
 * Used to relay callbacks from later parts of a workflow to a callback defined by the application
 * when the workflow was started.
 */
public final class ModelCallback implements IonClient.ResultCallback, IonClient.ErrorCallback, Cloud.BooleanCallback
	{
	/**
	 * Selects the branch of onResult(Object, int, Exception); the other two callbacks ignore it.
	 */
	public final int kind;

	/**
	 * Untyped so one class can carry an AppModel, Gateway or Cloud; an owner of the wrong type for
	 * the method called fails with ClassCastException.
	 */
	public final Object owner;
	public final Object extra;

	/**
	 * After a successful registration, publishes the UUID, saves it as JSON under "Push" in the
	 * "Model" preferences and links the selected gateway's remote access id to it. On failure it
	 * shows an error dialog only when no push UUID is known yet.
	 */
	@Override
	public void onResult(boolean registered)
		{
		AppModel model = (AppModel)owner;

		UUID uuid = (UUID)extra;

		Context context = model.application;
		Logger log = AppModel.log;
		BehaviorRelay<Optional<UUID>> pushUuidRelay = model.pushUuidRelay;

		if (registered)
			{
			// Save preference
			SharedPreferences prefs = context.getSharedPreferences("Model", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			pushUuidRelay.accept(Optional.of(uuid));
			if (pushUuidRelay.getValue().isPresent())
				{
				String json = new Gson().toJson(pushUuidRelay.getValue().get());
				log.debug("Save push: " + json);
				editor.putString("Push", json);
				}
			else
				editor.remove("Push");
			editor.commit();

			// Link gateways
			Gateway gateway = model.selectedGatewayRelay.getValue().orElse(null);
			if (null != gateway && gateway.remoteAccessId.getValue().isPresent())
				{
				UUID remoteAccessId = gateway.remoteAccessId.getValue().get();
				model.cloud.linkGateway(uuid, remoteAccessId, new IntCallback(2));
				}
			}
		else
			{
			log.error("Push registration failed at backend");
			if (!pushUuidRelay.getValue().isPresent())
				{
				// Show error
				DialogManager.instance.showOkCancel(context.getString(R.string._errorAlertTitle),
				context.getString(R.string.Model_pushRegistrationFailedMessage),
				new IntCallback(1), null, null);
				}
			}
		}

	/**
	 * Disable-cloud result: owner is the Gateway and extra its BooleanCallback. Any 2xx or a 404
	 * counts as success, e.g. 204 and 404 proceed while 500 reports false.
	 */
	@Override
	public void onError(int statusCode, Exception ex)
		{
		Gateway gateway = (Gateway)owner;
		Gateway.BooleanCallback callback = (Gateway.BooleanCallback)extra;

		if ((200 > statusCode || 299 < statusCode) && 404 != statusCode)
			{
			Cloud.LOGGER.error("Disable cloud failed: " + statusCode);
			callback.onResult(false);
			return;
			}
		Cloud.LOGGER.debug("Disable cloud ok");

		CallbackAdapter adapter = new CallbackAdapter(callback, 5);
		GatewayConnection session = gateway.session;
		// Clearing the web id needs a started session over the remote address; otherwise the
		// connection message is logged and the adapter gets false at once.
		if (session.state.getValue() == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED && Boolean.TRUE.equals(session.sessionManager.useRemoteAddress))
			gateway.setWebId(null, new GatewayCallback(gateway, adapter, 2));
		else
			{
			LogHelper.debug(Gateway.LOG, new ConnectionMessage(26));
			adapter.onResult(false);
			}
		}

	@Override
	public void onResult(Object result, int statusCode, Exception ex)
		{
		int kind = this.kind;

		// Any exception, non-200 status or missing UUID string ends in a failed session start; a
		// 401 also refreshes the token first.
		if (kind == 0x00)
			{
			Cloud cloud = (Cloud)owner;
			ModelCallback callback = (ModelCallback)extra;

			Logger log = Cloud.LOGGER;
			Cloud.SupportUUIDs ids = (Cloud.SupportUUIDs)result;

			if (null != ex)
				{
				log.error("getSupportUUID failed:", ex);
				callback.startGatewaySession(false, null, null, null);
				}
			else
				{
				if (200 == statusCode)
					{
					if (null != ids && null != ids.remoteUUIDString && null != ids.supportUUIDString)
						{
						// The gateway type defaults to lanc and becomes season only for the type
						// string "CSYFLEX".
						Zehnder.SearchGatewayResponse.GatewayType gatewayType = Zehnder.SearchGatewayResponse.GatewayType.lanc;

						if (null != ids.gatewayTypeString && ids.gatewayTypeString.equals("CSYFLEX"))
							gatewayType = Zehnder.SearchGatewayResponse.GatewayType.season;

						callback.startGatewaySession(true, gatewayType, ids.remoteUUID(), ids.supportUUID());
						}
					else
						{
						log.error("Bad response");
						callback.startGatewaySession(false, null, null, null);
						}
					}
				else
				if (401 == statusCode)
					{
					// Refresh token
					cloud.refreshToken();

					callback.startGatewaySession(false, null, null, null);
					}
				else
					callback.startGatewaySession(false, null, null, null);
				}

			return;
			}

		if (kind == 0x01)
			{
			Cloud cloud = (Cloud)owner;
			Cloud.Token token = (Cloud.Token)extra;

			Cloud.User user = (Cloud.User)result;
			BehaviorRelay<Cloud.LoginState> loginStateRelay = cloud.loginStateRelay;
			Logger log = Cloud.LOGGER;

			// An exception gives LOGIN_FAILED, and a missing or invalid user gives
			// LOGIN_FAILED_SERVER, each after logout; a valid user is stored with the token
			// through setSession.
			if (null != ex)
				{
				log.error("LOGIN FAILED: " + ex);
				cloud.logout();
				loginStateRelay.accept(Cloud.LoginState.LOGIN_FAILED);
				}
			else
			if (null == user)
				{
				log.debug("FAILED SERVER");
				cloud.logout();
				loginStateRelay.accept(Cloud.LoginState.LOGIN_FAILED_SERVER);
				}
			else
				{
				if (user.isValid())
					{
					if (cloud.setSession(token, user, true))
						{
						log.debug("REFRESHED");
						}
					}
				else
					{
					log.debug("FAILED SERVER");
					cloud.logout();
					loginStateRelay.accept(Cloud.LoginState.LOGIN_FAILED_SERVER);
					}
				}
			return;
			}

		if (kind == 0x02)
			{
			Cloud cloud = (Cloud)owner;
			Cloud.ResponseCallback callback = (Cloud.ResponseCallback)extra;

			JsonArray result1 = (JsonArray)result;

			// Decodes the JSON array as a list of CloudBuilding and drops entries whose four
			// address fields all read "unknown" before reporting success.
			if (200 <= statusCode && 299 >= statusCode && null != result1)
				{
				Type provinceListType = new BuildingListTypeToken().getType();
				Gson gson1 = new Gson();

				// List of buildings
				List<Cloud.CloudBuilding> list1 = gson1.fromJson(result1, provinceListType);

				boolean result2 = true;
				((ActivityLevelListener)callback).onResult(result2, list1.stream().filter(new KnownBuildingPredicate()).collect(Collectors.toList()));
				}
			else
				{
				// Failed
				Cloud.LOGGER.error("Cannot get buildings: " + statusCode, ex);
				((ActivityLevelListener)callback).onResult(Boolean.FALSE, null);
				}

			return;
			}

		if (kind == 0x03)
			{
			Cloud cloud = (Cloud)owner;
			Cloud.CloudListener listener = (Cloud.CloudListener)extra;

			String result1 = (String)result;

			// Every outcome goes to the BootloaderBinaryStore behind the hub, with the hub's
			// payload as callback; only 2xx passes the response body on, and a 401 also refreshes
			// the token.
			if (200 <= statusCode && 299 >= statusCode)
				{
				GatewayCallbackHub hub = (GatewayCallbackHub)listener;

				((BootloaderBinaryStore)hub.target).handleFirmwareResponse((Cloud.BooleanCallback)hub.payload, true, result1);
				}
			else
			if (401 == statusCode)
				{
				// Refresh token
				cloud.refreshToken();

				Cloud.LOGGER.error("GetcomfoNetUpdates failed");
				GatewayCallbackHub hub = (GatewayCallbackHub)listener;

				((BootloaderBinaryStore)hub.target).handleFirmwareResponse((Cloud.BooleanCallback)hub.payload, false, null);
				}
			else
				{
				Cloud.LOGGER.error("GetcomfoNetUpdates failed");
				GatewayCallbackHub hub = (GatewayCallbackHub)listener;

				((BootloaderBinaryStore)hub.target).handleFirmwareResponse((Cloud.BooleanCallback)hub.payload, false, null);
				}

			return;
			}

		// A non-empty 2xx body gives NEW_SERIAL with that body, an empty one OK, 404 NOT_FOUND,
		// and anything else FAILED with the status code as message, so 500 gives "Code: 500"; a
		// 2xx with a null body also falls to FAILED.
		Cloud cloud = (Cloud)owner;
		Cloud.SiteCallback callback = (Cloud.SiteCallback)extra;

		String result1 = (String)result;

		if (200 <= statusCode && 299 >= statusCode && null != result1)
			{
			Cloud.EnableOutcome status;

			if (null != result1 && 0 < result1.length())
				status = new Cloud.EnableOutcome(Cloud.EnableStatus.NEW_SERIAL, result1);
			else
				// Valid ID
				status = new Cloud.EnableOutcome(Cloud.EnableStatus.OK, null);
			((SerialCheckCallback)callback).onSerialChecked(status, null);
			}
		else
		if (404 == statusCode)
			{
			Cloud.EnableOutcome status = new Cloud.EnableOutcome(Cloud.EnableStatus.NOT_FOUND, null);
			((SerialCheckCallback)callback).onSerialChecked(status, null);
			}
		else
			{
			// Failed
			Cloud.EnableOutcome status = new Cloud.EnableOutcome(Cloud.EnableStatus.FAILED, null);
			((SerialCheckCallback)callback).onSerialChecked(status, "Code: " + statusCode);
			}
		}

	public ModelCallback(Object owner, Object extra, int kind)
		{
		super();

		this.kind = kind;

		this.owner = owner;
		this.extra = extra;
		}

	/**
	 * Publishes the new remote gateway as both active and selected before connecting it and
	 * reports true to the caller. It then follows the gateway's session state on the main thread
	 * through GatewayEventHandler kind 4 and keeps that subscription in the model.
	 */
	public void startGatewaySession(Boolean success, Zehnder.SearchGatewayResponse.GatewayType type, UUID remoteID, UUID webID)
		{
		AppModel model = (AppModel)owner;
		Callback callback = (Callback)extra;

		if (success)
			{
			Gateway gateway = new Gateway(type, remoteID, webID, true);
			gateway.activeModel = model;
			gateway.gatewayModel = model;

			model.activeGatewayRelay.accept(Optional.of(gateway));
			model.selectedGatewayRelay.accept(Optional.of(gateway));

			gateway.connect(null);

			callback.onResult(true);

			model.connectionSubscription = gateway.session.state
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new GatewayEventHandler(model, gateway, 4));
			}
		else
			callback.onResult(false);
		}
	}
