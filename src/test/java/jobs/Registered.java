package jobs;

import com.google.gson.GsonBuilder;
import com.zehnder.proto.Zehnder;

import gateway.Gateway;

import host.Start;

import java.net.InetAddress;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import standin.GatewayStandIn;

/**
 * Test-side setup for the jobs past the gateway setup: a stand-in gateway (lanc) with this app
 * registered, saved as the app saves a registered, selected gateway (preferences "Model", key
 * "Gateways", through {@link Gateway.Serializer}). Call before {@link Start#open}, then
 * {@code app.open("none")} and hand the gateway to the harness with {@code app.gateway = gateway}.
 */
public final class Registered {
	private Registered() {
	}

	public static GatewayStandIn gateway() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn(InetAddress.getByName(Start.HOST), GatewayStandIn.PORT,
				Zehnder.SearchGatewayResponse.GatewayType.lanc, "R1.6.2", 0);
		UUID app = UUID.randomUUID();
		gateway.apps.put(app, "Robolectric");
		Gateway saved = new Gateway(gateway.getUuid(), Zehnder.SearchGatewayResponse.GatewayType.lanc, app, true, "Home",
				null, null, null, null, false, null, null, false);
		String json = new GsonBuilder().registerTypeAdapter(Gateway.class, new Gateway.Serializer()).create()
				.toJson(Collections.singletonList(saved));
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("Gateways", json).commit();
		gateway.start();
		return gateway;
	}
}
