/*
 * Describes one full-width divider row for an Epoxy RecyclerView list. buildView creates the
 * DividerRow in code, and the model holds no data of its own, only optional bind, unbind and
 * visibility listeners. Each setter goes through onMutation and returns this, so calls chain.
 * equals and hashCode look only at whether each listener is set, so replacing one listener with
 * another does not make two models differ. The layout-resource entry points throw because the view
 * is never inflated.
 */
package com.hbb20.countrypicker.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class DividerRowModel_ extends EpoxyModel<DividerRow> implements GeneratedModel<DividerRow>, DividerRowModelBuilder {
  /**
   * Stays null until onBind is called; handlePostBind calls it after each bind with the adapter
   * position.
   */
  private OnModelBoundListener<DividerRowModel_, DividerRow> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DividerRowModel_, DividerRow> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DividerRowModel_, DividerRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DividerRowModel_, DividerRow> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DividerRowModel_)) return false;
    if (!super.equals(o)) return false;
    DividerRowModel_ that = (DividerRowModel_) o;
    // Listeners are compared only by whether they are set, so two models whose bound listeners are
    // different non-null objects still count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching equals; with only the bound listener set, the four steps
    // give 31^4*h + 31^3, where h is super.hashCode(), and overflow simply wraps the int.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DividerRowModel_{}"
        + super.toString();
  }

  @Override
  public DividerRow buildView(ViewGroup parent) {
    // The view is built from the parent's context. MarginLayoutParams with MATCH_PARENT width and
    // WRAP_CONTENT height make the divider span the list width and take its own height.
    DividerRow v = new DividerRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePostBind(final DividerRow object, int position) {
    // The bound listener runs before the check, so a listener that changes this model can make the
    // check below report a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DividerRow object, final int position) {
    // Compares the model's current state with its state when it was added to the controller, so a
    // setter called in between is reported before binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public DividerRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public DividerRowModel_ layout(@LayoutRes int layoutRes) {
    // Always throws, because the view comes from buildView and a layout id has nothing to apply
    // to.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DividerRowModel_ onBind(OnModelBoundListener<DividerRowModel_, DividerRow> onModelBoundListener) {
    // onMutation comes before the assignment so the base class can check the change before the
    // field is overwritten.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public DividerRowModel_ onUnbind(OnModelUnboundListener<DividerRowModel_, DividerRow> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public DividerRowModel_ reset() {
    // Clears all four listeners before super.reset so the model can be reused as if new.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public void unbind(DividerRow object) {
    super.unbind(object);
    // The unbind listener, if set, runs after super.unbind and gets the same view.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void bind(DividerRow object) {
    super.bind(object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DividerRow view) {
    // The listener sees the raw percentages and pixel sizes first, then the base class handles the
    // same event.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DividerRow view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public DividerRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DividerRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void bind(DividerRow object, EpoxyModel previousModel) {
    // A previous model of another type, or a null one, gets a full bind, since instanceof is false
    // for null.
    if (!(previousModel instanceof DividerRowModel_)) {
      bind(object);
      return;
    }
    DividerRowModel_ that = (DividerRowModel_) previousModel;
    // There are no attributes to diff, so a previous model of the same type needs only the base
    // bind.
    super.bind(object);
  }

  @Override
  public DividerRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  // The divider always spans the full row.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // For a grid of 3 spans this returns 3, so no other item shares the divider's line.
    return totalSpanCount;
  }

  @Override
  public DividerRowModel_ onVisibilityChanged(OnModelVisibilityChangedListener<DividerRowModel_, DividerRow> onVisibilityChanged) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
    return this;
  }

  @Override
  public DividerRowModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DividerRowModel_, DividerRow> onVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  /**
   * Each id overload delegates to EpoxyModel and returns this, so it chains with the other
   * setters.
   */
  @Override
  public DividerRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DividerRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DividerRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DividerRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DividerRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DividerRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Always throws, for the same reason as layout.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getViewType() {
    // A fixed 0 instead of a layout id, since this model has no layout resource.
    return 0;
  }
}
