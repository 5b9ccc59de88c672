package app.registration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.protocol2.Callback;

/**
 * Result of registering a PDO codec with the gateway. The kind names the registration; a failure
 * is logged with it, as nothing else waits for the result.
 */
public final class CodecRegistration implements Callback {
    public static final Logger LOG = LoggerFactory.getLogger(CodecRegistration.class);

    public final int kind;

    public CodecRegistration(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            LOG.debug("Codec registration " + kind + " done");
        } else {
            LOG.error("Codec registration " + kind + " failed");
        }
    }
}
