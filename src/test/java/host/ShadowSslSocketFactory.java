package host;

import android.net.SSLCertificateSocketFactory;

import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's SSLCertificateSocketFactory expects the platform's own Conscrypt sockets, which the JVM
 * under Robolectric does not make; this one makes the JVM's TLS sockets with the trust managers the
 * app sets, and names the host (SNI) as the platform does.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSslSocketFactory {
	private TrustManager[] trustManagers;

	@Implementation
	protected void setTrustManagers(TrustManager[] trustManagers) {
		this.trustManagers = trustManagers;
	}

	@Implementation
	protected Socket createSocket() throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trustManagers, null);
		return context.getSocketFactory().createSocket();
	}

	@Implementation
	protected void setHostname(Socket socket, String hostName) {
		SSLParameters parameters = ((SSLSocket) socket).getSSLParameters();
		parameters.setServerNames(Collections.singletonList(new SNIHostName(hostName)));
		((SSLSocket) socket).setSSLParameters(parameters);
	}
}
