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

/** Job 20: advanced configuration. */
@RunWith(FreshApp.class)
public class AdvancedJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/**
	 * The advanced configuration list opens its detail screens; choosing °F in Units is written to the
	 * unit and shown; RF pairing shows the unit's pairing state, which Start pairing and Stop pairing change.
	 */
	@Test
	public void advancedConfiguration() throws Exception {
		// The advanced user level, saved as the app saves it (job 3).
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("UserLevel", "\"ADVANCED_USER\"").commit();
		GatewayStandIn gateway = RegisteredGateway.open(app);
		app.run("tap OK");
		app.run("tap AppCompatImageButton", "wait 1", "tap menu_advanced", "wait 1", "tap Units");
		String screen = app.await("°C", 5);
		assertTrue(screen, screen.contains("UnitsDetailActivity") && screen.contains("#row_temperature_value \"°C\""));
		app.run("tap row_temperature", "pick numberpicker_temperature °F", "wait 2", "back", "wait 1", "tap Units");
		screen = app.await("°F", 5);
		assertTrue(screen, screen.contains("#row_temperature_value \"°F\""));
		assertEquals(1, gateway.unit.property(1, 0x1D, 1, 13));
		app.run("tap row_flow", "pick numberpicker_flow l/s", "wait 2");
		app.run("back", "wait 1", "tap RF pairing");
		assertTrue(app.await("\"Not running\"", 5).contains("#row_rfpairing_value \"Not running\""));
		app.run("tap Start pairing");
		assertTrue(app.await("\"Running\"", 5).contains("#row_rfpairing_value \"Running\""));
		app.run("tap Stop pairing");
		assertTrue(app.await("\"Aborted\"", 5).contains("#row_rfpairing_value \"Aborted\""));
		// Home in the chosen units: 100 m³/h is 28 l/s, 19.4 °C is 66.9 °F
		app.run("back", "tap AppCompatImageButton", "wait 1", "tap menu_home");
		screen = app.await("l/s", 5);
		assertTrue(screen, screen.contains("\"28 l/s\n66.9 °F\""));
	}
}
