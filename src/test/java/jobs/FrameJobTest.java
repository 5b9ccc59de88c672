package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.FreshApp;
import host.Start;
import standin.cloud.CloudStandIn;

/** Jobs 2, 3 and 21: the drawer, the user level and the connection status screen. */
@RunWith(FreshApp.class)
public class FrameJobTest {
	private final Start app = new Start();
	private CloudStandIn cloud;

	@After
	public void stop() throws Exception {
		if (cloud != null) cloud.stop();
		app.close();
	}

	/** Job 2: the drawer's items follow the user level, its tabs replace the content, its screens open and back returns to the dashboard. */
	@Test
	public void drawerOpensTabsAndScreens() throws Exception {
		RegisteredGateway.open(app);
		String drawer = RegisteredGateway.drawer(app);
		assertTrue(drawer.contains("#menu_support \"Support\""));
		assertFalse(drawer.contains("#menu_advanced") || drawer.contains("#menu_installer") || drawer.contains("#menu_comfoconnect"));
		app.run("tap menu_support", "wait 1");
		assertTrue(app.screen().contains("AppCompatTextView \"Support\"") && app.screen().contains("#toggle_support"));
		for (String[] item : new String[][] {{"menu_gateways", "SetupGatewayActivity"}, {"menu_connectionstatus", "ConnectionStatusActivity"}, {"menu_userlevel", "UserLevelActivity"}}) {
			RegisteredGateway.drawer(app);
			app.run("tap " + item[0], "wait 1");
			assertTrue(item[0], app.activity().getClass().getSimpleName().equals(item[1]));
			app.run("back", "wait 1");
			assertEquals(item[0], "MainActivity", app.activity().getClass().getSimpleName());
		}
		RegisteredGateway.drawer(app);
		app.run("tap menu_home", "wait 1");
		assertTrue(app.screen().contains("#boost_button"));
	}

	/** Job 3: choosing Installer moves the check mark, is saved and brings the Advanced and Installer items into the drawer. */
	@Test
	public void userLevelIsChosenAndSaved() throws Exception {
		RegisteredGateway.open(app);
		RegisteredGateway.drawer(app);
		app.run("tap menu_userlevel", "wait 1", "tap Installer", "wait 1");
		String screen = app.screen();
		assertTrue(screen.contains("#check_user_installer") && !screen.contains("#check_user_normal"));
		assertEquals("\"INSTALLER\"", RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).getString("UserLevel", null));
		app.run("back", "wait 1");
		String drawer = RegisteredGateway.drawer(app);
		assertTrue(drawer.contains("#user_level \"INSTALLER\"") && drawer.contains("#menu_advanced") && drawer.contains("#menu_installer"));
		assertFalse(drawer.contains("#menu_comfoconnect"));
	}

	/** Job 21: the connection status screen shows Wi-Fi, internet, the cloud, the gateway (found locally, session) and the unit's bus nodes. */
	@Test
	@Config(qualifiers = "w360dp-h1400dp")
	public void connectionStatusShowsLinksAndNodes() throws Exception {
		cloud = new CloudStandIn(443).withDefaults().start();
		RegisteredGateway.open(app);
		if (app.await("Your unit in the cloud", 15).contains("#button_not_now")) app.run("tap button_not_now");
		RegisteredGateway.drawer(app);
		app.run("tap menu_connectionstatus");
		// The phone's Wi-Fi comes up: the system hands the app's Wi-Fi request its network.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
			callback.onAvailable(connectivity.getActiveNetwork());
		}
		String screen = app.await("CO2 sensor", 10);
		screen = app.await("Found on the local network\"\n        AppCompatTextView #value_label \"✅\"", 8);
		assertTrue(screen, screen.contains("#key_label \"Wi-Fi\"\n        AppCompatTextView #value_label \"✅\""));
		// the internet check is answered (204): the cloud's health is asked and shows
		assertTrue(screen, screen.contains("#key_label \"Internet\"\n        AppCompatTextView #value_label \"✅\"\n        AppCompatTextView #key_label \"Cloud\"\n        AppCompatTextView #value_label \"✅\""));
		assertTrue(screen, screen.contains("#value_label \"Ventilation\""));
		assertTrue(screen, screen.contains("#value_label \"Connected\""));
		assertTrue(screen, screen.contains("#header_title \"Nodes\"") && screen.contains("#key_label \"CO2 sensor\""));
	}
}
