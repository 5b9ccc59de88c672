package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Job 17 (its own JVM: the app keeps singletons that a second app in the same JVM cannot take over). */
@RunWith(FreshApp.class)
public class FiltersJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** The filter warning with postpone (and its reminder), days left and orientation, the filter-change wizard to its end. */
	@Test
	public void filters() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app);
		app.run("unit filter warning");
		String screen = app.await("Postpone 3 days", 10);
		assertTrue(screen, screen.contains("Filter warning error") && screen.contains("Ignore"));
		app.run("wait 1");
		assertEquals(app.screen(), 1, app.screen().split("Filter warning error", -1).length - 1);
		app.run("tap Postpone");
		assertFalse(WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("GW-" + gateway.getUuid()).get().isEmpty());

		app.run("tap Filters");
		screen = app.await("10 days", 5);
		assertTrue(screen, screen.contains("10 days") && screen.contains("\"Left\""));
		app.run("tap Change filter");
		screen = app.await("Remove the filter caps", 5);
		assertTrue(screen, screen.contains("FilterWizardActivity"));
		for (int page = 0; page < 5; page++) {
			app.run("tap filter_next_button");
		}
		app.run("tap Done");
		screen = app.await("180 days", 5);
		assertTrue(screen, screen.contains("MainActivity") && screen.contains("180 days"));
		// on the Filters tab a warning raises one dialog
		app.run("unit filter warning", "wait 2");
		assertEquals(app.screen(), 1, app.screen().split("#message \"Filter warning error\"", -1).length - 1);
	}
}
