/*
 * Describes the list row shown when nothing matches. It holds one required text, noMatchAckText,
 * plus optional bind, unbind and visibility listeners. The text setter sets bit 0 of a BitSet, and
 * addTo throws while that bit is clear, so the text must be set before the model is added to a
 * controller. bind passes the text to the NoMatchRow view, skipping the call when a previous model
 * of this type had an equal text, and handlePostBind then calls updateViews on the view. equals
 * and hashCode use the text by value but use the listeners only by whether they are set.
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

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;

public class NoMatchRowModel_ extends EpoxyModel<NoMatchRow> implements GeneratedModel<NoMatchRow>, NoMatchRowModelBuilder {
  /**
   * Bit 0 is set by noMatchAckText and cleared by reset; addTo reads it to enforce the required
   * text.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  private OnModelBoundListener<NoMatchRowModel_, NoMatchRow> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NoMatchRowModel_, NoMatchRow> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NoMatchRowModel_, NoMatchRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NoMatchRowModel_, NoMatchRow> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Null until noMatchAckText is called, and again after reset.
   */
  @NotNull
  private String noMatchAckText_String;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Checked after super.addTo, so a missing text fails here with IllegalStateException rather
    // than later at bind time.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setNoMatchAckText");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NoMatchRowModel_)) return false;
    if (!super.equals(o)) return false;
    NoMatchRowModel_ that = (NoMatchRowModel_) o;
    // As in the other fields, listeners count only by presence, so swapping one set listener for
    // another keeps models equal.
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
    // The text is compared by value and null-safely: two null texts are equal, while null and "x"
    // are not.
    if (noMatchAckText_String != null ? !noMatchAckText_String.equals(that.noMatchAckText_String) : that.noMatchAckText_String != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The text hash goes last; with no listeners set the result is 31^5*h plus the text's hash,
    // where h is super.hashCode().
    result = 31 * result + (noMatchAckText_String != null ? noMatchAckText_String.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NoMatchRowModel_{"
        + "noMatchAckText_String=" + noMatchAckText_String
        + "}" + super.toString();
  }

  @Override
  public NoMatchRow buildView(ViewGroup parent) {
    // The row is built in code, full list width and only as tall as its content.
    NoMatchRow v = new NoMatchRow(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePostBind(final NoMatchRow object, int position) {
    // The bound listener runs before the state check, so a listener that changes this model can
    // make that check report it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // updateViews runs last, after bind has set the text, so the view refreshes from the current
    // text; it runs even when the diffing bind skipped the setter.
    object.updateViews();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NoMatchRow object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public NoMatchRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public NoMatchRowModel_ layout(@LayoutRes int layoutRes) {
    // Always throws, because the view comes from buildView and not from a layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NoMatchRowModel_ noMatchAckText(@NotNull String noMatchAckText) {
    // An explicit check, because the annotation alone does not stop a null from a Java caller; the
    // bit is set only once the value passes.
    if (noMatchAckText == null) {
      throw new IllegalArgumentException("noMatchAckText cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    // onMutation runs before the field changes so the base class can check the change first.
    onMutation();
    this.noMatchAckText_String = noMatchAckText;
    return this;
  }

  @Override
  public NoMatchRowModel_ onBind(OnModelBoundListener<NoMatchRowModel_, NoMatchRow> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public NoMatchRowModel_ onUnbind(OnModelUnboundListener<NoMatchRowModel_, NoMatchRow> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public NoMatchRowModel_ reset() {
    // All four listeners are cleared along with the required-text bit and the text, so the
    // required-text check applies again after reuse.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.noMatchAckText_String = null;
    super.reset();
    return this;
  }

  @Override
  public void unbind(NoMatchRow object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void bind(NoMatchRow object) {
    super.bind(object);
    // Always pushes the text; this is the path for a first bind or when the previous model was of
    // another type.
    object.setNoMatchAckText(noMatchAckText_String);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NoMatchRow view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NoMatchRow view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public NoMatchRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NoMatchRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void bind(NoMatchRow object, EpoxyModel previousModel) {
    if (!(previousModel instanceof NoMatchRowModel_)) {
      bind(object);
      return;
    }
    NoMatchRowModel_ that = (NoMatchRowModel_) previousModel;
    super.bind(object);
    // The setter is called only when the text changed: a previous "None found" and a new "None
    // found" skip it, while "None found" followed by "No results" sets it.
    if ((noMatchAckText_String != null) ? !noMatchAckText_String.equals(that.noMatchAckText_String) : that.noMatchAckText_String != null) {
      object.setNoMatchAckText(noMatchAckText_String);
    }
  }

  @Override
  public NoMatchRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  // The row always spans the full width.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // With 4 spans this returns 4, so the row sits alone on its line.
    return totalSpanCount;
  }

  @NotNull
  public String noMatchAckText() {
    // Returns null before the setter has run or after reset.
    return noMatchAckText_String;
  }

  /**
   * Adds a listener that is called when this model's view visibility changes.
   * 
   * Note: If you set multiple listeners, only the last one set will be called.
   * 
   */
  @Override
  public NoMatchRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NoMatchRowModel_, NoMatchRow> onVisibilityChanged) {
    // onMutation precedes the assignment, and a later call replaces the earlier listener.
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
    return this;
  }

  /**
   * Adds a listener that is called when this model's view visibility state changes.
   * 
   * Note: If you set multiple listeners, only the last one set will be called.
   * 
   */
  @Override
  public NoMatchRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NoMatchRowModel_, NoMatchRow> onVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  /**
   * Each id overload delegates to EpoxyModel and returns this, so it chains with noMatchAckText
   * and the listener setters.
   */
  @Override
  public NoMatchRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NoMatchRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NoMatchRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NoMatchRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NoMatchRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NoMatchRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getViewType() {
    // A fixed 0 instead of a layout id, since this model has no layout resource.
    return 0;
  }
}
