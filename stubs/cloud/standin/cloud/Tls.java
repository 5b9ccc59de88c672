package standin.cloud;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the TLS identity of the cloud hosts (the maker's certificate, which is not here):
 * a key and self-signed certificate for the placeholder host names the app's code calls, made with
 * keytool on first use in the run directory (never committed), and what a run hands the JVM, made
 * from it: a hosts file mapping those names to loopback, a trust store holding the certificate, and
 * the pin files (the DER resources the code loads, by the names its sources give).
 */
public final class Tls {

	/** Served by the HTTPS server: the cloud API and the two sign-in hosts. */
	public static final String[] API_HOSTS = {"api.example", "auth.example", "auth-tenant.b2clogin.example"};
	/** Served by the connector relay, on a loopback address of its own (both use port 443). */
	public static final String CONNECTOR_HOST = "connector.example";
	/** The phone's internet check (the walled-garden address ReactiveNetwork asks by default), answered on port 80. */
	public static final String INTERNET_CHECK_HOST = "clients3.google.com";
	public static final String API_ADDRESS = "127.0.0.1";
	public static final String CONNECTOR_ADDRESS = "127.0.0.2";
	/** For the run directory's key store and trust store (a throw-away key, not a secret). */
	public static final String PASSWORD = "changeit";

	final X509Certificate certificate;
	final SSLContext context;

	private Tls(X509Certificate certificate, SSLContext context) {
		this.certificate = certificate;
		this.context = context;
	}

	/**
	 * Loads the key of runDir/server.p12, making it first if missing, and (re)writes into runDir:
	 * "hosts" (for -Djdk.net.hosts.file), "truststore.p12" (for -Djavax.net.ssl.trustStore, password
	 * {@link #PASSWORD}) and "pins/NAME" for each DER resource named in sourceRoot (a class path
	 * directory).
	 */
	/** Makes the key and the run files only: {@code java Tls.java RUN_DIR SOURCE_ROOT}. */
	public static void main(String[] args) throws Exception {
		prepare(Paths.get(args[0]), Paths.get(args[1]));
	}

	static synchronized Tls prepare(Path runDir, Path sourceRoot) throws Exception {
		Files.createDirectories(runDir.resolve("pins"));
		Path store = runDir.resolve("server.p12");
		if (!Files.exists(store)) {
			StringBuilder san = new StringBuilder("SAN=");
			for (String host : API_HOSTS) {
				san.append("dns:").append(host).append(',');
			}
			san.append("dns:").append(CONNECTOR_HOST);
			String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
			Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "30", "-dname", "CN=" + API_HOSTS[0], "-ext", san.toString(),
					"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
					.redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (process.waitFor() != 0) {
				Files.deleteIfExists(store);
				throw new IOException("keytool failed: " + output);
			}
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		X509Certificate certificate = (X509Certificate) keyStore.getCertificate("standin");

		StringBuilder hosts = new StringBuilder(API_ADDRESS + " localhost");
		String machine = machineName();
		if (machine != null && !machine.isEmpty()) {
			hosts.append(' ').append(machine);
		}
		for (String host : API_HOSTS) {
			hosts.append(' ').append(host);
		}
		hosts.append(' ').append(INTERNET_CHECK_HOST);
		hosts.append('\n').append(CONNECTOR_ADDRESS).append(' ').append(CONNECTOR_HOST).append('\n');
		Files.write(runDir.resolve("hosts"), hosts.toString().getBytes(StandardCharsets.US_ASCII));

		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("cloud-standin", certificate);
		try (OutputStream out = Files.newOutputStream(runDir.resolve("truststore.p12"))) {
			trust.store(out, PASSWORD.toCharArray());
		}
		if (sourceRoot != null && Files.isDirectory(sourceRoot)) {
			for (String name : pinNames(sourceRoot)) {
				Files.write(runDir.resolve("pins").resolve(name), certificate.getEncoded());
			}
		}
		return new Tls(certificate, context);
	}

	/** The names of the DER resources the app's code loads, read from its sources. */
	static List<String> pinNames(Path sourceRoot) throws IOException {
		TreeSet<String> names = new TreeSet<>();
		Pattern literal = Pattern.compile("\"([A-Za-z0-9._-]+\\.der)\"");
		try (Stream<Path> files = Files.walk(sourceRoot)) {
			for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt"))::iterator) {
				Matcher matcher = literal.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
				while (matcher.find()) {
					names.add(matcher.group(1));
				}
			}
		}
		return new ArrayList<>(names);
	}

	private static String machineName() {
		try {
			return new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname")), StandardCharsets.US_ASCII).trim();
		} catch (IOException e) {
			return null;
		}
	}
}
