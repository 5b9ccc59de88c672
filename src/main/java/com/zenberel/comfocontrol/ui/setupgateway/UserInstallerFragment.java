/*
 * Shows a choice between user and installer and publishes the chosen level to AppModel's
 * userLevelRelay. Views are bound with Butter Knife in onCreateView and released in onDestroyView,
 * so the bound fields are usable only between those calls. The toolbar gets a close icon whose
 * handler is a ClickHandler built with this fragment and 15. Each blur view is resized to its
 * image's width after the next layout, once on creation and again on every configuration change.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.UserLevel;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;

public class UserInstallerFragment extends BaseToolbarFragment
{
    public static final int DEFAULT_LEVEL = 0;

    @BindView(R.id.user_image)
    ImageView userImage;

    @BindView(R.id.installer_image)
    ImageView installerImage;

    @BindView(R.id.blur_user)
    View userBlur;

    @BindView(R.id.blur_installer)
    View installerBlur;

    /**
     * Set in onCreateView and used in onDestroyView; unbinding through it clears the bound fields.
     */
    public Unbinder unbinder;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user_installer, container, false);
        unbinder = ButterKnife.bind(this, view);

        mToolbar.setTitle(R.string.ConsumerInstallerChoice_title);

        final Drawable closeIcon = getResources().getDrawable(R.drawable.ic_close_black_24dp);
        mToolbar.setNavigationIcon(closeIcon);
        mToolbar.setNavigationOnClickListener(new ClickHandler(this, 15));

        // The images have no width until layout, so the widths are copied from one-shot layout
        // listeners instead of here.
        syncBlurWidths();

        return wrapWithOverlay(view);
    }

    /**
     * Registers one listener per image. Each copies the image's laid out width onto its blur view,
     * for example an image 320 pixels wide gets a blur 320 pixels wide.
     */
    public final void syncBlurWidths()
    {
        // match the widths of the user/installer blur views to the scaled image widths once laid out
        installerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removing the listener first keeps the resize to one layout pass; without it,
                // every later layout would set the width again.
                installerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup.LayoutParams params = installerBlur.getLayoutParams();
                params.width = installerImage.getWidth();
                installerBlur.setLayoutParams(params);
            }
        });

        userImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                userImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup.LayoutParams params = userBlur.getLayoutParams();
                params.width = userImage.getWidth();
                userBlur.setLayoutParams(params);
            }
        });
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // The bound fields and click listeners are cleared here; a second unbind through the same
        // binding throws.
        unbinder.unbind();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // A new configuration can change the image widths, so listeners are registered again for
        // the next layout.
        syncBlurWidths();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    /**
     * The binding wires this to the user_choice view through UserChoiceClickListener; the view
     * argument is unused.
     */
    @OnClick(R.id.user_choice)
    public void userChoice(View v)
    {
        AppModel.instance.userLevelRelay.accept(UserLevel.NORMAL_USER);
    }

    /**
     * The binding wires this to the installer_choice view through InstallerChoiceClickListener;
     * the view argument is unused.
     */
    @OnClick(R.id.installer_choice)
    public void installerChoice(View v)
    {
        AppModel.instance.userLevelRelay.accept(UserLevel.INSTALLER);
    }
}
