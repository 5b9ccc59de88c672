package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of the start: runs the app in Robolectric as Android would start it, and lets a
 * person use it from the terminal. Robolectric creates the Application class the manifest names;
 * this then starts the manifest's launcher activity, prints the screen (the visible texts and view
 * ids of the top activity's windows: its own, its dialogs, popups and drawer), and reads one action
 * a line until end of input, printing the screen after each:
 * <pre>
 *   tap &lt;id-name or text&gt;     type &lt;id-name&gt; &lt;text&gt;     back     wait &lt;seconds&gt;
 * </pre>
 * Activities the app starts are started in turn (their results handed back when they finish).
 * Run settings (system properties): start.in / start.out (paths; default: this JVM's stdin/stdout);
 * start.gateway: lanc, season or none (default lanc: the stand-in gateway runs in this JVM on
 * 127.0.0.1:56747), start.gateway.version (R1.6.2), start.gateway.pin (0), start.unit.firmware
 * (the unit's own, R1.6.2; R1.10.100 has zones). Discovery is pointed at
 * loopback through the Wi-Fi DHCP info. It is not a test: Maven runs it only when named (start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private static final long STEP = 50;
	/** The loopback address the stand-in gateway listens on and discovery is pointed at (start.host, default 127.0.0.1). */
	public static final String HOST = System.getProperty("start.host", "127.0.0.1");
	private final long settleMillis = Long.getLong("start.settle", 500);
	private final Deque<Launched> stack = new ArrayDeque<>();
	private Application app;
	private PrintStream out;
	private Toast toast;
	private Bitmap frame;

	/** An activity started here, with the intent and request code it was started with. */
	private static final class Launched {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;

		Launched(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	@Test
	public void start() throws Exception {
		String inPath = System.getProperty("start.in"), outPath = System.getProperty("start.out");
		InputStream input = inPath == null || inPath.isEmpty() ? System.in : new FileInputStream(inPath);
		out = outPath == null || outPath.isEmpty() ? System.out
				: new PrintStream(new FileOutputStream(outPath, true), true, StandardCharsets.UTF_8);
		Object cloud = null;
		try {
			cloud = startCloud();
			open(System.getProperty("start.gateway", "lanc"));
			print();
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
			for (String line; !stack.isEmpty() && (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				out.println("> " + line);
				try {
					long settle = act(line);
					settle(settle);
				} catch (Throwable e) {
					Throwable cause = e;
					while (cause.getCause() != null) cause = cause.getCause();
					out.println("! " + e + (cause != e ? "\n! caused by " + cause : ""));
					StackTraceElement[] trace = cause.getStackTrace();
					for (int i = 0; i < Math.min(10, trace.length) && !trace[i].getClassName().startsWith("host."); i++) {
						out.println("!   at " + trace[i]);
					}
				}
				print();
			}
			if (stack.isEmpty()) {
				out.println("(no activity left: the app has closed)");
			}
		} finally {
			close();
			if (cloud != null) {
				cloud.getClass().getMethod("stop").invoke(cloud);
			}
			out.flush();
		}
	}

	/**
	 * Starts the stand-in cloud (stubs/cloud, a test source folder) in this JVM on port 443, with its
	 * connector relaying to the stand-in gateway, unless start.cloud is none.
	 */
	private Object startCloud() throws Exception {
		if (System.getProperty("start.cloud", "").equals("none")) {
			return null;
		}
		Class<?> standIn = Class.forName("standin.cloud.CloudStandIn");
		Object cloud = standIn.getConstructor(int.class).newInstance(443);
		standIn.getMethod("connector", String.class, int.class).invoke(cloud, HOST, 56747);
		standIn.getMethod("withDefaults").invoke(cloud);
		standIn.getMethod("start").invoke(cloud);
		out.println("(stand-in cloud on 443: api.example, sign-in and connector.example)");
		return cloud;
	}

	/** The intents the app started that no activity of its own takes (a browser's), in order. */
	public final List<Intent> outside = new ArrayList<>();

	/** The stand-in gateway this run started, or null. */
	public Object gateway;

	/**
	 * Points discovery at loopback, starts the stand-in gateway of the given type (or none) and the
	 * app from its launcher, and lets it settle. Tests drive the app through {@link #run} and read
	 * it through {@link #screen}.
	 */
	public Start open(String gatewayType) throws Exception {
		if (out == null) {
			out = new PrintStream(OutputStream.nullOutputStream());
		}
		app = RuntimeEnvironment.getApplication();
		DhcpInfo dhcp = new DhcpInfo();
		byte[] address = InetAddress.getByName(HOST).getAddress();
		dhcp.ipAddress = (address[0] & 0xff) | (address[1] & 0xff) << 8 | (address[2] & 0xff) << 16 | (address[3] & 0xff) << 24; // lowest byte first
		dhcp.netmask = 0xffffffff;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		wifiAvailable();
		startWorkManager();
		gateway = startGateway(gatewayType);
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		settle(settleMillis);
		return this;
	}

	/** The phone is on Wi-Fi: the Wi-Fi network becomes available to the network requests the app made at its start. */
	private void wifiAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network wifi = null;
		for (Network network : connectivity.getAllNetworks()) {
			NetworkInfo info = connectivity.getNetworkInfo(network);
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) wifi = network;
		}
		for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(wifi);
	}

	/** Initialises WorkManager, as its startup provider does on the phone (Robolectric does not run it). */
	private void startWorkManager() {
		try {
			androidx.work.WorkManager.getInstance(app);
		} catch (IllegalStateException e) {
			androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
		}
	}

	/** Carries out actions (as typed at the terminal), letting the app run after each; a failing action throws. */
	public Start run(String... lines) throws Exception {
		for (String line : lines) {
			settle(act(line));
		}
		return this;
	}

	/** Runs the app until the screen shows the text, at most the given seconds; returns the screen. */
	public String await(String text, double seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		String screen = screen();
		while (!screen.contains(text) && System.currentTimeMillis() < end) {
			settle(STEP * 4);
			screen = screen();
		}
		return screen;
	}

	/** The screen as the terminal shows it. */
	public String screen() {
		PrintStream saved = out;
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
		try {
			print();
		} finally {
			out = saved;
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** The activity on top. */
	public Activity activity() {
		return stack.isEmpty() ? null : stack.peek().activity();
	}

	/** Destroys the app's activities (the next test's app starts clean) and stops the stand-in gateway. */
	public void close() throws Exception {
		try {
			if (gateway != null) {
				gateway.getClass().getMethod("stop").invoke(gateway);
				gateway = null;
			}
		} finally {
			while (!stack.isEmpty()) {
				stack.pop().controller.close();
			}
		}
	}

	/** Starts the stand-in gateway (stubs/gateway, a test source folder) in this JVM, found by name like the app. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private Object startGateway(String type) throws Exception {
		if (type.equals("none")) {
			return null;
		}
		Class<?> standIn = Class.forName("standin.GatewayStandIn");
		int port = standIn.getField("PORT").getInt(null);
		// new GatewayStandIn(host, port, type, version, pin); the type is the protocol's enum.
		Constructor<?> constructor = Arrays.stream(standIn.getConstructors()).filter(c -> c.getParameterCount() == 5).findFirst().orElseThrow();
		Object gateway = constructor.newInstance(InetAddress.getByName(HOST), port, Enum.valueOf((Class) constructor.getParameterTypes()[2], type),
				System.getProperty("start.gateway.version", "R1.6.2"), Integer.getInteger("start.gateway.pin", 0));
		// the unit's own firmware (its node 1; from R1.10.100 it has zones), as the action 'unit firmware' sets it
		String firmware = System.getProperty("start.unit.firmware", "");
		if (!firmware.isEmpty()) standIn.getMethod("event", String.class).invoke(gateway, "firmware " + firmware);
		standIn.getMethod("start").invoke(gateway);
		out.println("(stand-in gateway " + standIn.getMethod("getUuid").invoke(gateway) + ", " + type + ", on " + HOST + ":" + port + ")");
		return gateway;
	}

	/** Carries out one action; returns how long (ms) to let the app run afterwards. */
	private long act(String line) {
		String[] words = line.split("\\s+", 2);
		String rest = words.length > 1 ? unquote(words[1]) : "";
		switch (words[0]) {
			case "tap": {
				click(find(rest));
				return settleMillis;
			}
			case "type": {
				String[] parts = rest.split("\\s+", 2);
				View view = find(parts[0]);
				if (!(view instanceof EditText)) throw new IllegalArgumentException("not a text field: " + parts[0]);
				view.requestFocus();
				((EditText) view).setText(parts.length > 1 ? unquote(parts[1]) : "");
				((EditText) view).setSelection(((EditText) view).length());
				return settleMillis;
			}
			case "back": {
				List<View> windows = windows();
				View top = windows.get(windows.size() - 1);
				boolean handled = top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				handled |= top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				if (!handled && top == stack.peek().activity().getWindow().getDecorView()) {
					stack.peek().activity().onBackPressed();
				}
				return settleMillis;
			}
			case "wait":
				return (long) (Double.parseDouble(rest) * 1000);
			case "unit": {
				// what a person at the unit causes: the stand-in unit carries out the event (stubs/gateway)
				if (gateway == null) throw new IllegalStateException("no stand-in gateway in this run");
				try {
					gateway.getClass().getMethod("event", String.class).invoke(gateway, rest);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
				}
				return settleMillis;
			}
			default:
				throw new IllegalArgumentException("actions: tap <id-name|text>, type <id-name> <text>, back, wait <seconds>");
		}
	}

	private static String unquote(String text) {
		text = text.trim();
		return text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
	}

	/** Clicks the view, or the nearest clickable view or list item that holds it, as a touch would. */
	private static void click(View view) {
		for (View v = view; ; ) {
			ViewParent parent = v.getParent();
			if (v.isClickable()) {
				if (!v.isEnabled()) throw new IllegalStateException("not enabled");
				v.performClick();
				return;
			}
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (!(parent instanceof View)) {
				view.performClick();
				return;
			}
			v = (View) parent;
		}
	}

	/**
	 * The view with this id name, else with this text or description (exact, then ignoring case, then
	 * part), else a button with neither by its class name; topmost window first.
	 */
	private View find(String key) {
		List<View> views = new ArrayList<>();
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) collect(windows.get(i), views);
		for (int pass = 0; pass < 5; pass++) {
			for (View v : views) {
				String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
				String description = v.getContentDescription() == null ? null : v.getContentDescription().toString();
				if (pass == 0 && key.equals(idName(v))
						|| pass == 1 && (key.equals(text) || key.equals(description))
						|| pass == 2 && (key.equalsIgnoreCase(text) || key.equalsIgnoreCase(description))
						|| pass == 3 && (contains(text, key) || contains(description, key))
						|| pass == 4 && idName(v) == null && v.isClickable() && key.equals(v.getClass().getSimpleName())) {
					return v;
				}
			}
		}
		throw new IllegalArgumentException("no view on screen with id or text: " + key + "\n" + screen());
	}

	private static boolean contains(String text, String key) {
		return text != null && text.toLowerCase().contains(key.toLowerCase());
	}

	private static void collect(View view, List<View> views) {
		if (view.getVisibility() != View.VISIBLE) return;
		views.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), views);
		}
	}

	/** The root views of the top activity's windows (its own, then dialogs and popups over it), bottom first. */
	private List<View> windows() {
		List<View> windows = new ArrayList<>();
		if (stack.isEmpty()) return windows;
		Activity top = stack.peek().activity();
		View decor = top.getWindow().getDecorView();
		Set<IBinder> tokens = new HashSet<>();
		tokens.add(((WindowManager.LayoutParams) decor.getLayoutParams()).token);
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			ViewGroup.LayoutParams params = root.getLayoutParams();
			if (root == decor || params instanceof WindowManager.LayoutParams && tokens.contains(((WindowManager.LayoutParams) params).token)) {
				if (root.getVisibility() != View.VISIBLE) continue;
				windows.add(root);
				if (root.getWindowToken() != null) tokens.add(root.getWindowToken());
			}
		}
		return windows;
	}

	private void print() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != this.toast) out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		this.toast = toast;
		out.println("==== " + (stack.isEmpty() ? "(none)" : stack.peek().activity().getClass().getName()));
		for (View root : windows()) {
			boolean decor = root == stack.peek().activity().getWindow().getDecorView();
			int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
			out.println(decor ? "-- activity window" : type < WindowManager.LayoutParams.FIRST_SUB_WINDOW ? "-- dialog window" : "-- popup window");
			print(root, 0);
		}
		out.println();
		out.flush();
	}

	private void print(View view, int depth) {
		if (view.getVisibility() != View.VISIBLE) return;
		StringBuilder line = new StringBuilder();
		String id = idName(view);
		if (id != null) line.append(" #").append(id);
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0 || view instanceof EditText) line.append(" \"").append(text.getText()).append('"');
			if (view instanceof EditText && text.getHint() != null) line.append(" hint=\"").append(text.getHint()).append('"');
		}
		if (view.getContentDescription() != null) line.append(" desc=\"").append(view.getContentDescription()).append('"');
		// a button with neither id nor text (the toolbar's drawer button) shows by its class name
		if (line.length() > 0 || view.isClickable() && !(view instanceof ViewGroup)) {
			if (view instanceof Checkable) line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
			if (!view.isEnabled()) line.append(" [disabled]");
			if (view.isClickable()) line.append(" [tap]");
			out.println("  ".repeat(depth) + view.getClass().getSimpleName() + line);
			depth++;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth);
		}
	}

	private static String idName(View view) {
		if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) return null;
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Lets the app run for this long (its main looper and clock follow real time), starting and finishing activities as it asks. */
	private void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (startNext() | finishDone()) continue;
			if (stack.isEmpty() || System.currentTimeMillis() >= end) return;
			Thread.sleep(STEP);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
			draw();
		}
	}

	/** Draws a frame of the windows, as the screen would: views that animate by scrolling (a drawer opening) move on when drawn. */
	private void draw() {
		for (View root : windows()) {
			if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
			if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
				frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			}
			root.draw(new Canvas(frame));
		}
	}

	/** Starts the activities the app asked for since the last look, in the order it asked. */
	private boolean startNext() {
		if (stack.isEmpty()) return false;
		ShadowActivity shadow = shadowOf(stack.peek().activity());
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
			shadow.getNextStartedActivity();
			started.add(0, next);
		}
		for (ShadowActivity.IntentForResult next : started) launch(next.intent, next.requestCode);
		return !started.isEmpty();
	}

	private void launch(Intent intent, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
				out.println("(intent outside the app, not opened: " + intent + ")");
				outside.add(intent);
				return;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			intent = new Intent(intent).setComponent(component);
		}
		ActivityInfo info;
		Class<? extends Activity> type;
		try {
			info = app.getPackageManager().getActivityInfo(component, 0);
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (Exception e) {
			out.println("(intent outside the app, not opened: " + intent + ")");
			outside.add(intent);
			return;
		}
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
			while (!stack.isEmpty()) stack.pop().controller.close();
		}
		Launched existing = null;
		for (Launched launched : stack) if (launched.activity().getClass() == type) existing = launched;
		boolean top = existing != null && existing == stack.peek();
		if (existing != null && (top && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				|| info.launchMode != ActivityInfo.LAUNCH_MULTIPLE && (top || info.launchMode != ActivityInfo.LAUNCH_SINGLE_TOP))) {
			if (top) {
				existing.controller.pause().newIntent(intent).resume();
				return;
			}
			Launched old = stack.peek();
			old.controller.pause();
			while (stack.peek() != existing) {
				Launched above = stack.pop();
				if (above != old) above.controller.close();
			}
			existing.controller.restart().newIntent(intent).resume();
			old.controller.close();
			return;
		}
		if (!stack.isEmpty()) stack.peek().controller.pause().stop();
		stack.push(new Launched(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
	}

	/** Destroys the activities that finished; the one below the top gets the result and comes back. */
	private boolean finishDone() {
		boolean any = false;
		for (Launched launched : new ArrayList<>(stack)) {
			if (!launched.activity().isFinishing()) continue;
			boolean top = launched == stack.peek();
			stack.remove(launched);
			launched.controller.close();
			any = true;
			if (top && !stack.isEmpty()) {
				Launched below = stack.peek();
				below.controller.restart();
				if (launched.requestCode >= 0) {
					ShadowActivity finished = shadowOf(launched.activity());
					shadowOf(below.activity()).receiveResult(launched.intent, finished.getResultCode(), finished.getResultIntent());
				}
				below.controller.resume();
			}
		}
		return any;
	}
}
