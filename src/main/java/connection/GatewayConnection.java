/*
 * Keeps one framed binary connection to a gateway, either a plain socket to a local address or a
 * TLS socket to a fixed remote host, and hands decoded operations to the app-level connection
 * object. connect starts a SendThread, which opens the socket while its looper is set up and then
 * starts a receive thread that reads length-prefixed frames; SendHandler writes frames on the send
 * thread. Both worker threads report only by posting codes 0 to 6 to ReceiveHandler, which is
 * built on the constructing thread's looper, so every state change and callback runs on that one
 * thread. The running flag and the null-checked handler, thread and socket fields let close stop
 * everything, and they make posts that arrive after close drop out.
 */
package connection;

import android.net.SSLCertificateSocketFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.support.NetworkConstants;
import app.device.NodeManager;
import app.discovery.GatewayDiscovery;
import app.connection.ConnectionStateLog;
import app.connection.GatewayConnection.ConnectionState;
import app.connection.GatewayConnection.OperationResult;
import app.connection.InvalidSourceLog;
import app.connection.OperationRequest;
import app.connection.ReceiveLogEntry;
import app.connection.ResponseHandler;
import app.connection.StateFlagLog;
import app.milevex.LogMessageSupplier;
import gateway.Gateway;
import gateway.LogMessageSupplier2;
import app.injection.LogHelper;
import app.injection.UuidCodec;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zehnder.proto.Zehnder.*;
import com.zenberel.comfocontrol.model.AppModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GatewayConnection {
	
	public final static Logger logger = LoggerFactory.getLogger(GatewayConnection.class);
	/**
	 * Used only for remote TLS connections; local connections use the fixed port given in
	 * SendThread.
	 */
	public final static int port = NetworkConstants.REMOTE_PORT;
	
	/**
	 * Runs on the send thread's looper, so frames are written one at a time in posting order, and
	 * a blocking write never stalls the thread that handles received messages.
	 */
	private final class SendHandler extends Handler {

		private SendHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			// Only what 0 is a send request; any other code is ignored.
			switch (msg.what) {
			case 0:
				Object obj = msg.obj;
				if (obj instanceof OperationRequest) {
					OperationRequest request = (OperationRequest) obj;
					// Calculate size
					int size = 16+16+2+request.requestBytes.length;
					if (request.payloadBytes != null) size += request.payloadBytes.length;
					// Write
					try {
						output.writeInt(size);
						if (request.gatewayId != null) {
							output.writeLong(request.gatewayId.getMostSignificantBits());
							output.writeLong(request.gatewayId.getLeastSignificantBits());
						} else {
							// A null id is written as 16 zero bytes, so the frame layout stays
							// fixed and the receiver can always read two full ids.
							output.writeLong(0);
							output.writeLong(0);
						}
						if (request.requestId != null) {
							output.writeLong(request.requestId.getMostSignificantBits());
							output.writeLong(request.requestId.getLeastSignificantBits());
						} else {
							output.writeLong(0);
							output.writeLong(0);
						}
						// The receiver reads this as an unsigned short and drops the connection if
						// it is 1024 or more.
						output.writeShort(request.requestBytes.length);
						output.write(request.requestBytes);
						if (request.payloadBytes != null) {
							output.write(request.payloadBytes);
						}
						// The flush is required because output wraps a BufferedOutputStream;
						// without it the frame could sit in the buffer.
						output.flush();
					} catch (Exception e) {
						logger.error("Send exception", e);
						// A failed write does not close anything here; it maps the exception to
						// code 5 (timeout), 6 (TLS) or 2 (failure), and ReceiveHandler reacts to
						// that code.
						final Handler handler = receiveHandler;
						if (handler != null) {
							if (e instanceof SocketTimeoutException) {
								handler.sendMessage(handler.obtainMessage(5));
							} else if (e instanceof SSLException) {
								handler.sendMessage(handler.obtainMessage(6));
							} else {
								handler.sendMessage(handler.obtainMessage(2));
							}
						}
					}
				} else {
					logger.error("Must only send GatewayOperation");
				}
				break;
			default:
				break;
			}
		}
	} 

	/**
	 * Handles every report from the worker threads on the looper of the thread that built this
	 * object, and applies it to callback's state, pending requests and manager.
	 */
	private final class ReceiveHandler extends Handler {
		
		private final app.connection.GatewayConnection callback;
		
		private ReceiveHandler(Looper looper, app.connection.GatewayConnection callback) {
			super(looper);
			this.callback = callback;
		}

		private final void onConnecting() {
			logger.debug("onConnecting: "+local);
			// local is written by the send thread before it posts code 0, so this snapshot
			// reflects the connection that is being opened.
			final boolean isLocal = local;
			LogHelper.debug(app.connection.GatewayConnection.log, new StateFlagLog(callback, isLocal));
			// The move to CONNECTING happens only from SEARCHING; in any other state this report
			// is only logged.
			if (callback.state.getValue() == ConnectionState.SEARCHING) {
				callback.useRemoteAddress = isLocal;
				callback.state.accept(ConnectionState.CONNECTING);
			}
		}

		private final void onConnect() {
			logger.debug("onConnect");
			LogHelper.debug(app.connection.GatewayConnection.log, new ConnectionStateLog(callback, 7));
			// When useRemoteAddress is false, the state is not set to CONNECTED here. A
			// SetAddressRequest carrying the registered app UUID as bytes is sent first, and its
			// reply goes to ResponseHandler(callback, 0).
			if (!callback.useRemoteAddress) {
				UUID uuid = callback.manager.owner.registeredAppUuid;
				SetAddressRequest request = SetAddressRequest.newBuilder().setUuid(ByteString.copyFrom(UuidCodec.toBytes(uuid))).build();
				callback.sendOperation(GatewayOperation.OperationType.SetAddressRequestType, request, null, new ResponseHandler(callback, 0));
			} else {
				callback.state.accept(ConnectionState.CONNECTED);
			}
		}

		private final void onConnectionFailed() {
			logger.debug("onConnectionFailed");
			callback.onConnectionFailed();
		}

		/**
		 * Decodes one received frame and routes it either to the pending request it answers or to
		 * the notification handling for its type.
		 */
		private final void onNewOperation(OperationRequest operationRequest) {
			byte[] payloadBytes;
			byte[] requestBytes = operationRequest.requestBytes;
			final Logger log = app.connection.GatewayConnection.log;
			if (requestBytes != null) {
				GatewayOperation operation;
				GeneratedMessageV3 payload = null;
				try {
					operation = GatewayOperation.parseFrom(requestBytes);
					payloadBytes = operationRequest.payloadBytes;
					// Only the types listed below get a parsed payload. Other types, and frames
					// without payload bytes, leave payload null, which is why the handlers further
					// down check it with instanceof.
					if (payloadBytes != null) {
						LogHelper.trace(log, new ReceiveLogEntry(operation, operationRequest, 0));
						switch (operation.getType()) {
						case ChangePinConfirmType:
							payload = ChangePinConfirm.parseFrom(payloadBytes);
							break;
						case CloseSessionConfirmType:
							payload = CloseSessionConfirm.parseFrom(payloadBytes);
							break;
						case DebugConfirmType:
							payload = DebugConfirm.parseFrom(payloadBytes);
							break;
						case DeregisterAppConfirmType:
							payload = DeregisterAppConfirm.parseFrom(payloadBytes);
							break;
						case GatewayNotificationType:
							payload = GatewayNotification.parseFrom(payloadBytes);
							break;
						case GetRemoteAccessIdConfirmType:
							payload = GetRemoteAccessIdConfirm.parseFrom(payloadBytes);
							break;
						case GetSupportIdConfirmType:
							payload = GetSupportIdConfirm.parseFrom(payloadBytes);
							break;
						case GetWebIdConfirmType:
							payload = GetWebIdConfirm.parseFrom(payloadBytes);
							break;
						case KeepAliveType:
							payload = KeepAlive.parseFrom(payloadBytes);
							break;
						case ListRegisteredAppsConfirmType:
							payload = ListRegisteredAppsConfirm.parseFrom(payloadBytes);
							break;
						case RegisterAppConfirmType:
							payload = RegisterAppConfirm.parseFrom(payloadBytes);
							break;
						case SetAddressConfirmType:
							payload = SetAddressConfirm.parseFrom(payloadBytes);
							break;
						case SetPushIdConfirmType:
							payload = SetPushIdConfirm.parseFrom(payloadBytes);
							break;
						case SetRemoteAccessIdConfirmType:
							payload = SetRemoteAccessIdConfirm.parseFrom(payloadBytes);
							break;
						case SetSupportIdConfirmType:
							payload = SetSupportIdConfirm.parseFrom(payloadBytes);
							break;
						case SetWebIdConfirmType:
							payload = SetWebIdConfirm.parseFrom(payloadBytes);
							break;
						case StartSessionConfirmType:
							payload = StartSessionConfirm.parseFrom(payloadBytes);
							break;
						case WiFiSettingsConfirmType:
							payload = WiFiSettingsConfirm.parseFrom(payloadBytes);
							break;
						case WiFiNetworksConfirmType:
							payload = WiFiNetworksConfirm.parseFrom(payloadBytes);
							break;
						case WiFiJoinNetworkConfirmType:
							payload = WiFiJoinNetworkConfirm.parseFrom(payloadBytes);
							break;
						case CnAlarmNotificationType:
							payload = CnAlarmNotification.parseFrom(payloadBytes);
							break;
						case CnNodeNotificationType:
							payload = CnNodeNotification.parseFrom(payloadBytes);
							break;
						case CnRmiAsyncConfirmType:
							payload = CnRmiAsyncConfirm.parseFrom(payloadBytes);
							break;
						case CnRmiAsyncResponseType:
							payload = CnRmiAsyncResponse.parseFrom(payloadBytes);
							break;
						case CnRmiResponseType:
							payload = CnRmiResponse.parseFrom(payloadBytes);
							break;
						case CnRpdoConfirmType:
							payload = CnRpdoConfirm.parseFrom(payloadBytes);
							break;
						case CnRpdoNotificationType:
							payload = CnRpdoNotification.parseFrom(payloadBytes);
							break;
						case CnTimeConfirmType:
							payload = CnTimeConfirm.parseFrom(payloadBytes);
							break;
						case VersionConfirmType:
							payload = VersionConfirm.parseFrom(payloadBytes);
							break;
						case CnFupReadRegisterConfirmType:
							payload = CnFupReadRegisterConfirm.parseFrom(payloadBytes);
							break;
						case CnFupProgramBeginConfirmType:
							payload = CnFupProgramBeginConfirm.parseFrom(payloadBytes);
							break;
						case CnFupProgramConfirmType:
							payload = CnFupProgramConfirm.parseFrom(payloadBytes);
							break;
						case CnFupProgramEndConfirmType:
							payload = CnFupProgramEndConfirm.parseFrom(payloadBytes);
							break;
						case CnFupReadConfirmType:
							payload = CnFupReadConfirm.parseFrom(payloadBytes);
							break;
						case CnFupResetConfirmType:
							payload = CnFupResetConfirm.parseFrom(payloadBytes);
							break;
						default:
							// Unknown payload or no payload
							break;
						}
					} else {
						LogHelper.trace(log, new ReceiveLogEntry(operation, operationRequest, 1));
					}
					// A reply is matched by its reference against the keys of pendingOperations.
					// For example, if a pending request is stored under 42 and a reply with
					// reference 42 arrives, the request is removed and gets OK. A second reply
					// with 42 then finds nothing and is dropped, and it is not treated as a
					// notification.
					if (operation.hasReference()) {
						Long ref = Long.valueOf(operation.getReference()); 
						OperationRequest request = callback.pendingOperations.get(ref);
						if (request != null) {
							callback.pendingOperations.remove(ref);
							request.callback.onResult(OperationResult.OK, operation, payload);
							callback.timeoutTime = null;
							LogHelper.debug(log, new LogMessageSupplier(24));
						}
					} else if (operation.hasResult() && operation.getResult() == GatewayOperation.GatewayResult.NOT_REACHABLE) {
						LogHelper.error(log, new LogMessageSupplier(25));
						callback.setState(ConnectionState.NOT_REACHABLE);
					} else {
						// Unsolicited frames are accepted only when the frame's gateway id equals
						// either the gateway UUID or its remote access id; otherwise they are
						// logged as coming from an invalid source.
						switch (operation.getType()) {
						case CnAlarmNotificationType:
							if (operationRequest.gatewayId.equals(callback.manager.owner.gatewayUuid) || operationRequest.gatewayId.equals(callback.manager.owner.getRemoteAccessId())) {
								final gateway.GatewayConnection manager = callback.manager;
								if (manager != null && payload instanceof CnAlarmNotification) {
									final CnAlarmNotification notification = (CnAlarmNotification) payload;
									final Gateway owner = manager.owner;
									if (owner != null) {
										final NodeManager alarmList = owner.supportRegistry;
										LogHelper.debug(NodeManager.LOG, new LogMessageSupplier2(notification, 6));
										// Alarms are stored by node id, so a newer alarm replaces
										// the older one for the same node, and an alarm without a
										// node id is dropped. The alarm errors are recomputed
										// after every stored alarm.
										final NodeManager.Alarm alarm = alarmList.new Alarm(notification);
										final Byte id = alarm.nodeId;
										if (id != null) {
											alarmList.alarms.put(id, alarm);
											alarmList.updateAlarmErrors();
										}
									}
								}
							} else {
								LogHelper.error(log, new InvalidSourceLog(operationRequest, 0));
							}
							break;
						case CnNodeNotificationType:
							if (operationRequest.gatewayId.equals(callback.manager.owner.gatewayUuid) || operationRequest.gatewayId.equals(callback.manager.owner.getRemoteAccessId())) {
								final gateway.GatewayConnection manager = callback.manager;
								if (manager != null && payload instanceof CnNodeNotification) {
									final CnNodeNotification notification = (CnNodeNotification) payload;
									// The byte casts keep only the low 8 bits of each int field.
									manager.onNodeNotification((byte) notification.getNodeId(), (byte) notification.getZoneId(), (byte) notification.getProductId(), notification.getMode());
								}
							} else {
								LogHelper.error(log, new InvalidSourceLog(operationRequest, 1));
							}
							break;
						case CnRpdoNotificationType:
							if (operationRequest.gatewayId.equals(callback.manager.owner.gatewayUuid) || operationRequest.gatewayId.equals(callback.manager.owner.getRemoteAccessId())) {
								final gateway.GatewayConnection manager = callback.manager;
								if (manager != null && payload instanceof CnRpdoNotification) {
									final CnRpdoNotification notification = (CnRpdoNotification) payload;
									final int pdid = notification.getPdid();
									final byte[] data = notification.getData().toByteArray();
									manager.onZoneData(pdid, notification.getZone(), data);
								}
							} else {
								LogHelper.error(log, new InvalidSourceLog(operationRequest, 2));
							}
							break;
						// Unlike the other types, a close request from an unknown source is
						// ignored silently here, without an invalid-source log.
						case CloseSessionRequestType:
							if (operationRequest.gatewayId.equals(callback.manager.owner.gatewayUuid) || operationRequest.gatewayId.equals(callback.manager.owner.getRemoteAccessId())) {
								final gateway.GatewayConnection manager = callback.manager;
								if (manager != null) {
									// A remote close is ignored while no session is running or one
									// is still starting; in every other state the connection is
									// marked closed by the remote side.
									switch (manager.state.getValue()) {
									case CONNECTED_NO_SESSION:
									case CONNECTED_SESSION_STARTING:
										LogHelper.debug(log, new LogMessageSupplier(26));
										break;
									default:
										callback.setState(ConnectionState.CONNECTIONCLOSED_REMOTE);
										break;
									}
								}
							}
							break;
						case CnFupReadConfirmType:
							if (operationRequest.gatewayId.equals(callback.manager.owner.gatewayUuid) || operationRequest.gatewayId.equals(callback.manager.owner.getRemoteAccessId())) {
								final gateway.GatewayConnection manager = callback.manager;
								if (manager != null) {
									// When the payload is missing or was not parsed, the result is
									// still delivered, with a null chunk and last set to false.
									if (payload instanceof CnFupReadConfirm) {
										final CnFupReadConfirm confirm = (CnFupReadConfirm) payload;
										manager.onBackupResponse(operation.getResult(), confirm.getChunk().toByteArray(), confirm.getLast());
									} else {
										manager.onBackupResponse(operation.getResult(), null, false);
									}
								}
							} else {
								LogHelper.error(log, new InvalidSourceLog(operationRequest, 3));
							}
							break;
						default:
							break;	
						}
					}
				} catch (InvalidProtocolBufferException e) {
					// A malformed frame is logged and dropped, and the connection stays open.
					LogHelper.errorWithCause(log, new LogMessageSupplier(27), e);
				}
			} else {
				LogHelper.error(log, new LogMessageSupplier(23));
			}
		}

		private final void onDisconnected() {
			logger.debug("onDisconnected");
			callback.handleDisconnect();
		}

		private final void onConnectionTimeout() {
			logger.debug("onConnectionTimeout");
			LogHelper.debug(app.connection.GatewayConnection.log, new ConnectionStateLog(callback, 11));
			callback.setState(ConnectionState.CONNECTIONLOST_TIMEOUT);
		}

		private final void onConnectionTLSError() {
			logger.debug("onConnectionTLSError");
			LogHelper.debug(app.connection.GatewayConnection.log, new ConnectionStateLog(callback, 9));
			callback.setState(ConnectionState.TLS_ERROR);
		}

		/**
		 * Codes: 0 connecting, 1 socket connected, 2 failure, 3 received frame in obj, 4
		 * disconnected, 5 timeout, 6 TLS error. Messages from the same poster are handled in the
		 * order they were posted.
		 */
		@Override
		public final void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 0:
					onConnecting();
					break;
				case 1:
					onConnect();
					break;
				case 2:
					onConnectionFailed();
					break;
				case 3:
					onNewOperation((OperationRequest) msg.obj);
					break;
				case 4:
					onDisconnected();
					break;
				case 5:
					onConnectionTimeout();
					break;
				case 6:
					onConnectionTLSError();
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Read by both worker threads and by connect. When it is false, connect does nothing, and the
	 * workers stop without reporting errors.
	 */
	public volatile boolean running = false;
	/**
	 * Written on the send thread and read on the receive handler's thread, which is why it is
	 * volatile.
	 */
	public volatile boolean local = true;
	/**
	 * close sets this to null after calling handleDisconnect, so a second close does not notify
	 * again.
	 */
	public app.connection.GatewayConnection callback;
	public Socket socket;
	/**
	 * Written by SendHandler on the send thread. input is read only by the receive thread.
	 */
	public DataOutputStream output;
	public DataInputStream input;
	public Thread receiveThread;
	public SendThread sendThread;
	public Handler sendHandler;
	/**
	 * Created only in the constructor, and null when there was no looper or after close. Every
	 * poster copies it to a local variable and checks for null, so late reports are dropped.
	 */
	public ReceiveHandler receiveHandler;
	public final SSLCertificateSocketFactory sslSocketFactory;
	public final GatewayDiscovery operationQueue;
	
	/**
	 * The local address takes precedence when both are given. The guard makes this a no-op unless
	 * running is true and no earlier socket, handler or thread is left. HandlerThread.getLooper
	 * blocks until the looper exists, but onLooperPrepared still runs before the loop starts, so
	 * sends posted now wait until the connect attempt has finished.
	 */
	public final void connect(InetAddress addressLocal, UUID addressRemote) {
		logger.debug("connect: " + addressLocal + " / " + addressRemote);
		if (running && this.socket == null && this.sendHandler == null && this.sendThread == null && this.receiveThread == null) {
			this.sendThread = new SendThread(addressLocal, addressRemote);
			this.sendThread.start();
			this.sendHandler = new SendHandler(this.sendThread.getLooper());
		}
	}

	/**
	 * Without a remote access id, no socket is opened and the state becomes NOT_FOUND.
	 */
	public final void connectRemotely() {
		final UUID uuid = callback.manager.owner.getRemoteAccessId(); 
		final String msg = "connectRemotely: "+uuid;
		logger.debug(msg);
		if (uuid != null) {
			connect(null, uuid);
		} else {
			LogHelper.debug(app.connection.GatewayConnection.log, new ConnectionStateLog(callback, 12));
			callback.setState(ConnectionState.NOT_FOUND);
		}
	}

	/**
	 * Stops the workers before dropping queued handler messages and closing the streams. Closing
	 * the socket makes the receive thread's blocking read throw, and because socket is then null
	 * its loop ends.
	 */
	public final void close() {
		logger.debug("close");
		if (sendThread != null) {
			sendThread.quit();
			sendThread.interrupt();
			sendThread = null;
		}
		if (receiveThread != null) {
			receiveThread.interrupt();
			receiveThread = null;
		}
		logger.debug("stopHandlers");
		if (sendHandler != null) {
			sendHandler.removeCallbacksAndMessages(null);
			sendHandler = null;
		}
		if (receiveHandler != null) {
			receiveHandler.removeCallbacksAndMessages(null);
			receiveHandler = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception ignore) {}
			socket = null;
		}
		if (input != null) {
			try {
				input.close();
			} catch (Exception ignore) {}
			input = null;
		}
		if (output != null) {
			try {
				output.close();
			} catch (Exception ignore) {}
			output = null;
		}
		if (callback != null) {
			callback.handleDisconnect();
			callback = null;
		}
	}

	/**
	 * Must be called on a thread with a Looper, because ReceiveHandler uses the current thread's
	 * looper; without one the connection fails at once.
	 */
	public GatewayConnection(app.connection.GatewayConnection callback) {
		super();
		this.callback = callback;
		this.operationQueue = new GatewayDiscovery(AppModel.instance.application);

		final Looper currentLooper = Looper.myLooper();
		if (currentLooper != null) {
			this.receiveHandler = new ReceiveHandler(currentLooper, callback);
		} else {
			logger.error("Missing Looper for ComfoCommon. Run on main thread or create a HandlerThread for it.");
			callback.onConnectionFailed();
		}
		
		// Builds a trust store that holds only the bundled certificate, so remote TLS handshakes
		// accept only servers that chain to it. The factory uses a handshake timeout of 5000 ms.
		SSLCertificateSocketFactory socketFactory = null;
		InputStream needle = null;
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			needle = new BufferedInputStream(getClass().getClassLoader().getResourceAsStream("zehnder-connector-test.52dn.nl.der"));
			X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(needle);
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			keyStore.setCertificateEntry("cert", cert);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
			socketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(5000);
			socketFactory.setTrustManagers(tmf.getTrustManagers());
		} catch (Exception e) {
			logger.error("Error initializing TLS: ", e);
			LogHelper.debug(app.connection.GatewayConnection.log, new ConnectionStateLog(callback, 9));
			callback.setState(ConnectionState.TLS_ERROR);
		} finally {
			if (needle != null) { try { needle.close(); } catch (Exception ignore) {} }
		}
		sslSocketFactory = socketFactory;
	}
	
	/**
	 * Opens the socket and starts the receive thread inside onLooperPrepared, then serves
	 * SendHandler through its looper.
	 */
	private final class SendThread extends HandlerThread {
		private final InetAddress localAddress;
		private final UUID remoteId;
		
		public SendThread(InetAddress localAddress, UUID remoteId) {
			super("SendThread");
			this.localAddress = localAddress;
			this.remoteId = remoteId;
		}
		
		@Override
		public final void onLooperPrepared() {
			super.onLooperPrepared();
			logger.debug("onLooperPrepared");
			if (running) {
				// Connect
				try {
					InetSocketAddress socketAddress;
					if (localAddress != null) {
						local = true;
						socket = new Socket();
						// fixed port of the gateway in the local network
						socketAddress = new InetSocketAddress(localAddress, 56747);
					} else if (remoteId != null) {
						local = false;
						// setHostname sets the TLS server name on the socket before it connects,
						// so the handshake presents that hostname.
						socket = sslSocketFactory.createSocket();
						sslSocketFactory.setHostname(socket, "connector.example");
						socketAddress = new InetSocketAddress("connector.example", GatewayConnection.port);
					} else {
						// Never going to happen
						logger.error("Failed. No local and no remote. Should not happen.");
						if (running) {
							final Handler handler = receiveHandler;
							if (handler != null) {
								handler.sendMessage(handler.obtainMessage(2));
							}
						}
						return;
					}
					// Code 0 is posted before the blocking connect, so the state can show
					// CONNECTING during the wait of up to 5000 ms.
					final Handler handler = receiveHandler;
					if (running && handler != null) {
						handler.sendMessage(handler.obtainMessage(0));
						socket.connect(socketAddress, 5000);
						// running and receiveHandler are checked again because close may have run
						// while connect was blocking.
						if (running && receiveHandler != null) {
							socket.setTcpNoDelay(true);
							output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
							input = new DataInputStream(socket.getInputStream());
							// Code 1 is posted before the receive thread starts, so the connected
							// report is always handled before any received frame.
							receiveHandler.sendMessage(receiveHandler.obtainMessage(1));
							receiveThread = new Thread("ReceiveThread") {

								@Override
								public final void run() {
									logger.debug("run ReceiveThread");
									// Receive
									int messageLength;
									int operationLength;
									byte[] operationBytes;
									byte[] payloadBytes;
									// The id buffers are allocated once and reused for each frame;
									// each frame's ids are decoded before the next read overwrites
									// them.
									byte[] gatewayIdBytes = new byte[16];
									byte[] requestIdBytes = new byte[16];
									OperationRequest operationRequest;
									while (socket != null) {
										try {
											messageLength = input.readInt();
											// Frames of 1024 bytes or more, counted without the
											// size int, are rejected, and the connection is
											// reported failed.
											if (messageLength < 1024) {
												input.readFully(gatewayIdBytes);
												input.readFully(requestIdBytes);
												operationLength = input.readUnsignedShort();
												if (operationLength < 1024) {
													operationBytes = new byte[operationLength];
													input.readFully(operationBytes);
													// This leaves the payload length. For example, a
													// size of 64 with a 10-byte operation gives 64 - (34
													// + 10) = 20 payload bytes; a result of 0 or less
													// means the frame has no payload.
													messageLength -= 34 + operationLength;
													if (messageLength > 0) {
														payloadBytes = new byte[messageLength];
														input.readFully(payloadBytes);
													} else {
														payloadBytes = null;
													}
													operationRequest = new OperationRequest();
													operationRequest.gatewayId = UuidCodec.fromBytes(gatewayIdBytes);
													operationRequest.requestId = UuidCodec.fromBytes(requestIdBytes);
													operationRequest.requestBytes = operationBytes;
													operationRequest.payloadBytes = payloadBytes;
													final Handler currentHandler = receiveHandler;
													if (currentHandler != null) {
													    currentHandler.sendMessage(currentHandler.obtainMessage(3, operationRequest));
													}
												} else {
													logger.error("Invalid operationLength: " + operationLength);
													final Handler currentHandler = receiveHandler;
													if (currentHandler != null) {
														currentHandler.sendMessage(currentHandler.obtainMessage(2));
													}
													break;
												}
											} else {
												logger.error("Invalid length: " + messageLength);
												final Handler currentHandler = receiveHandler;
												if (currentHandler != null) {
													currentHandler.sendMessage(currentHandler.obtainMessage(2));
												}
												break;
											}
										} catch (Exception e) {
											logger.debug("Exception: " + running, e);
											// After running becomes false, exceptions count as a
											// deliberate stop and are not reported.
											if (running) {
												logger.error("connectionFailed");
												final Handler currentHandler = receiveHandler;
												if (currentHandler != null) {
													if (e instanceof SocketTimeoutException) {
														currentHandler.sendMessage(currentHandler.obtainMessage(5));
													} else if (e instanceof SSLException) {
														currentHandler.sendMessage(currentHandler.obtainMessage(6));
													} else {
														currentHandler.sendMessage(currentHandler.obtainMessage(2));
													}
												}
											}
											break;
										}
									}
								}
								
							};
							receiveThread.start();
						} else {
							logger.debug("Already stopped");
						}
					} else {
						logger.debug("Already stopped");
					}
				} catch (Exception e) {
					logger.error("Connect exception", e);
					final Handler handler = receiveHandler;
					if (running && handler != null) {
						// A connect timeout is reported as code 5, just like a timeout while
						// reading or writing.
						if (e instanceof SocketTimeoutException) {
							handler.sendMessage(handler.obtainMessage(5));
						} else if (e instanceof SSLException) {
							handler.sendMessage(handler.obtainMessage(6));
						} else {
							handler.sendMessage(handler.obtainMessage(2));
						}
					} else {
						logger.debug("Already stopped");
					}
				}
			} else {
				logger.debug("Already stopped");
			}
		}
	};
	
}
