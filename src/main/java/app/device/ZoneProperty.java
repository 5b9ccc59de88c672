/*
 * Abstract property holding one optional value per zone, with an int id, a ConfigNumberType
 * descriptor and a NodeManager owner. Relays are created on demand, one per zone, and start empty.
 * read, refresh and refreshZone delegate to the owner's PDO calls, and subclasses turn received
 * bytes into T with parseValue.
 */
package app.device;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.EnumMap;
import java.util.EnumSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.domain.ConfigNumberType;
import app.protocol2.Callback;

/**
 * a property holding one value per zone.
 */
public abstract class ZoneProperty<T>
{
    final static public Logger LOGGER = LoggerFactory.getLogger(ZoneProperty.class);

    final public int id;

    final public ConfigNumberType descriptor;

    final public NodeManager owner;

    final public int maxValue;

    public ZoneProperty(final int id, final ConfigNumberType descriptor, NodeManager owner)
    {
        this.id = id;
        this.descriptor = descriptor;
        this.owner = owner;

        // 16777215, the largest unsigned 24-bit value.
        maxValue = 256*256*256 - 1;
    }

    public abstract T parseValue(byte[] data, EnumSet<NetworkObject.RefreshMode> mode);

    public final EnumMap<Zone, BehaviorRelay<Optional<T>>> zoneRelays = new EnumMap<>(Zone.class);

    /**
     * Creates an empty relay the first time a zone is asked for; later calls return that same
     * relay, so every subscriber shares it.
     */
    public final BehaviorRelay<Optional<T>> relayFor(Zone zone)
    {
        if(zoneRelays.get(zone) == null)
        {
            zoneRelays.put(zone, BehaviorRelay.createDefault(Optional.<T>empty()));
        }

        return zoneRelays.get(zone);
    }

    public final String toString()
    {
        // The id is printed as at least four hex digits: id 26 gives "001A - " followed by the
        // descriptor.
        return String.format("%04X", id) + " - " + descriptor;
    }

    public final void read(Callback callback) {
        // Only zone1 is requested here; other zones need refreshZone or the owner directly.
        owner.setPdoInterval(this, Zone.zone1, callback);
    }

    public final void refresh() {
        owner.stopPdo(this, Zone.zone1);
    }


    public final void refreshZone(Zone zone){
        owner.stopPdo(this, zone);
    }

    /**
     * Shortcut for the zone1 relay.
     */
    public final BehaviorRelay<Optional<T>> getRelay() {
        return relayFor(Zone.zone1);
    }
}
