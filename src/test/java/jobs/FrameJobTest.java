package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageButton;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.GsonBuilder;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.DeviceListType;

import gateway.Gateway;
import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Jobs 2 and 3: the drawer and the user level. */
@RunWith(FreshApp.class)
public class FrameJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** Job 2: the drawer's items follow the user level, its tabs replace the content, its screens open and back returns to the dashboard. */
	@Test
	public void drawerOpensTabsAndScreens() throws Exception {
		openDashboard(app, "R1.6.2");
		String drawer = openDrawer(app);
		assertTrue(drawer.contains("#menu_support \"Support\""));
		assertFalse(drawer.contains("#menu_advanced") || drawer.contains("#menu_installer") || drawer.contains("#menu_comfoconnect"));
		app.run("tap menu_support", "wait 1");
		assertTrue(app.screen().contains("AppCompatTextView \"Support\"") && app.screen().contains("#toggle_support"));
		for (String[] item : new String[][] {{"menu_gateways", "SetupGatewayActivity"}, {"menu_connectionstatus", "ConnectionStatusActivity"}, {"menu_userlevel", "UserLevelActivity"}}) {
			openDrawer(app);
			app.run("tap " + item[0], "wait 1");
			assertTrue(item[0], app.activity().getClass().getSimpleName().equals(item[1]));
			app.run("back", "wait 1");
			assertEquals(item[0], "MainActivity", app.activity().getClass().getSimpleName());
		}
		openDrawer(app);
		app.run("tap menu_home", "wait 1");
		assertTrue(app.screen().contains("#boost_button"));
	}

	/** Job 3: choosing Installer moves the check mark, is saved and brings the Advanced and Installer items into the drawer. */
	@Test
	public void userLevelIsChosenAndSaved() throws Exception {
		openDashboard(app, "R1.6.2");
		openDrawer(app);
		app.run("tap menu_userlevel", "wait 1", "tap Installer", "wait 1");
		String screen = app.screen();
		assertTrue(screen.contains("#check_user_installer") && !screen.contains("#check_user_normal"));
		assertEquals("\"INSTALLER\"", RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).getString("UserLevel", null));
		app.run("back", "wait 1");
		String drawer = openDrawer(app);
		assertTrue(drawer.contains("#user_level \"INSTALLER\"") && drawer.contains("#menu_advanced") && drawer.contains("#menu_installer"));
		assertFalse(drawer.contains("#menu_comfoconnect"));
	}

	/** Taps the toolbar's menu button (the navigation button, which has neither id nor text) and returns the screen. */
	static String openDrawer(Start app) throws Exception {
		app.run("wait 1");
		Toolbar toolbar = app.activity().findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		app.run("wait 1");
		return app.screen();
	}

	/**
	 * Starts the stand-in gateway with this app registered and the app with that gateway saved and
	 * selected, as registering (job 4) leaves them, and waits for the dashboard.
	 */
	@SuppressWarnings("unchecked")
	static GatewayStandIn openDashboard(Start app, String version) throws Exception {
		return openDashboard(app, Zehnder.SearchGatewayResponse.GatewayType.lanc, version);
	}

	static GatewayStandIn openDashboard(Start app, Zehnder.SearchGatewayResponse.GatewayType type, String version) throws Exception {
		GatewayStandIn gateway = new GatewayStandIn(InetAddress.getByName(Start.HOST), GatewayStandIn.PORT, type, version, 0);
		UUID appUuid = UUID.randomUUID();
		java.lang.reflect.Field apps = GatewayStandIn.class.getDeclaredField("apps");
		apps.setAccessible(true);
		((Map<UUID, String>) apps.get(gateway)).put(appUuid, "Test phone");
		gateway.start();
		app.gateway = gateway;
		Gateway saved = new Gateway(gateway.getUuid(), type, appUuid, true, "Home", null, null, null, null, false, null, null, false);
		String json = new GsonBuilder().registerTypeAdapter(Gateway.class, new Gateway.Serializer()).create().toJson(List.of(saved), new DeviceListType().getType());
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("Gateways", json).commit();
		app.open("none");
		app.gateway = gateway;
		app.await("#boost_button", 10);
		return gateway;
	}
}
