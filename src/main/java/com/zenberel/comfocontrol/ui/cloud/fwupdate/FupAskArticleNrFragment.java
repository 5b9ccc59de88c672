/*
 * Asks for an article number and shows the known prefix above an input field. The prefix arrives
 * as the "prefix" argument on first creation and is carried across recreation through the saved
 * state. Views are bound before the prefix is displayed and before the OK button gets its click
 * handler.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FupAskArticleNrFragment extends SubDetailFragment {
	public static final Logger LOG = LoggerFactory.getLogger(FupAskArticleNrFragment.class);

	@BindView(R.id.prefix_button)
	Button okButton;
	@BindView(R.id.prefix_edittext)
	EditText editText;
	@BindView(R.id.prefix)
	TextView prefixTextView;

	/**
	 * Null when neither the arguments nor the saved state carried a prefix, in which case the
	 * label shows empty text.
	 */
	public String prefix;

	public FupAskArticleNrFragment() {
		new Handler();
	}

	@Override
	public final Integer getTitleResId() {
		return R.string.Fup_unknownArticle;
	}

	@Override
	public final Class<? extends SubDetailActivity> getActivityClass() {
		return FupAskArticleNrActivity.class;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fupaskarticlenr, container, false);
		// A restored instance takes the saved value rather than the arguments, so the two sources
		// are never mixed.
		if (savedInstanceState == null) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				prefix = arguments.getString("prefix");
			}
		} else {
			prefix = savedInstanceState.getString("prefix");
		}
		// Must run before prefixTextView and okButton are touched, since both stay null until
		// bound.
		ButterKnife.bind(this, view);
		bindBackButton();
		prefixTextView.setText(prefix);

		okButton.setOnClickListener(new ClickHandler(this, 0));
		return view;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView when the fragment is recreated.
		outState.putString("prefix", prefix);
	}
}
