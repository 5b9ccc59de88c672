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

import host.Start;
import standin.GatewayStandIn;
import standin.cloud.CloudStandIn;

/**
 * Job 34: node firmware packages from the stand-in cloud (its own class: the cloud tabs fragment is
 * one instance for the app's life, which the other cloud tests' activities have held).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSslSocketFactory.class)
public class CloudFirmwareJobTest {
	private final CloudJobTest cloud = new CloudJobTest();

	@Before
	public void start() throws Exception {
		cloud.start();
	}

	@After
	public void stop() throws Exception {
		cloud.stop();
	}

	/**
	 * Job 34: the installer lists the node firmware packages from the cloud, downloads one (checked
	 * against its md5 and unzipped), reads its details and deletes it.
	 */
	@Test
	public void firmwarePackages() throws Exception {
		cloud.openRegistered();
		cloud.installerLogin();
		cloud.drawer();
		cloud.app.run("tap menu_comfoconnect");
		cloud.pull();
		cloud.app.run("tap versionactionbutton");
		String screen = cloud.app.await("#versioninfobutton", 15);
		File unzipped = new File(RuntimeEnvironment.getApplication().getFilesDir(), "products/1/R1.0.0/fw-1-R1.0.0");
		assertTrue(screen, screen.contains("#versionvalue \"R1.0.0\"") && new File(unzipped, "meta.json").isFile());
		cloud.app.run("tap versioninfobutton", "wait 1");
		screen = cloud.app.screen();
		cloud.app.run("back");
		assertTrue(screen, screen.contains("100200"));
		cloud.app.run("tap versionactionbutton", "wait 1");
		assertFalse(unzipped.exists());
		assertFalse(cloud.app.screen().contains("#versioninfobutton"));
	}

}
