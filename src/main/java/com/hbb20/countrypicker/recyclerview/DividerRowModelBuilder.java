/*
 * Declares the chainable methods for describing a divider row in an Epoxy controller's
 * buildModels; each returns the builder so calls can be chained. It declares no data setters, only
 * ids, lifecycle and visibility listeners and a span-size override.
 */
package com.hbb20.countrypicker.recyclerview;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for creating {@link DividerRowModel_} instances in your {@link
 * com.airbnb.epoxy.EpoxyController}'s buildModels
 */
public interface DividerRowModelBuilder {

    // AUTO-GENERATED-START

    DividerRowModelBuilder id(long id);

    /**
     * Like the single-id form, these overloads set the stable id Epoxy uses to tell dividers apart
     * across rebuilds.
     */
    DividerRowModelBuilder id(long id1, long id2);

    DividerRowModelBuilder id(@Nullable CharSequence key);

    DividerRowModelBuilder id(@Nullable CharSequence key1, long id2);

    DividerRowModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys);

    DividerRowModelBuilder id(@Nullable Number... ids);

    DividerRowModelBuilder onBind(OnModelBoundListener<DividerRowModel_, DividerRow> listener);

    DividerRowModelBuilder onUnbind(OnModelUnboundListener<DividerRowModel_, DividerRow> listener);

    DividerRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DividerRowModel_, DividerRow> listener);

    DividerRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DividerRowModel_, DividerRow> listener);

    DividerRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    // AUTO-GENERATED-END
}
