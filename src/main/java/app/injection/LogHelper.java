/*
 * Gives static logging helpers that do nothing while logConfig is null. Each level caches the
 * logger's enabled check in a Boolean field of that AppModel on first use. Later calls read only
 * the cached flag and invoke the message supplier only when it is true, so message text is built
 * only for enabled levels.
 */
package app.injection;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import java.util.function.Supplier;

import org.slf4j.Logger;

public final class LogHelper {
    /**
     * Also holds the per-level cache fields; a null field means the level has not yet been
     * checked.
     */
    public static AppModel logConfig;

    public static final int[] dashboardAttrs = {
            R.attr.dashboardcard_hasValue, R.attr.dashboardcard_image, R.attr.dashboardcard_inactive,
            R.attr.dashboardcard_rightText, R.attr.dashboardcard_text, R.attr.dashboardcard_title,
            R.attr.dashboardcard_value };

    public static final int[] rowViewAttrs = {
            R.attr.rowview_hasImage, R.attr.rowview_image, R.attr.rowview_inactive, R.attr.rowview_title,
            R.attr.rowview_value };

    public static void debug(Logger log, Supplier<?> messageSupplier) {
        AppModel config = logConfig;
        if (config != null) {
            // The level check runs once per AppModel; its answer is reused for every logger passed
            // later, so a logger with a different configured level does not change it.
            if (config.filterShopsKnown == null) {
                config.filterShopsKnown = log.isDebugEnabled();
            }
            if (config.filterShopsKnown) {
                // This is the only place the supplier is called; String.valueOf turns a null
                // result into the text null.
                log.debug(String.valueOf(messageSupplier.get()));
            }
        }
    }

    public static void error(Logger log, Supplier<?> messageSupplier) {
        AppModel config = logConfig;
        if (config != null) {
            // error and errorWithCause share cloudEnabled, so whichever runs first decides the
            // level for both.
            if (config.cloudEnabled == null) {
                config.cloudEnabled = log.isErrorEnabled();
            }
            if (config.cloudEnabled) {
                log.error(String.valueOf(messageSupplier.get()));
            }
        }
    }

    public static void errorWithCause(Logger log, Supplier<?> messageSupplier, Exception cause) {
        AppModel config = logConfig;
        if (config != null) {
            if (config.cloudEnabled == null) {
                config.cloudEnabled = log.isErrorEnabled();
            }
            if (config.cloudEnabled) {
                // The cause goes to the logger as a separate argument, so its stack trace is
                // logged alongside the message.
                log.error(String.valueOf(messageSupplier.get()), cause);
            }
        }
    }

    public static void info(Logger log, Supplier<?> messageSupplier) {
        AppModel config = logConfig;
        if (config != null) {
            if (config.firmwareUpdateAvailable == null) {
                config.firmwareUpdateAvailable = log.isInfoEnabled();
            }
            if (config.firmwareUpdateAvailable) {
                log.info(String.valueOf(messageSupplier.get()));
            }
        }
    }

    /**
     * Caches its enabled check in offlineMode, the one cache field the other levels leave free.
     */
    public static void warn(Logger log, Supplier<?> messageSupplier) {
        AppModel config = logConfig;
        if (config != null) {
            if (config.offlineMode == null) {
                config.offlineMode = log.isWarnEnabled();
            }
            if (config.offlineMode) {
                log.warn(String.valueOf(messageSupplier.get()));
            }
        }
    }

    public static void trace(Logger log, Supplier<?> messageSupplier) {
        AppModel config = logConfig;
        if (config != null) {
            if (config.pushEnabled == null) {
                config.pushEnabled = log.isTraceEnabled();
            }
            if (config.pushEnabled) {
                log.trace(String.valueOf(messageSupplier.get()));
            }
        }
    }
}
