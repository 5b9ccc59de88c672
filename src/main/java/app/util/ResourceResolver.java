/*
 * Turns Message2 values into Android resources, looked up by name in the app's own package.
 * resolveColor finds a color by the message's text and returns 0 when the name is unknown or the
 * lookup fails. resolveString finds a string by the message's key and formats it with the
 * message's args. When the string can't be found, it falls back to the key itself, or to "" for a
 * null or empty input. Failures are logged rather than thrown.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.injection.Message2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * String and resource resolver
 */
public final class ResourceResolver {
    public static final Logger LOGGER = LoggerFactory.getLogger(ResourceResolver.class);

    public static int resolveColor(Message2 color, Context context) {
        String packageName = context.getPackageName();
        String key = color.text;
        final Resources resources = context.getResources();
        // Lookup is by resource name and yields ResourcesCompat.ID_NULL when no color has that
        // name.
        int id = resources.getIdentifier(key, "color", packageName);
        if (id != ResourcesCompat.ID_NULL) {
            int c;
            try {
                c = ContextCompat.getColor(context, id);
                // A resolved value of 0, which is fully transparent black, is treated as not
                // found, so callers cannot tell it apart from a failure.
                if (0 != c) {
                    return c;
                }
                LOGGER.error("Cannot find color with id: " + id);
            } catch (Exception e) {
                LOGGER.error("Cannot find color with id: " + id, e);
            }
        } else {
            LOGGER.error("Cannot find color with key: " + key);
        }
        return 0;
    }

    /**
     * A null context, a null message or an empty key returns "" without logging, while an unknown
     * key returns the key itself.
     */
    public static String resolveString(Message2 message, Context context) {
        if (context == null) {
            return "";
        }
        if (message == null) {
            return "";
        }
        String key = message.key;
        if (key.length() == 0) {
            return "";
        }
        String packageName = context.getPackageName();
        final Resources resources = context.getResources();
        int id = resources.getIdentifier(key, "string", packageName);
        if (id != ResourcesCompat.ID_NULL) {
            String s = context.getString(id);
            if (s == null) {
                LOGGER.error("Cannot find string with id: " + id);
            } else {
                // params is the message's own args array, so resolved nested messages overwrite
                // its elements in place.
                Object[] params = message.args;
                if ((params != null) && (params.length > 0)) {
                    // pre-resolve parameters
                    for (int i = 0; i < params.length; i++) {
                        Object para = params[i];
                        if (para instanceof Message2) {
                            Message2 msg = (Message2) para;
                            // Recursion resolves nested messages to any depth. For example, a
                            // pattern "%s: %d" with args [Message2 "temp", 21] becomes
                            // "Temperature: 21" if "temp" resolves to "Temperature".
                            params[i] = resolveString(msg, context);
                        }
                    }
                    // A mismatch between the format specifiers and the args throws from
                    // String.format, and this method does not catch it.
                    s = String.format(s, params);
                }
                return s;
            }
        } else {
            LOGGER.error("Cannot find string with key: " + key);
        }
        return key;
    }
}
