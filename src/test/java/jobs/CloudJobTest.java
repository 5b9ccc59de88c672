package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenberel.comfocontrol.R;

import com.zehnder.proto.Zehnder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;
import standin.cloud.CloudStandIn;

/** Jobs 32, 33 and 34: push registration, remote support and node firmware packages through the cloud (stand-in cloud in this JVM). */
@RunWith(FreshApp.class)
@Config(shadows = ShadowSslSocketFactory.class)
public class CloudJobTest {
	private final Start app = new Start();
	private CloudStandIn cloud;

	@Before
	public void start() throws Exception {
		cloud = new CloudStandIn(443).withDefaults().connector(Start.HOST, GatewayStandIn.PORT).start();
	}

	@After
	public void stop() throws Exception {
		app.close();
		cloud.stop();
	}

	/**
	 * A gateway registered and saved the way the app saves it (with a remote access id: push on), and
	 * the app on its dashboard; the cloud's "what's new" pages, which open as the cloud serves the unit, are put off.
	 */
	private void openRegistered(UUID remoteAccess) throws Exception {
		RegisteredGateway.open(app, RegisteredGateway.saved(Zehnder.SearchGatewayResponse.GatewayType.lanc, "R1.6.2", remoteAccess));
		if (app.await("#button_not_now", 10).contains("#button_not_now")) app.run("tap button_not_now");
	}

	/**
	 * Job 33: the customer enables remote support and gets a PIN from the cloud; the installer,
	 * signed in to the cloud, enters it and works on the unit through the connector, then disconnects.
	 */
	@Test
	public void remoteSupport() throws Exception {
		openRegistered(null);
		RegisteredGateway.drawer(app);
		app.run("tap menu_support", "tap toggle_support", "tap button1");
		String screen = app.await("Disable", 10);
		Matcher pin = Pattern.compile("#supportpinvalue \"(\\d{6})\"").matcher(screen);
		assertTrue(screen, screen.contains("#remote_support_state \"Enabled\"") && pin.find());

		installerLogin();
		RegisteredGateway.drawer(app);
		app.run("tap menu_comfoconnect", "tap Remote support", "tap connect");
		for (char digit : pin.group(1).toCharArray()) app.run("tap button_" + digit);
		screen = app.await("#remote_support_state \"Connected\"", 30);
		assertTrue(screen, screen.contains("#remote_support_state \"Connected\"") && screen.contains("#connect \"Disconnect\""));
		app.run("tap connect");
		screen = app.await("Connect\"", 10);
		assertTrue(screen, screen.contains("#connect \"Connect\""));
	}

	/**
	 * Job 34: the installer lists the node firmware packages from the cloud, downloads one (checked
	 * against its md5 and unzipped), reads its details and deletes it.
	 */
	@Test
	public void firmwarePackages() throws Exception {
		openRegistered(null);
		installerLogin();
		RegisteredGateway.drawer(app);
		app.run("tap menu_comfoconnect");
		pull();
		app.run("tap versionactionbutton");
		String screen = app.await("#versioninfobutton", 15);
		File unzipped = new File(RuntimeEnvironment.getApplication().getFilesDir(), "products/1/R1.0.0/fw-1-R1.0.0");
		assertTrue(screen, screen.contains("#versionvalue \"R1.0.0\"") && new File(unzipped, "meta.json").isFile());
		app.run("tap versioninfobutton", "wait 1");
		screen = app.screen();
		app.run("back");
		assertTrue(screen, screen.contains("100200"));
		app.run("tap versionactionbutton", "wait 1");
		assertFalse(unzipped.exists());
		assertFalse(app.screen().contains("#versioninfobutton"));
	}

	/** Job 32: at start the phone registers for push at the cloud and links the gateway (with remote access) to it. */
	@Test
	public void pushRegistration() throws Exception {
		UUID remoteAccess = UUID.randomUUID();
		openRegistered(remoteAccess);
		app.await("nothing", 3);
		String remote = remoteAccess.toString().replace("-", "");
		assertTrue(cloud.links().toString(), cloud.links().values().stream().anyMatch(remotes -> remotes.contains(remote)));
	}

	/** User level "Installer with cloud": signs in with the stand-in cloud's installer account, back on the dashboard. */
	private void installerLogin() throws Exception {
		RegisteredGateway.drawer(app);
		app.run("tap menu_userlevel", "tap Installer with cloud", "type login_username installer@example.test", "type login_password installer",
				"tap login_button", "wait 1", "back", "back");
	}

	/** Pulls the list down, as a finger would: the swipe layout's refresh listener runs. */
	private void pull() throws Exception {
		String screen = app.await("#swipeRefreshLayout", 10);
		SwipeRefreshLayout swipe = app.activity().findViewById(R.id.swipeRefreshLayout);
		assertTrue(screen, swipe != null);
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		app.run("wait 1");
	}
}
