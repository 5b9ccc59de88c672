/*
 * A single Rx Function whose behavior is chosen by type. Types 0 and 1 together turn an optional
 * gateway into a stream of connected flags: type 0 maps the gateway's session state through a
 * nested type 1. Type 2 returns a control mode description, and type 18 turns a Location into an
 * altitude index. The remaining numbered types format optional readings as text with W, kW, kWh or
 * rpm units, using "-" forms when the value is empty. The default case lists the enabled zone
 * numbers.
 */
package app.dashboard.home;

import android.location.Location;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.dashboard.home.HomeFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.AltitudeFragment;

import app.device.Zone;
import app.domain.Version;

import app.callbacks.VentilationControl;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.slf4j.Logger;

public final class StatusFormatter implements Function {
    public final int type;

    public StatusFormatter(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object value) {
        // Result for the cases that break rather than return; left unchanged, it makes an empty
        // optional in types 3 and 6 read "- W".
        String text = "- W";
        StringBuilder builder;
        switch (type) {
            case 0: {
                Optional optional = (Optional) value;
                DashboardTabsFragment instance = DashboardTabsFragment.INSTANCE;
                if (optional.isPresent()) {
                    Gateway gateway = (Gateway) optional.get();
                    return gateway.session.state.map(new StatusFormatter(1));
                }
                // With no gateway selected, a single false is emitted, so the dashboard treats it
                // as disconnected.
                return Observable.just(false);
            }
            case 1: {
                GatewayConnection.ConnectionState state = (GatewayConnection.ConnectionState) value;
                DashboardTabsFragment instance = DashboardTabsFragment.INSTANCE;
                // Only a started session counts as connected; every other state maps to false.
                return state == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED;
            }
            case 2: {
                VentilationControl.ControlMode state = (VentilationControl.ControlMode) value;
                final Logger logger = HomeFragment.logger;
                return state.description();
            }
            case 3: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    builder = new StringBuilder();
                    // Example: 120 becomes "120 W".
                    builder.append(optional.get());
                    builder.append(" W");
                    text = builder.toString();
                }
                break;
            }
            case 4:
                // An empty value gives "-". The content is cast to String, so a non-String value
                // fails here.
                return (String) ((Optional) value).orElse("-");
            case 5:
                // Unlike types 8 to 10, an empty value reads "0 kWh" rather than "- kWh".
                return ((Optional) value).orElse(0) + " kWh";
            case 6: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    builder = new StringBuilder();
                    builder.append(optional.get());
                    builder.append(" W");
                    text = builder.toString();
                }
                break;
            }
            case 7: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    text = ((Version) optional.get()).toString();
                } else {
                    text = "-";
                }
                break;
            }
            case 8: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    builder = new StringBuilder();
                    builder.append(optional.get());
                    builder.append(" kWh");
                    text = builder.toString();
                } else {
                    text = "- kWh";
                }
                break;
            }
            case 9: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    builder = new StringBuilder();
                    builder.append(optional.get());
                    builder.append(" kWh");
                    text = builder.toString();
                } else {
                    text = "- kWh";
                }
                break;
            }
            case 10: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    builder = new StringBuilder();
                    builder.append(optional.get());
                    builder.append(" kWh");
                    text = builder.toString();
                } else {
                    text = "- kWh";
                }
                break;
            }
            case 11: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    builder = new StringBuilder();
                    builder.append(optional.get());
                    builder.append(" rpm");
                    text = builder.toString();
                } else {
                    text = "-";
                }
                break;
            }
            case 12: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    // The integer is divided by 1000 and printed with one decimal, so 1500 gives
                    // "1.5 kW". String.format uses the default locale, so the decimal mark may be
                    // a comma.
                    text = String.format("%.1f kW", new Object[]{Double.valueOf(((double) ((Integer) optional.get()).intValue()) / 1000.0d)});
                } else {
                    text = "- kW";
                }
                break;
            }
            case 13:
                // Same as type 5: an empty value reads "0 kWh".
                return ((Optional) value).orElse(0) + " kWh";
            case 14: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    text = String.format("%.1f kW", new Object[]{Double.valueOf(((double) ((Integer) optional.get()).intValue()) / 1000.0d)});
                } else {
                    text = "- kW";
                }
                break;
            }
            case 15:
                // Same as type 4: an empty value gives "-".
                return (String) ((Optional) value).orElse("-");
            case 16: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    builder = new StringBuilder();
                    builder.append(optional.get());
                    builder.append(" kWh");
                    text = builder.toString();
                } else {
                    text = "- kWh";
                }
                break;
            }
            case 17: {
                Optional optional = (Optional) value;
                if (optional.isPresent()) {
                    builder = new StringBuilder();
                    builder.append(optional.get());
                    builder.append(" rpm");
                    text = builder.toString();
                } else {
                    // With no rpm value, a bare "-" is shown without a unit.
                    text = "-";
                }
                break;
            }
            case 18: {
                Integer index;
                Location location = (Location) value;
                int defaultIndex = AltitudeFragment.DEFAULT_INDEX;
                // One step per 500 m of altitude, at most 3
                if (location != null) {
                    // The altitude is divided by 500 and truncated, then capped at 3. For example,
                    // 1200 m gives 2 and 2000 m gives 3. Altitudes of -500 m or lower give a
                    // negative index.
                    int altitudeIndex = Math.min((int) (location.getAltitude() / 500.0d), 3);
                    index = altitudeIndex;
                } else {
                    // A null location maps to index 0.
                    index = 0;
                }

                return index;
            }

            default: {
                Optional optional = (Optional) value;
                boolean first = true;
                text = "";
                Zone[] values = Zone.values();
                int index = 0;
                int count = values.length;
                while (index < count) {
                    Zone zone = values[index];
                    // An empty optional counts as 0, and the value is cut to its low byte before
                    // each Zone, in declaration order, is checked.
                    if (zone.isZoneEnabled(((Integer) optional.orElse(0)).byteValue())) {
                        if (!first) {
                            // A separator goes before every zone except the first. The result is
                            // "" when no zone is enabled.
                            text = text + ", ";
                        }
                        builder = new StringBuilder(text);
                        builder.append(zone.zoneNumber());
                        text = builder.toString();
                        first = false;
                    }
                    index++;
                }
                return text;
            }
        }

        return text;
    }
}
