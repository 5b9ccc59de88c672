/*
 * One Consumer class serves two streams, with the mode fixed at construction: mode 0 takes a
 * UserLevel, and any other mode takes an Optional. For a user level it writes the level's
 * upper-cased description into the drawer and shows the menu buttons that level may use. For an
 * Optional it shows either the gateway list or the disconnect control. Each value is cast without
 * a check, so a value of the wrong type for the mode throws ClassCastException.
 */
package com.zenberel.comfocontrol.ui.fragment;

import android.view.View;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.model.UserLevel;

import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

public final class DrawerUpdateConsumer implements Consumer {
    public final int mode;
    public final DrawerFragment fragment;

    public DrawerUpdateConsumer(DrawerFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object p0) {
        switch (mode) {
            case 0: {
                final UserLevel userLevel = (UserLevel)p0;

                // Resolution uses the fragment's context, so this relies on the fragment still
                // being attached.
                fragment.userLevelText.setText(ResourceResolver.resolveString(userLevel.description(), fragment.getContext()).toUpperCase());

                // Each named level shows home plus one more button than the level before it:
                // normal shows only home, then advanced, then installer, and the last case shows
                // all four. Any other level falls to default and leaves visibility unchanged.
                switch (userLevel) {
                    default:
                        break;
                    case NORMAL_USER: {
                        fragment.homeButton.setVisibility(View.VISIBLE);
                        fragment.advancedButton.setVisibility(View.GONE);
                        fragment.installerButton.setVisibility(View.GONE);
                        fragment.comfoConnectButton.setVisibility(View.GONE);
                        break;
                    }
                    case ADVANCED_USER: {
                        fragment.homeButton.setVisibility(View.VISIBLE);
                        fragment.advancedButton.setVisibility(View.VISIBLE);
                        fragment.installerButton.setVisibility(View.GONE);
                        fragment.comfoConnectButton.setVisibility(View.GONE);
                        break;
                    }
                    case INSTALLER: {
                        fragment.homeButton.setVisibility(View.VISIBLE);
                        fragment.advancedButton.setVisibility(View.VISIBLE);
                        fragment.installerButton.setVisibility(View.VISIBLE);
                        fragment.comfoConnectButton.setVisibility(View.GONE);
                        break;
                    }
                    case ZEHNDER_INSTALLER: {
                        fragment.homeButton.setVisibility(View.VISIBLE);
                        fragment.advancedButton.setVisibility(View.VISIBLE);
                        fragment.installerButton.setVisibility(View.VISIBLE);
                        fragment.comfoConnectButton.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                break;
            }
            default: {
                final Optional optional = (Optional)p0;

                // Exactly one of the two views is visible: with no active gateway the gateway list
                // shows and disconnect is hidden, and with one present it is the reverse.
                fragment.gatewaysView.setVisibility(optional.isPresent() == false ? View.VISIBLE : View.GONE);
                fragment.disconnectSupport.setVisibility(optional.isPresent() ? View.VISIBLE : View.GONE);

                break;
            }
        }
    }
}
