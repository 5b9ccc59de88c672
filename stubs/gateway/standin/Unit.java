package standin;

import com.google.protobuf.ByteString;
import com.zehnder.proto.Zehnder;
import com.zehnder.proto.Zehnder.GatewayOperation;
import com.zehnder.proto.Zehnder.GatewayOperation.GatewayResult;
import com.zehnder.proto.Zehnder.GatewayOperation.OperationType;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the ventilation unit and the nodes on its bus, behind {@link GatewayStandIn}.
 * It keeps the nodes' properties (RMI get/set with range and step), runs the commands the app
 * sends (schedule entries and timers, filter, RF pairing, wizards, resets, service print), keeps
 * the unit's clock, computes the process values (PDOs) from its state once a second and notifies
 * the subscribed ones when they change, and raises alarms from its state.
 */
public final class Unit {

	static final long EPOCH_2000 = 946684800L;
	static final int UNIT = 1, CO2_SENSOR = 2, COOLING = 3;
	static final int RMI_OK = 0, RMI_UNKNOWN = 11, RMI_READ_ONLY = 12, RMI_RANGE = 13, RMI_COMMAND = 14;
	static final int FILTER_DAYS = 180, FILTER_ALARM_BIT = 77, FILTER_WARNING_BIT = 79;

	private final GatewayStandIn gateway;
	final Map<Integer, BusNode> nodes = new LinkedHashMap<>();
	/** Process values by pdid | zone << 16. */
	final Map<Integer, Long> pdos = new HashMap<>();
	/** Subscribed process values (pdid | zone << 16) with the wire type asked for. */
	final Map<Integer, Integer> subscriptions = new HashMap<>();
	private final Map<Integer, Long> sent = new HashMap<>();
	final Channel[] channels = new Channel[11];
	long clockOffset;
	long filterResetAt = System.currentTimeMillis();
	int operationalState = 1, operationMode = 1, pairingState, commissioningStep;
	/** Seconds the unit has worked on a waiting page of the commissioning wizard (drain, flow tests). */
	int flowTestSeconds;
	long energyWs;
	/** The filter flags changed in recompute; their alarm goes out after the process values. */
	boolean filterAlarmDue;
	/** The node last asked to identify itself (who-am-I). */
	volatile int identifying;
	/** Test switch: the next RMI write or command is refused as read-only. */
	public volatile boolean refuseNextWrite;
	private ScheduledExecutorService ticker;

	/** Service-print catalogue: country to article numbers and their descriptions. */
	static final Map<String, Map<String, String>> CATALOGUE = new LinkedHashMap<>();

	static {
		Map<String, String> nl = new LinkedHashMap<>();
		nl.put("471502001", "Unit 350 left");
		nl.put("471502002", "Unit 350 right");
		CATALOGUE.put("NL", nl);
		Map<String, String> de = new LinkedHashMap<>();
		de.put("471502011", "Unit 450 left");
		CATALOGUE.put("DE", de);
	}

	Unit(GatewayStandIn gateway) {
		this.gateway = gateway;
		nodes.put(UNIT, new BusNode(UNIT, 1, 1, "SN-UNIT-0001", "R1.6.2"));
		nodes.put(CO2_SENSOR, new BusNode(CO2_SENSOR, 10, 1, "SN-CO2-0001", "R1.2.0"));
		nodes.put(COOLING, new BusNode(COOLING, 6, 1, "SN-COOL-0001", "R1.1.0"));
		for (int p = 1; p <= 10; p++) {
			channels[p] = new Channel(p, p == 1 ? 11 : p == 9 ? 2 : 1, p == 1 ? 1 : 0);
		}
		recompute();
	}

	void start() {
		ticker = Executors.newSingleThreadScheduledExecutor(runnable -> {
			Thread thread = new Thread(runnable, "standin-unit");
			thread.setDaemon(true);
			return thread;
		});
		ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
	}

	void stop() {
		if (ticker != null) {
			ticker.shutdownNow();
		}
	}

	String busVersion() {
		return "R1.2.0";
	}

	long unitTime() {
		return System.currentTimeMillis() / 1000 - EPOCH_2000 + clockOffset;
	}

	// ---- Bus requests from the gateway ----

	void handle(GatewayStandIn.Connection connection, GatewayOperation operation, byte[] payload) throws com.google.protobuf.InvalidProtocolBufferException {
		switch (operation.getType()) {
			case CnTimeRequestType: {
				Zehnder.CnTimeRequest request = Zehnder.CnTimeRequest.parseFrom(payload);
				if (request.hasSetTime()) {
					synchronized (this) {
						clockOffset = request.getSetTime() - (System.currentTimeMillis() / 1000 - EPOCH_2000);
					}
				}
				reply(connection, operation, OperationType.CnTimeConfirmType, GatewayResult.OK,
						Zehnder.CnTimeConfirm.newBuilder().setCurrentTime((int) unitTime()).build());
				return;
			}
			case CnNodeRequestType:
				reply(connection, operation, OperationType.CnNodeRequestType, GatewayResult.OK, null);
				announceNodes();
				return;
			case CnWhoAmIRequestType:
				identifying = Zehnder.CnWhoAmIRequest.parseFrom(payload).getNodeId();
				reply(connection, operation, OperationType.CnWhoAmIRequestType, GatewayResult.OK, null);
				return;
			case CnRmiRequestType: {
				Zehnder.CnRmiRequest request = Zehnder.CnRmiRequest.parseFrom(payload);
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				int result;
				synchronized (this) {
					BusNode node = nodes.get(request.getNodeId());
					result = node == null ? RMI_UNKNOWN : rmi(node, request.getMessage().toByteArray(), data);
				}
				if (result != RMI_OK) {
					GatewayStandIn.log("rmi " + request.getNodeId() + " " + java.util.HexFormat.of().formatHex(request.getMessage().toByteArray()) + " -> " + result);
				}
				reply(connection, operation, OperationType.CnRmiResponseType, GatewayResult.OK,
						Zehnder.CnRmiResponse.newBuilder().setResult(result).setMessage(ByteString.copyFrom(data.toByteArray())).build());
				recomputeAndNotify();
				return;
			}
			case CnRpdoRequestType: {
				Zehnder.CnRpdoRequest request = Zehnder.CnRpdoRequest.parseFrom(payload);
				int key = request.getPdid() | request.getZone() << 16;
				synchronized (this) {
					if (request.hasType()) {
						subscriptions.put(key, request.getType());
						sent.remove(key);
					} else {
						subscriptions.remove(key);
					}
				}
				reply(connection, operation, OperationType.CnRpdoConfirmType, GatewayResult.OK, null);
				recomputeAndNotify();
				return;
			}
			case CnFupReadRegisterRequestType:
			case CnFupProgramBeginRequestType:
			case CnFupProgramRequestType:
			case CnFupProgramEndRequestType:
			case CnFupReadRequestType:
			case CnFupResetRequestType:
				synchronized (this) {
					fup(connection, operation, payload);
				}
				return;
			default:
				reply(connection, operation, GatewayStandIn.confirmOf(operation.getType()), GatewayResult.NOT_ALLOWED, null);
		}
	}

	// ---- Firmware update (bootloader) ----

	/** Flash capacity per block id (0 program, 1 text, 2 config default, 3 and 4 config stores). */
	static final int[] CAPACITIES = {0x20000, 0x8000, 0x1000, 0x1000, 0x1000, 0, 0, 0};
	private ByteArrayOutputStream program;
	private int programBlock;
	private java.util.List<BusNode> programNodes;

	/** Puts a node into its bootloader, as its enter-update-mode command or a failed start would, and tells the app. */
	public void enterBootloader(int nodeId) {
		synchronized (this) {
			nodes.get(nodeId).bootloader = true;
		}
		gateway.notifySession(OperationType.CnNodeNotificationType, Zehnder.CnNodeNotification.newBuilder().setNodeId(nodeId)
				.setProductId(nodes.get(nodeId).productId).setMode(Zehnder.CnNodeNotification.NodeModeType.NODE_BOOTLOADER).build());
	}

	/** The image a node holds in a block (null: erased). */
	public synchronized byte[] image(int nodeId, int block) {
		return nodes.get(nodeId).flash[block];
	}

	/** Whether a node runs its bootloader. */
	public synchronized boolean inBootloader(int nodeId) {
		return nodes.get(nodeId).bootloader;
	}

	/** The bootloader requests: registers, erase and program a block (begin, chunks, end), read a block back, reset. */
	private void fup(GatewayStandIn.Connection connection, GatewayOperation operation, byte[] payload) throws com.google.protobuf.InvalidProtocolBufferException {
		OperationType type = operation.getType();
		OperationType confirm = GatewayStandIn.confirmOf(type);
		switch (type) {
			case CnFupReadRegisterRequestType: {
				Zehnder.CnFupReadRegisterRequest request = Zehnder.CnFupReadRegisterRequest.parseFrom(payload);
				BusNode node = nodes.get(request.getNode());
				Integer value = node == null || !node.bootloader ? null : node.fupRegister(request.getRegisterId(), request.getIndex());
				reply(connection, operation, confirm, value == null ? GatewayResult.NOT_ALLOWED : GatewayResult.OK,
						value == null ? null : Zehnder.CnFupReadRegisterConfirm.newBuilder().setValue(value).build());
				return;
			}
			case CnFupProgramBeginRequestType: {
				Zehnder.CnFupProgramBeginRequest request = Zehnder.CnFupProgramBeginRequest.parseFrom(payload);
				java.util.List<BusNode> chosen = new java.util.ArrayList<>();
				for (int id : request.getNodeList()) {
					BusNode node = nodes.get(id);
					if (node != null && node.bootloader && node.fupOperation == 0) {
						chosen.add(node);
					}
				}
				boolean ok = program == null && !chosen.isEmpty() && chosen.size() == request.getNodeCount()
						&& request.getBlock() < 8 && CAPACITIES[request.getBlock()] > 0;
				if (ok) {
					// the block is erased, then taken in chunks until the end
					for (BusNode node : chosen) {
						node.flash[request.getBlock()] = null;
						node.fupOperation = 2;
					}
					program = new ByteArrayOutputStream();
					programBlock = request.getBlock();
					programNodes = chosen;
				}
				reply(connection, operation, confirm, ok ? GatewayResult.OK : GatewayResult.NOT_ALLOWED, null);
				return;
			}
			case CnFupProgramRequestType: {
				byte[] chunk = Zehnder.CnFupProgramRequest.parseFrom(payload).getChunk().toByteArray();
				boolean ok = program != null && chunk.length <= 256 && program.size() + chunk.length <= CAPACITIES[programBlock];
				if (ok) {
					program.writeBytes(chunk);
				}
				reply(connection, operation, confirm, ok ? GatewayResult.OK : GatewayResult.INTERNAL_ERROR, null);
				return;
			}
			case CnFupProgramEndRequestType: {
				if (program != null) {
					// nothing programmed leaves the block erased
					byte[] image = program.size() == 0 ? null : program.toByteArray();
					for (BusNode node : programNodes) {
						node.flash[programBlock] = image;
						node.fupOperation = 0;
					}
				}
				reply(connection, operation, confirm, program != null ? GatewayResult.OK : GatewayResult.NOT_ALLOWED, null);
				program = null;
				programNodes = null;
				return;
			}
			case CnFupReadRequestType: {
				Zehnder.CnFupReadRequest request = Zehnder.CnFupReadRequest.parseFrom(payload);
				BusNode node = nodes.get(request.getNode());
				byte[] image = node == null || !node.bootloader || request.getBlock() >= 8 ? null : node.flash[request.getBlock()];
				// the block comes back as unsolicited chunks of at most 256 bytes, the last one marked
				for (int offset = 0; offset < (image == null ? 1 : image.length); offset += 256) {
					GatewayOperation.Builder chunk = GatewayOperation.newBuilder().setType(OperationType.CnFupReadConfirmType)
							.setResult(image == null ? GatewayResult.INTERNAL_ERROR : GatewayResult.OK);
					connection.send(chunk.build(), Zehnder.CnFupReadConfirm.newBuilder().setLast(image == null || offset + 256 >= image.length)
							.setChunk(image == null ? ByteString.EMPTY : ByteString.copyFrom(image, offset, Math.min(256, image.length - offset))).build());
				}
				return;
			}
			default: {
				BusNode node = nodes.get(Zehnder.CnFupResetRequest.parseFrom(payload).getNode());
				boolean ok = node != null && node.bootloader && node.fupOperation == 0;
				reply(connection, operation, confirm, ok ? GatewayResult.OK : GatewayResult.NOT_ALLOWED, null);
				if (ok) {
					// the node starts the program it holds, which reports its version
					node.bootloader = false;
					if (node.flash[0] != null) {
						node.properties.get(key(0x01, 1, 6)).value = encode(node.fupRegister(24, 0), 3);
					}
					gateway.notifySession(OperationType.CnNodeNotificationType, Zehnder.CnNodeNotification.newBuilder().setNodeId(node.id)
							.setProductId(node.productId).setZoneId((int) node.number(0x01, 1, 10)).setMode(Zehnder.CnNodeNotification.NodeModeType.NODE_ACTIVE).build());
				}
			}
		}
	}

	private static void reply(GatewayStandIn.Connection connection, GatewayOperation request, OperationType type, GatewayResult result, com.google.protobuf.Message payload) {
		GatewayOperation.Builder operation = GatewayOperation.newBuilder().setType(type).setResult(result);
		if (request.hasReference()) {
			operation.setReference(request.getReference());
		}
		connection.send(operation.build(), payload);
	}

	/** Announces every node and its alarms to the app that holds the session. */
	void announceNodes() {
		for (BusNode node : nodes.values()) {
			gateway.notifySession(OperationType.CnNodeNotificationType, Zehnder.CnNodeNotification.newBuilder()
					.setNodeId(node.id).setProductId(node.productId).setZoneId((int) node.number(0x01, 1, 10))
					.setMode(node.bootloader ? Zehnder.CnNodeNotification.NodeModeType.NODE_BOOTLOADER : Zehnder.CnNodeNotification.NodeModeType.NODE_ACTIVE).build());
		}
		for (BusNode node : nodes.values()) {
			sendAlarm(node);
		}
	}

	void sendAlarm(BusNode node) {
		byte[] errors = Arrays.copyOf(node.errors.toByteArray(), 32);
		gateway.notifySession(OperationType.CnAlarmNotificationType, Zehnder.CnAlarmNotification.newBuilder()
				.setNodeId(node.id).setZone((int) node.number(0x01, 1, 10)).setProductId(node.productId).setProductVariant(1)
				.setSerialNumber(node.serial).setSwProgramVersion((int) node.number(0x01, 1, 6)).setErrorId(node.errors.length())
				.setErrors(ByteString.copyFrom(errors)).build());
	}

	synchronized void unsubscribeAll() {
		subscriptions.clear();
		sent.clear();
	}

	// ---- RMI ----

	/** Runs one RMI message on a node and writes the reply data; returns the RMI result code. */
	int rmi(BusNode node, byte[] message, ByteArrayOutputStream out) {
		if (message.length < 3) {
			return RMI_COMMAND;
		}
		int op = message[0] & 0xFF;
		if (op > 0x02 && refuseNextWrite) {
			refuseNextWrite = false;
			return RMI_READ_ONLY;
		}
		switch (op) {
			case 0x01: {
				if (message.length < 5) {
					return RMI_COMMAND;
				}
				Property property = node.properties.get(key(message[1], message[2], message[4]));
				return property == null ? RMI_UNKNOWN : property.read(message[3] & 0xF0, out);
			}
			case 0x02: {
				int position = 2;
				for (int object = 0; object < (message[1] & 0xFF); object++) {
					byte type = message[position], address = message[position + 1];
					int count = message[position + 2] & 0x0F, flags = message[position + 2] & 0xF0;
					position += 3;
					for (int i = 0; i < count; i++) {
						Property property = node.properties.get(key(type, address, message[position++]));
						if (property == null) {
							return RMI_UNKNOWN;
						}
						int result = property.read(flags, out);
						if (result != RMI_OK) {
							return result;
						}
					}
				}
				return RMI_OK;
			}
			case 0x03: {
				if (message.length < 5) {
					return RMI_COMMAND;
				}
				Property property = node.properties.get(key(message[1], message[2], message[3]));
				return property == null ? RMI_UNKNOWN : property.write(Arrays.copyOfRange(message, 4, message.length));
			}
			default:
				return command(node, op, message[1] & 0xFF, message[2] & 0xFF, Arrays.copyOfRange(message, 3, message.length), out);
		}
	}

	private int command(BusNode node, int command, int type, int address, byte[] data, ByteArrayOutputStream out) {
		ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		switch (type) {
			case 0x15: {
				Channel channel = address >= 1 && address <= 10 ? channels[address] : null;
				return channel == null ? RMI_UNKNOWN : channel.command(command, in, out);
			}
			case 0x20:
				if (command == 0x80 && data.length == 1) {
					revertToDefaults(data[0]);
					return RMI_OK;
				}
				if (command == 0x82 && data.length == 1) {
					switch (data[0]) {
						case 3: operationalState = 3; commissioningStep = 1; break;
						// finish: the unit moves on to the next step, and after the last (25) leaves the wizard
						// and keeps that commissioning is finished (configuration property 12); after the drain
						// (5) it shows no drain (6) only with none chosen (property 7: NONE 0, LEFT 1, RIGHT 2),
						// and switch the drain (7) only when the chosen side is not its side (property 6: LEFT 0, RIGHT 1)
						case 1: if (commissioningStep == 5) { long drain = node.number(0x20, 1, 7); commissioningStep = drain == 0 ? 6 : drain == node.number(0x20, 1, 6) + 1 ? 8 : 7; }
							else if (commissioningStep < 25) commissioningStep++; else { operationalState = 1; node.properties.get(key(0x20, 1, 12)).value = new byte[] {1}; } break;
						default: operationalState = 1; commissioningStep = 0; break;
					}
					return RMI_OK;
				}
				return RMI_COMMAND;
			case 0x1C:
				switch (command) {
					case 0x80: operationalState = 2; return RMI_OK;
					case 0x81: operationalState = 1; filterResetAt = System.currentTimeMillis(); return RMI_OK;
					case 0x82: operationalState = 1; return RMI_OK;
					case 0x83: filterResetAt = System.currentTimeMillis(); return RMI_OK;
					default: return RMI_COMMAND;
				}
			case 0x1B:
				if (command == 0x80) {
					pairingState = 1;
					return RMI_OK;
				}
				if (command == 0x81) {
					pairingState = pairingState == 1 ? 4 : pairingState;
					return RMI_OK;
				}
				return RMI_COMMAND;
			case 0x24:
			case 0x18:
				return command == 0x80 ? RMI_OK : RMI_COMMAND;
			case 0x03:
				if (command == 0x82) {
					node.errors.clear();
					node.errorsCleared = true;
					sendAlarm(node);
					return RMI_OK;
				}
				return RMI_COMMAND;
			case 0x01:
				switch (command) {
					case 0x81: operationMode = 5; return RMI_OK;
					case 0x82: operationMode = 1; operationalState = 1; return RMI_OK;
					case 0x83: operationMode = 7; operationalState = 7; return RMI_OK;
					default: return RMI_COMMAND;
				}
			case 0x2C:
				return servicePrint(node, command, data, out);
			default:
				return RMI_UNKNOWN;
		}
	}

	private int servicePrint(BusNode node, int command, byte[] data, ByteArrayOutputStream out) {
		String[] texts = new String(data, StandardCharsets.UTF_8).split("\0", -1);
		String country = texts[0];
		Map<String, String> articles = CATALOGUE.get(country);
		switch (command) {
			case 126:
				out.write(CATALOGUE.size());
				return RMI_OK;
			case 127: {
				int index = data.length > 0 ? data[0] & 0xFF : -1;
				if (index < 0 || index >= CATALOGUE.size()) {
					return RMI_RANGE;
				}
				writeString(out, CATALOGUE.keySet().toArray(new String[0])[index]);
				return RMI_OK;
			}
			case 128:
				if (articles == null) {
					return RMI_RANGE;
				}
				out.write(articles.size());
				return RMI_OK;
			case 129: {
				int index = data.length > country.length() + 1 ? data[country.length() + 1] & 0xFF : -1;
				if (articles == null || index < 0 || index >= articles.size()) {
					return RMI_RANGE;
				}
				writeString(out, articles.keySet().toArray(new String[0])[index]);
				return RMI_OK;
			}
			case 130:
			case 131: {
				String article = texts.length > 1 ? texts[1] : "";
				if (articles == null || !articles.containsKey(article)) {
					return RMI_RANGE;
				}
				if (command == 130) {
					writeString(out, articles.get(article));
				} else {
					node.properties.get(key(0x01, 1, 11)).value = (article + "\0").getBytes(StandardCharsets.UTF_8);
					node.properties.get(key(0x01, 1, 13)).value = (country + "\0").getBytes(StandardCharsets.UTF_8);
					operationalState = 1;
				}
				return RMI_OK;
			}
			default:
				return RMI_COMMAND;
		}
	}

	/** Factory (0) and installer (1) levels set every setting back, and a unit in recovery then starts normally; the user levels clear the tasks and schedules. */
	private void revertToDefaults(int level) {
		if (level <= 1) {
			if (operationalState == 6) {
				operationMode = 1;
				operationalState = 1;
			}
			for (BusNode node : nodes.values()) {
				for (Property property : node.properties.values()) {
					if (!property.readOnly) {
						property.value = property.initial.clone();
					}
				}
			}
		}
		for (int p = 1; p <= 10; p++) {
			Channel channel = new Channel(p, channels[p].timers.length - 1, channels[p].defaultValue);
			if (level == 2) {
				// the user level that excludes the scheduler keeps the week schedule
				System.arraycopy(channels[p].slots, 0, channel.slots, 0, channel.slots.length);
			}
			channels[p] = channel;
		}
	}

	static void writeString(ByteArrayOutputStream out, String text) {
		out.writeBytes(text.getBytes(StandardCharsets.UTF_8));
		out.write(0);
	}

	static int key(int type, int address, int id) {
		return (type & 0xFF) << 16 | (address & 0xFF) << 8 | (id & 0xFF);
	}

	// ---- Process values ----

	private void tick() {
		synchronized (this) {
			for (int p = 1; p <= 10; p++) {
				channels[p].countDown();
			}
			energyWs += pdos.getOrDefault(117, 0L) * 2;
			// the unit's own work on a waiting page is done after 5 s and it moves on: no drain (6, on to the
			// filters 8), the drain switched (7), the filters checked (8), the pre-heater checked and found right
			// (9, on to 11) or put right (10), the maximum flow test (17, 21); the medium flow determined (18) after 15 s
			if (operationalState == 3 && (commissioningStep >= 6 && commissioningStep <= 10 || commissioningStep == 17 || commissioningStep == 18 || commissioningStep == 21)
					&& ++flowTestSeconds >= (commissioningStep == 18 ? 15 : 5)) {
				commissioningStep += commissioningStep == 6 || commissioningStep == 9 ? 2 : 1;
				flowTestSeconds = 0;
			}
		}
		recomputeAndNotify();
	}

	void recomputeAndNotify() {
		Map<Integer, byte[]> changed = new LinkedHashMap<>();
		synchronized (this) {
			recompute();
			for (Map.Entry<Integer, Integer> subscription : subscriptions.entrySet()) {
				int key = subscription.getKey();
				long value = pdos.getOrDefault(key, pdos.getOrDefault(key & 0xFFFF, 0L));
				if (!Long.valueOf(value).equals(sent.get(key))) {
					sent.put(key, value);
					changed.put(key, encode(value, subscription.getValue()));
				}
			}
		}
		changed.forEach((key, data) -> gateway.notifySession(OperationType.CnRpdoNotificationType,
				Zehnder.CnRpdoNotification.newBuilder().setPdid(key & 0xFFFF).setZone(key >>> 16).setData(ByteString.copyFrom(data)).build()));
		// the filter flags follow the days left they come from, so the app has those days first
		synchronized (this) {
			if (filterAlarmDue) {
				filterAlarmDue = false;
				sendAlarm(nodes.get(UNIT));
			}
		}
	}

	static byte[] encode(long value, int type) {
		int width;
		switch (type) {
			case 0: case 1: case 5: width = 1; break;
			case 2: case 6: case 7: width = 2; break;
			case 8: width = 8; break;
			default: width = 4; break;
		}
		byte[] bytes = new byte[width];
		for (int i = 0; i < width; i++) {
			bytes[i] = (byte) (value >> (8 * i));
		}
		return bytes;
	}

	/** Computes every process value from the unit's state. */
	void recompute() {
		long now = unitTime();
		for (int p = 1; p <= 10; p++) {
			Channel channel = channels[p];
			channel.evaluate(now);
			pdos.put(32 + p, (long) channel.activeSlot);
			pdos.put(48 + p, (long) channel.activeTimer);
			pdos.put(64 + p, (long) channel.value);
			pdos.put(80 + p, channel.activeTimer == 0 ? 0L : (long) Math.max(0, channel.timers[channel.activeTimer].remaining));
			pdos.put(320 + p, (long) channel.slotMask());
			pdos.put(336 + p, channel.timerMask());
		}
		BusNode unit = nodes.get(UNIT);
		pdos.put(16, (long) operationMode);
		pdos.put(18, (long) operationalState);
		pdos.put(176, (long) pairingState);
		pdos.put(257, (long) commissioningStep);
		pdos.put(208, unit.number(0x1D, 1, 13));
		pdos.put(224, unit.number(0x1E, 1, 14));
		int preset = channels[1].value;
		boolean exhaustOff = channels[6].value == 1, supplyOff = channels[7].value == 1;
		long flow = unit.number(0x1E, 1, 3 + Math.min(3, preset));
		long maxFlow = Math.max(1, unit.number(0x1E, 1, 8));
		long exhaust = exhaustOff ? 0 : flow, supply = supplyOff ? 0 : flow;
		pdos.put(117, exhaust * 100 / maxFlow);
		pdos.put(118, supply * 100 / maxFlow);
		// the airflows in the unit's flow unit (ventilation config 14): l/s (2), else m³/h
		boolean litres = unit.number(0x1E, 1, 14) == 2;
		pdos.put(119, litres ? Math.round(exhaust / 3.6) : exhaust);
		pdos.put(120, litres ? Math.round(supply / 3.6) : supply);
		pdos.put(121, exhaust * 8);
		pdos.put(122, supply * 8);
		// temperatures in tenths of a degree: outdoor, extract (room) and the supply after the
		// heat exchanger, which the bypass (open) skips
		long outdoor = 80, extract = unit.number(0x1D, 1, 2);
		boolean bypassOpen = channels[2].value == 1;
		long supplyTemperature = bypassOpen ? outdoor : outdoor + (extract - outdoor) * 85 / 100;
		pdos.put(209, outdoor);
		pdos.put(212, extract);
		pdos.put(220, outdoor);
		pdos.put(221, supplyTemperature);
		pdos.put(274, extract);
		pdos.put(275, extract - (supplyTemperature - outdoor));
		pdos.put(278, supplyTemperature);
		for (int sensor = 290; sensor <= 294; sensor++) {
			pdos.put(sensor, 60L - preset * 5);
		}
		pdos.put(213, energyWs / 3600);
		pdos.put(214, energyWs / 3600000);
		pdos.put(217, energyWs / 3600000);
		long daysLeft = FILTER_DAYS - (System.currentTimeMillis() - filterResetAt) / 86400000L;
		pdos.put(192, Math.max(0, daysLeft));
		// CO2 falls as the airflow rises
		for (int zone = 0; zone < 8; zone++) {
			pdos.put(1024 + zone, zone == 0 ? 1400 - supply * 4 : 0);
		}
		BusNode co2 = nodes.get(CO2_SENSOR);
		pdos.put(1297, co2 == null ? 0L : 1L);
		// the cooker hood and the post-heater are fitted
		pdos.put(386, 1L);
		pdos.put(402, 1L);
		boolean warning = daysLeft <= unit.number(0x1C, 1, 1), alarm = daysLeft <= 0;
		if (unit.errors.get(FILTER_WARNING_BIT) != warning || unit.errors.get(FILTER_ALARM_BIT) != alarm) {
			unit.errors.set(FILTER_WARNING_BIT, warning);
			unit.errors.set(FILTER_ALARM_BIT, alarm);
			filterAlarmDue = true;
		}
	}

	/** Sets a process value from outside (the console or a test), as the unit's sensors would. */
	public void setProcessValue(int pdid, long value) {
		synchronized (this) {
			switch (pdid) {
				case 16: operationMode = (int) value; break;
				case 18: operationalState = (int) value; break;
				case 176: pairingState = (int) value; break;
				case 257: commissioningStep = (int) value; break;
				default: break;
			}
		}
		recomputeAndNotify();
	}

	/** Raises (or with a negative bit clears) an error of the unit, as its alarm would. */
	public void raiseError(int bit) {
		synchronized (this) {
			BusNode unit = nodes.get(UNIT);
			if (bit < 0) {
				unit.errors.clear();
			} else {
				unit.errors.set(bit);
			}
			sendAlarm(unit);
		}
	}

	/** A timer the unit keeps on a schedule channel: {enabled (1/0), duration, remaining seconds, value}. */
	public synchronized int[] timer(int channel, int timer) {
		Timer kept = channels[channel].timers[timer];
		return new int[] {kept.enabled ? 1 : 0, kept.duration, kept.remaining, kept.value};
	}

	/** The current value (enum raw value) of a schedule channel. */
	public synchronized int channelValue(int channel) {
		return channels[channel].value;
	}

	/** The number a node keeps in a property (type, address, id), as the unit holds it. */
	public synchronized long property(int node, int type, int address, int id) {
		return nodes.get(node).number(type, address, id);
	}

	/** Sets the unit's type reference (node register 11), which the app matches against article lists. */
	public synchronized void setReference(String reference) {
		nodes.get(UNIT).properties.get(key(0x01, 1, 11)).value = (reference + "\0").getBytes(StandardCharsets.UTF_8);
	}

	/** The text a node keeps in a string property (type, address, id as in RMI). */
	public synchronized String text(int node, int type, int address, int id) {
		byte[] value = nodes.get(node).properties.get(key(type, address, id)).value;
		return new String(value, 0, value.length - 1, StandardCharsets.UTF_8);
	}

	/** The node last asked to identify itself. */
	public int identifying() {
		return identifying;
	}

	/** Puts this firmware version on a node, as an update of its firmware would (before the app connects). */
	public synchronized void firmware(int node, String version) {
		nodes.get(node).properties.get(key(0x01, 1, 6)).value = encode(packVersion(version), 3);
	}

	/** Sets the unit's clock off by the given seconds, as a unit that lost its time would be. */
	public synchronized void shiftClock(long seconds) {
		clockOffset += seconds;
	}

	/** How many seconds the unit's clock is off. */
	public synchronized long clockOffsetSeconds() {
		return clockOffset;
	}

	/** The errors a node reports now. */
	public synchronized int errorCount(int node) {
		return nodes.get(node).errors.cardinality();
	}

	/** Ages the filter, as if the given days had passed since it was changed. */
	public void ageFilter(int days) {
		synchronized (this) {
			filterResetAt -= days * 86400000L;
		}
		recomputeAndNotify();
	}

	// ---- Nodes and properties ----

	/** One node on the unit's bus. */
	final class BusNode {
		final int id, productId, zone;
		final String serial;
		final int version;
		final BitSet errors = new BitSet(256);
		boolean errorsCleared;
		final Map<Integer, Property> properties = new HashMap<>();
		/** Bootloader mode: its operation (0 idle, 2 programming) and the images in its flash blocks (null: erased). */
		boolean bootloader;
		int fupOperation;
		final byte[][] flash = new byte[8][];

		BusNode(int id, int productId, int zone, String serial, String version) {
			this.id = id;
			this.productId = productId;
			this.zone = zone;
			this.serial = serial;
			this.version = packVersion(version);
			// the flash holds the program and its data; every image carries its packed version at bytes 8..11
			for (int block = 0; block < (productId == 1 ? 5 : 1); block++) {
				flash[block] = new byte[512];
				new java.util.Random(id * 8L + block).nextBytes(flash[block]);
				ByteBuffer.wrap(flash[block], 8, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(this.version);
			}
			// node registers: variant, serial, hardware version, firmware version, name
			number(0x01, 1, 3, 1, 1, 0, 255, 1, true);
			string(0x01, 1, 4, serial, true);
			number(0x01, 1, 5, 1, 1, 0, 255, 1, true);
			number(0x01, 1, 6, 4, this.version, 0, 0xFFFFFFFFL, 1, true);
			string(0x01, 1, 20, productId == 1 ? "Ventilation" : "CO2 sensor", false);
			string(0x01, 1, 8, "Unit 350", true);
			string(0x01, 1, 11, "471502001", true);
			string(0x01, 1, 13, "NL", true);
			// the zones the node serves (one bit a zone; a unit from firmware 1.10.100 serves several)
			number(0x01, 1, 10, 1, zone, 0, 255, 1, false);
			if (productId == 10) {
				// CO2 sensor: its buttons locked (settings), LED mode off .. highest (HMI)
				number(0x01, 1, 21, 1, 0, 0, 1, 1, false);
				number(0x19, 1, 1, 1, 0, 0, 5, 1, false);
			}
			if (productId != 1) {
				return;
			}
			// configuration: installer PIN, sides, user level, preset, heat recovery
			string(0x20, 1, 3, "4210", true);
			number(0x20, 1, 6, 1, 0, 0, 1, 1, false);
			number(0x20, 1, 7, 1, 0, 0, 2, 1, false);
			number(0x20, 1, 8, 1, 0, 0, 1, 1, false);
			number(0x20, 1, 10, 1, 0, 0, 2, 1, false);
			number(0x20, 1, 11, 1, 2, 0, 3, 1, false);
			number(0x20, 1, 12, 1, 0, 0, 1, 1, false);
			number(0x20, 1, 13, 1, 0, 0, 1, 1, false);
			// ventilation config: preset flows (away, low, medium, high), max flow, modes, units
			number(0x1E, 1, 3, 2, 50, 0, 450, 5, false);
			number(0x1E, 1, 4, 2, 100, 0, 450, 5, false);
			number(0x1E, 1, 5, 2, 150, 0, 450, 5, false);
			number(0x1E, 1, 6, 2, 225, 0, 450, 5, false);
			number(0x1E, 1, 7, 1, 0, 0, 3, 1, false);
			number(0x1E, 1, 8, 2, 450, 0, 1000, 1, true);
			number(0x1E, 1, 9, 1, 0, 0, 1, 1, false);
			number(0x1E, 1, 11, 2, 0, 0, 1000, 1, false);
			number(0x1E, 1, 12, 1, 0, 0, 100, 1, false);
			number(0x1E, 1, 13, 1, 0, 0, 1, 1, false);
			number(0x1E, 1, 14, 1, 3, 1, 3, 1, false);
			number(0x1E, 1, 18, 2, 0, -150, 150, 1, false);
			for (int property = 27; property <= 30; property++) {
				number(0x1E, 1, property, 2, 0, 0, 1000, 1, true);
			}
			number(0x1E, 1, 32, 1, 0, 0, 240, 1, false);
			// temperature and humidity control (tenths of a degree)
			number(0x1D, 1, 2, 2, 215, 150, 300, 10, false);
			number(0x1D, 1, 3, 2, 240, 150, 300, 10, false);
			number(0x1D, 1, 10, 2, 200, 150, 300, 10, false);
			number(0x1D, 1, 11, 2, 220, 150, 300, 10, false);
			number(0x1D, 1, 12, 2, 240, 150, 300, 10, false);
			for (int property : new int[] {4, 6, 7, 8, 13}) {
				number(0x1D, 1, property, 1, property == 4 ? 1 : 0, 0, 2, 1, false);
			}
			// analog inputs 1 to 4 and the class object 0 (its read-only property 3: the unit has analog inputs;
			// an input's property 3 is its control voltage); voltages in tenths, 0-10 V
			for (int address = 0; address <= 4; address++) {
				for (int property = 1; property <= 8; property++) {
					number(0x25, address, property, property == 7 ? 2 : 1, address == 0 && property == 3 ? 1 : 0, 0, property == 7 ? 1000 : 100, 1, address == 0 && property == 3);
				}
				// the proportional band, 1 to 250 %
				number(0x25, address, 6, 1, 100, 1, 250, 1, false);
			}
			// CO2 control per zone 1 to 8 and the class object 0
			for (int address = 0; address <= 8; address++) {
				number(0x2B, address, 1, 1, 1, 0, 2, 1, false);
				number(0x2B, address, 2, 1, 0, 0, 1, 1, false);
				number(0x2B, address, 5, 2, 800, 400, 2000, 50, false);
				number(0x2B, address, 6, 1, 100, 0, 250, 1, false);
				number(0x2B, address, 7, 2, 1200, 30, 3600, 1, false);
				number(0x2B, address, 8, 1, address <= 1 ? 1 : 0, 0, 1, 1, false);
			}
			// RF, post-heater, pre-heater
			number(0x1B, 1, 2, 1, 1, 0, 1, 1, true);
			number(0x1B, 1, 4, 1, 0, 0, 2, 1, false);
			number(0x1B, 1, 5, 1, 0, 0, 1, 1, false);
			number(0x27, 1, 3, 2, 210, 150, 300, 10, false);
			number(0x27, 1, 4, 2, 600, 0, 900, 100, false);
			number(0x27, 1, 5, 2, 180, 150, 300, 10, false);
			number(0x19, 1, 2, 1, 0, 0, 1, 1, true);
			// fans (exhaust 1, supply 2) on, filter warning days before the end, peripherals: the node id of the cooling add-on
			number(0x17, 1, 1, 1, 1, 0, 1, 1, false);
			number(0x17, 2, 1, 1, 1, 0, 1, 1, false);
			number(0x1C, 1, 1, 2, 14, 0, 365, 1, false);
			number(0x24, 1, 1, 1, COOLING, 0, 255, 1, true);
		}

		/**
		 * A bootloader register: 0 version of the bootloader, 1 operation, 2 last error, 3 product, 4 serial (4
		 * characters a register by index), 5 hardware version, then per block n: 8+n capacity, 16+n size, 24+n
		 * version (bytes 8..11 of its image), 32+n CRC; -1 for an erased block. Null for an unknown register.
		 */
		Integer fupRegister(int register, int index) {
			switch (register) {
				case 0: return 1;
				case 1: return fupOperation;
				case 2: return 0;
				case 3: return productId;
				case 4: {
					byte[] text = Arrays.copyOf(serial.getBytes(StandardCharsets.US_ASCII), 32);
					return ByteBuffer.wrap(text, Math.min(index, 7) * 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				}
				case 5: return 1;
				default: break;
			}
			byte[] image = register < 40 ? flash[register & 7] : null;
			switch (register >> 3) {
				case 1: return CAPACITIES[register & 7];
				case 2: return image == null ? -1 : image.length;
				case 3: return image == null || image.length < 12 ? -1 : ByteBuffer.wrap(image, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				case 4: {
					java.util.zip.CRC32 crc = new java.util.zip.CRC32();
					if (image != null) {
						crc.update(image);
					}
					return image == null ? -1 : (int) crc.getValue();
				}
				default: return null;
			}
		}

		void number(int type, int address, int id, int width, long initial, long min, long max, long step, boolean readOnly) {
			properties.put(key(type, address, id), new Property(width, initial, min, max, step, readOnly));
		}

		void string(int type, int address, int id, String initial, boolean readOnly) {
			properties.put(key(type, address, id), new Property(initial, readOnly));
		}

		long number(int type, int address, int id) {
			Property property = properties.get(key(type, address, id));
			return property == null ? 0 : property.number();
		}
	}

	static int packVersion(String text) {
		int prefix = "UDPR".indexOf(text.charAt(0));
		String[] parts = text.substring(prefix >= 0 ? 1 : 0).split("\\.");
		return Math.max(prefix, 0) << 30 | Integer.parseInt(parts[0]) << 20 | Integer.parseInt(parts[1]) << 10 | Integer.parseInt(parts[2]);
	}

	/** A node property: a little-endian number of 1, 2 or 4 bytes with its range and step, or a zero-terminated string. */
	static final class Property {
		final int width;
		final long min, max, step;
		final boolean readOnly;
		final byte[] initial;
		byte[] value;

		Property(int width, long initial, long min, long max, long step, boolean readOnly) {
			this.width = width;
			this.min = min;
			this.max = max;
			this.step = step;
			this.readOnly = readOnly;
			this.initial = encode(initial, width == 1 ? 1 : width == 2 ? 2 : 3);
			this.value = this.initial.clone();
		}

		Property(String initial, boolean readOnly) {
			this.width = 0;
			this.min = this.max = this.step = 0;
			this.readOnly = readOnly;
			this.initial = (initial + "\0").getBytes(StandardCharsets.UTF_8);
			this.value = this.initial.clone();
		}

		long number() {
			long result = 0;
			for (int i = value.length - 1; i >= 0; i--) {
				result = result << 8 | (value[i] & 0xFF);
			}
			if (min < 0 && width == 2) {
				result = (short) result;
			}
			return result;
		}

		int read(int flags, ByteArrayOutputStream out) {
			if (flags == 0 || (flags & 0x10) != 0) {
				out.writeBytes(value);
			}
			if (width > 0 && (flags & 0x20) != 0) {
				out.writeBytes(Unit.encode(min, width == 1 ? 1 : width == 2 ? 2 : 3));
				out.writeBytes(Unit.encode(max, width == 1 ? 1 : width == 2 ? 2 : 3));
			}
			if (width > 0 && (flags & 0x40) != 0) {
				out.writeBytes(Unit.encode(step, width == 1 ? 1 : width == 2 ? 2 : 3));
			}
			return RMI_OK;
		}

		int write(byte[] data) {
			if (readOnly) {
				return RMI_READ_ONLY;
			}
			if (width == 0) {
				int end = 0;
				while (end < data.length && data[end] != 0) {
					end++;
				}
				value = Arrays.copyOf(data, end + 1);
				value[end] = 0;
				return RMI_OK;
			}
			if (data.length < width) {
				return RMI_RANGE;
			}
			byte[] old = value;
			value = Arrays.copyOf(data, width);
			long number = number();
			if (number < min || number > max || (step > 0 && (number - min) % step != 0)) {
				value = old;
				return RMI_RANGE;
			}
			return RMI_OK;
		}
	}

	// ---- Schedule channels ----

	/** One schedule channel: nine week-schedule slots and its timers, which win over the schedule. */
	final class Channel {
		final int id;
		final int defaultValue;
		final Slot[] slots = new Slot[10];
		final Timer[] timers;
		int activeSlot, activeTimer, value;

		Channel(int id, int timerCount, int defaultValue) {
			this.id = id;
			this.defaultValue = defaultValue;
			this.timers = new Timer[timerCount + 1];
			for (int i = 0; i < slots.length; i++) {
				slots[i] = new Slot();
			}
			for (int i = 0; i < timers.length; i++) {
				timers[i] = new Timer();
			}
		}

		int command(int command, ByteBuffer in, ByteArrayOutputStream out) {
			ByteBuffer reply = ByteBuffer.allocate(1 + 14 * timers.length).order(ByteOrder.LITTLE_ENDIAN);
			switch (command) {
				case 0x80:
				case 0x81:
				case 0x82: {
					int index = in.hasRemaining() ? in.get() & 0xFF : 0;
					if (index < 1 || index > 9) {
						return RMI_RANGE;
					}
					Slot slot = slots[index];
					if (command == 0x80) {
						reply.put((byte) (slot.enabled ? 1 : 0)).put((byte) slot.day).put((byte) slot.hour).put((byte) slot.minute)
								.putInt(slot.duration).putInt(0).put((byte) slot.value);
					} else if (command == 0x82) {
						slot.enabled = false;
					} else {
						if (in.remaining() < 8) {
							return RMI_RANGE;
						}
						slot.day = in.get();
						slot.hour = in.get();
						slot.minute = in.get();
						slot.duration = in.getInt();
						slot.value = in.get();
						if (slot.day < 0 || slot.day > 10 || slot.hour > 23 || slot.minute > 59) {
							return RMI_RANGE;
						}
						slot.enabled = true;
					}
					break;
				}
				case 0x83:
				case 0x84:
				case 0x85: {
					int index = in.hasRemaining() ? in.get() & 0xFF : 0;
					if (index < 1 || index >= timers.length) {
						return RMI_RANGE;
					}
					Timer timer = timers[index];
					if (command == 0x83) {
						timer.writeTo(reply);
					} else if (command == 0x85) {
						timer.enabled = false;
					} else {
						if (in.remaining() < 9) {
							return RMI_RANGE;
						}
						in.getInt();
						timer.duration = in.getInt();
						timer.remaining = timer.duration;
						timer.value = in.get();
						timer.enabled = true;
					}
					break;
				}
				case 0x87:
					reply.put((byte) (timers.length - 1));
					for (int i = 1; i < timers.length; i++) {
						timers[i].writeTo(reply);
					}
					break;
				default:
					return RMI_COMMAND;
			}
			out.write(reply.array(), 0, reply.position());
			return RMI_OK;
		}

		void countDown() {
			for (Timer timer : timers) {
				if (timer.enabled && timer.duration >= 0 && --timer.remaining <= 0) {
					timer.enabled = false;
					timer.remaining = 0;
				}
			}
		}

		/** The highest enabled timer wins; else the slot running now; else the default. */
		void evaluate(long unitSeconds) {
			activeTimer = 0;
			activeSlot = 0;
			for (int i = timers.length - 1; i >= 1; i--) {
				if (timers[i].enabled) {
					activeTimer = i;
					break;
				}
			}
			long secondOfDay = Math.floorMod(unitSeconds, 86400L);
			// 2000-01-01 was a Saturday; days are MON 1 .. SUN 7
			int weekday = (int) (Math.floorMod(unitSeconds / 86400 + 5, 7L)) + 1;
			for (int i = 1; i < slots.length && activeTimer == 0; i++) {
				Slot slot = slots[i];
				long start = slot.hour * 3600L + slot.minute * 60L;
				boolean today = slot.day == 0 || slot.day == weekday || (slot.day == 8 && weekday <= 5) || (slot.day == 9 && weekday >= 6);
				if (slot.enabled && today && secondOfDay >= start && secondOfDay < start + slot.duration) {
					activeSlot = i;
				}
			}
			value = activeTimer != 0 ? timers[activeTimer].value : activeSlot != 0 ? slots[activeSlot].value : defaultValue;
		}

		int slotMask() {
			int mask = 0;
			for (int i = 1; i < slots.length; i++) {
				mask |= slots[i].enabled ? 1 << i : 0;
			}
			return mask;
		}

		long timerMask() {
			long mask = 0;
			for (int i = 1; i < timers.length; i++) {
				mask |= timers[i].enabled ? 1L << i : 0;
			}
			return mask;
		}
	}

	static final class Slot {
		boolean enabled;
		int day, hour, minute, duration, value;
	}

	static final class Timer {
		boolean enabled;
		int duration, remaining, value;

		void writeTo(ByteBuffer reply) {
			reply.put((byte) (enabled ? 1 : 0)).putInt(0).putInt(duration).putInt(enabled ? remaining : 0).put((byte) value);
		}
	}
}
