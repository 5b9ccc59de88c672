/*
 * Dispatches values from several model streams by kind, casting each untyped value to that
 * stream's type. Kinds are 0 going to background, 1 WiFi connectivity, 2 user level change, 3
 * active gateway change, 4 selected gateway change and 5 cloud login transition; anything else is
 * an app state forwarded to stateRelay. It changes the AppModel's fields and subscriptions
 * directly, and kind 4 relies on model.lastGateway to tell a real selection change from a repeat.
 */
package com.zenberel.comfocontrol.model;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.annimon.stream.Optional;

import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.slf4j.Logger;

/**
 * Consumes events emitted by a rx observable and processes them in a model.
 */
public final class ModelEventConsumer implements Consumer {
	public final int kind;
	public final AppModel model;

	public ModelEventConsumer(AppModel model, int kind) {
		super();

		this.kind = kind;
		this.model = model;
	}

	@Override
	public void accept(Object result) {
		AppModel model = this.model;
		int kind = this.kind;
		// Marks the model started and in background with a refresh pending for the return, then
		// closes the selected and active gateways and drops the WiFi subscription. The Boolean
		// value is ignored.
		if (kind == 0x00) {
			Boolean stopping = (Boolean)result;
			model.started = true;
			model.inBackground = true;
			model.pendingRefresh = true;

			// Close current
			Gateway gateway = model.selectedGatewayRelay.getValue().orElse(null);
			if (null != gateway) {
				gateway.close();
			}

			// Close active
			gateway = model.activeGatewayRelay.getValue().orElse(null);
			if (null != gateway) {
				gateway.close();
			}

			if (null != model.wifiSubscription) {
				AppModel.log.debug("Dispose wifi");
				model.wifiSubscription.dispose();
				model.wifiSubscription = null;
			}

			return;
		}
		if (kind == 0x01) {
			Boolean connected = (Boolean)result;

			Logger log = AppModel.log;
			// When WiFi returns, only the selected gateway reconnects; the active one is left
			// alone.
			if (connected) {
				Gateway selected = model.selectedGatewayRelay.getValue().orElse(null);
				if (null != selected) {
					log.debug("Got WiFi, connect current gateway");
					selected.connect(null);
				}
				else
					log.debug("No gateway");
			}
			else {
				log.debug("No wifi");
			}

			return;
		}
		if (kind == 0x02) {
			UserLevel userLevel = (UserLevel)result;
			// The emitted level itself is not used here.
			model.saveUserLevel();
			return;
		}
		if (kind == 0x03) {
			Optional<Gateway> activeOptional = (Optional<Gateway>)result;

			// Disposing the previous version subscription first leaves at most one status
			// subscription, tied to the current active gateway.
			if (null != model.statusSubscription)
			{
				model.statusSubscription.dispose();
				model.statusSubscription = null;
			}

			if (activeOptional.isPresent())
			{
				model.statusSubscription = activeOptional.get().gatewayVersion
				.subscribe(new GatewayEventHandler(model, activeOptional, 3));
			}
			return;
		}
		if (kind == 0x04) {
			Optional<Gateway> selectedOptional = (Optional<Gateway>)result;

			// Compares references, so emitting the same gateway object again does nothing and its
			// subscriptions are not rebuilt.
			if (model.lastGateway != selectedOptional.orElse(null))
			{
				if (null != model.lastGateway)
				{
					// The old gateway is marked not current and disconnected, and all per-gateway
					// subscriptions are cleared before the new gateway's wifi settings, push flag
					// and selected support node are followed through GatewayEventHandler kinds 0,
					// 1 and 2.
					model.lastGateway.current.accept(false);

					if (null != model.selectionSubscription)
					{
						model.selectionSubscription.dispose();
						model.selectionSubscription = null;
					}

					model.lastGateway.disconnect();
				}

				model.gatewaySubscriptions.clear();

				model.lastGateway = selectedOptional.orElse(null);
				if (selectedOptional.isPresent())
				{
					selectedOptional.get().current.accept(true);

					model.gatewaySubscriptions.add(selectedOptional.get().wifiSettings
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new GatewayEventHandler(model, selectedOptional, 0)));

					model.gatewaySubscriptions.add(selectedOptional.get().pushEnabled
					.subscribe(new GatewayEventHandler(model, selectedOptional, 1)));

					model.gatewaySubscriptions.add(selectedOptional.get().supportRegistry.selectedNode
					.subscribe(new GatewayEventHandler(model, selectedOptional, 2)));
				}

				// Saved on every real selection change, including a change to no gateway.
				model.saveGateways();
			}

			return;
		}
		if (kind == 0x05) {
			Pair<Cloud.LoginState, Cloud.LoginState> change = (Pair<Cloud.LoginState, Cloud.LoginState>)result;
			Cloud.LoginState wasState = change.first;
			Cloud.LoginState state = change.second;

			// An installer login sets ZEHNDER_INSTALLER, and only a fresh move into that state
			// schedules firmware loading 50 seconds later on the main looper. Any other state
			// while at that level drops to INSTALLER and clears the active gateway.
			if (state == Cloud.LoginState.LOGGED_IN_INSTALLER)
			{
				model.userLevelRelay.accept(UserLevel.ZEHNDER_INSTALLER);

				// If freshly logged in, then reload firmwares.
				if (wasState != Cloud.LoginState.LOGGED_IN_INSTALLER)
				{
					new Handler(Looper.getMainLooper()).postDelayed(new FirmwareLoader(model), 50000);
				}
			}
			else
			if (model.userLevelRelay.getValue() == UserLevel.ZEHNDER_INSTALLER)
			{
				model.userLevelRelay.accept(UserLevel.INSTALLER);
				model.clearActiveGateway();
			}
			return;
		}
		AppModel.AppState appState = (AppModel.AppState)result;
		model.stateRelay.accept(appState);
	}
}
