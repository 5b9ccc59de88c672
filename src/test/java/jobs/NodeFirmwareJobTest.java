package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;
import standin.cloud.CloudStandIn;

/** Job 35: an installer updates the firmware of a node in its bootloader over the gateway. */
@RunWith(FreshApp.class)
public class NodeFirmwareJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/**
	 * The installer, signed in to the cloud, downloads a package; the unit's node starts its
	 * bootloader; the installer picks it, gives its article number, picks the downloaded version,
	 * confirms the loss of settings, and the node takes the image and is reset.
	 */
	@Test
	public void nodeTakesFirmware() throws Exception {
		CloudStandIn cloud = new CloudStandIn(443).withDefaults().start();
		try {
			GatewayStandIn gateway = RegisteredGateway.open(app);
			if (app.await("Your unit in the cloud", 15).contains("#button_not_now")) app.run("tap button_not_now");
			// the installer signs in to the cloud and downloads the package (job 34)
			RegisteredGateway.installerLogin(app);
			RegisteredGateway.drawer(app);
			app.run("tap menu_comfoconnect");
			app.await("#swipeRefreshLayout", 10);
			app.run("pull swipeRefreshLayout", "wait 1", "tap versionactionbutton");
			app.await("#versioninfobutton", 15);
			// every package the cloud lists is reached by swiping the list, a screen at a time
			String packages = app.screen() + app.run("scroll fwmanagement").screen() + app.run("scroll fwmanagement").screen();
			assertTrue(packages, packages.contains("\"R1.2.0\"") && packages.contains("\"Option box\"") && packages.contains("\"CO2 sensor\"")
					&& packages.contains("#versiontitle \"Version\""));
			app.run("unit bootloader 1");
			assertTrue(app.await("#bootloader_fwversionvalue \"R1.6.2\"", 10).contains("#bootloader_serialvalue \"SN-UNIT-0001\""));
			assertTrue(app.screen().contains("#bootloader_serialtitle \"Serial number\""));
			app.run("tap SN-UNIT-0001", "wait 1", "type prefix_edittext 001", "tap prefix_button", "wait 1");
			assertTrue(app.screen().contains("100200001"));
			app.run("tap button1", "wait 1", "tap R1.0.0", "wait 1");
			assertTrue(app.screen(), app.screen().contains("#bootloader_newversiontitle \"New version\""));
			app.run("tap fup_updateButton", "wait 1");
			// R1.0.0 is older than the node's R1.6.2: the app asks before the settings are lost
			assertTrue(app.screen().contains("#button2 \"Cancel\""));
			app.run("tap button1");
			assertTrue(app.await("The update succeeded", 30).contains("The update succeeded"));
			app.run("tap button1", "wait 2");
			File unzipped = new File(RuntimeEnvironment.getApplication().getFilesDir(), "products/1/R1.0.0/fw-1-R1.0.0");
			File[] block0 = unzipped.listFiles((folder, name) -> name.endsWith("block0.bin"));
			assertArrayEquals(Files.readAllBytes(block0[0].toPath()), gateway.unit.image(1, 0));
			assertFalse(gateway.unit.inBootloader(1));
		} finally {
			cloud.stop();
		}
	}
}
