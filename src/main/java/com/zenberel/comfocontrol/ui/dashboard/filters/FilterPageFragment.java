/*
 * Renders one page of a six-page filter change guide, choosing an image and an instruction string
 * from the product type, page number and unit side. newInstance packs these three values into the
 * argument bundle and onCreate unpacks them into fields. onCreateView then reads those fields
 * after ButterKnife has bound the three views, and onDestroyView releases the binding. The
 * arguments must therefore be set before the fragment is created, and the views exist only between
 * onCreateView and onDestroyView.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenberel.comfocontrol.R;

import app.device.Node;

import app.milevex.ConfigurationNode;

/**
 * Shows one step of the filter replacement instructions.
 */
public class FilterPageFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound
     * views.
     */
    public Unbinder unbinder;

    /**
     * This and the two views below are filled by the binding and are null outside the view
     * lifecycle.
     */
    @BindView(R.id.intro_image_view)
    ImageView imageView;

    @BindView(R.id.intro_title_view)
    TextView titleView;

    @BindView(R.id.intro_text_view)
    TextView textView;

    /**
     * Page index from 0 to 5. Any other value leaves the image and text as the layout defines
     * them.
     */
    public int pageNumber;
    /**
     * LEFT only when the orientation argument is 0, and RIGHT for every other value.
     */
    public ConfigurationNode.Side orientation;
    /**
     * Rebuilt in onCreate from the raw byte stored in the arguments.
     */
    public Node.ProductId productType;

    /**
     * Keeps the settings in the arguments bundle rather than only in fields, so they are available
     * again when the fragment is recreated. orientation is an int where 0 means left, and the
     * product id is stored as its raw byte.
     */
    public static FilterPageFragment newInstance(int page, int orientation, Node.ProductId id) {

        FilterPageFragment fragment = new FilterPageFragment();

        Bundle args = new Bundle();

        args.putInt("pageNumber", page);
        args.putInt("orientation", orientation);
        // onCreate turns this byte back into a ProductId with fromRaw, so both sides must use the
        // same raw encoding.
        args.putByte("productId", id.rawValue());

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: page 0, and null orientation and
        // product.
        if (getArguments() != null) {
            this.pageNumber = getArguments().getInt("pageNumber");

            // For example, orientation 1 or -1 both give RIGHT; only 0 gives LEFT.
            if (getArguments().getInt("orientation") == 0)
                this.orientation = ConfigurationNode.Side.LEFT;
            else
                this.orientation = ConfigurationNode.Side.RIGHT;

            // getByte reads the value that newInstance stored with putByte under the same key.
            this.productType = Node.ProductId.factory.fromRaw(getArguments().getByte("productId"));
        }


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_intro_page, container, false);

        this.unbinder = ButterKnife.bind(this, rootView);

        // The title is set to empty text on every page; only the image and the instruction text
        // vary.
        this.titleView.setText("");

        // Two-level lookup: the product type picks the image set, then the page number picks the
        // step, and for some steps the side picks a left or right variant. A product type other
        // than the two handled here leaves the image and text unchanged.
        switch (this.productType) {
            case COMFOAIRQ:
                // For COMFOAIRQ, only pages 2 and 3 depend on the side; the other pages show one
                // image for both sides.
                switch (this.pageNumber) {
                    case 0:
                        // Pages 0 and 4 reuse the same caps image with different texts: one to
                        // remove the caps, one to place them.
                        this.imageView.setImageResource(R.drawable.filterchange_caps);
                        this.textView.setText(getString(R.string.FilterChange_removeCaps));
                        break;
                    case 1:
                        this.imageView.setImageResource(R.drawable.filterchange_removefilters);
                        this.textView.setText(getString(R.string.FilterChange_removeFilters));
                        break;
                    case 2:
                        // Each side gets its own image and a text that names that side.
                        switch (this.orientation) {
                            case LEFT:
                                this.imageView.setImageResource(R.drawable.filterchange_insertsupply_leftunit);
                                this.textView.setText(getString(R.string.FilterChange_insertSupplyLeftUnit));
                                break;
                            case RIGHT:
                                this.imageView.setImageResource(R.drawable.filterchange_insertsupply_rightunit);
                                this.textView.setText(getString(R.string.FilterChange_insertSupplyRightUnit));
                                break;
                        }
                        break;
                    case 3:
                        switch (this.orientation) {
                            case LEFT:
                                this.imageView.setImageResource(R.drawable.filterchange_insertextract_leftunit);
                                this.textView.setText(getString(R.string.FilterChange_insertExtractLeftUnit));
                                break;
                            case RIGHT:
                                this.imageView.setImageResource(R.drawable.filterchange_insertextract_rightunit);
                                this.textView.setText(getString(R.string.FilterChange_insertExtractRightUnit));
                                break;
                        }
                        break;
                    case 4:
                        this.imageView.setImageResource(R.drawable.filterchange_caps);
                        this.textView.setText(getString(R.string.FilterChange_placeCaps));
                        break;
                    case 5:
                        // Page 5 is the last step of the sequence.
                        this.imageView.setImageResource(R.drawable.filterchange_closed);
                        this.textView.setText(getString(R.string.FilterChange_done));
                        break;
                }
                break;
            case COMFOAIRFLEX:
                // For COMFOAIRFLEX every page has a left and a right image, zl1 to zl6 and zr1 to
                // zr6. The text differs by side only on pages 2 and 3.
                switch (this.pageNumber) {
                    case 0:
                        // Page n uses image number n + 1; for example, page 3 on the right shows
                        // zr4.
                        switch (this.orientation) {
                            case LEFT:
                                this.imageView.setImageResource(R.drawable.zl1);
                                this.textView.setText(getString(R.string.FilterChange_removeCapsFlex));
                                break;
                            case RIGHT:
                                this.imageView.setImageResource(R.drawable.zr1);
                                this.textView.setText(getString(R.string.FilterChange_removeCapsFlex));
                                break;
                        }
                        break;
                    case 1:
                        switch (this.orientation) {
                            case LEFT:
                                this.imageView.setImageResource(R.drawable.zl2);
                                this.textView.setText(getString(R.string.FilterChange_removeFiltersFlex));
                                break;
                            case RIGHT:
                                this.imageView.setImageResource(R.drawable.zr2);
                                this.textView.setText(getString(R.string.FilterChange_removeFiltersFlex));
                                break;
                        }
                        break;
                    case 2:
                        switch (this.orientation) {
                            case LEFT:
                                this.imageView.setImageResource(R.drawable.zl3);
                                this.textView.setText(getString(R.string.FilterChange_insertSupplyLeftUnitFlex));
                                break;
                            case RIGHT:
                                this.imageView.setImageResource(R.drawable.zr3);
                                this.textView.setText(getString(R.string.FilterChange_insertSupplyRightUnitFlex));
                                break;
                        }
                        break;
                    case 3:
                        switch (this.orientation) {
                            case LEFT:
                                this.imageView.setImageResource(R.drawable.zl4);
                                this.textView.setText(getString(R.string.FilterChange_insertExtractLeftUnitFlex));
                                break;
                            case RIGHT:
                                this.imageView.setImageResource(R.drawable.zr4);
                                this.textView.setText(getString(R.string.FilterChange_insertExtractRightUnitFlex));
                                break;
                        }
                        break;
                    case 4:
                        switch (this.orientation) {
                            case LEFT:
                                this.imageView.setImageResource(R.drawable.zl5);
                                this.textView.setText(getString(R.string.FilterChange_placeCapsFlex));
                                break;
                            case RIGHT:
                                this.imageView.setImageResource(R.drawable.zr5);
                                this.textView.setText(getString(R.string.FilterChange_placeCapsFlex));
                                break;
                        }
                        break;
                    case 5:
                        switch (this.orientation) {
                            case LEFT:
                                this.imageView.setImageResource(R.drawable.zl6);
                                this.textView.setText(getString(R.string.FilterChange_doneFlex));
                                break;
                            case RIGHT:
                                this.imageView.setImageResource(R.drawable.zr6);
                                this.textView.setText(getString(R.string.FilterChange_doneFlex));
                                break;
                        }
                        break;
                }
                break;
        }

        // Returns the plain root, whose bound views have now been filled.
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Runs after super and nulls the three view fields, so the fragment stops holding the
        // destroyed views.
        this.unbinder.unbind();
    }
}
