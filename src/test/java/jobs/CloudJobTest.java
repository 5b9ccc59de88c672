package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;

import com.zehnder.proto.Zehnder;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;
import standin.cloud.CloudStandIn;

/** Jobs 3 (leaving the cloud installer level), 5 (remote connection) and 30-34 and 37: the cloud tab, its what's-new pages, connecting the gateway, push, remote support, node firmware packages, the licence and the support tab's links (stand-in cloud in this JVM). */
@RunWith(FreshApp.class)
public class CloudJobTest {
	private final Start app = new Start();
	private CloudStandIn cloud;
	private GatewayStandIn gateway;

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
	 * the app on its dashboard; the cloud's "what's new" pages, which open as the cloud finds the unit
	 * cloud-capable, are put off ("not now"). Returns the screen with those pages.
	 */
	private String openRegistered(UUID remoteAccess) throws Exception {
		gateway = RegisteredGateway.open(app, RegisteredGateway.saved(Zehnder.SearchGatewayResponse.GatewayType.lanc, "R1.6.2", remoteAccess));
		String screen = app.await("Your unit in the cloud", 15);
		if (screen.contains("#button_not_now")) app.run("tap button_not_now");
		return screen;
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

		RegisteredGateway.installerLogin(app);
		RegisteredGateway.drawer(app);
		app.run("tap menu_comfoconnect", "tap Remote support", "tap connect");
		for (char digit : pin.group(1).toCharArray()) app.run("tap button_" + digit);
		screen = app.await("#remote_support_state \"Connected\"", 30);
		assertTrue(screen, screen.contains("#remote_support_state \"Connected\"") && screen.contains("#connect \"Disconnect\""));
		// the remote unit's nodes answer on the support link
		screen = app.await("#bootloader_serialvalue \"SN-UNIT-0001\"", 10);
		assertTrue(screen, screen.contains("#bootloader_serialvalue \"SN-UNIT-0001\""));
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
		RegisteredGateway.installerLogin(app);
		RegisteredGateway.drawer(app);
		app.run("tap menu_comfoconnect");
		app.await("#swipeRefreshLayout", 10);
		app.run("pull swipeRefreshLayout", "wait 1", "tap versionactionbutton");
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

	/** Job 3: leaving "Installer with cloud" asks to confirm; cancel keeps it, OK signs out of the cloud and sets the level. */
	@Test
	public void leaveInstallerWithCloud() throws Exception {
		openRegistered(null);
		RegisteredGateway.installerLogin(app);
		RegisteredGateway.drawer(app);
		app.run("tap menu_userlevel", "tap Normal user");
		String screen = app.await("signs you out", 5);
		assertTrue(screen, screen.contains("#message \"Leaving this level signs you out of the cloud. Continue?\""));
		app.run("tap Cancel");
		screen = app.screen();
		assertTrue(screen, screen.contains("#check_zehnder_installer") && screen.contains("installer@example.test"));
		app.run("tap Normal user", "tap OK", "wait 1");
		screen = app.screen();
		assertTrue(screen, screen.contains("#check_user_normal") && !screen.contains("installer@example.test"));
		assertEquals(Cloud.LoginState.NOT_LOGGED_IN, AppModel.instance.cloud.loginStateRelay.getValue());
	}

	/** Job 5: the phone leaves the home Wi-Fi; the gateway with remote access, not found on the LAN, is reached through the cloud connector; back home, on the LAN again. */
	@Test
	public void remoteConnection() throws Exception {
		openRegistered(UUID.randomUUID());
		app.run("wifi off");
		app.await("Cannot connect", 10);
		app.run("tap OK", "tap topbar_button");
		String screen = app.await("m³/h", 15);
		assertTrue(screen, screen.contains("#airflow_textview \"100 m³/h") && screen.contains("#outside_textview \"8.0 °C\""));
		RegisteredGateway.drawer(app);
		app.run("tap menu_connectionstatus", "wait 2");
		screen = app.screen();
		assertTrue(screen, screen.contains("\"Wi-Fi\"\n        AppCompatTextView #value_label \"❌\"")
				&& screen.contains("\"Remote access\"\n        AppCompatTextView #value_label \"✅\""));
		app.run("scroll recycler_view");
		assertTrue(app.screen(), app.screen().contains("#value_label \"Connected\""));
		app.run("wifi on", "wait 5");
		screen = app.screen();
		assertTrue(screen, screen.contains("\"Found on the local network\"\n        AppCompatTextView #value_label \"✅\""));
		app.run("scroll recycler_view");
		assertTrue(app.screen(), app.screen().contains("#value_label \"Connected\""));
	}

	/** Job 30: what's new at start (with "go to the cloud"), then the cloud tab and its what's-new button. */
	@Test
	public void cloudAvailabilityAndWhatsNew() throws Exception {
		String screen = openRegistered(null);
		assertTrue(screen, screen.contains("WhatsNewInCloud") && screen.contains("Go to the cloud"));
		app.run("tap Cloud");
		assertTrue(app.await("The cloud is available", 10).contains("#cloud_full_switch"));
		app.run("tap whatsNewButton");
		screen = app.await("Your unit in the cloud", 5);
		assertFalse(screen, screen.contains("Go to the cloud"));
		// the system recreates the screen (a configuration change): the pages come back with their items
		app.activity().recreate();
		screen = app.run("wait 1").await("Your unit in the cloud", 5);
		assertTrue(screen, screen.contains("WhatsNewInCloud") && screen.contains("#title \"Your unit in the cloud\""));
	}

	/** Job 31: switch on: licence, sign-in, building, an unknown serial, a new one allocated, enabled; switch off. */
	@Test
	public void connectAndDisconnect() throws Exception {
		openRegistered(null);
		app.run("tap Cloud", "tap cloud_full_switch", "scroll webView", "tap Agree", "signin user@example.test wrong", "wait 1");
		assertFalse(app.screen().contains("Main street 12"));
		app.run("signin user@example.test user");
		app.await("Main street 12", 10);
		app.run("tap Main street 12", "type serialNumberTextView SENR12345678", "tap enterSerialNext");
		app.await("#alertTitle", 10);
		app.run("tap OK", "tap generateSerialButton", "tap OK");
		Matcher serial = Pattern.compile("SENR\\d{8}").matcher(app.await("SENR", 10).replace("SENR12345678", ""));
		assertTrue(app.screen(), serial.find());
		app.run("tap OK");
		app.await("remote access", 10);
		app.run("tap OK");
		String screen = app.await("user@example.test", 10);
		assertTrue(screen, screen.contains("[on]"));
		String site = cloud.site(gateway.webId.toString().replace("-", ""));
		assertTrue(site, site.contains(serial.group()) && site.contains("Main street"));
		app.run("tap cloud_full_switch", "tap OK", "wait 2");
		assertTrue(app.screen().contains("#cloud_full_switch [off]"));
		assertEquals(null, gateway.webId);
	}

	/** Job 37: the read-only licence; the support tab's Labs links and its licence screen. */
	@Test
	public void licenceAndSupportLinks() throws Exception {
		openRegistered(null);
		RegisteredGateway.drawer(app);
		app.run("tap menu_support", "tap Labs", "tap Helpdesk", "tap Documentation", "tap Dashboard");
		assertEquals("[https://helpdesk.example/hc/en/requests/new?ticket_form_id=360000225577, https://docs.example/connected-products, https://dashboard.example]",
				app.outside.subList(app.outside.size() - 3, app.outside.size()).stream().map(Intent::getDataString).toList().toString());
		app.run("tap Licence");
		assertEquals("SupportLicense", app.activity().getClass().getSimpleName());
		assertTrue(app.screen().contains("Licence"));
	}
}
