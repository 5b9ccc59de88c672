package standin.cloud;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;

/**
 * Stands in for the cloud connector (connector.example in the app), which carries the app's
 * gateway framing over TLS to a gateway outside the LAN: it accepts TLS with the stand-in's
 * certificate and relays the bytes both ways to the stand-in gateway's TCP port, which answers
 * SetAddressRequest and then the relayed frames itself.
 */
final class ConnectorRelay {

	private final ServerSocket server;
	private final String gatewayHost;
	private final int gatewayPort;
	private volatile boolean running = true;

	ConnectorRelay(SSLContext context, String address, int port, String gatewayHost, int gatewayPort) throws IOException {
		this.gatewayHost = gatewayHost;
		this.gatewayPort = gatewayPort;
		server = context.getServerSocketFactory().createServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName(address), port));
		CloudStandIn.thread("connector", this::acceptLoop);
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket app = server.accept();
				CloudStandIn.thread("connector-link", () -> link(app));
			} catch (IOException e) {
				if (running) {
					CloudStandIn.log("connector accept failed: " + e);
				}
			}
		}
	}

	private void link(Socket app) {
		try (Socket gateway = new Socket(gatewayHost, gatewayPort)) {
			gateway.setTcpNoDelay(true);
			CloudStandIn.log("connector: app linked to gateway " + gatewayHost + ":" + gatewayPort);
			CloudStandIn.thread("connector-up", () -> pump(app, gateway));
			pump(gateway, app);
		} catch (IOException e) {
			CloudStandIn.log("connector: no gateway at " + gatewayHost + ":" + gatewayPort + ": " + e);
		} finally {
			close(app);
		}
	}

	private static void pump(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
		} finally {
			close(from);
			close(to);
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException ignored) {
		}
	}
}
