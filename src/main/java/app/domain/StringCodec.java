/*
 * Converts strings to and from zero-terminated UTF-8 byte sequences. decode finds the first zero
 * byte at or after the offset and accepts the text before it when its byte length is within
 * maxLength. It reports the text plus the terminator as consumed. encode appends the single zero
 * terminator that decode looks for.
 */
package app.domain;

import app.milevex.LogMessageSupplier;
import app.device.NetworkObject;
import app.injection.LogHelper;

import com.google.common.primitives.Bytes;

import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.List;

import org.javatuples.Triplet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StringCodec {
    public static final Logger LOGGER = LoggerFactory.getLogger(StringCodec.class);

    public static Triplet<Boolean, Integer, String> decode(final byte[]                            data,
                                                           final int                               offset,
                                                           final EnumSet<NetworkObject.RefreshMode> dataSources,
                                                           final int                               maxLength) {
        int consumedBytes = 0;
        String actualValue = null;

        final int availableBytes = data.length - offset;

        // An offset past the end fails at once; an offset equal to the length passes this check
        // and then finds no terminator.
        if (availableBytes < 0) {
            LogHelper.error(LOGGER, new LogMessageSupplier(19));
            return Triplet.with(false, consumedBytes, null);
        }

        if (dataSources.contains(NetworkObject.RefreshMode.ACTUAL)) {
            final List<Byte> dataList = Bytes.asList(data);
            // indexOf on the sublist gives the terminator's position relative to offset, which is
            // also the string's length in bytes.
            final int terminatorIndex = dataList.subList(offset, dataList.size()).indexOf((byte) 0);

            if (terminatorIndex >= 0) {
                // maxLength counts bytes, not characters, and a length equal to it is accepted.
                if (terminatorIndex <= maxLength) {
                    actualValue = new String(data, offset, terminatorIndex, Charset.forName("UTF-8"));
                    // Adding one moves the caller's next offset past the zero byte; for example,
                    // "ab" followed by 0 consumes 3.
                    consumedBytes = terminatorIndex + 1;
                    return Triplet.with(true, consumedBytes, actualValue);
                } else {
                    // An over-long or unterminated string does not return here; it falls through
                    // to the RANGE and STEP checks and then returns failure with zero consumed.
                    LogHelper.error(LOGGER, new LengthMessage(terminatorIndex, maxLength));
                }
            } else
                LogHelper.error(LOGGER, new LogMessageSupplier(20));
        }

        if (dataSources.contains(NetworkObject.RefreshMode.RANGE)) {
            throw new IllegalArgumentException("String has no Range");
        }
        if (dataSources.contains(NetworkObject.RefreshMode.STEP)) {
            throw new IllegalArgumentException("String has no Step");
        }

        return Triplet.with(false, consumedBytes, null);
    }

    public static byte[] encode(final String value) {
        if (value == null) {
            throw new IllegalArgumentException("set actualValue before calling setValue");
        }
        // Zero bytes inside the value are kept as they are, so decode would stop at the first of
        // them.
        return Bytes.concat(value.getBytes(Charset.forName("UTF-8")), new byte[] { 0x00 });
    }
}
