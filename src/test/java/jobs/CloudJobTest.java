package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenberel.comfocontrol.R;

import com.zehnder.proto.Zehnder;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;
import standin.cloud.CloudStandIn;

/** Job 32: push registration (stand-in cloud in this JVM). */
@RunWith(FreshApp.class)
@Config(shadows = ShadowSslSocketFactory.class)
public class CloudJobTest {
	final Start app = new Start();
	private CloudStandIn cloud;
	private GatewayStandIn gateway;

	@Before
	public void start() throws Exception {
		gateway = new GatewayStandIn(InetAddress.getByName(Start.HOST), GatewayStandIn.PORT, Zehnder.SearchGatewayResponse.GatewayType.lanc, "R1.6.2", 0);
		gateway.start();
		cloud = new CloudStandIn(443).withDefaults().connector(Start.HOST, GatewayStandIn.PORT).start();
	}

	@After
	public void stop() throws Exception {
		app.close();
		gateway.stop();
		cloud.stop();
	}

	/** A gateway registered and saved the way the app saves it, so the app opens on the dashboard. */
	void openRegistered() throws Exception {
		openRegistered(null);
	}

	private void openRegistered(UUID remoteAccess) throws Exception {
		UUID appUuid = UUID.randomUUID();
		gateway.apps.put(appUuid, "test phone");
		String saved = "[{\"gwUUID\":\"" + gateway.getUuid() + "\",\"type\":0,\"appUUID\":\"" + appUuid
				+ "\",\"current\":true,\"name\":\"Home\",\"pushEnabled\":" + (remoteAccess != null)
				+ (remoteAccess != null ? ",\"remoteUUID\":\"" + remoteAccess + "\"" : "") + "}]";
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", Context.MODE_PRIVATE).edit().putString("Gateways", saved).commit();
		app.open("none");
	}

	/** Taps the toolbar's menu button, which opens the drawer (unless it is open). */
	void drawer() throws Exception {
		if (((DrawerLayout) app.activity().findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) return;
		Toolbar toolbar = app.activity().findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		app.run("wait 1");
	}

	/** Job 32: at start the phone registers for push at the cloud and links the gateway (with remote access) to it. */
	@Test
	public void pushRegistration() throws Exception {
		UUID remoteAccess = UUID.randomUUID();
		Field id = GatewayStandIn.class.getDeclaredField("remoteAccessId");
		id.setAccessible(true);
		id.set(gateway, remoteAccess);
		openRegistered(remoteAccess);
		app.await("nothing", 3);
		String remote = remoteAccess.toString().replace("-", "");
		assertTrue(cloud.links().toString(), cloud.links().values().stream().anyMatch(remotes -> remotes.contains(remote)));
	}

	/** User level "Installer with cloud": signs in with the stand-in cloud's installer account, back on the dashboard. */
	void installerLogin() throws Exception {
		drawer();
		app.run("tap menu_userlevel", "tap Installer with cloud", "type login_username installer@example.test", "type login_password installer",
				"tap login_button", "wait 1", "back", "back");
	}

	/** Pulls the list down, as a finger would: the swipe layout's refresh listener runs. */
	void pull() throws Exception {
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
