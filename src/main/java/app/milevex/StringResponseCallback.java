/*
 * Handles the reply to a ZensaDexDevice text request and passes a decoded string to an event
 * callback. The index names the request in log messages only: 0 for country name, 1 for article
 * number and any other value for article description. Every path through onData calls onEvent
 * exactly once. It passes the string and TRUE on success, or null and FALSE after logging an
 * error. The value comes first here, unlike the flag-first order of ArticleCountCallback.
 */
package app.milevex;

import java.util.EnumSet;

import org.javatuples.Triplet;
import org.slf4j.Logger;

import app.device.NetworkObject;
import app.domain.StringCodec;
import app.protocol2.OnDataCallback;

public final class StringResponseCallback implements OnDataCallback {
    public final int index;
    public final ZensaDexDevice client;
    public final ZensaDexDevice.ZensaDexEventCallback callback;

    @Override
    public final void onData(byte[] bArr, boolean z) {
        Triplet<Boolean, Integer, String> triplet;
        Logger log;
        switch (this.index) {
            case 0:
                log = this.client.log;
                // Decoding is skipped when z is false or no bytes arrived, which is logged as a
                // plain failure rather than a decode failure.
                if (z && bArr != null) {
                    // Decodes the whole array from offset 0, using its length as the string
                    // length, so an empty array reaches the codec with length 0. value0 flags
                    // success and value2 is the text.
                    triplet = StringCodec.decode(bArr, 0, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), bArr.length);
                    if (!triplet.getValue0().booleanValue() || triplet.getValue2() == null) {
                        log.error("getCountryName decode failed");
                        this.callback.onEvent(null, Boolean.FALSE);
                        return;
                    }
                    this.callback.onEvent(triplet.getValue2(), Boolean.TRUE);
                    return;
                }
                log.error("getCountryName failed");
                this.callback.onEvent(null, Boolean.FALSE);
                return;
            case 1:
                log = this.client.log;
                if (z && bArr != null) {
                    triplet = StringCodec.decode(bArr, 0, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), bArr.length);
                    if (!triplet.getValue0().booleanValue() || triplet.getValue2() == null) {
                        log.error("getArticleNumber decode failed");
                        this.callback.onEvent(null, Boolean.FALSE);
                        return;
                    }
                    this.callback.onEvent(triplet.getValue2(), Boolean.TRUE);
                    return;
                }
                log.error("getArticleNumber failed");
                this.callback.onEvent(null, Boolean.FALSE);
                return;
            default:
                log = this.client.log;
                if (z && bArr != null) {
                    triplet = StringCodec.decode(bArr, 0, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), bArr.length);
                    if (!triplet.getValue0().booleanValue() || triplet.getValue2() == null) {
                        log.error("getArticleDescription decode failed");
                        this.callback.onEvent(null, Boolean.FALSE);
                        return;
                    }
                    this.callback.onEvent(triplet.getValue2(), Boolean.TRUE);
                    return;
                }
                log.error("getArticleDescription failed");
                this.callback.onEvent(null, Boolean.FALSE);
                return;
        }
    }

    public StringResponseCallback(ZensaDexDevice zensaDexDevice, ZensaDexDevice.ZensaDexEventCallback zensaDexEventCallback, int i) {
        this.index = i;
        this.client = zensaDexDevice;
        this.callback = zensaDexEventCallback;
    }
}
