package jobs;

import static org.junit.Assert.assertNotNull;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.GsonBuilder;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;

import host.Start;

import java.net.InetAddress;
import java.util.Collections;
import java.util.UUID;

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

	/** A lanc gateway on R1.6.2, see {@link #saved(Zehnder.SearchGatewayResponse.GatewayType, String, UUID)}. */
	static GatewayStandIn saved() throws Exception {
		return saved(Zehnder.SearchGatewayResponse.GatewayType.lanc, "R1.6.2", null);
	}

	/**
	 * Starts a stand-in gateway with an app uuid registered and saves it as the app saves its
	 * selected gateway (preferences "Model", key "Gateways", {@link Gateway.Serializer}); with a
	 * remote access id, the gateway has it and push is on.
	 */
	static GatewayStandIn saved(Zehnder.SearchGatewayResponse.GatewayType type, String version, UUID remoteAccess) throws Exception {
		GatewayStandIn gateway = new GatewayStandIn(InetAddress.getByName(Start.HOST), GatewayStandIn.PORT, type, version, 0);
		UUID uuid = UUID.randomUUID();
		gateway.apps.put(uuid, "Robolectric");
		gateway.remoteAccessId = remoteAccess;
		Gateway saved = new Gateway(gateway.getUuid(), type, uuid, true, "Home",
				remoteAccess, null, null, null, remoteAccess != null, null, null, false);
		String json = new GsonBuilder().registerTypeAdapter(Gateway.class, new Gateway.Serializer()).create()
				.toJson(Collections.singletonList(saved));
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("Gateways", json).commit();
		gateway.start();
		return gateway;
	}

	/** Opens the app on the saved gateway and waits for the dashboard's airflow. */
	static GatewayStandIn open(Start app, GatewayStandIn gateway) throws Exception {
		app.open("none");
		app.gateway = gateway;
		app.await("m³/h", 15);
		return gateway;
	}

	/** Taps the toolbar's menu button (it has neither id nor text), which opens the drawer unless it is open; returns the screen. */
	static String drawer(Start app) throws Exception {
		app.run("wait 1");
		DrawerLayout drawer = app.activity().findViewById(R.id.drawer_layout);
		assertNotNull(app.screen(), drawer);
		if (!drawer.isDrawerOpen(GravityCompat.START)) app.run("tap AppCompatImageButton", "wait 1");
		return app.screen();
	}

	/** User level "Installer with cloud": signs in with the stand-in cloud's installer account, back on the dashboard. */
	static void installerLogin(Start app) throws Exception {
		drawer(app);
		app.run("tap menu_userlevel", "tap Installer with cloud", "type login_username installer@example.test", "type login_password installer",
				"tap login_button", "wait 1", "back", "back");
	}
}
