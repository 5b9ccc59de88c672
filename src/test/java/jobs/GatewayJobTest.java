package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zenberel.comfocontrol.model.AppModel;

import gateway.Gateway;
import host.Start;
import standin.GatewayStandIn;

/** Jobs 4-7: find and register a gateway, connect to it, the gateways list, edit a gateway. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** Job 4: first start, choose the system, skip the intro; the search finds the gateway, registers with the default PIN, and the dashboard shows the unit. */
	@Test
	public void findAndRegisterGateway() throws Exception {
		app.open("lanc");
		app.run("tap comfoairq_choice", "tap intro_skip_text");
		assertTrue(app.await("New gateway", 20).contains("#save_gateway"));
		app.run("tap save_gateway");
		assertTrue(app.await("m³/h", 10).contains("#airflow_textview \"100 m³/h"));
		Gateway selected = AppModel.instance.selectedGatewayRelay.getValue().get();
		GatewayStandIn gateway = (GatewayStandIn) app.gateway;
		assertEquals(gateway.getUuid(), selected.gatewayUuid);
		assertTrue(gateway.apps.containsKey(selected.registeredAppUuid));
	}
}
