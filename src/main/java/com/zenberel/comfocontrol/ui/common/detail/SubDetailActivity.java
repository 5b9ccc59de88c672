/*
 * Abstract activity that hosts one SubDetailFragment in fragment_container; sub-details open this
 * way on phones. On first creation it builds the fragment with createFragment and passes the
 * Intent extras as its arguments. After recreation it reuses the fragment that the fragment
 * manager restored. The toolbar then gets a back icon, the fragment's title and a click handler
 * tied to the fragment. While resumed, the activity subscribes to the selected-gateway relay on
 * the main thread and disposes that subscription in onPause.
 */
package com.zenberel.comfocontrol.ui.common.detail;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.common.BaseToolbar;

import gateway.Gateway;

import app.ui.detail.ActivityEventConsumer;
import app.ui.detail.ClickHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class SubDetailActivity extends BaseActivity
{
    public static final int DEFAULT_INDEX = 0;

    public SubDetailFragment detailFragment;
    @BindView(R.id.fragment_container)
    protected FrameLayout fragmentContainer;
    public Gateway presenter;
    /**
     * Lives only from onResume to onPause, so resumes never stack up subscriptions.
     */
    public Disposable resumeSubscription;
    public Disposable otherSubscription;
    @BindView(R.id.detail_toolbar)
    public BaseToolbar mToolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must run before mToolbar is used below, because the binding assigns it.
        ButterKnife.bind(this);
        // The fragment is added only on first creation. After recreation the fragment manager has
        // already restored it, and adding another would put two fragments in the container.
        if (savedInstanceState == null)
        {
            detailFragment = createFragment();
            detailFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, detailFragment)
                    .commit();
        }
        else
        {
            // The cast expects the restored fragment in the container to be a SubDetailFragment.
            detailFragment = (SubDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        {
            final SubDetailFragment detailFragment = this.detailFragment;
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            final Integer titleResId = detailFragment.getTitleResId();
            // A null title resource gives an empty title, so the toolbar shows no text.
            if (titleResId != null)
            {
                getSupportActionBar().setTitle(titleResId.intValue());
            }
            else
            {
                getSupportActionBar().setTitle("");
            }
            mToolbar.setNavigationOnClickListener(new ClickHandler(detailFragment, 0));
        }
    }

    /**
     * Called only when there is no saved state.
     */
    public abstract SubDetailFragment createFragment();

    @Override
    public final void onPause()
    {
        super.onPause();

        // Each subscription is disposed and then set to null, so a repeated pause does nothing.
        if (otherSubscription != null)
        {
            otherSubscription.dispose();

            otherSubscription = null;
        }
        if (resumeSubscription != null)
        {
            resumeSubscription.dispose();
            resumeSubscription = null;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // observeOn the main thread lets the consumer touch views. Each resume creates a fresh
        // subscription, which the matching pause disposes.
        resumeSubscription =
                getAppState().selectedGatewayRelay
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ActivityEventConsumer(this, 0));
    }

}
