package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.FreshApp;
import host.Start;

/** Jobs 23-27 and 29: the installer's menu, reached from the dashboard of a registered gateway. */
@RunWith(FreshApp.class)
public class InstallerJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** A registered gateway saved (job 4 does this through the UI), the user level Installer, and the app on the dashboard. */
	private standin.GatewayStandIn open() throws Exception {
		standin.GatewayStandIn gateway = RegisteredGateway.saved();
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("UserLevel", "\"INSTALLER\"").commit();
		return RegisteredGateway.open(app, gateway);
	}

	/** Opens the Installer tab from the drawer and logs in with the unit's installer PIN. */
	private standin.GatewayStandIn login() throws Exception {
		standin.GatewayStandIn gateway = open();
		RegisteredGateway.drawer(app);
		app.run("tap Installer", "wait 1", "tap topbar_button", "wait 1", "tap button_4", "tap button_2", "tap button_1", "tap button_0", "wait 2");
		return gateway;
	}

	/** Job 23: the installer PIN unlocks the installer tabs. */
	@Test
	public void installerPinUnlocksTabs() throws Exception {
		open();
		RegisteredGateway.drawer(app);
		app.run("tap Installer");
		String screen = app.await("Installer login", 10);
		assertTrue(screen.contains("#inactive_layout"));
		app.run("tap topbar_button", "wait 1", "tap button_4", "tap button_2", "tap button_1", "tap button_0", "wait 2");
		screen = app.screen();
		assertTrue(screen.contains("==== com.zenberel.comfocontrol.MainActivity"));
		assertTrue(screen.contains("Fireplace present"));
		assertFalse(screen.contains("#inactive_layout"));
		assertFalse(screen.contains("Installer login"));
	}

	/** Job 25: main board settings (fireplace present switched on, unbalance raised by 0.1 %, two presets) are kept by the unit. */
	@Test
	public void mainBoardFireplaceIsKept() throws Exception {
		standin.GatewayStandIn gateway = login();
		app.run("tap Fireplace present");
		String screen = app.await("#fireplace_row \"Fireplace present\" [off]", 5);
		assertTrue(screen, screen.contains("#fireplace_row \"Fireplace present\" [off]"));
		app.run("tap fireplace_row", "wait 2");
		assertEquals(1, gateway.unit.property(1, 0x20, 1, 8));
		app.run("back", "tap Fireplace present");
		assertTrue(app.await("#fireplace_row \"Fireplace present\" [on]", 5).contains("#fireplace_row \"Fireplace present\" [on]"));
		app.run("back", "tap Unbalance", "wait 1", "tap seekbar_plus", "wait 3");
		assertEquals(1, gateway.unit.property(1, 0x1E, 1, 18));
		// two presets dragged on their seek bars are read back from the unit
		app.run("back", "tap Ventilation presets", "wait 2", "pick seekbar_reduced 120", "pick seekbar_medium 200", "wait 2", "back", "tap Ventilation presets", "wait 2");
		screen = app.screen();
		assertTrue(screen, screen.contains("#seekbar_reduced value=120 (0..450)") && screen.contains("#current_medium_value \"200 m³/h\""));
	}

	/** Job 29: the installer resets all errors of the unit. */
	@Test
	public void resetAllErrors() throws Exception {
		standin.GatewayStandIn gateway = login();
		app.run("unit error 5");
		app.run("tap Reset", "wait 1", "tap reset_all_errors", "wait 1");
		assertTrue(app.screen().contains("Reset all errors?"));
		app.run("tap button1", "wait 2");
		assertEquals(0, gateway.unit.errorCount(1));
	}

	/** Job 26: the bathroom switch's on-delay chosen on the picker is kept by the unit (in seconds). */
	@Test
	public void bathroomSwitchOnDelayIsKept() throws Exception {
		standin.GatewayStandIn gateway = login();
		app.run("tap Inputs", "wait 1", "tap Bathroom switch delay", "wait 1", "tap row_switch_on_delay");
		assertTrue(app.await("#row_switch_on_delay_value \"0 min\"", 5).contains("#row_switch_on_delay_value \"0 min\""));
		app.run("pick numberpicker_switch_on_delay 10 min", "wait 2");
		assertEquals(600, gateway.unit.property(1, 0x1E, 1, 11));
		assertTrue(app.screen().contains("#row_switch_on_delay_value \"10 min\""));
	}

	/** Job 26: the CO2 demand control of zone 1 keeps the integral time (past one byte) and the proportional band chosen. */
	@Test
	public void co2DemandIntegralAndProportionalAreKept() throws Exception {
		standin.GatewayStandIn gateway = login();
		app.run("tap Inputs", "wait 1", "tap CO2 demand control", "wait 2", "tap Zone 1", "wait 2", "tap row_integral", "wait 1");
		app.run("pick numberpicker_integral 300 s", "wait 2", "tap row_proportional", "wait 1", "pick numberpicker_proportional 200 %", "wait 2");
		assertEquals(300, gateway.unit.property(1, 0x2B, 1, 7));
		assertEquals(200, gateway.unit.property(1, 0x2B, 1, 6));
		app.run("back", "wait 1", "tap Zone 1", "wait 2");
		assertTrue(app.screen().contains("#row_proportional_value \"200 %\""));
	}

	/** Job 23, refused: a wrong installer PIN keeps the PIN pad open and the tabs locked. */
	@Test
	public void wrongInstallerPinIsRefused() throws Exception {
		open();
		RegisteredGateway.drawer(app);
		app.run("tap Installer", "wait 1", "tap topbar_button", "wait 1", "tap button_0", "tap button_0", "tap button_0", "tap button_0", "wait 2");
		assertEquals("com.zenberel.comfocontrol.ui.installerMenu.InstallerPinActivity", app.activity().getClass().getName());
		app.run("back", "wait 1");
		String screen = app.screen();
		assertTrue(screen, screen.contains("#inactive_layout"));
		assertTrue(screen.contains("Installer login"));
	}

	/** Job 27: the cooker-hood switch-off delay chosen on the picker is kept by the unit. */
	@Test
	public void hoodSwitchOffDelayIsKept() throws Exception {
		standin.GatewayStandIn gateway = login();
		app.run("tap Outputs", "wait 1", "tap Cooker hood switch-off delay", "wait 1", "tap row_switch_off_delay");
		assertTrue(app.await("\"0 min\"", 5).contains("\"0 min\""));
		app.run("pick numberpicker_switch_off_delay 10 min", "wait 2");
		long minutes = gateway.unit.property(1, 0x1E, 1, 32);
		assertTrue(minutes > 0);
		assertTrue(app.screen().contains("#row_switch_off_delay_value \"" + minutes + " min\""));
	}

	/**
	 * Job 28: the Commissioning tab shows the unit's commissioning status; Start commissioning puts
	 * the unit in its wizard, which opens and goes on after the installer PIN; the unit's flow test
	 * ends by itself; after the last step the tab shows it finished.
	 */
	@Test
	public void commissioningStarts() throws Exception {
		login();
		app.run("tap Commissioning");
		assertTrue(app.await("#commissioning_state \"Not finished\"", 5).contains("#commissioning_state \"Not finished\""));
		app.run("tap Start commissioning", "wait 3");
		assertEquals("CommissioningWizardActivity", app.activity().getClass().getSimpleName());
		app.run("tap Next", "wait 3", "tap yesLayout", "wait 3", "tap button_4", "tap button_2", "tap button_1", "tap button_0");
		assertTrue(app.await("\"ORIENTATION\"", 10).contains("\"ORIENTATION\""));
		app.run("unit state commissioning 21");
		app.await("\"THE COMMISSIONING IS READY\"", 15);
		app.run("tap Next", "wait 3", "tap Next", "wait 3", "tap Next", "wait 3", "tap Next", "wait 3");
		assertTrue(app.screen().contains("#commissioning_state \"Finished\""));
	}
}
