/*
 * Pushes filter status values from reactive streams into a FilterStatusFragment's views, one
 * Consumer class serving three streams chosen by the mode given at construction. Mode 0 writes the
 * days-left text from an Optional count. Mode 1 writes the orientation name and explanation from
 * an Optional Side. Any other mode takes a Pair of an Optional shop key and a Boolean, resolves a
 * shop URL through AppModel's cloud, and shows or hides the shop view. Every branch writes
 * straight into fields of the shared fragment.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.net.Uri;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;

import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

import app.milevex.ConfigurationNode;

public final class FilterStatusConsumer implements Consumer {
    public final FilterStatusFragment fragment;
    /**
     * Selects the branch in accept: 0 for days left, 1 for orientation, anything else for the shop
     * link; the argument type must match it or the casts throw ClassCastException.
     */
    public final int mode;

    public FilterStatusConsumer(FilterStatusFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        // Visibility for the shop view, left at 0 (View.VISIBLE) unless no shop URI is found; only
        // the last branch uses it.
        int i = 0;
        switch (mode) {
            case 0:
                Optional optional = (Optional) obj;
                FilterStatusFragment fragment = this.fragment;

                // An empty Optional leaves the days-left text as it was.
                if (optional.isPresent()) {
                    // Counts above 1 go into the plural format string, so 3 yields that string
                    // formatted with 3; exactly 1 uses the singular text, and 0 or any negative
                    // count falls through to the replace-now text.
                    if (((Integer) optional.get()).intValue() > 1) {
                        fragment.daysLeftValue.setText(String.format(fragment.getString(R.string.Filters_status_multipledays), optional.get()));
                        return;
                    } else if (((Integer) optional.get()).intValue() == 1) {
                        fragment.daysLeftValue.setText(fragment.getString(R.string.Filters_status_oneday));
                        return;
                    } else {
                        fragment.daysLeftValue.setText(fragment.getString(R.string.Filters_status_replaceNow));
                        return;
                    }
                }
                return;
            case 1:
                Optional optional2 = (Optional) obj;
                FilterStatusFragment fragment2 = this.fragment;

                // An empty Optional leaves both orientation views unchanged; the name is written
                // before the switch, so a Side other than LEFT or RIGHT updates the name but keeps
                // the previous explanation.
                if (optional2.isPresent()) {
                    fragment2.orientationValue.setText(ResourceResolver.resolveString(((ConfigurationNode.Side) optional2.get()).description(), fragment2.getContext()));
                    switch ((ConfigurationNode.Side) optional2.get()) {
                        case LEFT:
                            fragment2.orientationExplanation.setText(fragment2.getString(R.string.Filters_status_orientationLeftExplanation));
                            return;
                        case RIGHT:
                            fragment2.orientationExplanation.setText(fragment2.getString(R.string.Filters_status_orientationRightExplanation));
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                Pair pair = (Pair) obj;
                FilterStatusFragment fragment3 = this.fragment;

                String str = (String) ((Optional) pair.getValue0()).orElse(null);
                Boolean bool = (Boolean) pair.getValue1();
                // Cleared first so a false flag or failed lookup hides the link instead of keeping
                // the previous shop's URI.
                fragment3.shopUri = null;
                // Boolean.TRUE.equals treats a null flag as false; the lookup runs only when a key
                // is present and the flag is true.
                if (str != null && Boolean.TRUE.equals(bool)) {
                    Cloud.FilterShop findFilterShop = AppModel.instance.cloud.findFilterShop(str);
                    if (findFilterShop != null) {
                        String str2 = findFilterShop.url;
                        if (str2 != null && !str2.isEmpty()) {
                            try {
                                fragment3.shopUri = Uri.parse(findFilterShop.url);
                            } catch (Exception e) {
                                FilterStatusFragment.logger.error("Invalid url: " + findFilterShop.url, e);
                            }
                        }
                    }
                }
                // 8 is View.GONE, so a missing URI removes the view from the layout rather than
                // leaving empty space.
                if (fragment3.shopUri == null) {
                    i = 8;
                }
                fragment3.filterShopView.setVisibility(i);
                return;
        }
    }
}
