package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zehnder.proto.Zehnder;
import host.FreshApp;
import host.Start;
import standin.GatewayStandIn;

/** Jobs 28, 35, 36: the commissioning wizard, node firmware update, service print. */
@RunWith(FreshApp.class)
public class WizardJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** Starts the stand-in gateway with this app registered, saves it as the app saves a registered gateway, and opens the app. */
	@SuppressWarnings("unchecked")
	private GatewayStandIn openRegistered() throws Exception {
		GatewayStandIn gateway = new GatewayStandIn(InetAddress.getByName(Start.HOST), GatewayStandIn.PORT, Zehnder.SearchGatewayResponse.GatewayType.lanc, "R1.6.2", 0);
		UUID appUuid = UUID.randomUUID();
		Field apps = GatewayStandIn.class.getDeclaredField("apps");
		apps.setAccessible(true);
		((Map<UUID, String>) apps.get(gateway)).put(appUuid, "Test phone");
		gateway.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("Model", Context.MODE_PRIVATE).edit()
				.putString("Gateways", "[{\"gwUUID\":\"" + gateway.getUuid() + "\",\"type\":" + Zehnder.SearchGatewayResponse.GatewayType.lanc.getNumber()
						+ ",\"appUUID\":\"" + appUuid + "\",\"current\":true,\"name\":\"Home\",\"pushEnabled\":false}]")
				.commit();
		app.open("none");
		app.gateway = gateway;
		return gateway;
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static standin.Unit unit(GatewayStandIn gateway) throws Exception {
		return (standin.Unit) field(gateway, "unit");
	}

	/** A process value of the unit. */
	private static Long pdo(GatewayStandIn gateway, int pdid) throws Exception {
		return (Long) ((Map<?, ?>) field(unit(gateway), "pdos")).get(pdid);
	}

	/** A property the unit (node 1) keeps, as text. */
	private static String unitText(GatewayStandIn gateway, int type, int address, int id) throws Exception {
		return new String(unitBytes(gateway, type, address, id), StandardCharsets.UTF_8).replace("\0", "");
	}

	/** A property the unit (node 1) keeps. */
	private static byte[] unitBytes(GatewayStandIn gateway, int type, int address, int id) throws Exception {
		Method key = standin.Unit.class.getDeclaredMethod("key", int.class, int.class, int.class);
		key.setAccessible(true);
		Object node = ((Map<?, ?>) field(unit(gateway), "nodes")).get(1);
		Object property = ((Map<?, ?>) field(node, "properties")).get(key.invoke(null, type, address, id));
		return (byte[]) field(property, "value");
	}

	/** Job 36: the unit in service-print state (PDO 18 = 7) opens the country and article choice; the chosen article is installed. */
	@Test
	public void servicePrintInstallsChosenArticle() throws Exception {
		GatewayStandIn gateway = openRegistered();
		app.await("Away", 15);
		unit(gateway).setProcessValue(18, 7);
		assertTrue(app.await("\"DE\"", 15).contains("\"NL\""));
		app.run("tap NL");
		assertTrue(app.await("Unit 350 right", 10).contains("471502001"));
		app.run("tap 471502002", "tap OK", "wait 3");
		assertEquals("471502002", unitText(gateway, 0x01, 1, 11));
		assertEquals("MainActivity", app.activity().getClass().getSimpleName());
	}

	/**
	 * Job 28: the unit in commissioning opens the wizard on its step (altitude); Next finishes the
	 * step and the unit's next page shows; a page's choice is saved before its step is finished;
	 * Back and OK abort, and the wizard closes as the unit returns to normal operation.
	 */
	@Test
	public void commissioningWizardStepsAndAbort() throws Exception {
		GatewayStandIn gateway = openRegistered();
		app.await("Away", 15);
		unit(gateway).setProcessValue(257, 13);
		unit(gateway).setProcessValue(18, 3);
		assertTrue(app.await("\"ALTITUDE\"", 15).contains("#bottomRightButton \"Next\""));
		app.run("tap Next");
		assertTrue(app.await("\"FIREPLACE\"", 10).contains("#fireplaceNoCheckBox \"No\" [on]"));
		app.run("tap fireplaceYes", "tap Next");
		app.await("OPEN ALL VALVES", 10);
		assertEquals(1, unitBytes(gateway, 0x20, 1, 8)[0]);
		assertEquals(15L, (long) pdo(gateway, 257));
		app.run("back");
		assertTrue(app.screen().contains("Stop the commissioning with a left orientation?"));
		app.run("tap OK", "wait 3");
		assertEquals(1L, (long) pdo(gateway, 18));
		assertEquals("MainActivity", app.activity().getClass().getSimpleName());
	}
}
