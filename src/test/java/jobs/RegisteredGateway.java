package jobs;

import com.google.gson.GsonBuilder;
import com.zehnder.proto.Zehnder;

import gateway.Gateway;

import host.Start;

import java.net.InetAddress;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.GatewayStandIn;

/** Test-side setup for the jobs past the gateway setup (until job 4 registers one through the app). */
final class RegisteredGateway {
	private RegisteredGateway() {
	}

	/** Opens the app on {@link #saved()} and waits for the dashboard's airflow. */
	static GatewayStandIn open(Start app) throws Exception {
		return open(app, saved());
	}

	/**
	 * Starts a stand-in gateway (lanc) with an app uuid registered and saves it as the app saves its
	 * selected gateway (preferences "Model", key "Gateways", {@link Gateway.Serializer}).
	 */
	static GatewayStandIn saved() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn(InetAddress.getByName(Start.HOST), GatewayStandIn.PORT,
				Zehnder.SearchGatewayResponse.GatewayType.lanc, "R1.6.2", 0);
		UUID uuid = UUID.randomUUID();
		gateway.apps.put(uuid, "Robolectric");
		Gateway saved = new Gateway(gateway.getUuid(), Zehnder.SearchGatewayResponse.GatewayType.lanc, uuid, true, "Home",
				null, null, null, null, false, null, null, false);
		String json = new GsonBuilder().registerTypeAdapter(Gateway.class, new Gateway.Serializer()).create()
				.toJson(Collections.singletonList(saved));
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("Gateways", json).commit();
		gateway.start();
		return gateway;
	}

	/** Opens the app on the saved gateway and waits for the dashboard's airflow. */
	static GatewayStandIn open(Start app, GatewayStandIn gateway) throws Exception {
		// Android starts the manifest's providers (androidx.startup: WorkManager) with the app; Robolectric does not.
		Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
		app.open("none");
		app.gateway = gateway;
		app.await("m³/h", 15);
		return gateway;
	}
}
