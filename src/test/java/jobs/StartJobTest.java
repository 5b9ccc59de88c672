package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.FreshApp;
import host.Start;

/** Job 1: the app starts from its launcher; with no gateway saved the gateway setup opens. */
@RunWith(FreshApp.class)
public class StartJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	@Test
	public void firstStartOpensGatewaySetup() throws Exception {
		app.open("none");
		assertEquals("com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity", app.activity().getClass().getName());
		assertTrue(app.screen().contains("#comfoairq_choice"));
	}
}
