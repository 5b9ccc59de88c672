/*
 * Shows one page of the intro carousel: a picture, a title and a body text chosen by the page
 * number passed in its arguments. newInstance stores the number in a Bundle, onCreate reads it
 * back, and onCreateView binds the views and fills them from the matching drawable and strings.
 * The views are unbound again in onDestroyView.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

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

public class IntroPageFragment extends Fragment
{
	public Unbinder unbinder;

	/**
	 * Stays 0 when there are no arguments, so the fragment then shows the first page.
	 */
	public int pageNumber;

	@BindView(R.id.intro_image_view)
	ImageView imageView;
	@BindView(R.id.intro_title_view)
	TextView titleView;
	@BindView(R.id.intro_text_view)
	TextView textView;



	/**
	 * The number goes into the arguments rather than a field so it is still there when the system
	 * recreates the fragment.
	 */
	public static IntroPageFragment newInstance(int pageNumber) {
		IntroPageFragment fragment = new IntroPageFragment();
		Bundle args = new Bundle();
		args.putInt("pageNumber", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments pageNumber keeps its default of 0.
		if (getArguments() != null) {
			pageNumber = getArguments().getInt("pageNumber");
		}
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_intro_page, container, false);
		unbinder = ButterKnife.bind(this, view);

		// Indices 0 to 4 each pick a drawable and two strings; any other number leaves the views
		// as the layout defines them.
		switch(pageNumber) {
			case 0:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.schema0));
				titleView.setText(getString(R.string.INTRO_0_HEADER));
				textView.setText(getString(R.string.INTRO_0_BODY));
				break;
			case 1:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.schema1));
				titleView.setText(getString(R.string.INTRO_1_HEADER));
				textView.setText(getString(R.string.INTRO_1_BODY));
				break;
			case 2:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.schema2));
				titleView.setText(getString(R.string.INTRO_2_HEADER));
				textView.setText(getString(R.string.INTRO_2_BODY));
				break;
			case 3:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.schema3));
				titleView.setText(getString(R.string.INTRO_3_HEADER));
				textView.setText(getString(R.string.INTRO_3_BODY));
				break;
			// Page 4 pairs schema4 with the installer header and body strings instead of INTRO_4
			// strings.
			case 4:
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.schema4));
				titleView.setText(getString(R.string.INTRO_0_HEADER_INSTALLER));
				textView.setText(getString(R.string.INTRO_0_BODY_INSTALLER));
				break;
		}


		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Unbind after the view is destroyed; the three view fields are null afterward.
		unbinder.unbind();
	}


}
