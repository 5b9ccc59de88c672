/*
 * Turns Ion request completions into calls on app callbacks. The kind chooses the job. Kind 2
 * hashes the downloaded file and compares it with an expected MD5. Any other kind parses the
 * response text with Gson. The meanings of target and b depend on kind, so the constructor used
 * must match the kind.
 */
package com.koushikdutta.async.http.body;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.zenberel.comfocontrol.model.CallbackAdapter;
import com.zenberel.comfocontrol.model.GatewayLinkCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Completion callbacks of Ion requests, selected by kind:
 * 1 parses the string body into b (a class) and hands it, with the HTTP status, to
 * CallbackAdapter.onResponse of the target;
 * 2 checks the md5 (b, hex) of the downloaded file and reports to GatewayLinkCallback.onDownloadFinished.
 */
public final class a<T> implements FutureCallback<T> {
    public final int kind;
    public final Object target;
    /**
     * Holds the Class the body is parsed into for the parsing kind, or the expected md5 text for
     * kind 2.
     */
    public final Object b;

    /** Kind 1: (callback adapter, class of the body). */
    public a(Object target, Object b, int kind) {
        this.kind = kind;
        this.target = target;
        this.b = b;
    }

    /** Kind 2: (expected md5, download callback). */
    public a(String md5, GatewayLinkCallback linkCallback, int kind) {
        this.kind = kind;
        this.target = linkCallback;
        this.b = md5;
    }

    @Override
    public final void onCompleted(Exception e, T value) {
        if (kind == 2) {
            GatewayLinkCallback linkCallback = (GatewayLinkCallback) target;
            String md5 = (String) b;
            // A transport failure is passed on as is, and the file is not hashed.
            if (e != null) {
                linkCallback.onDownloadFinished(null, e);
                return;
            }
            try {
                String actual = md5Of((File) value);
                // Case is ignored, so an expected uppercase digest still matches the lowercase one
                // built by md5Of.
                if (actual.equalsIgnoreCase(md5)) {
                    linkCallback.onDownloadFinished(true, null);
                } else {
                    linkCallback.onDownloadFinished(null, new IOException("md5 mismatch: " + actual + " != " + md5));
                }
            } catch (IOException | NoSuchAlgorithmException error) {
                linkCallback.onDownloadFinished(null, error);
            }
            return;
        }
        CallbackAdapter adapter = (CallbackAdapter) target;
        if (e != null) {
            // Status 0 is passed because there is no response to read a code from.
            adapter.onResponse(null, 0, e);
            return;
        }
        Response response = (Response) value;
        Object body = null;
        // The response's own exception is kept unless parsing fails, which replaces it.
        Exception error = response.getException();
        Object text = response.getResult();
        // With no result text the body stays null, but the status code and error are still
        // delivered.
        if (text != null) {
            try {
                body = new Gson().fromJson((String) text, (Class<?>) b);
            } catch (RuntimeException parseError) {
                error = parseError;
            }
        }
        adapter.onResponse(body, response.getHeaders().code(), error);
    }

    private static String md5Of(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte x : digest.digest()) {
            // Masking keeps negative bytes as two digits, so byte -1 becomes "ff" and the digest
            // gives 32 characters.
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }
}
