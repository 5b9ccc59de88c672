package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Job 24: the installer's node list, on a unit whose firmware (1.10.100 and up) has zones. */
@RunWith(FreshApp.class)
public class NodeListJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** Identify, rename and zone the CO2 sensor (node 2), set its LED mode and lock; add a zone to the unit. */
	@Test
	public void nodesAreIdentifiedRenamedAndZoned() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("UserLevel", "\"INSTALLER\"").commit();
		GatewayStandIn gateway = RegisteredGateway.open(app);
		// the unit was updated to firmware with zones at the unit and restarted with the gateway; the app connects again
		app.run("unit firmware R1.10.100");
		app.await("Cannot connect", 10);
		app.run("tap OK", "tap topbar_button", "wait 3");
		RegisteredGateway.drawer(app);
		app.run("tap Installer", "wait 1", "tap topbar_button", "wait 1", "tap button_4", "tap button_2", "tap button_1", "tap button_0", "wait 2");
		app.run("tap Zones", "tap CO2 sensor", "wait 2");
		assertEquals(2, gateway.unit.identifying());
		assertTrue(app.screen().contains("#co2_ui_lock \"Lock the sensor\" [off]"));
		app.run("type name_field Kitchen", "tap zone3", "wait 8", "tap co2_ui_lock");
		app.run("pick numberpicker_ledmode Low");
		app.run("wait 2", "back", "wait 2");
		assertEquals("Kitchen", gateway.unit.text(2, 0x01, 1, 20));
		assertEquals(4, gateway.unit.property(2, 0x01, 1, 10));
		assertEquals(2, gateway.unit.property(2, 0x19, 1, 1));
		assertEquals(1, gateway.unit.property(2, 0x01, 1, 21));
		String screen = app.screen();
		assertTrue(screen, screen.contains("#friendly_name_label \"Kitchen\"") && screen.contains("#zones_label \"Zones: 3\""));
		app.run("tap Ventilation unit", "wait 2", "tap zone2", "wait 8");
		assertTrue(app.screen().contains("#zone2_check"));
		// leaving with an empty name keeps the unit's zones
		app.run("type name_field \"\"", "back", "wait 2");
		assertEquals(3, gateway.unit.property(1, 0x01, 1, 10));
		assertTrue(app.screen().contains("#zones_label \"Zones: 1, 2\""));
	}
}
