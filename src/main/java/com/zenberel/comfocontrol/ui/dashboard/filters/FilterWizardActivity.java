/*
 * Runs the filter change wizard as a ViewPager of pages from FilterPagerAdapter, with next and
 * back buttons and a done menu item whose state follows the selected page. ButterKnife binds the
 * views and routes button clicks and page changes to nextClicked, previousClicked and
 * pageSelected. While resumed, the activity holds a subscription to AppModel's state relay and
 * drops it on pause. Pressing back asks for confirmation through DialogManager instead of closing
 * at once.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.viewpagerindicator.CirclePageIndicator;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.common.BaseToolbar;

import gateway.DispatchConsumer;

import app.injection.Message2;

import app.filters.FilterMenuListener;
import app.filters.FilterPagerAdapter;

import io.reactivex.disposables.Disposable;

import app.dialog.DialogManager;

import app.listeners.FragmentCallback;

public class FilterWizardActivity extends BaseActivity {
    /**
     * Index of the first page; pageSelected treats it as the start of the wizard.
     */
    private static final int INITIAL_PAGE = 0;
    @BindView(R.id.filter_next_button)
    View nextButton;
    @BindView(R.id.filter_back_button)
    View previousButton;
    @BindView(R.id.filterwizard_toolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.filter_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.filter_page_indicator)
    CirclePageIndicator pageIndicator;

    /**
     * Live only between onResume and onPause, null otherwise.
     */
    public Disposable subscription;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_wizard);
        // Must run before any bound field below is used.
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.FilterChange_title);

        final Drawable closeIcon = getResources().getDrawable(R.drawable.ic_close_black_24dp);
        mToolbar.setNavigationIcon(closeIcon);
        mToolbar.setNavigationOnClickListener(new ClickHandler(this, 3));
        // The menu is inflated before pageSelected runs at the end, since pageSelected looks up
        // menu_done in it and would get null otherwise.
        getMenuInflater().inflate(R.menu.filterwizard_menu, mToolbar.getMenu());
        mToolbar.setOnMenuItemClickListener(new FilterMenuListener(this));

        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        pageIndicator.setViewPager(mViewPager);

        // Applies the first-page button state directly rather than waiting for a page-change
        // callback.
        pageSelected(INITIAL_PAGE);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Guards against a pause with no live subscription; nulling it lets the next onResume
        // start fresh.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A new subscription is made on every resume and disposed in onPause, so state updates
        // reach this activity only while it is in the foreground.
        subscription = AppModel.instance.stateRelay.subscribe(new DispatchConsumer(this, 13));
    }

    @Override
    public final void onBackPressed() {
        // Does not call super, so back never closes the wizard directly; the confirm dialog takes
        // over.
        DialogManager.instance.showConfirmAlert(new Message2("FilterChange.abortConfirm"), new FilterMenuListener(this), new FragmentCallback(17));
    }

    @SuppressLint("unused")
    @OnPageChange(R.id.filter_view_pager)
    public void pageSelected(int page) {

        // Page 0 hides back, page 5 hides next and is the only page enabling done, and every other
        // page shows both buttons; hiding the buttons at the ends keeps clicks from moving past 0
        // or 5.
        if (page == INITIAL_PAGE) {
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.GONE);
            mToolbar.getMenu().findItem(R.id.menu_done).setEnabled(false);
        } else if (page == 5) {
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.VISIBLE);
            mToolbar.getMenu().findItem(R.id.menu_done).setEnabled(true);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
            mToolbar.getMenu().findItem(R.id.menu_done).setEnabled(false);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.filter_next_button)
    public void nextClicked() {
        // Smooth-scrolls one page forward; the resulting page change calls pageSelected, which
        // updates the buttons.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.filter_back_button)
    public void previousClicked() {
        // Mirror of nextClicked, one page back.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }
}
