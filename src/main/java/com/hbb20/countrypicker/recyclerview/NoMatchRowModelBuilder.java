/*
 * Lists the chainable setters for a no-match row model: the id overloads, the row's text, the
 * lifecycle and visibility listeners, and a span-size callback. Each returns the builder so calls
 * can be joined, and NoMatchRowModel_ implements it by returning itself.
 */
package com.hbb20.countrypicker.recyclerview;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import org.jetbrains.annotations.NotNull;

/**
 * A builder interface to generate {@link NoMatchRowModel_} instances.
 */
public interface NoMatchRowModelBuilder {
  NoMatchRowModelBuilder id(long id);

  NoMatchRowModelBuilder id(long id1, long id2);

  NoMatchRowModelBuilder id(@Nullable CharSequence key);

  NoMatchRowModelBuilder id(@Nullable CharSequence key,
      long id);

  NoMatchRowModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  NoMatchRowModelBuilder id(@Nullable Number... ids);

  /**
   * Required. NoMatchRowModel_ throws IllegalArgumentException for null here, and
   * IllegalStateException from addTo if this was never called.
   */
  NoMatchRowModelBuilder noMatchAckText(@NotNull String noMatchAckText);

  NoMatchRowModelBuilder onBind(
      OnModelBoundListener<NoMatchRowModel_, NoMatchRow> onModelBoundListener);

  NoMatchRowModelBuilder onUnbind(
      OnModelUnboundListener<NoMatchRowModel_, NoMatchRow> onModelUnboundListener);

  NoMatchRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NoMatchRowModel_, NoMatchRow> onModelVisibilityStateChangedListener);

  NoMatchRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NoMatchRowModel_, NoMatchRow> onModelVisibilityChangedListener);

  NoMatchRowModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
