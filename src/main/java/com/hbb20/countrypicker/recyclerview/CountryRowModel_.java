/*
 * Holds the data for one CountryRow in an Epoxy list and moves it onto the view. Setters store the
 * country, row config, click listener and lifecycle listeners; addTo registers the model with a
 * controller and insists that country and row config were set; the bind methods copy stored values
 * onto a row before handlePostBind calls updateViews. Equality and hashing decide when Epoxy
 * treats the model as changed, with listeners counting only as set or unset, and reset returns the
 * model to its empty state.
 */
package com.hbb20.countrypicker.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.hbb20.countrypicker.config.CPRowConfig;
import com.hbb20.countrypicker.models.CPCountry;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Generated "Data model" class for {@link CountryRow}. */
public class CountryRowModel_ extends EpoxyModel<CountryRow> implements GeneratedModel<CountryRow>,
    CountryRowModelBuilder {
  /**
   * Optional lifecycle listeners; each is invoked only when non-null, and equals and hashCode see
   * them only as set or unset.
   */
  private OnModelBoundListener<CountryRowModel_, CountryRow> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CountryRowModel_, CountryRow> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CountryRowModel_, CountryRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CountryRowModel_, CountryRow> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Passed to the row on bind and replaced with null on unbind.
   */
  @Nullable
  private Function1<? super CPCountry, Unit> clickListener_Function1 = null;
  /**
   * Bit 0 records that country(...) was called and bit 1 that rowConfig(...) was; addTo reads them
   * and reset clears them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);
  @NotNull
  private CPCountry country_CPCountry;
  @NotNull
  private CPRowConfig rowConfig_CPRowConfig;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added to the controller first and the required-attribute checks run afterwards,
    // so a missing country or row config throws only once the add has happened.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setCountry");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setRowConfig");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CountryRowModel_)) return false;
    if (!super.equals(o)) return false;
    CountryRowModel_ that = (CountryRowModel_) o;
    // Listeners are compared by presence only: two models holding different non-null lambdas are
    // still equal, while one with a listener and one without are not.
    if ((onModelBoundListener_epoxyGeneratedModel == null)
        != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null)
        != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Country and row config compare through their own equals, so Epoxy's diff sees a change in
    // either as a changed row.
    if (country_CPCountry != null ? !country_CPCountry.equals(that.country_CPCountry) : that.country_CPCountry != null) {
      return false;
    }
    if (rowConfig_CPRowConfig != null ? !rowConfig_CPRowConfig.equals(that.rowConfig_CPRowConfig) : that.rowConfig_CPRowConfig != null) {
      return false;
    }
    if ((clickListener_Function1 == null) != (that.clickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same fields as equals with the usual 31 multiplier, each listener adding 1 when
    // set; with base hash h and only onBind set, the four listener steps give (31h+1)*31*31*31
    // before country is mixed in.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (country_CPCountry != null ? country_CPCountry.hashCode() : 0);
    result = 31 * result + (rowConfig_CPRowConfig != null ? rowConfig_CPRowConfig.hashCode() : 0);
    result = 31 * result + (clickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CountryRowModel_{" +
        "country_CPCountry=" + country_CPCountry +
        ", rowConfig_CPRowConfig=" + rowConfig_CPRowConfig +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(
      int totalSpanCount,
      int position,
      int itemCount) {
    // Returning the full span count makes the row fill a whole line in a grid; with 3 spans it
    // takes all 3.
    return totalSpanCount;
  }

  @Override
  public int getViewType() {
    // No layout resource backs this row, so 0 is returned instead of one; getDefaultLayout and
    // layout both throw for the same reason.
    return 0;
  }

  @Override
  public CountryRow buildView(ViewGroup parent) {
    // The row is created in code from the parent's context, sized to the parent's full width and
    // to its own content height.
    CountryRow row = new CountryRow(parent.getContext());
    row.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return row;
  }

  @Override
  public CountryRowModel_ clickListener(
      @Nullable Function1<? super CPCountry, Unit> clickListener) {
    // Setters call onMutation before storing, so the base class can catch a change made after the
    // model was added.
    onMutation();
    this.clickListener_Function1 = clickListener;
    return this;
  }

  /**
   * May be null; no attribute bit tracks this value, so addTo does not require it.
   */
  @Nullable
  public Function1<? super CPCountry, Unit> clickListener() {
    return clickListener_Function1;
  }

  // AUTO-GENERATED-START

  @Override
  public CountryRowModel_ id(long id) {
    // Each id overload forwards to the base model and returns this typed as CountryRowModel_, so
    // the chain can go on with country or rowConfig.
    super.id(id);
    return this;
  }

  @Override
  public CountryRowModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CountryRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CountryRowModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CountryRowModel_ id(@androidx.annotation.Nullable CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public CountryRowModel_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public CountryRowModel_ country(@NotNull CPCountry country) {
    // Null is rejected before the attribute bit is set, so a failed call leaves the model still
    // lacking its country.
    if (country == null) {
      throw new IllegalArgumentException("country cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.country_CPCountry = country;
    return this;
  }

  @NotNull
  public CPCountry country() {
    return country_CPCountry;
  }

  @Override
  public CountryRowModel_ rowConfig(@NotNull CPRowConfig rowConfig) {
    // Same pattern as country: reject null, mark bit 1, report the mutation, then store.
    if (rowConfig == null) {
      throw new IllegalArgumentException("rowConfig cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.rowConfig_CPRowConfig = rowConfig;
    return this;
  }

  @NotNull
  public CPRowConfig rowConfig() {
    return rowConfig_CPRowConfig;
  }

  @Override
  public CountryRowModel_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CountryRowModel_ onBind(
      OnModelBoundListener<CountryRowModel_, CountryRow> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public CountryRowModel_ onUnbind(
      OnModelUnboundListener<CountryRowModel_, CountryRow> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public CountryRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CountryRowModel_, CountryRow> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public CountryRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CountryRowModel_, CountryRow> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public CountryRowModel_ reset() {
    // Clears every listener, value and attribute bit, so addTo will throw again until country and
    // rowConfig are set anew.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.country_CPCountry = null;
    this.rowConfig_CPRowConfig = null;
    this.clickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final CountryRow dataBindingHolder, final int position) {
    // Runs before bind and fails if the model's state differs from what it was when added to the
    // controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CountryRow object, int position) {
    // The bound listener runs before the post-bind check, so a listener that changes this model
    // triggers the "changed during the bind call" error.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // updateViews runs last, after bind has already handed the row its country, row config and
    // click listener.
    object.updateViews();
  }

  @Override
  public void unbind(CountryRow object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Gives the row a null click listener so it is not left holding this model's callback when
    // recycled.
    object.clickListener(null);
  }

  @Override
  public void bind(final CountryRow object) {
    super.bind(object);
    object.setCountry(country_CPCountry);
    object.setRowConfig(rowConfig_CPRowConfig);
    object.clickListener(clickListener_Function1);
  }

  @Override
  public void bind(final CountryRow object,
      EpoxyModel previousModel) {
    // A previous model of another class offers nothing to diff against, so a full bind is done
    // instead.
    if (!(previousModel instanceof CountryRowModel_)) {
      bind(object);
      return;
    }
    CountryRowModel_ that = (CountryRowModel_) previousModel;
    super.bind(object);
    if (country_CPCountry != null ? !country_CPCountry.equals(that.country_CPCountry) : that.country_CPCountry != null) {
      object.setCountry(country_CPCountry);
    }
    if (rowConfig_CPRowConfig != null ? !rowConfig_CPRowConfig.equals(that.rowConfig_CPRowConfig) : that.rowConfig_CPRowConfig != null) {
      object.setRowConfig(rowConfig_CPRowConfig);
    }
    // Only a switch between set and unset reassigns the click listener, matching equals; swapping
    // one non-null listener for another does not call clickListener here.
    if ((clickListener_Function1 == null) != (that.clickListener_Function1 == null)) {
      object.clickListener(clickListener_Function1);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CountryRow object) {
    // The model's own listener runs before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CountryRow object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Any use of a layout resource fails, because buildView creates the row in code.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public CountryRowModel_ layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CountryRowModel_ show() {
    // show, show(boolean) and hide keep the base behaviour and only return this typed for
    // chaining.
    super.show();
    return this;
  }

  @Override
  public CountryRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CountryRowModel_ hide() {
    super.hide();
    return this;
  }

  // AUTO-GENERATED-END
}
