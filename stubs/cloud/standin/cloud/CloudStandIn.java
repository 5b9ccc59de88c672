/*
 * Answers cloud API calls over HTTPS on a loopback address from in-memory state: accounts,
 * sessions and refresh tokens, sites, support PINs, push registrations and their gateway links,
 * and known serials. Each request body is read in exchange, then route dispatches on method and
 * raw path to a handler while holding this object's lock, and the handler's Reply is written back;
 * any exception becomes a 500 JSON error. start() builds the TLS context from the run and sources
 * directories, the HTTPS server, a plain HTTP server on port 80 that gives 204 only at
 * /generate_204, and a relay only when connector() was called before it; stop() shuts these down.
 * main turns command-line options into the same set-up calls, keeping --user and --building in
 * their given order so each building goes to the last user named before it. Login issues
 * HS256-signed tokens with a key drawn at construction and a lifetime of 3600 seconds, and each
 * refresh token is removed when it is used.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for the maker's cloud server (https://api.example in the app), its sign-in service and
 * its connector, none of which can be reached here. An HTTPS server on this machine's loopback
 * answers the calls the app's code makes (Cloud, IonClient, AzureRequests, AppModel, CloudEnabler,
 * the firmware store, the cloud screens) from in-memory state computed from the requests, starting
 * from the users, buildings and serial numbers given at start: cloud login and refresh (401 wrong
 * credentials, 403 expired account), current user, filter shops, cloud health, availability per
 * article number, push registration and gateway linking, remote-support ids and PINs, cloud
 * enable/disable and site states (404 when none), buildings, serial checks (404 unknown) and
 * allocation, and the node firmware list and packages (installer only: 401/403). The sign-in is in
 * {@link SignIn}, the firmware in {@link Firmware}, the connector in {@link ConnectorRelay}, the
 * certificate and run files in {@link Tls}. On port 80 it answers the phone's internet check
 * (204 at {@link Tls#INTERNET_CHECK_HOST}), which the internet would answer.
 *
 * In-process: {@code new CloudStandIn(443).withDefaults().start()} ... {@code stop()}.
 * Start: {@code java standin.cloud.CloudStandIn [--port 443] [--run-dir target/cloud-standin]
 * [--sources src/main/java] [--user NAME:PASSWORD:ROLE[,ROLE][:expired]]
 * [--building ID:NAME:STREET:NUMBER:POSTCODE:CITY:COUNTRY] [--serial SERIAL] [--country NL]
 * [--gateway 127.0.0.1:56747 | --no-connector] [--unhealthy] [--prepare]}
 */
public final class CloudStandIn {

	public static final int PORT = 443;
	public static final int GATEWAY_PORT = 56747;
	static final long TOKEN_LIFETIME_S = 3600;
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Pattern HEX32 = Pattern.compile("[0-9a-fA-F]{32}");

	/** A cloud account; the same account signs in at the sign-in service. */
	public static final class User {
		final int id;
		final String username;
		final String password;
		final List<String> roles;
		final JsonArray buildings = new JsonArray();
		boolean expired;

		User(int id, String username, String password, List<String> roles) {
			this.id = id;
			this.username = username;
			this.password = password;
			this.roles = roles;
		}

		public User building(int id, String name, String street, String streetNumber, String postcode, String city, String countryIsoCode) {
			JsonObject building = new JsonObject();
			building.addProperty("id", id);
			building.addProperty("name", name);
			building.addProperty("street", street);
			building.addProperty("streetNumber", streetNumber);
			building.addProperty("postcode", postcode);
			building.addProperty("city", city);
			building.addProperty("countryIsoCode", countryIsoCode);
			buildings.add(building);
			return this;
		}

		public User expired(boolean expired) {
			this.expired = expired;
			return this;
		}
	}

	static final class Session {
		final User user;
		final long expires = System.currentTimeMillis() + TOKEN_LIFETIME_S * 1000;

		Session(User user) {
			this.user = user;
		}

		boolean expired() {
			return System.currentTimeMillis() >= expires;
		}
	}

	/** One answer: status, content type, body, extra headers. */
	static final class Reply {
		final int status;
		String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply json(int status, JsonElement json) {
			return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(int status, String text) {
			return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		static Reply error(int status, String message) {
			JsonObject body = new JsonObject();
			body.addProperty("result", "ERROR");
			body.addProperty("error", message);
			return json(status, body);
		}

		Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}

		Reply type(String type) {
			this.type = type;
			return this;
		}
	}

	private final int port;
	private Path runDir = Paths.get("target", "cloud-standin");
	private Path sources = Paths.get("src", "main", "java");
	private String gatewayHost;
	private int gatewayPort;

	final List<User> users = new ArrayList<>();
	final Set<String> serials = new HashSet<>();
	String country = "NL";
	Pattern cloudArticles = Pattern.compile("\\d{9}");
	volatile boolean healthy = true;
	final Firmware firmware = new Firmware(country);

	private final SignIn signIn = new SignIn(this);
	private final byte[] jwtSecret = new byte[32];
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, User> refreshTokens = new HashMap<>();
	/** Cloud sites by web UUID (lower-case hex). */
	private final Map<String, JsonObject> sites = new HashMap<>();
	/** Remote-support registrations by PIN. */
	private final Map<Integer, JsonObject> supports = new HashMap<>();
	/** Push registrations by push UUID, and the gateways (remote UUIDs) linked to each. */
	private final Map<String, JsonObject> pushDevices = new HashMap<>();
	private final Map<String, Set<String>> links = new HashMap<>();
	private final Set<String> customerOids = new HashSet<>();

	private HttpsServer server;
	private ExecutorService executor;
	private ConnectorRelay relay;
	/** The internet's check address (Tls.INTERNET_CHECK_HOST, plain HTTP on port 80): 204 at /generate_204, as the phone's internet check expects. */
	private HttpServer internet;

	public CloudStandIn(int port) {
		this.port = port;
		RANDOM.nextBytes(jwtSecret);
	}

	public static void main(String[] args) throws Exception {
		int port = PORT;
		List<String> serialSpecs = new ArrayList<>();
		String runDir = null, sources = null, country = null, gateway = Tls.API_ADDRESS + ":" + GATEWAY_PORT;
		boolean prepare = false, healthy = true;
		List<String> order = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "--port": port = Integer.parseInt(args[++i]); break;
				case "--run-dir": runDir = args[++i]; break;
				case "--sources": sources = args[++i]; break;
				case "--user": order.add("u" + args[++i]); break;
				case "--building": order.add("b" + args[++i]); break;
				case "--serial": serialSpecs.add(args[++i]); break;
				case "--country": country = args[++i]; break;
				case "--gateway": gateway = args[++i]; break;
				case "--no-connector": gateway = null; break;
				case "--unhealthy": healthy = false; break;
				case "--prepare": prepare = true; break;
				default: throw new IllegalArgumentException(args[i]);
			}
		}
		CloudStandIn cloud = new CloudStandIn(port);
		if (runDir != null) {
			cloud.runDir(Paths.get(runDir));
		}
		if (sources != null) {
			cloud.sources(Paths.get(sources));
		}
		if (prepare) {
			Tls.prepare(cloud.runDir, cloud.sources);
			System.out.println("run files in " + cloud.runDir.toAbsolutePath());
			return;
		}
		if (country != null) {
			cloud.country = country;
		}
		if (order.isEmpty() && serialSpecs.isEmpty()) {
			cloud.withDefaults();
		} else {
			cloud.withFirmware();
			User user = null;
			for (String spec : order) {
				String[] f = spec.substring(1).split(":", -1);
				if (spec.charAt(0) == 'u') {
					user = cloud.user(f[0], f[1], f[2].split(","));
					user.expired(f.length > 3 && f[3].equals("expired"));
				} else if (user != null) {
					user.building(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5], f[6]);
				} else {
					throw new IllegalArgumentException("--building before any --user");
				}
			}
			cloud.serial(serialSpecs.toArray(new String[0]));
		}
		if (gateway != null) {
			int colon = gateway.lastIndexOf(':');
			cloud.connector(gateway.substring(0, colon), Integer.parseInt(gateway.substring(colon + 1)));
		}
		cloud.healthy(healthy);
		cloud.start();
		System.out.println("stand-in cloud on " + Tls.API_ADDRESS + ":" + port + " (" + String.join(", ", Tls.API_HOSTS) + ")"
				+ (gateway != null ? ", connector on " + Tls.CONNECTOR_ADDRESS + ":" + port + " -> " + gateway : "")
				+ "; run files in " + cloud.runDir.toAbsolutePath());
		Thread.currentThread().join();
	}

	// ---- Set-up ----

	/** Where the key and the run files go (default target/cloud-standin). */
	public CloudStandIn runDir(Path dir) {
		this.runDir = dir;
		return this;
	}

	/** The app's sources, read for the names of the pin files (default src/main/java). */
	public CloudStandIn sources(Path dir) {
		this.sources = dir;
		return this;
	}

	public synchronized User user(String username, String password, String... roles) {
		User user = new User(users.size() + 1, username, password, Arrays.asList(roles));
		users.add(user);
		return user;
	}

	/** Product serial numbers the cloud knows. */
	public synchronized CloudStandIn serial(String... serial) {
		serials.addAll(Arrays.asList(serial));
		return this;
	}

	/** Relays connector.example (127.0.0.2, same port) to the stand-in gateway at host:port. */
	public CloudStandIn connector(String host, int port) {
		this.gatewayHost = host;
		this.gatewayPort = port;
		return this;
	}

	/** Whether GET /api/cloud/check/latestStatus reports all services up. */
	public CloudStandIn healthy(boolean healthy) {
		this.healthy = healthy;
		return this;
	}

	/**
	 * An installer, a customer with two buildings, an expired account, two known serials and the
	 * generated firmware. Passwords are the part of the name before "@".
	 */
	public CloudStandIn withDefaults() throws IOException {
		user("installer@example.test", "installer", "INSTALLER")
				.building(11, "Show room", "Workshop lane", "1", "1000 AA", "Springfield", country);
		user("user@example.test", "user", "USER")
				.building(21, "Home", "Main street", "12", "1234 AB", "Springfield", country)
				.building(22, "Holiday home", "Dune road", "3", "4321 CD", "Seaside", country);
		user("expired@example.test", "expired", "USER").expired(true);
		serial("123456789012", "SENR00000001");
		return withFirmware();
	}

	/** A unit with articles and three blocks, an option box and a sensor, one block each. */
	public CloudStandIn withFirmware() throws IOException {
		if (firmware.products.size() == 0) {
			firmware.country = country;
			firmware.product(1, "Ventilation unit", "100200", new String[] {"001", "002"}, new int[] {1, 2}, 0, 1, 2)
					.version("R1.0.0", false).version("R1.1.0", false).version("R1.2.0", true);
			firmware.product(4, "Option box", null, null, new int[] {1}, 0)
					.version("R1.0.0", false).version("R1.1.0", false);
			firmware.product(10, "CO2 sensor", null, null, new int[] {1, 2}, 0)
					.version("R1.0.0", false);
		}
		return this;
	}

	// ---- Start and stop ----

	public synchronized CloudStandIn start() throws Exception {
		Tls tls = Tls.prepare(runDir, sources);
		executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "standin-cloud-http");
			thread.setDaemon(true);
			return thread;
		});
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(Tls.API_ADDRESS), port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(tls.context));
		server.createContext("/", this::exchange);
		server.setExecutor(executor);
		server.start();
		internet = HttpServer.create(new InetSocketAddress(InetAddress.getByName(Tls.API_ADDRESS), 80), 10);
		internet.createContext("/", exchange -> {
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/generate_204") ? 204 : 404, -1);
			exchange.close();
		});
		internet.setExecutor(executor);
		internet.start();
		if (gatewayHost != null) {
			relay = new ConnectorRelay(tls.context, Tls.CONNECTOR_ADDRESS, port, gatewayHost, gatewayPort);
		}
		return this;
	}

	public synchronized void stop() {
		if (relay != null) {
			relay.stop();
			relay = null;
		}
		if (server != null) {
			server.stop(0);
			server = null;
			internet.stop(0);
			internet = null;
			executor.shutdownNow();
		}
	}

	/**
	 * Points this JVM's default trust at the run directory's trust store; for in-process use before
	 * the first TLS connection. The hosts file must be given at JVM start (-Djdk.net.hosts.file).
	 */
	public CloudStandIn installTrust() {
		System.setProperty("javax.net.ssl.trustStore", runDir.resolve("truststore.p12").toAbsolutePath().toString());
		System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return this;
	}

	/** The gateways (remote UUIDs, lower-case hex) linked to each registered push UUID. */
	public synchronized Map<String, Set<String>> links() {
		Map<String, Set<String>> copy = new HashMap<>();
		links.forEach((push, remotes) -> copy.put(push, new HashSet<>(remotes)));
		return copy;
	}

	/** The cloud site (as enabled: e-mail, building, serials) of a web UUID (lower-case hex), or null. */
	public synchronized String site(String webUuid) {
		JsonObject site = sites.get(webUuid);
		return site == null ? null : site.toString();
	}

	/**
	 * Does what the browser does with the app's sign-in page: opens authorizeUrl, sends the form
	 * with the credentials and returns the redirect (the app's redirect_uri with the code), or null
	 * when the sign-in is refused. Needs the run's hosts file and trust store.
	 */
	public static String browserSignIn(String authorizeUrl, String username, String password) throws IOException {
		HttpsURLConnection get = (HttpsURLConnection) new URL(authorizeUrl).openConnection();
		if (get.getResponseCode() != 200) {
			return null;
		}
		get.getInputStream().readAllBytes();
		int q = authorizeUrl.indexOf('?');
		HttpsURLConnection post = (HttpsURLConnection) new URL(authorizeUrl.substring(0, q)).openConnection();
		post.setInstanceFollowRedirects(false);
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		String form = authorizeUrl.substring(q + 1) + "&username=" + encode(username) + "&password=" + encode(password);
		try (OutputStream out = post.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return post.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP ? post.getHeaderField("Location") : null;
	}

	// ---- HTTP ----

	private void exchange(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			synchronized (this) {
				reply = route(exchange, new String(body, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.error(500, e.toString());
		}
		log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		for (Map.Entry<String, String> header : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply route(HttpExchange exchange, String body) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getRawPath();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		String token = exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN");
		String bearer = exchange.getRequestHeaders().getFirst("Authorization");

		if (path.endsWith("/oauth2/v2.0/authorize")) {
			Map<String, String> params = query;
			if (method.equals("POST")) {
				params = form(body);
			} else if (!method.equals("GET")) {
				return Reply.error(405, method);
			}
			return signIn.authorize(method, path, params);
		}
		if (path.endsWith("/oauth2/v2.0/token")) {
			return method.equals("POST") ? signIn.token(form(body)) : Reply.error(405, method);
		}
		if (!path.startsWith("/api/")) {
			return Reply.error(404, path);
		}
		String[] parts = path.substring(1).split("/");
		String route = method + " " + path;
		switch (route) {
			case "POST /api/login": return login(json(body));
			case "GET /api/users/current": return currentUser(token);
			case "GET /api/filterShops": return filterShops();
			case "GET /api/cloud/check/latestStatus": return latestStatus();
			case "GET /api/cloud/forward/api/devices/checkforcloudenabling": return cloudEnabling(query);
			case "POST /api/alarm/register": return registerPush(json(body));
			case "POST /api/cloud/linkGateway": return linkGateway(json(body));
			case "POST /api/supportuuid": return registerSupport(json(body));
			case "POST /api/cloud/enable": return enable(json(body));
			case "POST /api/cloud/disable": return disable(json(body));
			case "GET /api/cloud/forward/api/customers/buildings": return buildings(bearer);
			case "POST /api/cloud/forward/api/devices/allocateserialnumber": return allocateSerial(query, bearer);
			case "POST /api/cloud/forward/api/users/createCustomerOid": return createCustomerOid();
			case "GET /api/firmware/update": return firmwareList(token);
			default: break;
		}
		if (parts.length == 3 && parts[1].equals("supportuuid")) {
			if (method.equals("GET")) {
				return supportIds(token, parts[2]);
			}
			if (method.equals("DELETE")) {
				return deleteSupport(parts[2]);
			}
		}
		if (method.equals("GET") && parts.length == 4 && path.startsWith("/api/cloud/sitestates/")) {
			return siteState(parts[3]);
		}
		if (method.equals("GET") && parts.length == 7 && path.startsWith("/api/cloud/forward/api/devices/") && parts[6].equals("exists")) {
			return serialExists(URLDecoder.decode(parts[5], StandardCharsets.UTF_8), bearer);
		}
		if (method.equals("GET") && path.startsWith("/api/firmware/files/")) {
			return firmwareFile(token, path.substring(4));
		}
		return Reply.error(404, route);
	}

	// ---- Cloud login ----

	private Reply login(JsonObject body) {
		User user;
		if (body.has("refresh_token")) {
			user = refreshTokens.remove(string(body, "refresh_token"));
			if (user == null) {
				return Reply.error(401, "unknown refresh token");
			}
		} else {
			user = findUser(string(body, "username"), string(body, "password"));
			if (user == null) {
				return Reply.error(401, "wrong user name or password");
			}
		}
		if (user.expired) {
			return Reply.error(403, "account expired");
		}
		String access = jwt(user, "api");
		String refresh = randomHex(32);
		sessions.put(access, new Session(user));
		refreshTokens.put(refresh, user);
		JsonObject token = new JsonObject();
		token.addProperty("access_token", access);
		token.addProperty("token_type", "Bearer");
		token.addProperty("refresh_token", refresh);
		token.addProperty("expires_in", TOKEN_LIFETIME_S);
		return Reply.json(200, token);
	}

	private User session(String token) {
		Session session = token == null ? null : sessions.get(token);
		return session == null || session.expired() ? null : session.user;
	}

	/** 401 without a valid session, 403 for a session that is not an installer's, else null. */
	private Reply installerOnly(String token) {
		User user = session(token);
		if (user == null) {
			return Reply.error(401, "not logged in");
		}
		return user.roles.contains("INSTALLER") ? null : Reply.error(403, "installers only");
	}

	private Reply currentUser(String token) {
		User user = session(token);
		if (user == null) {
			return Reply.error(401, "not logged in");
		}
		JsonObject json = new JsonObject();
		json.addProperty("id", user.id);
		json.addProperty("username", user.username);
		JsonArray roles = new JsonArray();
		user.roles.forEach(roles::add);
		json.add("roles", roles);
		json.addProperty("accountEnabled", true);
		json.addProperty("beta", false);
		json.addProperty("expires", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
		json.addProperty("email", user.username);
		return Reply.json(200, json);
	}

	// ---- Cloud information ----

	private Reply filterShops() {
		JsonArray shops = new JsonArray();
		String[][] countries = {{"Netherlands", "NL"}, {"Germany", "DE"}, {"Belgium", "BE"}, {"United Kingdom", "GB"}, {"France", "FR"}};
		for (String[] c : countries) {
			JsonObject shop = new JsonObject();
			shop.addProperty("country", c[0]);
			shop.addProperty("countryCode", c[1]);
			shop.addProperty("url", "https://shop.example/" + c[1].toLowerCase());
			shops.add(shop);
		}
		JsonObject embedded = new JsonObject();
		embedded.add("filterShops", shops);
		JsonObject json = new JsonObject();
		json.add("_embedded", embedded);
		return Reply.json(200, json);
	}

	private Reply latestStatus() {
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSZZZZ");
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		JsonObject json = new JsonObject();
		for (String flag : new String[] {"api", "sitemanager", "db", "rabbitOnline", "rabbitWorking", "csyGatewayConnected"}) {
			json.addProperty(flag, healthy);
		}
		json.addProperty("csyGatewayDisconnected", !healthy);
		json.addProperty("csyGatewayRemark", healthy ? "" : "gateway service down");
		json.addProperty("rabbitRemark", healthy ? "" : "queue down");
		json.addProperty("createdOn", iso.format(new Date()));
		return Reply.json(200, json);
	}

	private Reply cloudEnabling(Map<String, String> query) {
		String article = query.get("articlenumber");
		if (article == null) {
			return Reply.error(400, "articlenumber is required");
		}
		JsonObject json = new JsonObject();
		json.addProperty("enabled", cloudArticles.matcher(article).matches());
		json.addProperty("countryCode", country);
		return Reply.json(200, json);
	}

	// ---- Push ----

	private Reply registerPush(JsonObject body) {
		String uuid = string(body, "uuid");
		if (!hex32(uuid) || string(body, "token") == null || string(body, "platform") == null) {
			return Reply.error(400, "uuid, token and platform are required");
		}
		pushDevices.put(uuid.toLowerCase(), body);
		return Reply.text(200, "");
	}

	private Reply linkGateway(JsonObject body) {
		String push = string(body, "pushUUID"), remote = string(body, "remoteUUID");
		if (!hex32(push) || !hex32(remote)) {
			return Reply.error(400, "pushUUID and remoteUUID are required");
		}
		if (!pushDevices.containsKey(push.toLowerCase())) {
			return Reply.error(404, "push UUID not registered");
		}
		links.computeIfAbsent(push.toLowerCase(), k -> new HashSet<>()).add(remote.toLowerCase());
		return Reply.text(200, "");
	}

	// ---- Remote support ----

	private Reply registerSupport(JsonObject body) {
		String remote = string(body, "remoteuuid"), support = string(body, "supportuuid"), type = string(body, "gatewayType");
		if (!hex32(remote) || !hex32(support) || !("CSY".equals(type) || "CSYFLEX".equals(type))) {
			return Reply.error(400, "remoteuuid, supportuuid and gatewayType are required");
		}
		Integer pin = null;
		for (Map.Entry<Integer, JsonObject> entry : supports.entrySet()) {
			if (string(entry.getValue(), "supportuuid").equalsIgnoreCase(support)) {
				pin = entry.getKey();
			}
		}
		while (pin == null || (supports.containsKey(pin) && !string(supports.get(pin), "supportuuid").equalsIgnoreCase(support))) {
			pin = RANDOM.nextInt(1000000);
		}
		JsonObject ids = new JsonObject();
		ids.addProperty("remoteuuid", remote.toLowerCase());
		ids.addProperty("supportuuid", support.toLowerCase());
		ids.addProperty("gatewayType", type);
		supports.put(pin, ids);
		JsonObject json = new JsonObject();
		json.addProperty("pin", pin);
		return Reply.json(200, json);
	}

	private Reply supportIds(String token, String pinText) {
		Reply refused = installerOnly(token);
		if (refused != null) {
			return refused;
		}
		JsonObject ids;
		try {
			ids = supports.get(Integer.parseInt(pinText));
		} catch (NumberFormatException e) {
			ids = null;
		}
		return ids == null ? Reply.error(404, "unknown PIN") : Reply.json(200, ids);
	}

	private Reply deleteSupport(String supportUuid) {
		Iterator<JsonObject> it = supports.values().iterator();
		while (it.hasNext()) {
			if (string(it.next(), "supportuuid").equalsIgnoreCase(supportUuid)) {
				it.remove();
				return Reply.text(200, "");
			}
		}
		return Reply.error(404, "unknown support UUID");
	}

	// ---- Cloud sites ----

	private Reply siteState(String webUuid) {
		JsonObject site = sites.get(webUuid.toLowerCase());
		if (site == null) {
			return Reply.error(404, "no site");
		}
		JsonObject json = new JsonObject();
		json.add("email", site.get("email"));
		json.add("anonymous", site.get("anonymous"));
		return Reply.json(200, json);
	}

	private Reply enable(JsonObject body) {
		String remote = string(body, "remoteUUID"), web = string(body, "webUUID"), type = string(body, "gatewayType");
		if (!hex32(remote) || !hex32(web) || !("CSY".equals(type) || "CSYFLEX".equals(type))) {
			return Reply.error(400, "remoteUUID, webUUID and gatewayType are required");
		}
		String azureToken = string(body, "azureAccessToken");
		User user = null;
		if (azureToken != null) {
			user = signIn.user(azureToken);
			if (user == null) {
				return Reply.error(401, "sign-in token not valid");
			}
		} else if (!customerOids.contains(string(body, "anonymousID"))) {
			return Reply.error(401, "no sign-in token and no known anonymous id");
		}
		JsonElement building = body.get("building");
		if (building != null && building.isJsonObject() && building.getAsJsonObject().has("id")
				&& !building.getAsJsonObject().get("id").isJsonNull()) {
			int id = building.getAsJsonObject().get("id").getAsInt();
			boolean owned = false;
			for (JsonElement own : user == null ? new JsonArray() : user.buildings) {
				owned |= own.getAsJsonObject().get("id").getAsInt() == id;
			}
			if (!owned) {
				return Reply.error(404, "building " + id + " not found");
			}
		}
		JsonElement serialList = body.get("deviceProductSerials");
		if (serialList != null && serialList.isJsonArray()) {
			for (JsonElement serial : serialList.getAsJsonArray()) {
				String productSerial = string(serial.getAsJsonObject(), "productSerial");
				if (!serials.contains(productSerial)) {
					return Reply.error(404, "serial " + productSerial + " not found");
				}
			}
		}
		sites.values().removeIf(site -> string(site, "remoteUUID").equals(remote.toLowerCase()));
		JsonObject site = new JsonObject();
		site.addProperty("remoteUUID", remote.toLowerCase());
		site.addProperty("gatewayType", type);
		site.addProperty("email", user == null ? null : user.username);
		site.addProperty("anonymous", user == null);
		site.add("building", building);
		site.add("deviceProductSerials", serialList);
		sites.put(web.toLowerCase(), site);
		JsonObject json = new JsonObject();
		json.addProperty("result", "OK");
		json.addProperty("email", user == null ? null : user.username);
		return Reply.json(200, json);
	}

	private Reply disable(JsonObject body) {
		String remote = string(body, "remoteUUID");
		if (!hex32(remote)) {
			return Reply.error(400, "remoteUUID is required");
		}
		boolean removed = sites.values().removeIf(site -> string(site, "remoteUUID").equals(remote.toLowerCase()));
		return removed ? Reply.text(200, "") : Reply.error(404, "no site for " + remote);
	}

	// ---- Customer data and devices (bearer: the sign-in's access token) ----

	private Reply buildings(String bearer) {
		User user = signIn.bearer(bearer);
		return user == null ? Reply.error(401, "sign-in token not valid") : Reply.json(200, user.buildings);
	}

	private Reply serialExists(String serial, String bearer) {
		if (signIn.bearer(bearer) == null) {
			return Reply.error(401, "sign-in token not valid");
		}
		return serials.contains(serial) ? Reply.text(200, "") : Reply.error(404, "serial not found");
	}

	private Reply allocateSerial(Map<String, String> query, String bearer) {
		String type = query.get("gatewayType");
		if (!("CSY".equals(type) || "CSYFLEX".equals(type))) {
			return Reply.error(400, "gatewayType is required");
		}
		if (!"1".equals(query.get("anonymous")) && signIn.bearer(bearer) == null) {
			return Reply.error(401, "sign-in token not valid");
		}
		String serial;
		do {
			serial = String.format("SENR%08d", RANDOM.nextInt(100000000));
		} while (serials.contains(serial));
		serials.add(serial);
		return Reply.text(200, serial);
	}

	private Reply createCustomerOid() {
		String oid = randomHex(16);
		customerOids.add(oid);
		return Reply.text(200, oid);
	}

	// ---- Firmware ----

	private Reply firmwareList(String token) {
		Reply refused = installerOnly(token);
		return refused != null ? refused : Reply.json(200, firmware.products);
	}

	private Reply firmwareFile(String token, String url) {
		Reply refused = installerOnly(token);
		if (refused != null) {
			return refused;
		}
		byte[] zip = firmware.files.get(url);
		return zip == null ? Reply.error(404, url) : new Reply(200, "application/zip", zip);
	}

	// ---- Helpers ----

	synchronized User findUser(String username, String password) {
		for (User user : users) {
			if (user.username.equalsIgnoreCase(String.valueOf(username)) && user.password.equals(password)) {
				return user;
			}
		}
		return null;
	}

	/** A signed token (HS256, key made at start) carrying the user's e-mail, as the app reads it. */
	String jwt(User user, String audience) {
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		JsonObject header = new JsonObject();
		header.addProperty("alg", "HS256");
		header.addProperty("typ", "JWT");
		long now = System.currentTimeMillis() / 1000;
		JsonObject claims = new JsonObject();
		claims.addProperty("sub", String.valueOf(user.id));
		claims.addProperty("email", user.username);
		claims.addProperty("aud", audience);
		claims.addProperty("iat", now);
		claims.addProperty("exp", now + TOKEN_LIFETIME_S);
		claims.addProperty("jti", randomHex(8));
		String unsigned = b64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
				+ b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
			return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.US_ASCII)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject json(String body) {
		try {
			JsonElement json = JsonParser.parseString(body);
			return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static String string(JsonObject json, String name) {
		JsonElement value = json.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static boolean hex32(String text) {
		return text != null && HEX32.matcher(text).matches();
	}

	static Map<String, String> form(String encoded) {
		Map<String, String> params = new LinkedHashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	static String randomHex(int bytes) {
		byte[] data = new byte[bytes];
		RANDOM.nextBytes(data);
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	static void thread(String name, Runnable runnable) {
		Thread thread = new Thread(runnable, "standin-cloud-" + name);
		thread.setDaemon(true);
		thread.start();
	}

	static void log(String text) {
		if (Boolean.getBoolean("standin.quiet")) {
			return;
		}
		System.out.println("[cloud] " + text);
	}
}
