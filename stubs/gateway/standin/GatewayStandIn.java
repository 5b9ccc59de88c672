package standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.zehnder.proto.Zehnder;
import com.zehnder.proto.Zehnder.GatewayOperation;
import com.zehnder.proto.Zehnder.GatewayOperation.GatewayResult;
import com.zehnder.proto.Zehnder.GatewayOperation.OperationType;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the LAN gateway and the ventilation unit behind it (a device this machine lacks).
 * It answers UDP discovery and speaks the app's TCP framing on this machine's loopback: app
 * registration with a PIN, sessions (with take-over), the gateway's own requests, and it passes
 * the unit's bus requests (RMI, PDO subscriptions, time, nodes) to the simulated {@link Unit}.
 * Everything it answers is computed from what it was asked and what it keeps.
 *
 * Start: {@code java standin.GatewayStandIn [--host 127.0.0.1] [--port 56747] [--type lanc|season]
 * [--version R1.6.2] [--pin 0]}
 */
public final class GatewayStandIn {

	public static final int PORT = 56747;

	final UUID gatewayUuid;
	final Zehnder.SearchGatewayResponse.GatewayType type;
	final InetAddress host;
	final int port;
	public final Unit unit = new Unit(this);

	public int pin;
	String version;
	final String serialNumber;
	/** The registered apps: uuid to device name. */
	public final Map<UUID, String> apps = new LinkedHashMap<>();
	public UUID remoteAccessId, supportId, webId, pushId;
	Zehnder.WiFiMode wifiMode = Zehnder.WiFiMode.AP;
	String wifiSsid = "";
	Zehnder.WiFiSettingsConfirm.WiFiJoinResult joinResult;
	/** The networks around the gateway: ssid to password. */
	final Map<String, String> networks = new LinkedHashMap<>();
	long lastScan = System.currentTimeMillis();
	private ByteArrayOutputStream upgradeImage;

	final List<Connection> connections = new CopyOnWriteArrayList<>();
	volatile Connection session;

	private DatagramSocket discoverySocket;
	/** When set, UDP discovery goes unanswered: the gateway is not found on the LAN. */
	public volatile boolean hidden;
	private ServerSocket serverSocket;
	private volatile boolean running;

	public GatewayStandIn(InetAddress host, int port, Zehnder.SearchGatewayResponse.GatewayType type, String version, int pin) {
		this.host = host;
		this.port = port;
		this.type = type;
		this.version = version;
		this.pin = pin;
		this.gatewayUuid = UUID.nameUUIDFromBytes(("gateway-" + type + "-" + port).getBytes());
		this.serialNumber = "SN" + Long.toHexString(gatewayUuid.getLeastSignificantBits() & 0xFFFFFFFFL).toUpperCase();
		networks.put("HomeNetwork", "home-secret");
		networks.put("Neighbour", "other-secret");
	}

	public static void main(String[] args) throws Exception {
		String hostName = "127.0.0.1", version = "R1.6.2";
		int port = PORT, pin = 0;
		Zehnder.SearchGatewayResponse.GatewayType type = Zehnder.SearchGatewayResponse.GatewayType.lanc;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--host": hostName = args[i + 1]; break;
				case "--port": port = Integer.parseInt(args[i + 1]); break;
				case "--type": type = Zehnder.SearchGatewayResponse.GatewayType.valueOf(args[i + 1]); break;
				case "--version": version = args[i + 1]; break;
				case "--pin": pin = Integer.parseInt(args[i + 1]); break;
				default: throw new IllegalArgumentException(args[i]);
			}
		}
		GatewayStandIn gateway = new GatewayStandIn(InetAddress.getByName(hostName), port, type, version, pin);
		gateway.start();
		System.out.println("stand-in gateway " + gateway.gatewayUuid + " (" + type + ", " + version + ") on " + hostName + ":" + port);
		Thread.currentThread().join();
	}

	public synchronized void start() throws IOException {
		running = true;
		discoverySocket = new DatagramSocket(new InetSocketAddress(host, port));
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(host, port));
		thread("discovery", this::discoveryLoop);
		thread("accept", this::acceptLoop);
		unit.start();
	}

	public synchronized void stop() {
		running = false;
		unit.stop();
		try {
			discoverySocket.close();
			serverSocket.close();
		} catch (Exception ignored) {
		}
		for (Connection connection : connections) {
			connection.close();
		}
	}

	public UUID getUuid() {
		return gatewayUuid;
	}

	/** Every app's links but the given app's drop, as when that phone's network goes away under them (the start's wifi off/on). */
	public void dropLinks(UUID keep) {
		for (Connection connection : connections) {
			if (keep == null || !keep.equals(connection.appUuid)) {
				connection.close();
			}
		}
	}

	private static void thread(String name, Runnable runnable) {
		Thread thread = new Thread(runnable, "standin-" + name);
		thread.setDaemon(true);
		thread.start();
	}

	/** The events of {@link #event}, as its error message lists them. */
	static final String EVENTS = "error <bit>, filter warning|alarm|<days left>, "
			+ "state normal|filter|commissioning [<step>]|recovery|serviceprint, firealarm [off], bootloader <node>, clock <seconds>, firmware <version>";

	/**
	 * What the unit does by itself, or a person at the unit causes (the start's action {@code unit <event>}),
	 * handed to the stand-in unit; the unit computes the rest as always:
	 * <pre>
	 *   error &lt;bit&gt;                      the unit raises this error (bit of its alarm, e.g. 22 T HRU error)
	 *   filter warning|alarm|&lt;days left&gt;  the filter is due: 10 days left (warning from 14), none left (alarm), or the days given
	 *   state normal|filter|commissioning [&lt;step&gt;]|recovery|serviceprint
	 *                                    the operational state (PDO 18: 1, 2, 3, 6, 7), commissioning at its step (PDO 257)
	 *   firealarm [off]                  the unit stands by because of a fire alarm (operating mode, PDO 16, 6), or runs again (1)
	 *   bootloader &lt;node&gt;               the node starts its bootloader (a node to update)
	 *   clock &lt;seconds&gt;                  the unit was without power: its clock is off by the seconds, and the gateway
	 *                                    restarts with it (every link drops; the app connects again)
	 *   firmware &lt;version&gt;               the unit (node 1) was updated to this firmware, e.g. R1.10.100 (zones), at the unit;
	 *                                    it restarts as for clock
	 * </pre>
	 * An unknown event throws {@link IllegalArgumentException} listing the events.
	 */
	public void event(String line) {
		String[] words = line.trim().split("\\s+");
		String argument = words.length > 1 ? words[1] : "";
		try {
			switch (words.length > 3 ? "" : words[0]) {
				case "error":
					if (words.length != 2) {
						break;
					}
					unit.raiseError(Integer.parseInt(argument));
					return;
				case "filter": {
					if (words.length != 2) {
						break;
					}
					int left = argument.equals("warning") ? 10 : argument.equals("alarm") ? 0 : Integer.parseInt(argument);
					long now;
					synchronized (unit) {
						now = Unit.FILTER_DAYS - (System.currentTimeMillis() - unit.filterResetAt) / 86400000L;
					}
					unit.ageFilter((int) (now - left));
					return;
				}
				case "state": {
					int state = java.util.List.of("", "normal", "filter", "commissioning", "", "", "recovery", "serviceprint").indexOf(argument);
					if (state <= 0 || words.length > 2 && state != 3) {
						break;
					}
					if (words.length > 2) {
						unit.setProcessValue(257, Integer.parseInt(words[2]));
					}
					unit.setProcessValue(18, state);
					return;
				}
				case "firealarm":
					if (words.length > 2 || !argument.isEmpty() && !argument.equals("off")) {
						break;
					}
					unit.setProcessValue(16, argument.isEmpty() ? 6 : 1);
					return;
				case "bootloader":
					if (words.length != 2) {
						break;
					}
					unit.enterBootloader(Integer.parseInt(argument));
					return;
				case "clock":
				case "firmware":
					if (words.length != 2) {
						break;
					}
					if (words[0].equals("clock")) {
						unit.shiftClock(Long.parseLong(argument));
					} else {
						unit.firmware(Unit.UNIT, argument);
					}
					for (Connection connection : connections) {
						connection.close();
					}
					return;
				default:
					break;
			}
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("unit " + line.trim() + ": " + e.getMessage() + "; events: " + EVENTS, e);
		}
		throw new IllegalArgumentException("unit " + line.trim() + "? events: " + EVENTS);
	}

	// ---- Discovery ----

	private void discoveryLoop() {
		byte[] buffer = new byte[1024];
		while (running) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				discoverySocket.receive(packet);
				Zehnder.DiscoveryOperation request = Zehnder.DiscoveryOperation.parseFrom(ByteBuffer.wrap(buffer, 0, packet.getLength()));
				if (hidden || !request.hasSearchGatewayRequest()) {
					continue;
				}
				byte[] reply = Zehnder.DiscoveryOperation.newBuilder().setSearchGatewayResponse(
						Zehnder.SearchGatewayResponse.newBuilder()
								.setNetworkInformation(Zehnder.SearchGatewayResponse.NetworkInformation.newBuilder().setIp(host.getHostAddress()))
								.setUuid(uuidBytes(gatewayUuid))
								.setType(type)).build().toByteArray();
				discoverySocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			} catch (IOException e) {
				if (running) {
					log("discovery: " + e);
				}
			}
		}
	}

	// ---- Connections ----

	private void acceptLoop() {
		while (running) {
			try {
				Socket socket = serverSocket.accept();
				socket.setTcpNoDelay(true);
				Connection connection = new Connection(socket);
				connections.add(connection);
				thread("connection", connection::readLoop);
			} catch (IOException e) {
				if (running) {
					log("accept: " + e);
				}
			}
		}
	}

	/** One TCP link from an app. */
	final class Connection {
		final Socket socket;
		final DataOutputStream output;
		UUID appUuid;
		UUID addressed = gatewayUuid;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.output = new DataOutputStream(socket.getOutputStream());
		}

		void readLoop() {
			try (DataInputStream input = new DataInputStream(socket.getInputStream())) {
				while (running) {
					int length = input.readInt();
					if (length < 34 || length >= 1024) {
						throw new IOException("bad frame length " + length);
					}
					UUID destination = new UUID(input.readLong(), input.readLong());
					// answers come from the id the app addressed (a support link addresses the remote-access id)
					addressed = destination.equals(new UUID(0, 0)) ? gatewayUuid : destination;
					appUuid = new UUID(input.readLong(), input.readLong());
					int opLength = input.readUnsignedShort();
					if (opLength >= 1024 || opLength > length - 34) {
						throw new IOException("bad operation length " + opLength);
					}
					byte[] op = new byte[opLength];
					input.readFully(op);
					byte[] payload = new byte[length - 34 - opLength];
					input.readFully(payload);
					handle(this, GatewayOperation.parseFrom(op), payload);
				}
			} catch (IOException e) {
				// the app closed the link
			} finally {
				close();
			}
		}

		synchronized void send(GatewayOperation operation, Message payload) {
			byte[] op = operation.toByteArray();
			byte[] data = payload == null ? new byte[0] : payload.toByteArray();
			try {
				writeFrame(output, addressed, appUuid == null ? new UUID(0, 0) : appUuid, op, data);
			} catch (IOException e) {
				// the read loop ends on the closed socket and cleans up
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}

		void close() {
			connections.remove(this);
			if (session == this) {
				session = null;
				unit.unsubscribeAll();
			}
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Sends a message without a reference (a notification) to the app that holds the session. */
	void notifySession(OperationType type, Message payload) {
		Connection connection = session;
		if (connection != null) {
			connection.send(GatewayOperation.newBuilder().setType(type).build(), payload);
		}
	}

	private static void reply(Connection connection, GatewayOperation request, OperationType type, GatewayResult result, Message payload) {
		GatewayOperation.Builder operation = GatewayOperation.newBuilder().setType(type).setResult(result);
		if (request.hasReference()) {
			operation.setReference(request.getReference());
		}
		connection.send(operation.build(), payload);
	}

	// ---- Requests ----

	synchronized void handle(Connection connection, GatewayOperation operation, byte[] payload) throws InvalidProtocolBufferException {
		OperationType type = operation.getType();
		log("<- " + type + " from " + connection.appUuid);
		// A support app (through the cloud's connector) comes in under the support id the gateway was given.
		boolean registered = apps.containsKey(connection.appUuid) || connection.appUuid != null && connection.appUuid.equals(supportId);
		boolean inSession = session == connection;
		switch (type) {
			case SetAddressRequestType:
				reply(connection, operation, OperationType.SetAddressConfirmType, GatewayResult.OK, null);
				return;
			case RegisterAppRequestType: {
				Zehnder.RegisterAppRequest request = Zehnder.RegisterAppRequest.parseFrom(payload);
				boolean ok = request.getPin() == pin && request.getUuid().size() == 16;
				if (ok) {
					apps.put(uuid(request.getUuid()), request.getDevicename());
				}
				reply(connection, operation, OperationType.RegisterAppConfirmType, ok ? GatewayResult.OK : GatewayResult.NOT_ALLOWED, null);
				return;
			}
			case StartSessionRequestType: {
				boolean takeover = payload.length > 0 && Zehnder.StartSessionRequest.parseFrom(payload).getTakeover();
				Connection holder = session;
				if (!registered) {
					reply(connection, operation, OperationType.StartSessionConfirmType, GatewayResult.NOT_ALLOWED, null);
				} else if (holder != null && holder != connection && !takeover) {
					String name = apps.get(holder.appUuid);
					reply(connection, operation, OperationType.StartSessionConfirmType, GatewayResult.OTHER_SESSION,
							Zehnder.StartSessionConfirm.newBuilder().setDevicename(name == null ? "" : name).build());
				} else {
					if (holder != null && holder != connection) {
						holder.send(GatewayOperation.newBuilder().setType(OperationType.CloseSessionRequestType).build(), null);
						unit.unsubscribeAll();
					}
					session = connection;
					reply(connection, operation, OperationType.StartSessionConfirmType, GatewayResult.OK, null);
					unit.announceNodes();
				}
				return;
			}
			case CloseSessionRequestType:
				if (inSession) {
					session = null;
					unit.unsubscribeAll();
				}
				reply(connection, operation, OperationType.CloseSessionConfirmType, GatewayResult.OK, null);
				return;
			default:
				break;
		}
		// Everything below needs a registered app; the bus requests need the session as well. The
		// keep-alive (a time request that sets nothing) is answered to any app on the link.
		boolean keepAlive = type == OperationType.CnTimeRequestType && !Zehnder.CnTimeRequest.parseFrom(payload).hasSetTime();
		if (!keepAlive && (!registered || (!inSession && type.getNumber() >= OperationType.CnTimeRequestType.getNumber()))) {
			reply(connection, operation, confirmOf(type), GatewayResult.NOT_ALLOWED, null);
			return;
		}
		switch (type) {
			case ListRegisteredAppsRequestType: {
				Zehnder.ListRegisteredAppsConfirm.Builder confirm = Zehnder.ListRegisteredAppsConfirm.newBuilder();
				apps.forEach((uuid, name) -> confirm.addApps(Zehnder.ListRegisteredAppsConfirm.App.newBuilder().setUuid(uuidBytes(uuid)).setDevicename(name)));
				reply(connection, operation, OperationType.ListRegisteredAppsConfirmType, GatewayResult.OK, confirm.build());
				return;
			}
			case DeregisterAppRequestType: {
				UUID uuid = uuid(Zehnder.DeregisterAppRequest.parseFrom(payload).getUuid());
				boolean ok = apps.remove(uuid) != null;
				reply(connection, operation, OperationType.DeregisterAppConfirmType, ok ? GatewayResult.OK : GatewayResult.NOT_ALLOWED, null);
				for (Connection other : connections) {
					if (uuid.equals(other.appUuid) && other != connection) {
						other.close();
					}
				}
				return;
			}
			case ChangePinRequestType: {
				Zehnder.ChangePinRequest request = Zehnder.ChangePinRequest.parseFrom(payload);
				boolean ok = request.getOldpin() == pin && request.getNewpin() <= 9999;
				if (ok) {
					pin = request.getNewpin();
				}
				reply(connection, operation, OperationType.ChangePinConfirmType, ok ? GatewayResult.OK : GatewayResult.NOT_ALLOWED, null);
				return;
			}
			case GetRemoteAccessIdRequestType:
				reply(connection, operation, OperationType.GetRemoteAccessIdConfirmType, GatewayResult.OK, idConfirm(Zehnder.GetRemoteAccessIdConfirm.newBuilder(), remoteAccessId));
				return;
			case GetSupportIdRequestType:
				reply(connection, operation, OperationType.GetSupportIdConfirmType, GatewayResult.OK, idConfirm(Zehnder.GetSupportIdConfirm.newBuilder(), supportId));
				return;
			case GetWebIdRequestType:
				reply(connection, operation, OperationType.GetWebIdConfirmType, GatewayResult.OK, idConfirm(Zehnder.GetWebIdConfirm.newBuilder(), webId));
				return;
			case SetRemoteAccessIdRequestType:
				remoteAccessId = payload.length == 0 ? null : optionalUuid(Zehnder.SetRemoteAccessIdRequest.parseFrom(payload).getUuid());
				reply(connection, operation, OperationType.SetRemoteAccessIdConfirmType, GatewayResult.OK, null);
				return;
			case SetSupportIdRequestType:
				supportId = payload.length == 0 ? null : optionalUuid(Zehnder.SetSupportIdRequest.parseFrom(payload).getUuid());
				reply(connection, operation, OperationType.SetSupportIdConfirmType, GatewayResult.OK, null);
				return;
			case SetWebIdRequestType:
				webId = payload.length == 0 ? null : optionalUuid(Zehnder.SetWebIdRequest.parseFrom(payload).getUuid());
				reply(connection, operation, OperationType.SetWebIdConfirmType, GatewayResult.OK, null);
				return;
			case SetPushIdRequestType:
				pushId = payload.length == 0 ? null : optionalUuid(Zehnder.SetPushIdRequest.parseFrom(payload).getUuid());
				reply(connection, operation, OperationType.SetPushIdConfirmType, GatewayResult.OK, null);
				return;
			case VersionRequestType:
				reply(connection, operation, OperationType.VersionConfirmType, GatewayResult.OK, Zehnder.VersionConfirm.newBuilder()
						.setGatewayVersion(version).setComfoNetVersion(unit.busVersion()).setSerialNumber(serialNumber).build());
				return;
			case UpgradeRequestType:
				upgrade(connection, operation, Zehnder.UpgradeRequest.parseFrom(payload));
				return;
			case FactoryResetType: {
				boolean ok = uuid(Zehnder.FactoryReset.parseFrom(payload).getResetKey()).equals(gatewayUuid);
				reply(connection, operation, OperationType.FactoryResetType, ok ? GatewayResult.OK : GatewayResult.NOT_ALLOWED, null);
				if (ok) {
					apps.clear();
					pin = 0;
					remoteAccessId = supportId = webId = pushId = null;
					wifiMode = Zehnder.WiFiMode.AP;
					wifiSsid = "";
					for (Connection other : connections) {
						other.close();
					}
				}
				return;
			}
			case WiFiSettingsRequestType:
				reply(connection, operation, OperationType.WiFiSettingsConfirmType, GatewayResult.OK, wifiSettings());
				return;
			case WiFiNetworksRequestType: {
				if (payload.length > 0 && Zehnder.WiFiNetworksRequest.parseFrom(payload).getForceScan()) {
					lastScan = System.currentTimeMillis();
				}
				Zehnder.WiFiNetworksConfirm.Builder confirm = Zehnder.WiFiNetworksConfirm.newBuilder()
						.setScanAge((int) ((System.currentTimeMillis() - lastScan) / 1000));
				int rssi = -40;
				for (String ssid : networks.keySet()) {
					confirm.addNetworks(Zehnder.WiFiNetwork.newBuilder().setSsid(ssid).setSecurity(Zehnder.WiFiSecurity.WPA_WPA2).setRssi(rssi));
					rssi -= 25;
				}
				reply(connection, operation, OperationType.WiFiNetworksConfirmType, GatewayResult.OK, confirm.build());
				return;
			}
			case WiFiJoinNetworkRequestType: {
				Zehnder.WiFiJoinNetworkRequest request = Zehnder.WiFiJoinNetworkRequest.parseFrom(payload);
				if (request.getMode() == Zehnder.WiFiMode.AP) {
					wifiMode = Zehnder.WiFiMode.AP;
					wifiSsid = "";
					joinResult = Zehnder.WiFiSettingsConfirm.WiFiJoinResult.OK;
				} else if (!networks.containsKey(request.getSsid())) {
					joinResult = Zehnder.WiFiSettingsConfirm.WiFiJoinResult.SCAN_FAIL;
				} else if (!networks.get(request.getSsid()).equals(request.getPassword())) {
					joinResult = Zehnder.WiFiSettingsConfirm.WiFiJoinResult.AUTH_FAIL;
				} else {
					wifiMode = Zehnder.WiFiMode.STA;
					wifiSsid = request.getSsid();
					joinResult = Zehnder.WiFiSettingsConfirm.WiFiJoinResult.OK;
				}
				reply(connection, operation, OperationType.WiFiJoinNetworkConfirmType, GatewayResult.OK, null);
				return;
			}
			default:
				break;
		}
		unit.handle(connection, operation, payload);
	}

	Zehnder.WiFiSettingsConfirm wifiSettings() {
		Zehnder.WiFiSettingsConfirm.Builder confirm = Zehnder.WiFiSettingsConfirm.newBuilder().setMode(wifiMode);
		if (wifiMode == Zehnder.WiFiMode.STA) {
			confirm.setCurrent(Zehnder.WiFiNetwork.newBuilder().setSsid(wifiSsid).setSecurity(Zehnder.WiFiSecurity.WPA_WPA2).setRssi(-40));
		}
		if (joinResult != null) {
			confirm.setJoinResult(joinResult);
		}
		return confirm.build();
	}

	/**
	 * A firmware image is taken in chunks of at most 256 bytes, the first with START. At FINISH the gateway "installs"
	 * it: the version named in the image's first line becomes its version, and it restarts, which
	 * drops every link.
	 */
	private void upgrade(Connection connection, GatewayOperation operation, Zehnder.UpgradeRequest request) {
		GatewayResult result = GatewayResult.OK;
		switch (request.getCommand()) {
			case UPGRADE_START:
				upgradeImage = new ByteArrayOutputStream();
				// the first chunk comes with the start
			case UPGRADE_CONTINUE:
				if (upgradeImage == null || request.getChunk().size() > 256) {
					result = GatewayResult.INTERNAL_ERROR;
				} else {
					upgradeImage.writeBytes(request.getChunk().toByteArray());
				}
				break;
			case UPGRADE_FINISH:
				String image = upgradeImage == null ? "" : new String(upgradeImage.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
				String first = image.split("\n", 2)[0].trim();
				if (first.matches("[UDPR]?\\d+\\.\\d+\\.\\d+")) {
					version = first;
				} else {
					result = GatewayResult.INTERNAL_ERROR;
				}
				upgradeImage = null;
				break;
		}
		reply(connection, operation, OperationType.UpgradeRequestType, result, null);
		if (request.getCommand() == Zehnder.UpgradeRequest.UpgradeRequestCommand.UPGRADE_FINISH && result == GatewayResult.OK) {
			for (Connection other : connections) {
				other.close();
			}
		}
	}

	private static Message idConfirm(Message.Builder builder, UUID id) {
		if (id != null) {
			builder.setField(builder.getDescriptorForType().findFieldByName("uuid"), uuidBytes(id));
		}
		return builder.build();
	}

	/** The confirm type that answers a request type, by the Request/Confirm naming of the schema. */
	static OperationType confirmOf(OperationType request) {
		try {
			return OperationType.valueOf(request.name().replace("RequestType", "ConfirmType"));
		} catch (IllegalArgumentException none) {
			return request;
		}
	}

	/** One frame of the TCP link, either way: length, gateway uuid, app uuid, operation length, operation, payload. */
	static void writeFrame(DataOutputStream output, UUID gateway, UUID app, byte[] op, byte[] data) throws IOException {
		output.writeInt(16 + 16 + 2 + op.length + data.length);
		output.writeLong(gateway.getMostSignificantBits());
		output.writeLong(gateway.getLeastSignificantBits());
		output.writeLong(app.getMostSignificantBits());
		output.writeLong(app.getLeastSignificantBits());
		output.writeShort(op.length);
		output.write(op);
		output.write(data);
		output.flush();
	}

	static ByteString uuidBytes(UUID uuid) {
		return ByteString.copyFrom(ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
	}

	static UUID uuid(ByteString bytes) {
		if (bytes.size() < 16) {
			return new UUID(0, 0);
		}
		ByteBuffer buffer = bytes.asReadOnlyByteBuffer();
		return new UUID(buffer.getLong(), buffer.getLong());
	}

	private static UUID optionalUuid(ByteString bytes) {
		return bytes.size() < 16 ? null : uuid(bytes);
	}

	static void log(String text) {
		if (Boolean.getBoolean("standin.quiet")) {
			return;
		}
		System.out.println("[gateway] " + text);
	}
}
