/*
 * Refreshes the firmware-update node list adapter from RxJava emissions: ordinal 0 redraws on any
 * signal, and any other ordinal first rebuilds the adapter's node list from a map change.
 */
package app.fwupdate.ui;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import app.observable.ObservableMap;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNodeListAdapter;

public final class FwVersionListUpdater implements Consumer {

    public final int type;
    public final FupNodeListAdapter adapter;

    public FwVersionListUpdater(FupNodeListAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            default:
                ObservableMap.MapChange mapChange = (ObservableMap.MapChange) obj;
                // The map's values are copied into a new list, in the map's value order, so the
                // adapter holds its own snapshot.
                adapter.normalNodes = new ArrayList<>(mapChange.map.values());
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
