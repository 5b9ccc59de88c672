package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.FreshApp;
import host.Start;

/** Jobs 15, 16 and 19: the timed tasks, the week schedules and the resets, on the dashboard of a registered gateway. */
@RunWith(FreshApp.class)
public class TasksJobTest {
	private final Start app = new Start();

	@After
	public void stop() throws Exception {
		app.close();
	}

	private static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	/** Job 15: the timed tasks set the unit's timers: cooling add-on, cooker hood, ventilation balance, bypass, post-heater. */
	@Test
	public void timedTasks() throws Exception {
		RegisteredGateway.open(app);
		app.run("tap Tasks");
		assertTrue(app.await("VENTILATION", 20).contains("#taskrow_comfocool"));

		app.run("tap taskrow_comfocool", "wait 1");
		app.run("tap comfocool_off_row", "wait 1");
		assertEquals("on 3600 0", timer(5, 1));
		shows("#comfocool_off_value \"59:");
		app.run("tap comfocool_auto_row", "wait 1");
		assertEquals("off", timer(5, 1));
		shows("#comfocool_auto_check");
		app.run("back");

		app.run("tap taskrow_comfohood", "wait 1");
		app.run("tap hood_enabled_switch", "wait 1");
		assertEquals("on 600 1", timer(9, 1));
		shows("#hood_duration_text \"9:5");
		app.run("back");

		app.run("tap taskrow_ventilation", "wait 1");
		app.run("tap ventilation_supply_row", "tap button1", "wait 1");
		assertEquals("on 3600 1", timer(6, 1));
		assertEquals("off", timer(7, 1));
		shows("#ventilation_supply_value \"59:");
		app.run("back");

		app.run("tap taskrow_bypass", "wait 1");
		app.run("tap row_bypass_open", "wait 1");
		assertEquals("on 3600 1", timer(2, 1));
		shows("#bypass_open_value \"59:");
		app.run("back");

		app.run("tap taskrow_postheater", "wait 1");
		app.run("tap postheater_heat_row", "wait 1");
		assertEquals("on 3600 1", timer(10, 1));
		shows("#postheater_heat_value \"59:");
		app.run("back");
		assertTrue(app.await("HEAT", 5).contains("\"SUPPLY ONLY\""));
	}

	/** Job 16: week schedules: a ventilation preset entry is added, listed, edited and deleted; post-heater and cooling entries are added. */
	@Test
	public void weekSchedules() throws Exception {
		RegisteredGateway.open(app);
		app.run("tap Scheduler");
		assertTrue(app.await("VENTILATION", 20).contains("#schedulerrow_ventilation"));
		app.run("tap schedulerrow_ventilation", "wait 1");
		app.run("tap sched_add_button", "tap row_ventilation_day", "tap row_ventilation_preset",
				"tap scheduler_start_time", "tap toggle_mode", "type input_hour 8", "tap button1",
				"tap scheduler_stop_time", "tap button1", "tap More options", "tap Save", "wait 1");
		shows("\"Every day 08:00 PM - 12:00 AM\"");
		assertEquals("on day 0 20:00 14400 s value 0", slot(1, 1));

		app.run("tap Every day 08:00 PM", "tap scheduler_start_time", "tap toggle_mode", "type input_hour 9", "tap button1",
				"tap More options", "tap Save", "wait 1");
		shows("\"Every day 09:00 AM - 12:00 AM\"");
		assertEquals("on day 0 09:00 54000 s value 0", slot(1, 1));

		app.run("tap Every day 09:00 AM", "tap scheduler_remove_button", "tap button1", "wait 1");
		assertEquals("off", slot(1, 1));
		assertFalse(app.screen().contains("Every day 09:00 AM"));
		app.run("back");

		app.run("tap schedulerrow_postheater", "wait 1");
		app.run("tap sched_add_button", "tap row_postheater_day", "tap row_postheater_postheater", "tap scheduler_start_time", "tap button1",
				"tap scheduler_stop_time", "tap toggle_mode", "type input_hour 6", "tap button1", "tap More options", "tap Save", "wait 1");
		shows("\"Every day 12:00 AM - 06:00 PM\"");
		assertEquals("on day 0 00:00 64800 s value 2", slot(10, 1));
		app.run("back");

		app.run("tap schedulerrow_comfocool", "wait 1");
		// on a phone only the menu's Save, disabled until a mode is chosen too; a new entry has no Delete
		app.run("tap sched_add_button", "tap row_comfocool_day", "tap scheduler_start_time", "tap button1",
				"tap scheduler_stop_time", "tap toggle_mode", "type input_hour 6", "tap button1", "tap More options", "tap Save", "wait 1", "back");
		assertEquals("off", slot(5, 1));
		String screen = app.screen();
		assertFalse(screen, screen.contains("sched_save_button") || screen.contains("scheduler_remove_button"));
		app.run("tap row_comfocool_comfocool", "tap More options", "tap Save", "wait 1");
		shows("\"Every day 12:00 AM - 06:00 PM\"");
		assertEquals("on day 0 00:00 64800 s value 0", slot(5, 1));
	}

	/** Slot s of the stand-in unit's schedule channel p. */
	private String slot(int p, int s) throws Exception {
		Object slot = ((Object[]) field(channel(p), "slots"))[s];
		return (boolean) field(slot, "enabled") ? String.format("on day %s %02d:%02d %s s value %s", field(slot, "day"), field(slot, "hour"),
				field(slot, "minute"), field(slot, "duration"), field(slot, "value")) : "off";
	}

	/** Job 19: reset the tasks (schedules kept), the tasks and schedules, and the unit to its installer defaults. */
	@Test
	public void resets() throws Exception {
		RegisteredGateway.open(app);
		app.run("tap Reset");
		assertTrue(app.await("VENTILATION", 20).contains("#reset_excl"));
		Object unit = field(app.gateway, "unit");
		synchronized (unit) {
			Object bypass = ((Object[]) field(channel(2), "timers"))[1];
			set(bypass, "enabled", true);
			set(bypass, "duration", 3600);
			set(bypass, "remaining", 3600);
			set(((Object[]) field(channel(1), "slots"))[1], "enabled", true);
			property(0x1D, 2)[0] = (byte) 230;
		}

		app.run("tap reset_excl");
		shows("Reset the tasks (the schedules stay)?");
		app.run("tap button1", "wait 1");
		assertEquals("off", timer(2, 1));
		assertTrue((boolean) field(((Object[]) field(channel(1), "slots"))[1], "enabled"));

		app.run("tap reset_incl", "tap button1", "wait 1");
		assertFalse((boolean) field(((Object[]) field(channel(1), "slots"))[1], "enabled"));

		app.run("tap reset_installer");
		shows("Reset the unit to the installer defaults?");
		app.run("tap button1", "wait 2");
		assertEquals(215, property(0x1D, 2)[0] & 0xFF);
		assertEquals(0, property(0x20, 10)[0]);
		assertFalse(app.screen().contains("The reset failed."));
	}

	/** The stand-in unit's schedule channel p. */
	private Object channel(int p) throws Exception {
		return ((Object[]) field(field(app.gateway, "unit"), "channels"))[p];
	}

	/** The value bytes of a property (object type, address 1, id) of the stand-in unit's main node. */
	private byte[] property(int type, int id) throws Exception {
		Object node = ((Map<?, ?>) field(field(app.gateway, "unit"), "nodes")).get(1);
		return (byte[]) field(((Map<?, ?>) field(node, "properties")).get(type << 16 | 1 << 8 | id), "value");
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Asserts that the screen shows the text within a few seconds. */
	private void shows(String text) throws Exception {
		String screen = app.await(text, 3);
		assertTrue("no " + text + " on\n" + screen, screen.contains(text));
	}

	/** Timer t of the stand-in unit's schedule channel p: "on <seconds> <value>" or "off". */
	private String timer(int channel, int number) throws Exception {
		Object unit = field(app.gateway, "unit");
		Object timer = ((Object[]) field(((Object[]) field(unit, "channels"))[channel], "timers"))[number];
		return (boolean) field(timer, "enabled") ? "on " + field(timer, "duration") + " " + field(timer, "value") : "off";
	}
}
