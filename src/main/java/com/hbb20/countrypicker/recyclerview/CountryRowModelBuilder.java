/*
 * Declares the chainable setters that describe one country row inside an Epoxy controller's
 * buildModels; each returns the builder, so id, listeners, country, row config and click listener
 * can be set in one chain. CountryRowModel_ implements it, and the values given here are what that
 * model later pushes onto a CountryRow view when it is bound.
 */
package com.hbb20.countrypicker.recyclerview;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.hbb20.countrypicker.config.CPRowConfig;
import com.hbb20.countrypicker.models.CPCountry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder for creating {@link CountryRowModel_} instances in your
 * {@link com.airbnb.epoxy.EpoxyController}'s buildModels
 */
public interface CountryRowModelBuilder {

  /**
   * Id overloads set the base model's stable id, which Epoxy uses to match this row across
   * rebuilds, so the id should stay the same for the same country.
   */
  CountryRowModelBuilder id(long id);

  CountryRowModelBuilder id(long id1, long id2);

  CountryRowModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  CountryRowModelBuilder id(@androidx.annotation.Nullable CharSequence key1, long id2);

  CountryRowModelBuilder id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  CountryRowModelBuilder id(@androidx.annotation.Nullable Number... ids);

  CountryRowModelBuilder onBind(
      OnModelBoundListener<CountryRowModel_, CountryRow>
          listener);

  CountryRowModelBuilder onUnbind(
      OnModelUnboundListener<CountryRowModel_, CountryRow>
          listener);

  CountryRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CountryRowModel_, CountryRow>
          listener);

  CountryRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CountryRowModel_, CountryRow>
          listener);

  CountryRowModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Both country and rowConfig must be set before the model is added to a controller, and null is
   * rejected; clickListener alone may be null.
   */
  CountryRowModelBuilder country(@NotNull CPCountry country);

  CountryRowModelBuilder rowConfig(@NotNull CPRowConfig rowConfig);

  CountryRowModelBuilder clickListener(@Nullable Function1<? super CPCountry, Unit> clickListener);
}
