/*
 * Sorts Wi-Fi networks by signal strength, strongest first, because the arguments are swapped; for
 * example, RSSI -40 comes before -70.
 */
package app.setup;

import com.zehnder.proto.Zehnder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class WiFiRssiComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(Integer.valueOf(((Zehnder.WiFiNetwork) obj2).getRssi()), Integer.valueOf(((Zehnder.WiFiNetwork) obj).getRssi()));
    }
}
