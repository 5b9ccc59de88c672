/*
 * Provides a single public SLF4J logger, named after this class, for shared use.
 */
package app.domain;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CodecLogger {
    public static final Logger LOGGER = LoggerFactory.getLogger(CodecLogger.class);
}
