package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenberel.comfocontrol.R;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;
import standin.cloud.CloudStandIn;

/** Jobs 30, 31 and 37: the cloud tab, its what's-new pages, licence and the support tab's links (stand-in cloud in this JVM). */
@RunWith(FreshApp.class)
@Config(shadows = ShadowSslSocketFactory.class)
public class CloudTabJobTest {
	final Start app = new Start();
	private CloudStandIn cloud;
	private GatewayStandIn gateway;

	@Before
	public void start() throws Exception {
		cloud = new CloudStandIn(443).withDefaults().start();
		gateway = RegisteredGateway.saved();
	}

	@After
	public void stop() throws Exception {
		app.close();
		gateway.stop();
		cloud.stop();
	}

	/** The cloud finds the unit's article cloud-capable: the what's-new pages open once at start; "not now" leaves them. */
	private String dashboard() throws Exception {
		RegisteredGateway.open(app, gateway);
		String screen = app.await("Your unit in the cloud", 15);
		app.run("tap Not now");
		return screen;
	}

	/** Job 30: what's new at start (with "go to the cloud"), then the cloud tab and its what's-new button. */
	@Test
	public void cloudAvailabilityAndWhatsNew() throws Exception {
		String screen = dashboard();
		assertTrue(screen, screen.contains("WhatsNewInCloud") && screen.contains("Go to the cloud"));
		app.run("tap Cloud");
		assertTrue(app.await("The cloud is available", 10).contains("#cloud_full_switch"));
		app.run("tap whatsNewButton");
		screen = app.await("Your unit in the cloud", 5);
		assertFalse(screen, screen.contains("Go to the cloud"));
	}

	/** Job 31: switch on: licence, sign-in, building, an unknown serial, a new one allocated, enabled; switch off. */
	@Test
	public void connectAndDisconnect() throws Exception {
		dashboard();
		app.run("tap Cloud", "tap cloud_full_switch");
		View licence = app.activity().findViewById(R.id.webView);
		Method scrolled = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
		scrolled.setAccessible(true);
		scrolled.invoke(licence, 0, 100, 0, 0); // read to the end
		app.run("tap Agree");
		String redirect = CloudStandIn.browserSignIn(app.outside.get(app.outside.size() - 1).getDataString(), "user@example.test", "user");
		app.activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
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
		dashboard();
		FrameJobTest.openDrawer(app);
		app.run("tap menu_support", "tap Labs", "tap Helpdesk", "tap Documentation", "tap Dashboard");
		assertEquals("[https://helpdesk.example/hc/en/requests/new?ticket_form_id=360000225577, https://docs.example/connected-products, https://dashboard.example]",
				app.outside.subList(app.outside.size() - 3, app.outside.size()).stream().map(Intent::getDataString).toList().toString());
		app.run("tap Licence");
		assertEquals("SupportLicense", app.activity().getClass().getSimpleName());
		assertTrue(app.screen().contains("Licence"));
	}
}
