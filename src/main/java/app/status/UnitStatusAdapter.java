/*
 * Backs the unit status list. refreshItems rebuilds the whole item list from the presenter's
 * sections through RowExpander and redraws it with notifyDataSetChanged. Each item's display type
 * maps to one of five layouts. Live rows subscribe to their value streams on the main thread and
 * store the subscription per view holder, so onViewRecycled can dispose it when the holder is
 * reused. The constructor subscribes to error changes and session events, which rebuild the list,
 * and to node-map changes handled by EventConsumer.
 */
package app.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer;

import app.device.Node;
import app.device.NodeManager;

import app.ui.BindingViewHolder;

import app.gateway.ui.GatewayValueSetter;

import app.callbacks.VentilationControl;

import app.util.ResourceResolver;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.javatuples.Pair;
import org.javatuples.Triplet;

import ui.tasks.listeners.TaskActionHandler;

import app.injection.Message2;

public final class UnitStatusAdapter extends RecyclerView.Adapter {
 public final Context context;
 public final VentilationControl device;
 public final UnitStatusPresenter presenter;
 /**
  * Holds one entry for each holder currently bound to a live value; entries are removed and
  * disposed in onViewRecycled.
  */
 public final HashMap<BindingViewHolder, CompositeDisposable> subscriptions;
 /**
  * Starts false. A SubscriptionConsumer of a type other than 0 or 1 sets it, and it is passed into
  * section availability and row building.
  */
 public boolean expanded;
 /**
  * Replaced as a whole by refreshItems; list index equals adapter position, which the index
  * arithmetic in onBindViewHolder relies on.
  */
 public ArrayList<UnitStatusPresenter.Displayable> items;
 public final Disposable refreshDisposable;
 public final Disposable versionDisposable;
 public final Disposable settingsDisposable;
 /**
  * Starts empty and is passed to getRows and getCO2Data to build and index the sensor rows.
  */
 public List<Node> units;

 public UnitStatusAdapter(final Context context, final VentilationControl device, final boolean autoUpdate) {
  this.expanded = false;
  this.items = new ArrayList<>();
  this.units = new ArrayList<>();
  this.context = context;
  this.device = device;
  this.presenter = new UnitStatusPresenter(context, this, device);
  this.subscriptions = new HashMap<>();
  if (autoUpdate) {
   this.expanded = false;
   // Pushes TRUE into the presenter's changes when the caller asks for automatic updates.
   this.presenter.changes.offer(Boolean.TRUE);
  }

  this.refreshDisposable = device.statusHolder.getValue().errorListeners.changes
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new SubscriptionConsumer(this, 0));

  // device.gateway is dereferenced without a check, so the constructor needs a device that has a
  // gateway or it throws here.
  final NodeManager gateway = device.gateway;
  this.versionDisposable = gateway.sessionHandler.eventListCache
          .getValue()
          .getRelay()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SubscriptionConsumer(this, 1));

  this.settingsDisposable = gateway.nodeMap.changes.observeOn(AndroidSchedulers.mainThread())
    .subscribe(new EventConsumer(this, device, 8));
 }

 public final void refreshItems() {
  // Sections are taken in declaration order, filtered for availability, expanded into
  // header-plus-rows and reduced into a fresh list.
  this.items = Stream.of(UnitStatusPresenter.Section.values())
    .filter(new RowExpander(this))
    .flatMap(new RowExpander(this)).reduce(new ArrayList<>(), new TaskActionHandler(22));

  // A full refresh is used because any change in section availability shifts every later position.
  this.notifyDataSetChanged();
 }

 @Override
 public final int getItemViewType(final int position) {
  // 0 is the header layout and 1 the title/value row. The plain CO2 sensor row uses 1, while other
  // CO2-type rows share layout 2 with errors. 3 is the error button and 4 loading; the numbers
  // must match the cases in onCreateViewHolder.
  switch (this.items.get(position).getType()) {
   case SECTION: {
    return 0;
   }
   case ROW:
   case NODEVERSION:
   case FIXEDROW: {
    return 1;
   }
   case CO2: {
    switch ((UnitStatusPresenter.Row) this.items.get(position)) {
     case CO2: {
      return 1;
     }
    }
    return 2;
   }
   case ERROR: {
    return 2;
   }
   case ERRORBUTTON: {
    return 3;
   }
   case LOADING: {
    return 4;
   }
  }
  return super.getItemViewType(position);
 }

 @Override
 @SuppressWarnings("unchecked")
 public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
  final BindingViewHolder bindingHolder = (BindingViewHolder) holder;
  final UnitStatusPresenter.Displayable item = this.items.get(position);
  final HashMap<BindingViewHolder, CompositeDisposable> current = this.subscriptions;
  final UnitStatusPresenter present = this.presenter;
  final Context ctx = this.context;
  switch (item.getType()) {
   case SECTION: {
    final UnitStatusPresenter.Section section = (UnitStatusPresenter.Section) item;
    bindingHolder.binding.setVariable(17, ResourceResolver.resolveString(section.getTitle(), ctx));
    break;
   }
   case ROW: {
    final UnitStatusPresenter.Row row = (UnitStatusPresenter.Row) item;
    // getData gives the message as its first value and the stream as its second. A null stream
    // leaves the value text empty and creates no subscription.
    final Observable data = (Observable) row.getData(present).getValue1();
    // DROP discards values that arrive faster than the main thread consumes them, so the row shows
    // the latest value it could take.
    final Flowable flow = data != null ? data.toFlowable(BackpressureStrategy.DROP) : null;

    if (flow != null) {
     final CompositeDisposable compositeDisposable = new CompositeDisposable();
     compositeDisposable.add(flow.onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new GatewayValueSetter(bindingHolder, 1)));
     // Stored under the holder so onViewRecycled can stop these updates when the view is reused.
     current.put(bindingHolder, compositeDisposable);
    } else {
     bindingHolder.binding.setVariable(18, "");
    }
    bindingHolder.binding.setVariable(17, ResourceResolver.resolveString((Message2) row.getData(present).getValue0(), ctx));
    break;
   }
   case FIXEDROW: {
    final UnitStatusPresenter.ValueRow row2 = (UnitStatusPresenter.ValueRow) item;
    bindingHolder.binding.setVariable(17, ResourceResolver.resolveString(row2.message, ctx));
    bindingHolder.binding.setVariable(18, row2.text);
    break;
   }
   case CO2: {
    final UnitStatusPresenter.Row row = (UnitStatusPresenter.Row) item;
    switch (row) {
     case CO2: {
      // Searches backward from the end for the CO2 header, falling back to 0 if none is found. For
      // example, a header at 5 and a bind at position 7 give sensor index 7 - 5 - 1 = 1.
      int header = this.items.size() - 1;
      while (true) {
       if (header < 0) {
        header = 0;
        break;
       }
       if (this.items.get(header) == UnitStatusPresenter.Section.CO2) {
        break;
       }

       --header;
      }

      final int indexCo2 = position - header - 1;
      final Triplet<String, Message2, Observable<Optional<Integer>>> rowdata = row.getCO2Data(this.units, indexCo2);
      final String n = rowdata.getValue0();
      boolean extended = false;
      Optional<String> optional = null;
      Observable<Optional<Integer>> optionals = null;
      // A sensor counts as present only when its name is non-null and non-empty. Otherwise the row
      // falls through to the message title with a blank value and no subscription.
      if (n != null) {
       final int n1 = n.length();
       extended = false;
       if (n1 > 0) {
        extended = true;
       }
      }

      if (extended) {
       optional = Optional.ofNullable(n);
      }

      if (extended) {
       final String s = optional.orElse("-");
       bindingHolder.binding.setVariable(17, s);
       // Placeholder shown until the sensor's stream emits its first value.
       bindingHolder.binding.setVariable(18, "- ppm");
       optionals = rowdata.getValue2();
      }

      if (extended) {
       if (optionals != null) {
        final CompositeDisposable compositeDisposable2 = new CompositeDisposable();
        compositeDisposable2.add(optionals.toFlowable(BackpressureStrategy.DROP).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new GatewayValueSetter(bindingHolder, 2)));
        current.put(bindingHolder, compositeDisposable2);
       }
       break;
      }

      bindingHolder.binding.setVariable(17, ResourceResolver.resolveString(rowdata.getValue1(), ctx));
      bindingHolder.binding.setVariable(18, "");
      break;
     }
     case CO2_FIRMWARE_UPDATE: {
      final String q = ctx.getString(R.string.UnitStatus_CO2SensorFirmwareUpdate);
      // This row uses the error-row layout (type 2), so the text goes into the same variable that
      // error rows set.
      bindingHolder.binding.setVariable(7, q);
      break;
     }
    }
    break;
   }
   case NODEVERSION: {
    final UnitStatusPresenter.Row row = (UnitStatusPresenter.Row) item;
    // version rows are indexed relative to the last node versions header
    int header = 0;
    for (int i = this.items.size() - 1; i >= 0; --i) {
     if (this.items.get(i) == UnitStatusPresenter.Section.NODEVERSIONS) {
      header = i;
      break;
     }
    }
    // For example, a header at 10 and a bind at position 12 ask for version index 1.
    final Pair<Message2, String> versionData = row.getVersionData(present, position - header - 1);
    final String title = ResourceResolver.resolveString(versionData.getValue0(), ctx);
    final String version = versionData.getValue1();
    bindingHolder.binding.setVariable(17, title);
    bindingHolder.binding.setVariable(18, version);
    break;
   }
   case ERROR: {
    final UnitStatusPresenter.Row row = (UnitStatusPresenter.Row) item;
    // The error index is position minus one, so the item at position 1 shows error 0.
    final int p2 = position - 1;
    final Message2 resource = row.getErrorData(p2);
    final String s2 = ResourceResolver.resolveString(resource, ctx);
    bindingHolder.binding.setVariable(7, s2);
    break;
   }
   case ERRORBUTTON: {
    // A new click action is made on each bind. It reads adapter.device when clicked, not when
    // bound.
    final ResetErrorsAction al = new ResetErrorsAction(this);
    bindingHolder.binding.setVariable(2, al);
    break;
   }
   default: {
    break;
   }
  }
 }

 @Override
 public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
  final View rawView = switch (viewType) {
   case 0 -> android.support.v4.media.a.d(parent, R.layout.row_unitstatus_header, parent, false);
   case 1 -> android.support.v4.media.a.d(parent, R.layout.row_unitstatus_row, parent, false);
   case 2 -> android.support.v4.media.a.d(parent, R.layout.row_unitstatus_error, parent, false);
   case 3 -> android.support.v4.media.a.d(parent, R.layout.row_unitstatus_errorbutton, parent, false);
   case 4 -> android.support.v4.media.a.d(parent, R.layout.row_unitstatus_loading, parent, false);
   default -> android.support.v4.media.a.d(parent, R.layout.row_simple, parent, false);
  };
  // Every layout is wrapped in the same BindingViewHolder; the view type only chooses the layout.
  return new BindingViewHolder(rawView);
 }

 @Override
 public final void onViewRecycled(final RecyclerView.ViewHolder holder) {
  final BindingViewHolder bindingHolder = (BindingViewHolder) holder;
  super.onViewRecycled(bindingHolder);
  // Disposing stops the stream from writing into a holder that is about to show another item.
  // Clearing both text variables keeps stale text off it until it is bound again.
  final CompositeDisposable sub = this.subscriptions.remove(bindingHolder);
  if (sub != null) {
   sub.dispose();
  }
  bindingHolder.binding.setVariable(17, null);
  bindingHolder.binding.setVariable(18, null);
 }

 @Override
 public final int getItemCount() {
  return this.items.size();
 }

}
