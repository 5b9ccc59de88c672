package app.support;

public final class NetworkConstants {

    /**
     * The standard HTTPS port. It is a boxed Integer, so compare it by value with equals or after
     * unboxing.
     */
    public static final Integer HTTPS_PORT = 443;
}
