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
		GatewayStandIn gateway = RegisteredGateway.saved();
		gateway.unit.shiftClock(2 * 3600);
		RegisteredGateway.open(app, gateway);
		String screen = app.await("Unit clock", 10);
		assertTrue(screen, screen.contains("Unit clock"));
		app.run("tap OK", "wait 1");
		assertTrue(Math.abs(gateway.unit.clockOffsetSeconds()) < 60);

		gateway.unit.setProcessValue(18, 3);
		assertTrue(app.await("CommissioningWizardActivity", 5).contains("CommissioningWizardActivity"));
		gateway.unit.setProcessValue(18, 1);
		assertTrue(app.await("MainActivity", 5).contains("MainActivity"));
		gateway.unit.setProcessValue(18, 7);
		screen = app.await("#key_label \"NL\"", 5);
		assertTrue(screen, screen.contains("ZensaDexActivity") && screen.contains("#key_label \"NL\""));
		gateway.unit.setProcessValue(18, 1);
		assertTrue(app.await("MainActivity", 5).contains("MainActivity"));

		gateway.unit.setProcessValue(18, 6);
		screen = app.await("Start normally", 5);
		assertTrue(screen, screen.contains("Factory defaults") && screen.contains("Installer defaults"));
		app.run("tap Start normally", "wait 2");
		screen = app.screen();
		assertFalse(screen, screen.contains("Recovery mode"));

		gateway.unit.setProcessValue(16, 6);
		screen = app.await("fire alarm", 5);
		assertTrue(screen, screen.contains("The unit is in standby because of a fire alarm"));
	}
}
