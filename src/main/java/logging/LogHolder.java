/*
 * Holds one static SLF4J logger named after this class.
 */
package logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogHolder {

	public static final Logger LOGGER = LoggerFactory.getLogger(LogHolder.class);
}
