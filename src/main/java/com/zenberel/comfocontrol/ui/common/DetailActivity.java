/*
 * Activity that hosts one detail screen described by getDetailItem. onCreate sets the layout,
 * binds the views, then calls init, which makes the toolbar the action bar with a back arrow that
 * finishes the activity. init also resolves the title from the descriptor's name and adds the
 * descriptor's fragment to the container. Each onResume subscribes a DetailActivityConsumer to the
 * selected gateway relay, and onPause disposes and clears both subscription fields.
 */
package com.zenberel.comfocontrol.ui.common;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;

import app.ui.DetailActivityConsumer;
import app.util.ResourceResolver;
import gateway.Gateway;
import tabs.TabDescriptor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class DetailActivity extends BaseActivity {

    public Gateway gateway;

    @BindView(R.id.detail_toolbar)
    public BaseToolbar mToolbar;
    @BindView(R.id.fragment_container)
    protected FrameLayout fragmentContainer;

    public Disposable pauseSubscription;
    public Disposable resumeSubscription;


    /**
     * Needs mToolbar, so it must run after ButterKnife.bind in onCreate.
     */
    public final void init() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        // Set the title for the toolbar from the string resource that has been passed
        String title = ResourceResolver.resolveString(getDetailItem().getName(), this);

        // The action bar is the toolbar set just above, so getSupportActionBar is not null here.
        getSupportActionBar().setTitle(title);

        // The back arrow finishes the activity instead of going up in a parent hierarchy.
        mToolbar.setNavigationOnClickListener(v -> finish());

        // Add the content fragment
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, getDetailItem().getFragment())
                .commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        init();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Both fields are cleared, so the next onResume starts from null.
        if (pauseSubscription != null) {
            pauseSubscription.dispose();
            pauseSubscription = null;
        }

        if (resumeSubscription != null) {
            resumeSubscription.dispose();
            resumeSubscription = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A new subscription is made on every resume and disposed in onPause, so the consumer runs
        // only while the activity is in the foreground.
        resumeSubscription =
                getAppState().selectedGatewayRelay
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DetailActivityConsumer(this, 0));
    }

    public abstract TabDescriptor getDetailItem();
}
