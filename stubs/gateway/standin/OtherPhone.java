package standin;

import com.google.protobuf.Message;
import com.zehnder.proto.Zehnder;
import com.zehnder.proto.Zehnder.GatewayOperation;
import com.zehnder.proto.Zehnder.GatewayOperation.GatewayResult;
import com.zehnder.proto.Zehnder.GatewayOperation.OperationType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for another phone with the app, on the same LAN as the gateway: it registers with the
 * gateway under its own name and uuid and takes the session, over TCP with the app's framing (length,
 * gateway uuid, app uuid, operation length, operation, payload), as a second phone does. The start's
 * actions {@code phone register <name> [<pin>]} and {@code phone connect}.
 */
public final class OtherPhone {

	public final UUID uuid = UUID.randomUUID();
	public final String name;
	private final InetAddress host;
	private final int port;
	private Socket socket;
	private DataOutputStream output;
	private int reference;
	private final BlockingQueue<GatewayOperation> confirms = new LinkedBlockingQueue<>();

	public OtherPhone(InetAddress host, int port, String name) {
		this.host = host;
		this.port = port;
		this.name = name;
	}

	/** Registers with the gateway under this phone's name with the PIN; returns the gateway's result. */
	public GatewayResult register(int pin) throws IOException {
		return request(OperationType.RegisterAppRequestType, Zehnder.RegisterAppRequest.newBuilder()
				.setUuid(GatewayStandIn.uuidBytes(uuid))
				.setPin(pin).setDevicename(name).build());
	}

	/** Starts a session, taking it over from the app that holds it; returns the gateway's result. */
	public GatewayResult connect() throws IOException {
		return request(OperationType.StartSessionRequestType, Zehnder.StartSessionRequest.newBuilder().setTakeover(true).build());
	}

	private synchronized GatewayResult request(OperationType type, Message payload) throws IOException {
		if (socket == null || socket.isClosed()) {
			socket = new Socket(host, port);
			output = new DataOutputStream(socket.getOutputStream());
			Socket link = socket;
			Thread reader = new Thread(() -> readLoop(link), "standin-other-phone");
			reader.setDaemon(true);
			reader.start();
		}
		byte[] op = GatewayOperation.newBuilder().setType(type).setReference(++reference).build().toByteArray();
		GatewayStandIn.writeFrame(output, new UUID(0, 0), uuid, op, payload.toByteArray());
		try {
			for (GatewayOperation confirm; (confirm = confirms.poll(5, TimeUnit.SECONDS)) != null; ) {
				if (confirm.getReference() == reference) {
					return confirm.getResult();
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		throw new IOException("no answer from the gateway to " + type);
	}

	/** Reads what the gateway sends and keeps the confirms of this phone's requests (a take-over's close of the session needs no answer). */
	private void readLoop(Socket link) {
		try (DataInputStream input = new DataInputStream(link.getInputStream())) {
			while (true) {
				int length = input.readInt();
				input.skipNBytes(32);
				byte[] op = new byte[input.readUnsignedShort()];
				input.readFully(op);
				input.skipNBytes(length - 34 - op.length);
				GatewayOperation operation = GatewayOperation.parseFrom(op);
				if (operation.hasReference()) {
					confirms.add(operation);
				}
			}
		} catch (IOException e) {
			// the link closed
		}
	}
}
