package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** The error paths the jobs rest on: a lost connection and a write the unit refuses. */
@RunWith(FreshApp.class)
public class ErrorPathsJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/**
	 * The gateway goes away: the top bar shows the failed connection with its Connect now button and
	 * the app alerts; nothing reconnects by itself (a failed session posts the alert, not a
	 * connect), so once the gateway is back the user connects from the top bar and the dashboard's
	 * values come back.
	 */
	@Test
	public void lostConnection() throws Exception {
		GatewayStandIn gateway = open();
		gateway.stop();
		String screen = app.await("The connection to the gateway could not be made.", 15);
		assertTrue(screen, screen.contains("#alertTitle \"Cannot connect\""));
		assertTrue(screen, screen.contains("#topbar_status_label \"Connection failed\""));
		assertFalse(screen, screen.contains("m³/h"));
		gateway.start();
		app.run("tap button1", "tap Connect now");
		screen = app.await("#airflow_textview \"100 m³/h", 15);
		assertTrue(screen, screen.contains("#outside_textview \"8.0 °C\""));
	}

	/**
	 * The unit refuses the 20-minute boost the user sets: the app alerts, and the Boost card, which
	 * the app set ahead of the reply, goes back to the unit's timer (off).
	 */
	@Test
	public void refusedWrite() throws Exception {
		GatewayStandIn gateway = open();
		gateway.unit.refuseNextWrite = true;
		app.run("tap boost_button");
		HomeJobTest.pick(2);
		app.run("tap OK");
		String screen = app.await("The boost could not be set.", 5);
		assertTrue(screen, screen.contains("#alertTitle \"Error\""));
		assertEquals(0, gateway.unit.timer(1, 6)[0]);
		app.run("tap OK", "wait 1");
		assertTrue(app.screen(), app.screen().contains("\"Off\"\n            AppCompatTextView #card_sub_right_textview\n            AppCompatTextView #card_title_textview \"Boost\""));
	}

	/** The dashboard on a registered gateway, with the push registration's alert (no cloud here) closed. */
	private GatewayStandIn open() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app);
		if (app.await("Registration for push notifications failed", 3).contains("Registration for push")) app.run("tap button1");
		return gateway;
	}
}
