/*
 * Lets the user pick one of four user levels, and tracks the current level held in
 * settings.userLevelRelay. Clicks come in through the bound row listeners and reach
 * changeUserLevel, which compares the choice with the relay's value. Choosing the current level
 * again does nothing, and leaving the cloud installer level first asks the user to confirm a
 * logout. Choosing that level opens an installer login screen, and any other change is pushed
 * straight into the relay. While the fragment is resumed, it subscribes to the relay on the main
 * thread, and applyLevelVisibility shows the check mark, texts and name container that belong to a
 * given level.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import userlevel.ActivityLevelListener;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.model.UserLevel;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;
import com.zenberel.comfocontrol.ui.setupgateway.InstallerLoginFragment;

import app.injection.Message2;

import app.dialog.DialogManager;

import app.callback.CallbackDispatcher;

import app.installer.InstallerLoginListener;

import app.installer.callbacks.GenericCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ui.FragmentUpdateConsumer;

public class UserLevelSelectionFragment extends BaseToolbarFragment {

    /**
     * These fields are filled in by the generated view binding during ButterKnife.bind and set
     * back to null by unbind, so they can only be used between those two calls.
     */
    @BindView(R.id.check_user_normal)
    View normalCheck;
    @BindView(R.id.check_user_advanced)
    View advancedCheck;
    @BindView(R.id.check_user_installer)
    View installerCheck;
    @BindView(R.id.check_zehnder_installer)
    View zehnderCheck;
    @BindView(R.id.zehnder_installer_container)
    View zehnderContainer;
    @BindView(R.id.name_zehnder_installer)
    TextView zehnderInstallerName;
    @BindView(R.id.text_zehnder_installer)
    TextView zehnderInstallerText;

    /**
     * The hosting activity sets this before use. changeUserLevel casts it to ActivityLevelListener
     * to reach the host activity.
     */
    public LevelListener levelListener;

    public interface LevelListener {
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the fragment layout
        View v = inflater.inflate(R.layout.fragment_user_level_selection, container, false);

        // Bind the fragment to the views
        ButterKnife.bind(this, v);

        // Set the fragment toolbar
        mToolbar.setTitle(R.string.Menu_SettingsLevel);
        Drawable closeIcon = getResources().getDrawable(R.drawable.ic_close_black_24dp);
        mToolbar.setNavigationIcon(closeIcon);
        mToolbar.setNavigationOnClickListener(new ClickHandler( this, 17));

        // Returns the inflated layout wrapped by the base class, not the raw view.
        return wrapWithOverlay(v);
    }

    /**
     * Makes exactly one of the four check marks visible for each listed level. For the three local
     * levels, the explanatory text is shown and the installer name container is hidden. For the
     * cloud installer level this is reversed, and the account name is filled in. A value that
     * matches no case leaves every view as it was, and a null level throws from the switch. The
     * views must be bound, because unbind resets them to null.
     */
    public static void applyLevelVisibility(UserLevelSelectionFragment ulsFragment, UserLevel userLevel) {
        switch (userLevel) {
            case NORMAL_USER:
                ulsFragment.normalCheck.setVisibility(View.VISIBLE);
                ulsFragment.advancedCheck.setVisibility(View.GONE);
                ulsFragment.installerCheck.setVisibility(View.GONE);
                ulsFragment.zehnderInstallerText.setVisibility(View.VISIBLE);
                ulsFragment.zehnderCheck.setVisibility(View.GONE);
                ulsFragment.zehnderContainer.setVisibility(View.GONE);
                break;
            case ADVANCED_USER:
                ulsFragment.normalCheck.setVisibility(View.GONE);
                ulsFragment.advancedCheck.setVisibility(View.VISIBLE);
                ulsFragment.installerCheck.setVisibility(View.GONE);
                ulsFragment.zehnderInstallerText.setVisibility(View.VISIBLE);
                ulsFragment.zehnderCheck.setVisibility(View.GONE);
                ulsFragment.zehnderContainer.setVisibility(View.GONE);
                break;
            case INSTALLER:
                ulsFragment.normalCheck.setVisibility(View.GONE);
                ulsFragment.advancedCheck.setVisibility(View.GONE);
                ulsFragment.installerCheck.setVisibility(View.VISIBLE);
                ulsFragment.zehnderInstallerText.setVisibility(View.VISIBLE);
                ulsFragment.zehnderCheck.setVisibility(View.GONE);
                ulsFragment.zehnderContainer.setVisibility(View.GONE);
                break;
            case ZEHNDER_INSTALLER:
                ulsFragment.normalCheck.setVisibility(View.GONE);
                ulsFragment.advancedCheck.setVisibility(View.GONE);
                ulsFragment.installerCheck.setVisibility(View.GONE);
                ulsFragment.zehnderInstallerText.setVisibility(View.GONE);
                ulsFragment.zehnderCheck.setVisibility(View.VISIBLE);
                ulsFragment.zehnderContainer.setVisibility(View.VISIBLE);

                // Without a signed-in cloud user, the name text keeps whatever it showed before.
                final Cloud.User cloudUser = ulsFragment.settings.cloud.user;
                if (cloudUser != null) {
                    ulsFragment.zehnderInstallerName.setText(cloudUser.getUsername());
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Follow user level changes
        Disposable disposable = settings.userLevelRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FragmentUpdateConsumer(this, 7));
        // The subscription is kept in resumeDisposables so that it can be disposed later; every
        // onResume adds a new one.
        resumeDisposables.add(disposable);
    }

    /**
     * Top-level confirm logic for switching user levels
     */
    public final void changeUserLevel(final UserLevel userLevel) {
        // Comparing by reference is exact for enum constants. For example, picking NORMAL_USER
        // while the relay already holds NORMAL_USER leaves newLevel false, and nothing happens.
        final boolean newLevel = settings.userLevelRelay.getValue() != userLevel;
        if (newLevel) {
            // This check comes first, so any move away from the cloud installer level goes through
            // the logout confirmation. The chosen level is handed to the confirm callback instead
            // of being applied here.
            if (settings.userLevelRelay.getValue() == UserLevel.ZEHNDER_INSTALLER) {
                DialogManager.instance.showConfirmAlert(
                        new Message2("UserLevel.confirmCloudLogout"),
                        new CallbackDispatcher(this, userLevel, 14),
                        new GenericCallback(27));
            }
            else if (userLevel == UserLevel.ZEHNDER_INSTALLER) {
                // Without a listener, this selection is ignored and the level stays unchanged.
                if (levelListener != null) {
                    // Assumes the listener is the ActivityLevelListener set by UserLevelActivity,
                    // whose activity is a UserLevelActivity. The app state and fragment manager
                    // both come from that activity.
                    UserLevelActivity activity = (UserLevelActivity) ((ActivityLevelListener) levelListener).activity;
                    AppModel appModel = activity.getAppState();
                    InstallerLoginFragment loginFragment = new InstallerLoginFragment();
                    loginFragment.viewModel = appModel;
                    loginFragment.showMenu = false;
                    loginFragment.setArguments(new Bundle());
                    // The login screen replaces this fragment in the same container and goes on
                    // the back stack under "InstallerLogin", so Back returns here. The relay is
                    // left unchanged on this path.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, loginFragment)
                            .addToBackStack("InstallerLogin").commit();
                    loginFragment.listener = new InstallerLoginListener();
                }
            }
            else {
                // Moving between local levels needs no confirmation. Accepting the value into the
                // relay notifies the subscription made in onResume.
                settings.userLevelRelay.accept(userLevel);
            }
        }
    }

    /**
     * Asks for confirmation before logging the Zehnder installer out
     */
    @OnClick(R.id.zehnder_installer_logout)
    public void zehnderInstallerLogout() {
        // Shows the same confirmation message as leaving the cloud level by selection, but builds
        // the confirm callback from this fragment alone, with no target level.
        DialogManager.instance.showConfirmAlert(
                new Message2("UserLevel.confirmCloudLogout"),
                new ActivityLevelListener( this),
                new GenericCallback(26));
    }

    /**
     * Each row handler only names its level; changeUserLevel makes every decision about
     * confirmation, login or applying the change.
     */
    @OnClick(R.id.user_selection_advanced)
    public void advancedUserSelected() {
        changeUserLevel(UserLevel.ADVANCED_USER);
    }

    @OnClick(R.id.user_selection_installer)
    public void installerUserSelected() {
        changeUserLevel(UserLevel.INSTALLER);
    }

    @OnClick(R.id.user_selection_normal)
    public void normalUserSelected() {
        changeUserLevel(UserLevel.NORMAL_USER);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.user_selection_zehnder_installer)
    public void zehnderInstallerUserSelected() {
        changeUserLevel(UserLevel.ZEHNDER_INSTALLER);
    }

}
