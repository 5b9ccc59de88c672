/*
 * Handles the reply to a ZensaDexDevice count request and turns the raw bytes into a single
 * integer result. The index tells which request the reply belongs to: 0 for the country count and
 * any other value for the article number count. It changes only the log text. Each call to onData
 * reports exactly once to the result callback, either TRUE with the decoded count, or FALSE with
 * null after logging an error.
 */
package app.milevex;

import java.util.EnumSet;

import org.javatuples.Sextet;
import org.slf4j.Logger;

import app.device.NetworkObject;
import app.domain.ConfigNumberType;
import app.domain.IntegerCodec;
import app.protocol2.OnDataCallback;

public final class ArticleCountCallback implements OnDataCallback {
    public final int index;
    public final ZensaDexDevice client;
    public final ZensaDexDevice.ZensaDexResultCallback callback;

    @Override
    public final void onData(byte[] bArr, boolean z) {
        Sextet<Boolean, Integer, Integer, Integer, Integer, Integer> sextet;
        Logger log;
        switch (this.index) {
            case 0:
                log = this.client.log;
                if (z && bArr != null) {
                    // Reads one unsigned 8-bit number from offset 0. value0 of the result flags
                    // success and value2 carries the number, so both must be checked.
                    sextet = IntegerCodec.decode(bArr, 0, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), ConfigNumberType.CN_UINT8);
                    if (!sextet.getValue0().booleanValue() || sextet.getValue2() == null) {
                        log.error("getCountryCount decode failed");
                        this.callback.onResult(Boolean.FALSE, null);
                        return;
                    }
                    this.callback.onResult(Boolean.TRUE, sextet.getValue2());
                    return;
                }
                log.error("getCountryCount failed");
                this.callback.onResult(Boolean.FALSE, null);
                return;
            default:
                log = this.client.log;
                if (z && bArr != null) {
                    sextet = IntegerCodec.decode(bArr, 0, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), ConfigNumberType.CN_UINT8);
                    if (!sextet.getValue0().booleanValue() || sextet.getValue2() == null) {
                        log.error("getArticleNumberCount decode failed");
                        this.callback.onResult(Boolean.FALSE, null);
                        return;
                    }
                    this.callback.onResult(Boolean.TRUE, sextet.getValue2());
                    return;
                }
                log.error("getArticleNumberCount failed");
                this.callback.onResult(Boolean.FALSE, null);
                return;
        }
    }

    public ArticleCountCallback(ZensaDexDevice zensaDexDevice, ZensaDexDevice.ZensaDexResultCallback zensaDexResultCallback, int i) {
        this.index = i;
        this.client = zensaDexDevice;
        this.callback = zensaDexResultCallback;
    }
}
