package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
	 * The unit's node starts its bootloader; the installer picks it, gives its article number, picks a
	 * downloaded version, confirms the loss of settings, and the node takes the image and is reset.
	 */
	@Test
	public void nodeTakesFirmware() throws Exception {
		File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "products");
		byte[] block0 = downloaded(store, "/firmware/files/1/fw-1-R1.0.0.zip");
		GatewayStandIn gateway = RegisteredGateway.saved();
		// what the cloud installer's sign-in leaves (the stand-in cloud is not started here: the app keeps it offline)
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", 0).edit().putString("UserLevel", "\"ZEHNDER_INSTALLER\"").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("Cloud", 0).edit()
				.putString("Token", "{\"access_token\":\"a\",\"refresh_token\":\"r\",\"expires\":" + (System.currentTimeMillis() + 3600000) + "}")
				.putString("User", "{\"username\":\"installer@example.test\",\"roles\":[\"INSTALLER\"],\"accountEnabled\":true}").commit();
		RegisteredGateway.open(app, gateway);
		RegisteredGateway.drawer(app);
		app.run("tap menu_comfoconnect", "wait 1");
		app.run("unit bootloader 1");
		assertTrue(app.await("#bootloader_fwversionvalue \"R1.6.2\"", 10).contains("#bootloader_serialvalue \"SN-UNIT-0001\""));
		app.run("tap SN-UNIT-0001", "wait 1", "type prefix_edittext 001", "tap prefix_button", "wait 1");
		assertTrue(app.screen().contains("100200001"));
		app.run("tap button1", "wait 1", "tap R1.0.0", "wait 1", "tap fup_updateButton", "wait 1");
		// R1.0.0 is older than the node's R1.6.2: the app asks before the settings are lost
		assertTrue(app.screen().contains("#button2 \"Cancel\""));
		app.run("tap button1");
		assertTrue(app.await("The update succeeded", 30).contains("The update succeeded"));
		app.run("tap button1", "wait 2");
		assertArrayEquals(block0, gateway.unit.image(1, 0));
		assertFalse(gateway.unit.inBootloader(1));
	}

	/**
	 * Puts the product list and one package of the stand-in cloud's firmware store where the app's
	 * download (job 34) leaves them: the list file, the zip and its unzipped folder; returns block 0.
	 */
	@SuppressWarnings("unchecked")
	private static byte[] downloaded(File store, String url) throws Exception {
		Field field = CloudStandIn.class.getDeclaredField("firmware");
		field.setAccessible(true);
		Object firmware = field.get(new CloudStandIn(0).withFirmware());
		Field products = firmware.getClass().getDeclaredField("products"), files = firmware.getClass().getDeclaredField("files");
		products.setAccessible(true);
		files.setAccessible(true);
		byte[] zip = ((Map<String, byte[]>) files.get(firmware)).get(url);
		String[] parts = url.split("/");
		File version = new File(store, parts[3] + "/" + parts[4].replaceAll("fw-\\d+-|\\.zip", ""));
		version.mkdirs();
		Files.write(new File(store, "products.json").toPath(), products.get(firmware).toString().getBytes("UTF-8"));
		Files.write(new File(version, parts[4]).toPath(), zip);
		byte[] block0 = null;
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				File file = new File(version, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					byte[] data = in.readAllBytes();
					Files.write(file.toPath(), data);
					block0 = entry.getName().endsWith("block0.bin") ? data : block0;
				}
			}
		}
		return block0;
	}
}
