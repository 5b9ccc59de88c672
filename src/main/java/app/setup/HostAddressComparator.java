/*
 * Orders discovered gateways by host address as text, compared character by character rather than
 * numerically; Kotlin's compareValues sorts a null first.
 */
package app.setup;

import java.util.Comparator;

import app.discovery.DiscoveredGateway;

import kotlin.comparisons.ComparisonsKt;

public final class HostAddressComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((DiscoveredGateway) obj).address.getHostAddress(), ((DiscoveredGateway) obj2).address.getHostAddress());
    }
}
