/*
 * Shows the setup intro as a swipeable pager with a circle indicator and a skip/connect text
 * button, placed inside the toolbar base fragment's overlay. onCreateView binds the views, builds
 * the pager adapter from AppModel.instance and links it to the indicator. onResume subscribes the
 * adapter to the gateway model's user level relay and onPause disposes that subscription, so the
 * adapter gets updates only while the fragment is resumed. pageSelected swaps the button label,
 * and skipCarousel sends the owning activity on to gateway discovery through the skip listener.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.viewpagerindicator.CirclePageIndicator;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;

import app.setup.IntroPagerAdapter;
import ui.FragmentUpdateConsumer;

public class IntroCarouselFragment extends BaseToolbarFragment
{
	public static final int FIRST_PAGE = 0;




	public IntroPagerAdapter pagerAdapter;

	public Unbinder unbinder;

	@BindView(R.id.intro_view_pager)
	ViewPager mViewPager;

	@BindView(R.id.intro_page_indicator)
	CirclePageIndicator pageIndicator;

	@BindView(R.id.intro_skip_text)
	TextView skipText;

	/**
	 * Set from outside this class; while it is null, before being set or after onDetach, skip taps
	 * do nothing.
	 */
	public OnSkipListener skipListener;

	public IntroCarouselFragment() {
		// Required empty public constructor
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_intro_carousel, container, false);
		// The unbinder is kept for onDestroyView, which clears the bound fields again.
		unbinder = ButterKnife.bind(this, view);

		mToolbar.setTitle(R.string.INTRO_TITLE);

		Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
		mToolbar.setNavigationIcon(arrowDrawable);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		// The child fragment manager ties the page fragments to this fragment rather than to the
		// activity.
		pagerAdapter = new IntroPagerAdapter(getChildFragmentManager(), AppModel.instance);

		mViewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(mViewPager);

		// The caller gets the overlay wrapper as the root view, not the inflated layout itself.
		View frame = wrapWithOverlay(view);
		return frame;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// After this call mViewPager, pageIndicator and skipText are null until the next
		// onCreateView.
		unbinder.unbind();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Dropping the listener on detach stops the fragment from holding onto the activity it
		// reaches through IntroSkipListener.
		skipListener = null;
	}


	@Override
	public final void onPause() {
		// Disposes the subscription made in onResume; onResume runs before onPause, so disposable
		// is set by the time this runs.
		pagerAdapter.disposable.dispose();
		super.onPause();
	}

	@Override
	public final void onResume() {
		// Keep the adapter subscribed to model changes while the fragment is visible
		pagerAdapter.disposable = pagerAdapter.gatewayModel.userLevelRelay.subscribe(new FragmentUpdateConsumer(pagerAdapter, 6));
		super.onResume();
	}

	@OnPageChange(R.id.intro_view_pager)
	@SuppressLint("unused")
	public void pageSelected(int page) {
		// Index 3 gets the connect label and every other index gets the skip label; for example
		// page 2 shows skip and page 3 shows connect.
		if(page == 3) {
			skipText.setText(getString(R.string.INTRO_CONNECT_BUTTON));
		}
		else {
			skipText.setText(getString(R.string.INTRO_SKIP_BUTTON));
		}
	}


	@OnClick(R.id.intro_skip_text)
	public void skipCarousel(View view) {
		// Copied into a local so the null check and the cast act on the same reference.
		OnSkipListener listener = skipListener;
		if(listener != null) {
			// The listener must be an IntroSkipListener; any other implementation throws
			// ClassCastException here.
			SetupGatewayActivity activity = ((IntroSkipListener) listener).activity;
			// Skip and connect both go on to the search for lanc gateways.
			activity.showDiscoverGateways(Zehnder.SearchGatewayResponse.GatewayType.lanc);
		}
	}



	/**
	 * This interface has no methods. skipCarousel reaches the activity only through the
	 * IntroSkipListener cast.
	 */
	public interface OnSkipListener {
	}



}
