/*
 * Forwards a received push token to AppModel and carries two static file helpers: recursive
 * deletion and an MD5 checksum of a file.
 */
package app.support;

import com.google.android.gms.tasks.OnSuccessListener;
import com.zenberel.comfocontrol.model.AppModel;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.slf4j.Logger;

import logging.LogHolder;

/**
 * Receives the push token and hands it to the app model; also holds file helpers.
 */
public final class PushTokenListener implements OnSuccessListener<Object> {

    /**
     * Deletes depth-first, so a directory's children are removed before the directory itself,
     * whose delete fails while it is not empty. The results of delete are ignored, and when
     * listFiles returns null (a plain file) the method goes straight to the final delete.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            File[] f = file.listFiles();
            if (f != null) {
                for (int i = 0; i < f.length; i++) {
                    if (f[i].isDirectory()) {
                        deleteRecursively(f[i]);
                    } else {
                        f[i].delete();
                    }
                }
            }
        }
        file.delete();
    }

    /** Returns the upper-case hex MD5 of the file, or an empty string on error. */
    public static String md5Of(String fileName) {
        String checkSum = "";
        try {
            FileInputStream file = new FileInputStream(fileName);
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            len = file.read(buffer);
            while (len != -1) {
                if (len > 0) {
                    digest.update(buffer, 0, len);
                }
                len = file.read(buffer);
            }
            file.close();
            byte[] md5Result = digest.digest();
            for (int i = 0; i < md5Result.length; i++) {
                // Adding 0x100 forces three hex digits so that substring(1) keeps a zero-padded
                // pair: byte 0x0A gives 266, then "10a", then "0a".
                String h = Integer.toString((md5Result[i] & 0xFF) + 0x100, 16).substring(1);
                checkSum += h;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return checkSum.toUpperCase();
    }

    @Override
    public void onSuccess(Object result) {
        String token = (String) result;
        Logger logger = LogHolder.LOGGER;
        // The log records only whether a token arrived, never its value.
        logger.debug("PUSH TOKEN: " + (token != null ? "<received>" : "null"));
        if (token != null) {
            AppModel.instance.registerPushToken(token);
        } else {
            logger.debug("No token yet");
        }
    }

}
