package app.support;

public final class NetworkConstants {

    /**
     * The standard HTTPS port. It is a boxed Integer, so compare it by value with equals or after
     * unboxing.
     */
    public static final Integer HTTPS_PORT = 443;

    /** Port of the cloud connector that relays the TLS link to a gateway outside the LAN. */
    public static final int REMOTE_PORT = HTTPS_PORT;
}
