package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Job 22: following the unit's state. */
@RunWith(FreshApp.class)
public class UnitStateJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** The clock check at connect; the wizards and service print open and close with the unit's state; recovery; fire alarm. */
	@Test
	public void followsTheUnitsState() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app);
		// the unit was without power: its clock is off and the gateway restarted; the app connects again
		app.run("unit clock 7200");
		String screen = app.await("Cannot connect", 10);
		app.run("tap OK", "tap topbar_button");
		screen = app.await("Unit clock", 10);
		assertTrue(screen, screen.contains("Unit clock"));
		app.run("tap OK", "wait 1");
		assertTrue(Math.abs(gateway.unit.clockOffsetSeconds()) < 60);

		app.run("unit state commissioning");
		assertTrue(app.await("CommissioningWizardActivity", 5).contains("CommissioningWizardActivity"));
		app.run("unit state normal");
		assertTrue(app.await("MainActivity", 5).contains("MainActivity"));
		app.run("unit state serviceprint");
		screen = app.await("#key_label \"NL\"", 5);
		assertTrue(screen, screen.contains("ZensaDexActivity") && screen.contains("#key_label \"NL\""));
		app.run("unit state normal");
		assertTrue(app.await("MainActivity", 5).contains("MainActivity"));

		app.run("unit state recovery");
		screen = app.await("Start normally", 5);
		assertTrue(screen, screen.contains("Factory defaults") && screen.contains("Installer defaults"));
		app.run("tap Start normally", "wait 2");
		screen = app.screen();
		assertFalse(screen, screen.contains("Recovery mode"));
		// installer defaults, and factory defaults after the installer PIN, also start the unit normally
		app.run("unit state recovery");
		app.await("Installer defaults", 5);
		app.run("tap Installer defaults", "wait 2");
		screen = app.screen();
		assertFalse(screen, screen.contains("Recovery mode"));
		app.run("unit state recovery");
		app.await("Factory defaults", 5);
		app.run("tap Factory defaults", "tap button_4", "tap button_2", "tap button_1", "tap button_0", "wait 4");
		screen = app.screen();
		assertFalse(screen, screen.contains("Recovery mode"));

		app.run("unit firealarm");
		screen = app.await("fire alarm", 5);
		assertTrue(screen, screen.contains("The unit is in standby because of a fire alarm"));
	}
}
