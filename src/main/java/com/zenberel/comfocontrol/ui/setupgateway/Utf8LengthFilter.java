package com.zenberel.comfocontrol.ui.setupgateway;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.StandardCharsets;

/**
 * Caps the UTF-8 size of the field text that the edit would give at 25 bytes.
 */
public final class Utf8LengthFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The inserted part replaces dstart..dend of the current text.
        byte[] sourceUtf8Bytes = source.subSequence(start, end).toString().getBytes(StandardCharsets.UTF_8);
        byte[] destUtf8Bytes = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()))
                .getBytes(StandardCharsets.UTF_8);
        // Example: 24 bytes of text plus "é" (2 bytes) makes 26, so it is rejected. Returning ""
        // drops the insert; null accepts it unchanged.
        if (sourceUtf8Bytes.length + destUtf8Bytes.length > 25) {
            return "";
        } else {
            return null;
        }
    }
}
