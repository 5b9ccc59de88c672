package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Jobs 28, 35, 36: the commissioning wizard, node firmware update, service print. */
@RunWith(FreshApp.class)
public class WizardJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		System.clearProperty("start.altitude");
		app.close();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** A process value of the unit. */
	private static Long pdo(GatewayStandIn gateway, int pdid) throws Exception {
		return (Long) ((Map<?, ?>) field(gateway.unit, "pdos")).get(pdid);
	}

	/** Job 36: the unit in service-print state (PDO 18 = 7) opens the country and article choice; the chosen article is installed. */
	@Test
	public void servicePrintInstallsChosenArticle() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app);
		app.await("Away", 15);
		app.run("unit state serviceprint");
		assertTrue(app.await("\"DE\"", 15).contains("\"NL\""));
		app.run("tap NL");
		assertTrue(app.await("Unit 350 right", 10).contains("471502001"));
		app.run("tap 471502002", "tap OK", "wait 3");
		assertEquals("471502002", gateway.unit.text(1, 0x01, 1, 11));
		assertEquals("MainActivity", app.activity().getClass().getSimpleName());
		app.run("tap Unit status", "wait 2");
		assertTrue(app.screen().contains("\"471502002\""));
	}

	/**
	 * Job 28: the unit in commissioning opens the wizard on its step (altitude, from the phone's
	 * position once location is allowed); Next finishes the step and the unit's next page shows;
	 * a page's choice is saved before its step is finished; the unit moves on from its waiting pages
	 * (drain switch, medium flow) by itself; Back and OK abort, and the wizard
	 * closes as the unit returns to normal operation.
	 */
	@Test
	public void commissioningWizardStepsAndAbort() throws Exception {
		System.setProperty("start.altitude", "1250");
		GatewayStandIn gateway = RegisteredGateway.open(app);
		app.await("Away", 15);
		// the unit sends no language names: Next on the empty language list still moves on
		app.run("unit state commissioning 0");
		app.await("\"LANGUAGE\"", 15);
		app.run("tap Next");
		assertTrue(app.await("\"DATE AND TIME\"", 10).contains("\"DATE AND TIME\""));
		// a drain on the side other than the unit's (left) asks to switch it; the unit moves on by itself
		app.run("unit state commissioning 5");
		app.await("\"CONDENSATION DRAIN\"", 15);
		app.run("tap cwDrainSpinner", "tap Right", "tap Next");
		assertTrue(app.await("\"SWITCH THE CONDENSATION DRAIN\"", 10).contains("to the right side"));
		assertTrue(app.await("\"CHECK THE FILTERS\"", 10).contains("\"CHECK THE FILTERS\""));
		app.run("unit state commissioning 13");
		assertTrue(app.await("\"ALTITUDE\"", 15).contains("#bottomRightButton \"Next\""));
		// the phone's GPS: denied, the app gives its reason and asks again; allowed, the position's altitude is chosen
		app.run("tap altitudeButton", "deny", "tap altitudeButton", "tap OK", "allow");
		assertTrue(app.screen(), app.screen().contains("#text1 \"1000 - 1500 m\""));
		app.run("tap Next");
		assertTrue(app.await("\"FIREPLACE\"", 10).contains("#fireplaceNoCheckBox \"No\" [on]"));
		app.run("tap fireplaceYes", "tap Next");
		app.await("OPEN ALL VALVES", 10);
		assertEquals(1, gateway.unit.property(1, 0x20, 1, 8));
		assertEquals(2, gateway.unit.property(1, 0x1E, 1, 7));
		assertEquals(15L, (long) pdo(gateway, 257));
		// the flow tests: the unit determines the medium flow while the wait page shows, then goes on to fine tuning
		app.run("tap Next");
		app.await("\"VALVES OPEN\"", 10);
		app.run("tap Yes");
		app.await("\"MAXIMUM FLOW RESULT\"", 15);
		// the wizard ignores a Next within 500 ms of the last, as a person's taps are further apart
		app.run("tap Next", "wait 1", "tap Next", "wait 1", "tap Next");
		String wait = app.await("\"DETERMINING THE MEDIUM FLOW\"", 10);
		assertTrue(wait, wait.contains("\"DETERMINING THE MEDIUM FLOW\"") && !wait.contains("#bottomRightButton"));
		assertTrue(app.await("\"Fine tuning\"", 20).contains("\"Fine tuning\""));
		app.run("back");
		assertTrue(app.screen().contains("Stop the commissioning with a left orientation?"));
		app.run("tap OK", "wait 3");
		assertEquals(1L, (long) pdo(gateway, 18));
		assertEquals("MainActivity", app.activity().getClass().getSimpleName());
	}
}
