package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import com.zenberel.comfocontrol.model.AppModel;

import gateway.Gateway;
import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Jobs 4-7: find and register a gateway, connect to it, the gateways list, edit a gateway. */
@RunWith(FreshApp.class)
public class GatewayJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** Job 4: first start, choose the system, skip the intro; the search finds the gateway, registers with the default PIN, and the dashboard shows the unit. */
	@Test
	public void findAndRegisterGateway() throws Exception {
		app.open("lanc");
		app.run("tap comfoairq_choice", "tap intro_skip_text");
		assertTrue(app.await("New gateway", 20).contains("#save_gateway"));
		app.run("tap save_gateway");
		assertTrue(app.await("m³/h", 10).contains("#airflow_textview \"100 m³/h"));
		Gateway selected = AppModel.instance.selectedGatewayRelay.getValue().get();
		GatewayStandIn gateway = (GatewayStandIn) app.gateway;
		assertEquals(gateway.getUuid(), selected.gatewayUuid);
		assertTrue(gateway.apps.containsKey(selected.registeredAppUuid));
	}

	/** Job 4, refused: a gateway whose PIN is not the default refuses the registration; the PIN pad asks for it and registers with it. */
	@Test
	public void registerWithPinWhenRefused() throws Exception {
		System.setProperty("start.gateway.pin", "1234");
		try {
			app.open("lanc");
		} finally {
			System.clearProperty("start.gateway.pin");
		}
		app.run("tap comfoairq_choice", "tap intro_skip_text");
		assertTrue(app.await("#pin_description", 20).contains("#button_1"));
		GatewayStandIn gateway = (GatewayStandIn) app.gateway;
		assertTrue(gateway.apps.isEmpty());
		// the pad stays past the app's keep-alive (10 s) while the PIN is typed
		app.run("tap button_1", "wait 12");
		assertTrue(app.screen().contains("#pin_description"));
		app.run("tap button_2", "tap button_3", "tap button_4");
		assertTrue(app.await("New gateway", 15).contains("#save_gateway"));
		assertEquals(1, gateway.apps.size());
	}

	/** Job 5: at start the app connects to the saved gateway by itself; a lost gateway shows an alert and the top bar's connect button, which connects again. */
	@Test
	public void connectBySelfAndAgain() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app);
		assertTrue(app.await("m³/h", 10).contains("#airflow_textview \"100 m³/h"));
		gateway.stop();
		String screen = app.await("Cannot connect", 15);
		assertTrue(screen.contains("#alertTitle \"Cannot connect\"") && screen.contains("#topbar_status_label \"Connection failed\""));
		gateway.start();
		app.run("tap OK", "tap topbar_button");
		screen = app.await("m³/h", 10);
		assertTrue(screen.contains("#airflow_textview \"100 m³/h") && !screen.contains("#topbar_button"));
	}

	/** Job 6: the gateways list shows the saved gateway; choosing it opens it; removing it (confirmed) deregisters this app from the gateway. */
	@Test
	public void chooseAndRemoveGateway() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app);
		openGateways();
		app.run("tap Connected");
		String screen = app.await("Edit gateway", 5);
		assertTrue(screen.contains("#deregister_gateway"));
		assertEquals(gateway.getUuid(), AppModel.instance.selectedGatewayRelay.getValue().get().gatewayUuid);
		app.run("tap deregister_gateway");
		assertTrue(app.screen().contains("Remove this app from the gateway?"));
		app.run("tap OK", "wait 2");
		screen = app.screen();
		assertTrue(screen.contains("\"Gateways\"") && !screen.contains("Connected"));
		assertTrue(gateway.apps.isEmpty());
		assertTrue(AppModel.instance.gateways.isEmpty());
	}

	/** Job 7: editing a gateway: remote access on, alarm push on and off, the PIN changed, another phone's registration removed, a new name saved; then its factory reset, after which adding it again (a UK unit) forces a new PIN. */
	@Test
	public void editGateway() throws Exception {
		UUID push = UUID.randomUUID();
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("Push", "\"" + push + "\"").commit();
		GatewayStandIn gateway = RegisteredGateway.open(app);
		app.run("allow"); // notifications
		app.run("phone register \"Other phone\"");
		openGateways();
		app.run("tap Connected", "wait 2", "tap remote_switch_row", "wait 1");
		assertTrue(app.screen().contains("#remote_access \"Remote access\" [on]") && gateway.remoteAccessId != null);
		app.run("tap push_switch_row", "wait 1");
		assertTrue(app.screen().contains("#push_switch \"Alarm notifications\" [on]") && push.equals(gateway.pushId));
		app.run("tap push_switch_row", "wait 1");
		assertTrue(app.screen().contains("#push_switch \"Alarm notifications\" [off]") && gateway.pushId == null);
		app.run("tap change_pin", "wait 1");
		for (String digit : "000012341234".split("")) app.run("tap button_" + digit);
		app.await("Edit gateway", 5);
		assertEquals("PIN changed", ShadowToast.getTextOfLatestToast());
		assertEquals(1234, gateway.pin);
		app.run("tap manage_apps", "wait 2", "tap menu_edit_apps", "tap Other phone", "tap delete_button", "wait 2");
		assertFalse(app.screen().contains("Other phone") || gateway.apps.containsValue("Other phone"));
		app.run("back", "wait 1", "type name_field Attic", "tap menu_save", "wait 1", "back", "wait 1");
		assertTrue(app.screen().contains("\"Attic\""));
		app.run("tap Attic", "wait 2", "tap factory_reset", "tap OK", "wait 2");
		assertFalse(app.screen().contains("Attic"));
		assertTrue(gateway.apps.isEmpty() && gateway.pin == 0 && gateway.remoteAccessId == null);
		gateway.unit.setReference("471502015");
		app.run("tap add_new_gateway", "tap comfoairq_choice", "tap intro_skip_text");
		app.await("Choose a new PIN", 20);
		for (String digit : "56785678".split("")) app.run("tap button_" + digit);
		app.await("New gateway", 10);
		assertEquals(5678, gateway.pin);
	}

	/** Job 5, another app's session: another phone registers and takes the session over; the app says so, and on connecting again offers Connect anyway, which takes it back. */
	@Test
	public void takeOverOtherAppsSession() throws Exception {
		RegisteredGateway.open(app);
		app.run("phone register \"Other phone\"", "phone connect");
		String screen = app.await("Connection closed", 10);
		assertTrue(screen, screen.contains("#message \"Another app has taken over the connection to the gateway.\""));
		app.run("tap OK", "tap topbar_button");
		screen = app.await("Connect anyway", 10);
		assertTrue(screen, screen.contains("#topbar_button \"Connect anyway\"") && screen.contains("#message \"Other phone is connected to the gateway."));
		app.run("tap Cancel", "tap topbar_button");
		screen = app.await("m³/h", 10);
		assertTrue(screen, screen.contains("#airflow_textview \"100 m³/h") && !screen.contains("#topbar_button"));
	}

	/** From the dashboard, opens the drawer and then its Gateways item. */
	private void openGateways() throws Exception {
		if (app.screen().contains("Registration for push notifications failed")) app.run("tap OK");
		RegisteredGateway.drawer(app);
		app.run("tap menu_gateways", "wait 1");
	}
}
