package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/**
 * Jobs 10-14: the Home overview and the unit controls of the dashboard, against the stand-in unit.
 * The dashboard's fragments are held in static fields, so the app starts once per JVM and the jobs
 * run as the steps of one test.
 */
@RunWith(FreshApp.class)
public class HomeJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	@Test
	public void homeOverviewAndControls() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.saved();
		app.open("none");
		app.gateway = gateway;

		// Job 10: the overview follows the unit (preset LOW: 100 m³/h, outdoor 8.0 °C, one error).
		app.run("unit error 62");
		String screen = app.await("#error_textview", 20);
		assertTrue(screen, screen.contains("#airflow_textview \"100 m³/h"));
		assertTrue(screen, screen.contains("#outside_textview \"8.0 °C\""));
		assertTrue(screen, screen.contains("#error_textview \"1 error\""));
		assertEquals("Off", card(screen, "boost_button"));
		// the CO2 sensor of zone 1 reads 1400 - 4 x supply flow = 1000 ppm
		assertTrue(app.await("#co2TextView \"CO₂", 10).contains("#co2TextView \"CO₂ 1000ppm\""));
		if (screen.contains("Registration for push notifications failed")) app.run("tap button1");

		// Job 11: + steps the preset LOW -> MEDIUM and the airflow follows; the switch turns manual mode on.
		app.run("tap plus_button");
		screen = app.await("150 m³/h", 5);
		assertEquals(2, gateway.unit.channelValue(1));
		assertTrue(screen, screen.contains("#airflow_textview \"150 m³/h"));
		app.run("tap dashboard_manual_switch", "wait 1");
		assertEquals(1, gateway.unit.channelValue(8));

		// Job 12: the Boost card's picker, 20 minutes: the unit runs the boost timer at HIGH; Home counts down.
		app.run("tap boost_button", "pick 20 minutes", "tap OK");
		screen = app.await("Boost, 19:", 5);
		int[] boost = gateway.unit.timer(1, 6);
		assertEquals(1, boost[0]);
		assertEquals(1200, boost[1]);
		assertEquals(3, boost[3]);
		assertTrue(screen, screen.contains("#left_status_textview \"Boost, 19:"));
		assertNotEquals("Off", card(screen, "boost_button"));

		// Job 13: the Away card's date picker (now + 10 min): the unit runs the away timer (AWAY) until then.
		app.run("tap away_button", "tap OK", "wait 1");
		int[] away = gateway.unit.timer(1, 11);
		assertEquals(1, away[0]);
		assertEquals(0, away[3]);
		assertTrue(String.valueOf(away[1]), away[1] > 500 && away[1] <= 600);
		assertNotEquals("Off", card(app.screen(), "away_button"));
		// an away date two days ahead at 12:00 on the dialog's pickers; then a past date ends the away timer
		LocalDateTime until = LocalDate.now().plusDays(2).atTime(12, 0);
		app.run("tap away_button", "pick " + until.toLocalDate(), "pick 12:00", "tap OK", "wait 1");
		long seconds = Duration.between(LocalDateTime.now(), until).getSeconds();
		assertTrue(seconds + " " + gateway.unit.timer(1, 11)[1], Math.abs(gateway.unit.timer(1, 11)[1] - seconds) < 120);
		app.run("tap away_button", "pick " + LocalDate.now().minusDays(1), "tap OK", "wait 1");
		assertEquals(0, gateway.unit.timer(1, 11)[0]);
		assertEquals("Off", card(app.screen(), "away_button"));

		// Job 14: the temperature profile card's picker, first row (warm): the unit's comfort profile is WARM.
		app.run("tap temp_profile_button", "pick Warm", "tap OK");
		screen = app.await("\"Warm\"", 5);
		assertEquals(2, gateway.unit.channelValue(3));
		assertEquals("Warm", card(screen, "temp_profile_button"));

		// Job 14 from the Tasks tab: Temperature profile, cool row.
		app.run("tap Tasks");
		app.run("tap taskrow_tempprofile", "wait 1", "tap cool_profile_row", "wait 1");
		assertEquals(1, gateway.unit.channelValue(3));
	}

	/** The text under a Home card's title. */
	private static String card(String screen, String id) {
		Matcher matcher = Pattern.compile("#" + id + " \\[tap\\]\\n(?:.*\\n)*?\\s*AppCompatTextView #card_sub_left_textview \"([^\"]*)\"").matcher(screen);
		return matcher.find() ? matcher.group(1) : null;
	}

	/**
	 * A failed write: the unit refuses the 20-minute boost the user sets; the app alerts, and the
	 * Boost card, which the app set ahead of the reply, goes back to the unit's timer (off).
	 */
	@Test
	public void refusedWrite() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app);
		if (app.await("Registration for push notifications failed", 3).contains("Registration for push")) app.run("tap button1");
		gateway.unit.refuseNextWrite = true;
		app.run("tap boost_button", "pick 20 minutes", "tap OK");
		String screen = app.await("The boost could not be set.", 5);
		assertTrue(screen, screen.contains("#alertTitle \"Error\""));
		assertEquals(0, gateway.unit.timer(1, 6)[0]);
		app.run("tap OK", "wait 1");
		assertEquals("Off", card(app.screen(), "boost_button"));
	}
}
