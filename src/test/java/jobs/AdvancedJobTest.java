package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.widget.ImageButton;
import android.widget.NumberPicker;

import java.lang.reflect.Method;

import androidx.appcompat.widget.Toolbar;

import com.zenberel.comfocontrol.R;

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
		Toolbar toolbar = app.activity().findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		app.run("wait 1", "tap menu_advanced", "wait 1", "tap Units");
		String screen = app.await("°C", 5);
		assertTrue(screen, screen.contains("UnitsDetailActivity") && screen.contains("#row_temperature_value \"°C\""));
		// The user opens the temperature picker and turns it one step, as a swipe would.
		app.run("tap row_temperature");
		NumberPicker picker = app.activity().findViewById(R.id.numberpicker_temperature);
		Method step = NumberPicker.class.getDeclaredMethod("changeValueByOne", boolean.class);
		step.setAccessible(true);
		step.invoke(picker, true);
		app.run("wait 2", "back", "wait 1", "tap Units");
		screen = app.await("°F", 5);
		assertTrue(screen, screen.contains("#row_temperature_value \"°F\""));
		assertEquals(1, gateway.unit.property(1, 0x1D, 1, 13));
		app.run("back", "wait 1", "tap RF pairing");
		assertTrue(app.await("\"Not running\"", 5).contains("#row_rfpairing_value \"Not running\""));
		app.run("tap Start pairing");
		assertTrue(app.await("\"Running\"", 5).contains("#row_rfpairing_value \"Running\""));
		app.run("tap Stop pairing");
		assertTrue(app.await("\"Aborted\"", 5).contains("#row_rfpairing_value \"Aborted\""));
	}
}
