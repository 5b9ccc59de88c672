/*
 * RxJava consumer feeding the post-heater list fragment, with the kind of emission fixed by type.
 * Type 0 receives an Optional active id, and any other type receives a list snapshot whose items
 * go to updateEntries.
 */
package ui.listeners;

import android.util.Log;
import android.widget.BaseAdapter;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.PostHeaterListFragment;

import io.reactivex.functions.Consumer;
import app.observable.ObservableList;

public final class PostHeaterListCallback implements Consumer {
    public final PostHeaterListFragment fragment;
    public final int type;

    @Override
    public final void accept(final Object o) {
        final int type = this.type;
        final PostHeaterListFragment fragment = this.fragment;
        switch(type){
            default:{
                // The cast throws ClassCastException if this instance receives anything other than
                // a ListSnapshot.
                final ObservableList.ListSnapshot snapshot = (ObservableList.ListSnapshot) o;
                final int defaultIndex = PostHeaterListFragment.DEFAULT_INDEX;
                fragment.getClass();
                fragment.updateEntries(snapshot.items);
            }break;
            case 0:{
                final Optional optional = (Optional) o;
                final int defaultIndex = PostHeaterListFragment.DEFAULT_INDEX;
                fragment.getClass();
                // An empty Optional does nothing; a present one is logged and refreshes the
                // fragment's adapter, a step that is skipped while the adapter is null.
                if (optional.isPresent()) {
                    Log.d("Scheduler", "Active ID: " + optional.get());
                    final Integer activeId = (Integer)optional.get();
                    final BaseAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }break;
        }
    }


    public PostHeaterListCallback(final PostHeaterListFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
