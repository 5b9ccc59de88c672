/*
 * Shows a cloud sign-in form for installers and, once signed in, a logout view with the user's
 * name. Login sends the typed username, password and remember choice to the cloud together with an
 * InstallerLoginHandler, and shows progress meanwhile. While the fragment is resumed, it
 * subscribes to the cloud login-state relay and passes each state to a FragmentUpdateConsumer.
 * applyLoginState swaps the login and logout layouts and, when showMenu is set, rebuilds the
 * toolbar menu. Views are bound in onCreateView and released in onDestroyView, so the view fields
 * are valid only between those two calls.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.trello.rxlifecycle3.android.FragmentEvent;
import app.setup.InstallerLoginHandler;
import app.setup.LoginEditorActionListener;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.model.UserLevel;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;
import ui.FragmentUpdateConsumer;

public class InstallerLoginFragment extends BaseToolbarFragment {

    public static final int INITIAL_VALUE = 0;

    /**
     * Must be set before onResume or loginClicked run, because both read its cloud without a null
     * check.
     */
    public AppModel viewModel;
    public Unbinder unbinder;
    @BindView(R.id.login_username)
    TextInputEditText usernameTextView;
    @BindView(R.id.login_password)
    TextInputEditText passwordTextView;
    @BindView(R.id.login_remember)
    CheckBox rememberCheck;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.logout_button)
    Button logoutButton;
    @BindView(R.id.logged_in_name)
    TextView loggedInNameText;
    @BindView(R.id.login_layout)
    View loginLayout;
    @BindView(R.id.logout_layout)
    View logoutLayout;

    /**
     * When true, applyLoginState replaces the toolbar menu with the login or logout menu on every
     * state it applies.
     */
    public boolean showMenu;
    public Listener listener;

    public interface Listener {
    }

    /**
     * Enables login only when the username is non-empty. The password is not checked here.
     */
    @OnTextChanged(R.id.login_username)
    public void loginTextChanged(CharSequence text) {
        if (text != null && text.length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_installer_login, container, false);

        // Binding must come before the defaults below, which use the bound fields. The unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // Setup defaults
        loginButton.setEnabled(false);
        // The remember box starts checked, and loginClicked passes its state on to the cloud.
        rememberCheck.setChecked(true);
        // Editor actions on the password field, such as the keyboard's done key, are routed to
        // LoginEditorActionListener with this fragment.
        passwordTextView.setOnEditorActionListener(new LoginEditorActionListener(this));

        mToolbar.setTitle(R.string.Login_loginHeaderLabel);
        Drawable backIcon = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationIcon(backIcon);
        mToolbar.setNavigationOnClickListener(new ClickHandler(this, 9));

        mToolbar.setOnMenuItemClickListener(new InstallerLoginHandler(this));

        return wrapWithOverlay(rootView);
    }

    @OnClick(R.id.forgot_password)
    public void forgotPasswordClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://connect.vendor.example/forgotPassword")));
    }

    @OnClick(R.id.login_button)
    public void loginClicked() {
        // The field contents are read exactly as typed, with no trimming.
        final String username = usernameTextView.getText().toString();
        final String password = passwordTextView.getText().toString();
        final boolean remember = rememberCheck.isChecked();

        showProgress(null);
        viewModel.cloud.login(username, password, remember, new InstallerLoginHandler(this));
    }

    @OnClick(R.id.logout_button)
    public void logoutClicked() {
        // Fields are cleared after logout, so the form is empty and the login button disabled for
        // the next sign-in.
        viewModel.cloud.logout();
        clearFields();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The login-state subscription ends at pause, which comes before this point, so no state
        // update arrives after the views are released.
        unbinder.unbind();
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onResume() {
        super.onResume();
        // bindUntilEvent(PAUSE) disposes this subscription at the next pause. Each resume
        // therefore makes a fresh one, and they never pile up.
        viewModel.cloud.loginStateRelay
                .compose(this.<Cloud.LoginState>bindUntilEvent(FragmentEvent.PAUSE))
                .subscribe(new FragmentUpdateConsumer(this, 5));
    }

    /**
     * Works on the fragment's views, so it may only run while those views are bound and viewModel
     * is set.
     */
    public static void applyLoginState(InstallerLoginFragment fragment, Cloud.LoginState loginState) {
        switch (loginState) {
            // Only this state shows the logout view. Every other login state falls through to
            // default and shows the login form.
            case LOGGED_IN_INSTALLER:
                fragment.loginLayout.setVisibility(View.GONE);
                fragment.loginButton.setVisibility(View.GONE);
                fragment.logoutLayout.setVisibility(View.VISIBLE);
                fragment.logoutButton.setVisibility(View.VISIBLE);

                final Cloud.User u = fragment.viewModel.cloud.user;
                if (u != null) {
                    fragment.loggedInNameText.setText(u.getUsername());
                } else {
                    fragment.loggedInNameText.setText("");
                }
                // Raises the app's user level to the installer level, writing the relay only when
                // the value differs so subscribers get no repeated value.
                if (fragment.viewModel.userLevelRelay.getValue() != UserLevel.ZEHNDER_INSTALLER)
                    fragment.viewModel.userLevelRelay.accept(UserLevel.ZEHNDER_INSTALLER);

                if (fragment.showMenu) {
                    // The menu is cleared before inflating. Without this, items would add up on
                    // every state change.
                    fragment.mToolbar.getMenu().clear();
                    fragment.getActivity().getMenuInflater().inflate(R.menu.login_logout_menu, fragment.mToolbar.getMenu());
                }

                break;
            default:
                fragment.loginLayout.setVisibility(View.VISIBLE);
                fragment.loginButton.setVisibility(View.VISIBLE);
                fragment.logoutLayout.setVisibility(View.GONE);
                fragment.logoutButton.setVisibility(View.GONE);

                if (fragment.showMenu) {
                    fragment.mToolbar.getMenu().clear();
                    fragment.getActivity().getMenuInflater().inflate(R.menu.login_login_menu, fragment.mToolbar.getMenu());
                }

                break;
        }
    }

    /**
     * Clearing the username also fires loginTextChanged, which disables the button as well.
     */
    public final void clearFields() {
        loginButton.setEnabled(false);
        usernameTextView.setText("");
        passwordTextView.setText("");
    }
}
