/*
 * Shows two system choices under a toolbar with a back arrow and sends the setup activity down one
 * of two paths. One choice goes straight to gateway discovery for a given gateway type. The other
 * first shows an intro carousel. Views are bound in onCreateView and released in onDestroyView,
 * and the listener is dropped in onDetach.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;

import org.slf4j.Logger;

/**
 * Setup screen for choosing between two system types. The choices act only when choiceListener is
 * set. It must then be a ChooseSystemListener, or the cast throws ClassCastException.
 */
public class ChooseSystemFragment extends BaseToolbarFragment
{

	/**
	 * Fixed at 0 by the static block at the end of the class.
	 */
	public static final int defaultChoice;

	/**
	 * Filled by ChooseSystemFragment_ViewBinding and set back to null on unbind, so both images
	 * are usable only between onCreateView and onDestroyView.
	 */
	@BindView(R.id.comfoairq_image) ImageView mileVexQImage;
	@BindView(R.id.comfoairflex_image) ImageView mileVexFlexImage;

	/**
	 * Null until set from outside and cleared again in onDetach. While it is null, both choices do
	 * nothing.
	 */
	public ChoiceListener choiceListener;

	/**
	 * Set in onCreateView. onDestroyView calls unbind on it, so the view must have been created
	 * first.
	 */
	public Unbinder unbinder;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_choose_system, container, false);
		unbinder = ButterKnife.bind(this, view);

		mToolbar.setTitle(R.string.ChooseSystem_title);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
		mToolbar.setNavigationIcon(drawable);
		// Back-arrow clicks go to a ClickHandler that is given this fragment and the number 7.
		mToolbar.setNavigationOnClickListener(new ClickHandler(this, 7));

		// The value from wrapWithOverlay, not the inflated layout itself, is returned as the
		// fragment's root view.
		return wrapWithOverlay(view);
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		// unbind throws if called twice, so this must run once per created view. It clears the
		// image fields and the click listeners.
		unbinder.unbind();
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
		// After detach, a late click finds no listener and so does not reach the activity.
		choiceListener = null;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@OnClick(R.id.comfoairflex_choice)
	public void mileVexFlexChoice(View view)
	{
		// The null check covers clicks that come before a listener is set or after onDetach.
		if (choiceListener != null) {
			ChooseSystemListener complete = (ChooseSystemListener) choiceListener;
			Zehnder.SearchGatewayResponse.GatewayType season = Zehnder.SearchGatewayResponse.GatewayType.season;
			Logger logger = SetupGatewayActivity.LOGGER;
			// Goes straight to discovery, passing the season gateway type.
			complete.activity.showDiscoverGateways(season);
		}
	}

	@OnClick(R.id.comfoairq_choice)
	public void mileVexQChoice(View view)
	{
		if (choiceListener != null) {
			ChooseSystemListener complete = (ChooseSystemListener) choiceListener;
			Logger logger = SetupGatewayActivity.LOGGER;
			SetupGatewayActivity activity2 = complete.activity;
			// This choice shows the intro carousel before discovery. Skipping the carousel is
			// handled by an IntroSkipListener bound to the same activity.
			IntroCarouselFragment introCarouselFragment = new IntroCarouselFragment();
			// The carousel is given an empty argument bundle rather than none.
			introCarouselFragment.setArguments(new Bundle());
			introCarouselFragment.skipListener = new IntroSkipListener(activity2);
			// The carousel is shown under the INTROCAROUSEL screen key.
			activity2.showFragment(SetupGatewayActivity.Screen.INTROCAROUSEL, introCarouselFragment);
		}
	}

	/**
	 * Declares no methods. The click handlers cast it to ChooseSystemListener.
	 */
	public interface ChoiceListener
	{}

	static {
		// Runs once, when the class is initialised.
		int i = 0;

		defaultChoice = i;
	}
}
