package app.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Runs the platform's default trust checks first. It then also requires the pinned key, either in
 * the server chain or as an accepted issuer key that verifies a certificate in the chain.
 */
public final class PinnedTrustManager implements X509TrustManager {

    public final PublicKey pinnedKey;
    public TrustManager[] trustManagers;

    public PinnedTrustManager(PublicKey pubKey) {
        this.pinnedKey = pubKey;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory use the system default trust store.
            tmf.init((KeyStore) null);
            trustManagers = tmf.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String string) { }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain fails with IllegalArgumentException, not CertificateException.
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }
        if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }
        // standard
        try {
            // Every default manager must accept the chain. Any failure is rethrown as
            // CertificateException, so the handshake is rejected before pinning is checked.
            for (TrustManager tm : trustManagers) {
                ((X509TrustManager) tm).checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            throw new CertificateException(e.toString());
        }
        final PublicKey pinnedKey = this.pinnedKey;
        // extra pinning logic
        boolean expected_key_in_server_chain = false; // is the pinned key in the chain sent by server during ssl
        boolean chain_signed_by_expected_key = false; // did the expected key sign the chain sent by server
        // verify that the expected pinned key may have signed this chain to be trusted
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                X509Certificate[] localTrustedIssuerCerts = ((X509TrustManager) tm).getAcceptedIssuers();
                for (Certificate cert : localTrustedIssuerCerts) {  // for all trust worthy certificates
                    // Only issuers whose key equals the pinned key are tried. One chain
                    // certificate verifying against that key is enough.
                    if (cert.getPublicKey().equals(pinnedKey)) {        //  did it sign the one signed by the key we trust?
                        for (Certificate book_cert : chain) {
                            try {                                       // yes!!
                                book_cert.verify(cert.getPublicKey());
                                chain_signed_by_expected_key = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // verify the the given pin is actually in this chain
        int length = chain.length;
        // Stops at the first chain certificate carrying the pinned key.
        for (int i = 0; !expected_key_in_server_chain && i < length; i++) {
            expected_key_in_server_chain = chain[i].getPublicKey().equals(pinnedKey);
        }
        // Passing either pin test is sufficient; failing both rejects the chain.
        if (!expected_key_in_server_chain && !chain_signed_by_expected_key) {
            throw new CertificateException("Not trusted");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
