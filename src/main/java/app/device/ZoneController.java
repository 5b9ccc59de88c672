package app.device;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the logger for the per-zone CO2 readings.
 */
public final class ZoneController {
    public static final Logger LOGGER = LoggerFactory.getLogger(ZoneController.class);
}
