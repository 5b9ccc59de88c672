package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
 *   tap &lt;id-name or text&gt;     type &lt;id-name or hint&gt; &lt;text&gt;     pick [&lt;id-name&gt;] &lt;value&gt;
 *   scroll &lt;id-name&gt;     pull &lt;id-name&gt;     back     wait &lt;seconds&gt;
 *   allow     deny     join     signin &lt;user&gt; &lt;password&gt;     unit &lt;event&gt;
 *   phone register &lt;name&gt; [&lt;pin&gt;]     phone connect     wifi off     wifi on
 * </pre>
 * The host's parts: allow and deny answer the permission request on screen as the system's dialog
 * does; join connects the phone to the Wi-Fi network the app asked for (the gateway's hotspot);
 * signin sends the sign-in page the app opened in the browser and hands the redirect back to the
 * app; unit is what a person at the unit causes (the stand-in unit's events); phone is another phone
 * with the app (registers, takes the session); wifi off and on: the phone leaves its home Wi-Fi and comes back.
 * Activities the app starts are started in turn (their results handed back when they finish).
 * Run settings (system properties): start.in / start.out (paths; default: this JVM's stdin/stdout);
 * start.gateway: lanc, season or none (default lanc: the stand-in gateway runs in this JVM on
 * 127.0.0.1:56747), start.gateway.version (R1.6.2), start.gateway.pin (0), start.gateway.hidden (false: true
 * puts the gateway off the LAN, reached on its hotspot once the phone joins it), start.unit.firmware
 * (the unit's own, R1.6.2; R1.10.100 has zones), start.altitude (metres, 0: the GPS position's). Discovery is pointed at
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
	/** The permission requests the app made that wait for the person's answer (allow or deny), newest first, as the system's dialogs do. */
	private final Deque<Launched> asking = new ArrayDeque<>();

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

	/** The phone's Wi-Fi network. */
	private Network wifi;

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
		gps();
		startWorkManager();
		gateway = startGateway(gatewayType);
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		settle(settleMillis);
		return this;
	}

	/** The phone is on Wi-Fi: the Wi-Fi network becomes available to the network requests the app made at its start. */
	private void wifiAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (Network network : connectivity.getAllNetworks()) {
			NetworkInfo info = connectivity.getNetworkInfo(network);
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) wifi = network;
		}
		for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(wifi);
	}

	/** The phone has GPS, turned on, at a position whose altitude in metres start.altitude sets (default 0). */
	private void gps() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		if (!locations.isLocationEnabled()) shadowOf(locations).setLocationEnabled(true);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location position = new Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(52.0);
		position.setLongitude(5.0);
		position.setAltitude(Double.parseDouble(System.getProperty("start.altitude", "0")));
		position.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(position);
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
		// start.gateway.hidden: the gateway is not on the LAN (only on its hotspot) until the phone joins it
		setField(gateway, "hidden", Boolean.getBoolean("start.gateway.hidden"));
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
				String[] parts = key(rest);
				View view = find(parts[0], EditText.class);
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
			case "pick": {
				String[] parts = key(rest);
				View picker = null;
				// without an id: yyyy-mm-dd turns the first date picker, hh:mm the first time picker, else the first picker
				Class<?> kind = rest.matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? DatePicker.class : rest.matches("\\d{1,2}:\\d{2}") ? TimePicker.class : View.class;
				for (View v : views()) {
					if (isPicker(v) && (picker == null || !kind.isInstance(picker) && kind.isInstance(v))) picker = v;
					if (parts.length > 1 && parts[0].equals(idName(v))) {
						picker = v;
						rest = parts[1];
						break;
					}
				}
				if (picker == null) throw new IllegalArgumentException("no picker on screen\n" + screen());
				pick(picker, rest);
				return settleMillis;
			}
			case "scroll": {
				View view = find(rest);
				// a swipe moves a list or page by one screen; repeated, it reaches the end
				if (view instanceof AbsListView) {
					((AbsListView) view).scrollListBy(view.getHeight());
				} else {
					view.scrollBy(0, Math.max(view.getHeight(), 1));
				}
				return settleMillis;
			}
			case "pull": {
				View view = find(rest);
				while (!(view instanceof SwipeRefreshLayout)) {
					if (!(view.getParent() instanceof View)) throw new IllegalArgumentException("nothing to pull down: " + rest);
					view = (View) view.getParent();
				}
				// a pull past the threshold: the spinner shows and the refresh listener runs
				((SwipeRefreshLayout) view).setRefreshing(true);
				try {
					java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
					listener.setAccessible(true);
					((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				return settleMillis;
			}
			case "allow":
			case "deny": {
				if (asking.isEmpty()) throw new IllegalStateException("no permission request on screen");
				Launched request = asking.pop();
				String[] names = request.intent.getStringArrayExtra(PERMISSION_NAMES);
				int[] results = new int[names.length];
				Arrays.fill(results, words[0].equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
				if (words[0].equals("allow")) shadowOf(app).grantPermissions(names);
				else shadowOf(app).denyPermissions(names);
				// once denied, the system has the app show its reason before asking again
				for (String name : names) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, words[0].equals("deny"));
				Intent data = new Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
				shadowOf(request.activity()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
				return settleMillis;
			}
			case "join": {
				// the system's Wi-Fi dialog, answered "connect": the phone joins the network the app asked for
				List<ConnectivityManager.NetworkCallback> callbacks = wifiRequests(null);
				if (callbacks.isEmpty()) throw new IllegalStateException("no Wi-Fi request on screen");
				for (ConnectivityManager.NetworkCallback callback : callbacks) callback.onAvailable(wifi);
				joined.addAll(callbacks);
				// on the gateway's hotspot the phone reaches a gateway that is not on the LAN
				if (gateway != null) setField(gateway, "hidden", false);
				return settleMillis;
			}
			case "signin": {
				// the browser's part: the sign-in page the app opened, sent with the user's name and password
				String[] parts = rest.split("\\s+");
				Intent page = null;
				for (Intent intent : outside) if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) page = intent;
				if (page == null || parts.length != 2) throw new IllegalArgumentException("signin <user> <password>, with a sign-in page open in the browser");
				String redirect;
				try {
					redirect = (String) Class.forName("standin.cloud.CloudStandIn").getMethod("browserSignIn", String.class, String.class, String.class)
							.invoke(null, page.getDataString(), parts[0], parts[1]);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
				}
				if (redirect == null) {
					// the page refused the name or password (or the account): the browser stays on it, the app hears nothing
					out.println("(sign-in refused: the browser's sign-in page stays open)");
					return settleMillis;
				}
				launch(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)), -1);
				return settleMillis;
			}
			case "phone": {
				// another phone with the app, on the LAN: registers under its own name, takes the session (stubs/gateway OtherPhone)
				String[] parts = key(rest), named = parts.length > 1 ? key(parts[1]) : new String[] {""};
				String pin = named.length > 1 && !named[1].isEmpty() ? named[1] : "0";
				try {
					if (parts[0].equals("register") && !named[0].isEmpty() && pin.matches("\\d{1,4}")) {
						phone = new standin.OtherPhone(InetAddress.getByName(HOST), 56747, named[0]);
						out.println("(the other phone \"" + phone.name + "\": registration " + phone.register(Integer.parseInt(pin)) + ")");
					} else if (parts[0].equals("connect") && parts.length == 1 && phone != null) {
						out.println("(the other phone \"" + phone.name + "\": session " + phone.connect() + ")");
					} else {
						throw new IllegalArgumentException("phone register <name> [<pin>] (quote a name of several words), then phone connect");
					}
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
				return settleMillis;
			}
			case "wifi": {
				// the phone leaves its home Wi-Fi (on mobile data: discovery goes unanswered) or comes back to it;
				// the links it had on the network it left drop, the other phone's stay
				if (gateway == null) throw new IllegalStateException("no stand-in gateway in this run");
				if (!rest.equals(away ? "on" : "off")) throw new IllegalArgumentException("wifi off, then wifi on (the phone's Wi-Fi is " + (away ? "off)" : "on)"));
				away = !away;
				try {
					if (away) hiddenAtHome = gateway.getClass().getField("hidden").getBoolean(gateway);
					setField(gateway, "hidden", away || hiddenAtHome);
					gateway.getClass().getMethod("dropLinks", java.util.UUID.class).invoke(gateway, phone == null ? null : phone.uuid);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
				}
				if (away) {
					ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
					for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onLost(wifi);
				} else {
					wifiAvailable();
				}
				return settleMillis;
			}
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
				throw new IllegalArgumentException("actions: tap <id-name|text>, type <id-name|hint> <text>, pick [<id-name>] <value>, scroll <id-name>,"
						+ " pull <id-name>, back, wait <seconds>, allow, deny, join, signin <user> <password>, unit <event>, phone register|connect, wifi off|on");
		}
	}

	/** The other phone of the action phone, or null. */
	private standin.OtherPhone phone;

	/** Whether the phone is off its home Wi-Fi (wifi off), and whether the gateway was off the LAN before. */
	private boolean away, hiddenAtHome;

	private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

	/** The app's requests for a given Wi-Fi network that the phone joined. */
	private final Set<ConnectivityManager.NetworkCallback> joined = new HashSet<>();

	/** The callbacks of the app's requests for a given Wi-Fi network not joined yet (the system asks the person to connect); their networks' names go to the list. */
	@SuppressWarnings("unchecked")
	private List<ConnectivityManager.NetworkCallback> wifiRequests(List<String> names) {
		List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>();
		try {
			java.lang.reflect.Field registrations = org.robolectric.shadows.ShadowConnectivityManager.class.getDeclaredField("networkCallbacks");
			registrations.setAccessible(true);
			for (java.util.Map.Entry<ConnectivityManager.NetworkCallback, ?> entry : ((java.util.Map<ConnectivityManager.NetworkCallback, ?>) registrations.get(null)).entrySet()) {
				java.lang.reflect.Field request = entry.getValue().getClass().getDeclaredField("request");
				request.setAccessible(true);
				Object specifier = ((android.net.NetworkRequest) request.get(entry.getValue())).getNetworkSpecifier();
				if (!(specifier instanceof android.net.wifi.WifiNetworkSpecifier) || joined.contains(entry.getKey())) continue;
				callbacks.add(entry.getKey());
				if (names != null) names.add(String.valueOf(((android.net.wifi.WifiNetworkSpecifier) specifier).ssidPatternMatcher.getPath()));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return callbacks;
	}

	private static void setField(Object target, String name, Object value) {
		try {
			target.getClass().getField(name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first word of the arguments (or a quoted part) and the rest. */
	private static String[] key(String rest) {
		if (rest.startsWith("\"") && rest.indexOf('"', 1) > 0) {
			int end = rest.indexOf('"', 1);
			return new String[] {rest.substring(1, end), rest.substring(end + 1).trim()};
		}
		return rest.split("\\s+", 2);
	}

	/** A view that pick turns: a number, date or time picker, or a seek bar. */
	private static boolean isPicker(View view) {
		return view instanceof NumberPicker || view instanceof DatePicker || view instanceof TimePicker || view instanceof SeekBar;
	}

	/**
	 * Turns a picker to a value as a finger does (its listeners run): a number picker to one of its
	 * shown values or a number in its range, a date picker to yyyy-mm-dd, a time picker to hh:mm, a
	 * seek bar to a number in its range (dragged: the listener's start, change and stop).
	 */
	private static void pick(View picker, String value) {
		if (picker instanceof SeekBar) {
			SeekBar bar = (SeekBar) picker;
			if (!value.matches("-?\\d+") || Integer.parseInt(value) < bar.getMin() || Integer.parseInt(value) > bar.getMax()) {
				throw new IllegalArgumentException("not a choice: " + value + shown(picker));
			}
			try {
				java.lang.reflect.Method start = SeekBar.class.getDeclaredMethod("onStartTrackingTouch"), stop = SeekBar.class.getDeclaredMethod("onStopTrackingTouch");
				java.lang.reflect.Method drag = android.widget.ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
				start.setAccessible(true);
				stop.setAccessible(true);
				drag.setAccessible(true);
				start.invoke(bar);
				drag.invoke(bar, Integer.parseInt(value), true, false);
				stop.invoke(bar);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		} else if (picker instanceof DatePicker) {
			String[] date = value.split("-");
			((DatePicker) picker).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
		} else if (picker instanceof TimePicker) {
			String[] time = value.split(":");
			((TimePicker) picker).setHour(Integer.parseInt(time[0]));
			((TimePicker) picker).setMinute(Integer.parseInt(time[1]));
		} else {
			NumberPicker numbers = (NumberPicker) picker;
			String[] shown = numbers.getDisplayedValues();
			int chosen = Integer.MIN_VALUE;
			for (int i = 0; shown != null && i < shown.length && i <= numbers.getMaxValue() - numbers.getMinValue(); i++) {
				if (shown[i].trim().equalsIgnoreCase(value)) chosen = numbers.getMinValue() + i;
			}
			if (chosen == Integer.MIN_VALUE && shown == null && value.matches("-?\\d+")) chosen = Integer.parseInt(value);
			if (chosen < numbers.getMinValue() || chosen > numbers.getMaxValue()) throw new IllegalArgumentException("not a choice: " + value + shown(picker));
			try {
				java.lang.reflect.Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
				scroll.setAccessible(true);
				scroll.invoke(numbers, chosen, true);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A picker's value as it shows it, and its range. */
	private static String shown(View picker) {
		if (picker instanceof DatePicker) {
			DatePicker date = (DatePicker) picker;
			return String.format(" value=%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth());
		}
		if (picker instanceof TimePicker) {
			return String.format(" value=%02d:%02d", ((TimePicker) picker).getHour(), ((TimePicker) picker).getMinute());
		}
		if (picker instanceof SeekBar) {
			SeekBar bar = (SeekBar) picker;
			return " value=" + bar.getProgress() + " (" + bar.getMin() + ".." + bar.getMax() + ")";
		}
		NumberPicker numbers = (NumberPicker) picker;
		String[] shown = numbers.getDisplayedValues();
		int min = numbers.getMinValue(), max = numbers.getMaxValue(), value = numbers.getValue();
		if (shown == null) return " value=" + value + " (" + min + ".." + max + ")";
		List<String> choices = Arrays.asList(shown).subList(0, Math.min(max - min + 1, shown.length));
		return " value=\"" + shown[value - min] + "\" " + (choices.size() <= 24 ? "(" + String.join(" | ", choices) + ")"
				: "(\"" + choices.get(0) + "\"..\"" + choices.get(choices.size() - 1) + "\")");
	}

	private static String unquote(String text) {
		text = text.trim();
		return text.length() > 1 && text.startsWith("\"") && text.indexOf('"', 1) == text.length() - 1 ? text.substring(1, text.length() - 1) : text;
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
				// a row whose clickable part is a child that fills it
				View inner = clickable(view);
				(inner != null ? inner : view).performClick();
				return;
			}
			v = (View) parent;
		}
	}

	/** The first visible clickable view inside this one, or null. */
	private static View clickable(View view) {
		if (!(view instanceof ViewGroup)) return null;
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) continue;
			if (child.isClickable()) return child;
			View inner = clickable(child);
			if (inner != null) return inner;
		}
		return null;
	}

	private View find(String key) {
		return find(key, View.class);
	}

	/** The views of the top activity's windows, topmost window first. */
	private List<View> views() {
		List<View> views = new ArrayList<>();
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) collect(windows.get(i), views);
		return views;
	}

	/**
	 * The view of this kind with this id name, else with this text or description (exact, then ignoring case, then
	 * part; a text field's hint counts as its text), else a button with neither by its class name;
	 * topmost window first.
	 */
	private View find(String key, Class<? extends View> kind) {
		List<View> views = views();
		views.removeIf(v -> !kind.isInstance(v));
		for (int pass = 0; pass < 5; pass++) {
			for (View v : views) {
				String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
				if (v instanceof EditText && ((EditText) v).length() == 0 && ((EditText) v).getHint() != null) text = ((EditText) v).getHint().toString();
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
		throw new IllegalArgumentException("no " + (kind == View.class ? "view" : kind.getSimpleName()) + " on screen with id or text: " + key + "\n" + screen());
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
		List<String> networks = new ArrayList<>();
		if (!wifiRequests(networks).isEmpty()) out.println("-- Wi-Fi dialog (join): connect to " + networks);
		for (Launched request : asking) {
			out.println("-- permission dialog (allow / deny)");
			for (String name : request.intent.getStringArrayExtra(PERMISSION_NAMES)) out.println("  " + name);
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
		boolean picker = isPicker(view);
		if (picker) line.append(shown(view));
		// a button with neither id nor text (the toolbar's drawer button) shows by its class name
		if (line.length() > 0 || view.isClickable() && !(view instanceof ViewGroup)) {
			if (view instanceof Checkable) line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
			if (!view.isEnabled()) line.append(" [disabled]");
			if (view.isClickable()) line.append(" [tap]");
			out.println("  ".repeat(depth) + view.getClass().getSimpleName() + line);
			depth++;
		}
		if (picker) {
			// the buttons a picker holds: a dialog's OK and Cancel stand in its time picker's button bar
			List<View> inner = new ArrayList<>();
			collect(view, inner);
			for (View v : inner) if (v instanceof android.widget.Button) print(v, depth);
		}
		if (view instanceof ViewGroup && !picker) {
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
		if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && !stack.isEmpty()) {
			asking.push(new Launched(stack.peek().controller, intent, requestCode));
			return;
		}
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
