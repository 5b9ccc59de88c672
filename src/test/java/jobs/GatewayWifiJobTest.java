package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.zehnder.proto.Zehnder;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Jobs 8 and 9: the gateway's Wi-Fi and its firmware update. */
@RunWith(FreshApp.class)
public class GatewayWifiJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** Job 9: a gateway older than the bundled firmware is offered the update; the image is sent, the gateway restarts on it and the app reconnects. */
	@Test
	public void olderGatewayIsUpdatedFromTheBundledFirmware() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app, RegisteredGateway.saved(Zehnder.SearchGatewayResponse.GatewayType.lanc, "R1.4.0", null));
		assertTrue(app.await("A new firmware version is available for the gateway.", 10).contains("#button1 \"Update\""));
		app.run("tap Update", "wait 1");
		assertTrue(app.screen().contains("#update_version_text \"Current version: R1.4.0\nNew version: R1.5.0\""));
		app.run("tap menu_update_right");
		assertTrue(app.await("The update is complete.", 10).contains("#message \"The update is complete.\""));
		// The gateway restarted on the new image, dropping the link; the app finds it again and starts a session.
		assertEquals("R1.5.0", version(gateway));
		assertEquals(null, field(gateway, "session"));
		app.run("tap OK");
		for (int i = 0; i < 40 && field(gateway, "session") == null; i++) app.run("wait 1");
		assertTrue(field(gateway, "session") != null);
		// the fragment alerts each time it draws the completed state
		for (int i = 0; i < 5 && app.screen().contains("#message \"The update is complete.\""); i++) app.run("tap OK", "wait 1");
		String screen = app.screen();
		assertTrue(screen, screen.contains("AppCompatTextView \"Gateways\""));
	}

	/** Job 8: the gateway lists the networks it sees, joins one with its password, rescans, and goes back to its hotspot. */
	@Test
	public void gatewayJoinsNetworkAndGoesBackToHotspot() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app, RegisteredGateway.saved(Zehnder.SearchGatewayResponse.GatewayType.season, "R1.6.2", null));
		RegisteredGateway.drawer(app);
		app.run("tap menu_gateways", "wait 1", "tap Ventilation", "wait 1", "tap wifi_settings_button");
		String screen = app.await("Neighbour", 10);
		assertTrue(screen.contains("#text_label \"HomeNetwork\"") && screen.contains("#text_label \"Neighbour\""));
		// A wrong password: the gateway is connected again after the join and reports it.
		app.run("tap HomeNetwork", "type Password wrong-pass", "tap OK");
		assertTrue(app.screen().contains("\"Connect the gateway to the chosen network? This phone leaves the gateway hotspot.\""));
		app.run("tap OK");
		assertTrue(app.await("the password is wrong", 15).contains("#button1 \"OK\""));
		app.run("tap OK", "tap Ventilation", "wait 1", "tap wifi_settings_button");
		app.await("Neighbour", 10);
		app.run("tap HomeNetwork", "type Password home-secret", "tap OK", "tap OK", "wait 1");
		assertEquals(Zehnder.WiFiMode.STA, field(gateway, "wifiMode"));
		assertEquals("HomeNetwork", field(gateway, "wifiSsid"));
		// The phone leaves the gateway's hotspot; the gateway, now on the home network, is connected again.
		app.await("GatewayStatusLabel \"Disconnected\"", 5);
		assertTrue(app.await("GatewayStatusLabel \"Connected\"", 15).contains("AppCompatTextView \"Gateways\""));
		app.run("tap Ventilation", "wait 3", "tap wifi_settings_button");
		assertTrue(app.await("Back to hotspot mode", 10).contains("#header_label \"Current network\""));
		long lastScan = (Long) field(gateway, "lastScan");
		app.run("tap menu_scan", "tap OK", "wait 1");
		assertTrue((Long) field(gateway, "lastScan") > lastScan);
		app.run("tap Back to hotspot mode", "tap OK", "wait 1");
		assertEquals(Zehnder.WiFiMode.AP, field(gateway, "wifiMode"));
		app.await("GatewayStatusLabel \"Disconnected\"", 5);
		assertTrue(app.await("GatewayStatusLabel \"Connected\"", 15).contains("AppCompatTextView \"Gateways\""));
	}

	/**
	 * Job 8, the hotspot path: a gateway off the LAN; location and camera allowed, the cover opened, the
	 * QR code's network typed by hand; the phone joins the hotspot, where the gateway is found and registered.
	 */
	@Test
	public void hotspotPathRegistersTheGateway() throws Exception {
		System.setProperty("start.gateway.hidden", "true");
		try {
			app.open("season");
		} finally {
			System.clearProperty("start.gateway.hidden");
		}
		app.run("tap comfoairflex_choice");
		app.await("Connect to the gateway's hotspot?", 15);
		app.run("tap OK", "tap confirm_button", "allow", "tap confirm_button", "tap confirm_button", "allow", "tap confirm_button",
				"type \"Network name\" GW-1", "type Password password1", "tap OK");
		assertTrue(app.await("Wi-Fi dialog", 5).contains("connect to [GW-1]"));
		app.run("join");
		assertTrue(app.await("New gateway", 15).contains("#save_gateway"));
		assertEquals(1, ((GatewayStandIn) app.gateway).apps.size());
	}

	static String version(GatewayStandIn gateway) throws Exception {
		return (String) field(gateway, "version");
	}

	/** A field the stand-in keeps (package-private there). */
	static Object field(GatewayStandIn gateway, String name) throws Exception {
		java.lang.reflect.Field field = GatewayStandIn.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(gateway);
	}
}
