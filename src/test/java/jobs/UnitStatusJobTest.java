package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Job 18 (its own JVM, like FiltersJobTest). */
@RunWith(FreshApp.class)
public class UnitStatusJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** The unit status readout lists the unit and its errors; resetting the errors clears them on the unit. */
	@Test
	public void unitStatusAndErrorReset() throws Exception {
		GatewayStandIn gateway = RegisteredGateway.open(app);
		app.run("unit error 22");
		app.run("tap Unit status");
		String screen = app.await("T HRU error", 5);
		assertTrue(screen, screen.contains("T HRU error") && screen.contains("Reset errors"));
		app.run("tap Reset errors", "wait 2");
		screen = app.screen();
		assertFalse(screen, screen.contains("T HRU error"));
		app.run("tap Home", "wait 2");
		screen = app.screen();
		assertTrue(screen, screen.contains("19.4 °C"));
	}
}
