/*
 * Hosts the commissioning wizard: showFragment shows a page for each commissioning step, and the
 * installer's Back, Next and cancel taps become wizard actions sent to the node. onCreate and
 * onResume bind to the selected gateway's registry and node, while onResume subscribes to app
 * state and to the session's dataFloatQ relay, both feeding CommissioningStateConsumer, and
 * onPause drops them. Next asks the current page to commit, and onStepDone then sends FINISH after
 * a delay. Back sends ABORT, except on the medium flow steps, where it first walks back through
 * sub-states. The spinner overlay covers each wait and is hidden when the next page appears.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.LocationActivity;

import gateway.Gateway;

import app.device.ConnectionSession;
import app.device.NetworkObject;
import app.device.NodeManager;

import app.callbacks.VentilationControl;
import app.milevex.ConfigurationNode;
import app.status.CallbackDispatcher;
import app.commissioning.CommissioningStateConsumer;
import app.commissioning.CwFineTuneTestFragment;
import app.commissioning.DrainNoneFragment;
import app.commissioning.DrainWarningFragment;
import app.commissioning.ErrorFragment;
import app.commissioning.FilterFragment;
import app.commissioning.FinalReadyFragment;
import app.commissioning.FinalReadyWarningFragment;
import app.commissioning.FinalReadyWarningOkFragment;
import app.commissioning.MediumFlowWaitFragment;
import app.commissioning.OpenAllFragment;
import app.commissioning.OpenConfirmFragment;
import app.commissioning.PreheaterCorrectFragment;
import app.commissioning.PreheaterWaitFragment;
import app.commissioning.WizardCallback;
import app.injection.Message2;
import app.dialog.DialogManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.EnumSet;

/**
 * Passed to each page's commitStep as the WizardStepListener that later receives onStepDone.
 */
public class CommissioningWizardActivity extends LocationActivity implements WizardStepListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * The selected gateway's support registry, set in onCreate and again in cancel; it stays null
     * while no gateway is selected.
     */
    public NodeManager session;
    public ProgressDialog progressDialog;
    public LinearLayout spinnerLayout;
    public TextView spinnerSubText;
    /**
     * goLeft reads this to choose between stepping back through sub-states and sending ABORT, and
     * goToSubState reads it to redraw the same step.
     */
    public ConfigurationNode.CommissioningStep wizardState;

    /**
     * Pages shown inside a medium flow step, in forward order. showFragment compares their
     * ordinals to choose the slide direction, so reordering the constants reverses the animations.
     */
    public enum SubState {
        MaxFlowResult,
        Presets,
        CommissioningPreset,
        DeterminingMediumFlow
    }

    public VentilationControl mileVex = null;
    public Disposable stateSubscription;
    public Disposable serviceSubscription;

    /**
     * Elapsed real time of the last accepted Back or Next tap. Both share it, so a Next within 500
     * ms of a Back is also dropped.
     */
    public long lastClickTime = 0;

    /**
     * Re-enables the button Next was pressed on, once the unit answers FINISH.
     */
    public com.koushikdutta.async.future.f_2 finishCallback;

    public SubState subState = SubState.MaxFlowResult;
    public SubState previousSubState = SubState.MaxFlowResult;
    /**
     * When true, reaching DeterminingMediumFlow on step 18 sends FINISH instead of showing the
     * wait page; showFragment clears it on that path.
     */
    public boolean nextStatePending = false;

    /**
     * Raw value of the step last passed to showFragment with a non-null target.
     */
    public int sectionNumber = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A resource boolean; when it is true, the wizard is locked to portrait.
        boolean forcePortrait = getResources().getBoolean(R.bool.portrait_only);
        if (forcePortrait) {

            // An IllegalStateException from setRequestedOrientation is swallowed, so the wizard
            // still opens in whatever orientation the system keeps.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException ignored)  {
            }
        }

        setContentView(R.layout.activity_cw);
        // Without a selected gateway, session and mileVex stay null, and the methods that check
        // mileVex do nothing.
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (gateway != null) {
            this.session = gateway.supportRegistry;
            mileVex = session.selectedNode.getValue().orElse(null);
            if (mileVex != null) {
                // Starts a read of the session's dataFloatQ. onResume later subscribes to its
                // relay, and onDestroy refreshes it and empties it.
                this.session.sessionHandler.dataFloatQ.getValue().read(new CallbackDispatcher(21));
            } else {
                Log.d("CW", "ERROR mileVexQ is null");
            }

        }

        // Until these are found, showSpinner does nothing because both fields are null.
        spinnerLayout = (LinearLayout)findViewById(R.id.cwSpinner);
        spinnerSubText = (TextView)findViewById(R.id.cwSpinnerSubText);
    }

    /**
     * Shared by the cancel button and the Back key. The gateway and node are looked up again as in
     * onCreate, and for a node its sideProperty is read with the ACTUAL refresh mode, with
     * WizardCallback handling the answer.
     */
    public void cancel(View view) {
        showSpinner(getString(R.string._pleaseWait));
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (gateway == null) {
            return;
        }
        this.session = gateway.supportRegistry;
        this.mileVex = session.selectedNode.getValue().orElse(null);
        if (mileVex != null) {
            mileVex.temperatureSettings.getValue().sideProperty.getValue().readProperty(
                EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
                new WizardCallback(this, 0));
        }
    }

    /**
     * Back button handler. A tap within 500 ms of the last accepted tap is dropped: taps at 1000
     * ms and 1300 ms give 300 < 500, so the second returns and lastClickTime stays 1000.
     */
    public void goLeft(View view) {
        Log.d("CW", "goLeft: Back");

        // catch fast clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 500){
            Log.d("CW", "block fast clicks");
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // the medium flow steps step back through their sub-states first
        if (wizardState == ConfigurationNode.CommissioningStep.MEDFLOWREADY ||
            wizardState == ConfigurationNode.CommissioningStep.MEDFLOWTEST) {
            // MaxFlowResult has no case, so Back on the first sub-state falls through to ABORT
            // like any other step.
            switch (subState) {
                case Presets:
                    goToSubState(SubState.MaxFlowResult);
                    return;
                case CommissioningPreset:
                    goToSubState(SubState.Presets);
                    return;
                case DeterminingMediumFlow:
                    goToSubState(SubState.CommissioningPreset);
                    return;
            }
        }

        final Button rightButton = findViewById(R.id.bottomRightButton);
        final Button leftButton = findViewById(R.id.bottomLeftButton);
        // Both buttons are disabled for the 1000 ms delay and the node's reply, and the
        // CallbackDispatcher is handed both.
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
        showSpinner(getString(R.string._pleaseWait));
        // new Handler() binds to the looper of the calling thread, which is the main thread for a
        // click, so the runnable runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (mileVex != null) {
                    mileVex.temperatureSettings.getValue().setWizardAction(
                            ConfigurationNode.WizardAction.ABORT,
                            new app.callback.CallbackDispatcher(leftButton, rightButton, 5)
                    );
                }
            }
        }, 1000);
    }

    public void goRight(View view) {
        // Only button views are disabled, and this happens before the fast-click check so the
        // tapped button cannot fire again while the step commits.
        if(view instanceof AppCompatButton) {
            view.setEnabled(false);
        }

        Log.d("CW", "goRight: Confirm");

        // catch fast clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 500){
            Log.d("CW", "block fast clicks");
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Built from the tapped view and kept until the page's commit reaches onStepDone.
        finishCallback = new com.koushikdutta.async.future.f_2(view, 18);
        showSpinner(getString(R.string._pleaseWait));
        // The page saves its values first; FINISH follows when it reports back.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.cwFragmentContainer);
        // A page that is not a BaseCommissioningFragment has nothing to save and goes straight to
        // onStepDone(false), which still sends FINISH.
        if (page instanceof BaseCommissioningFragment) {
            ((BaseCommissioningFragment) page).commitStep(this);
        } else {
            onStepDone(false);
        }
    }

    /**
     * The current page has committed its step (saved tells whether it wrote anything); the FINISH
     * wizard action is sent 1000 ms later, with the spinner shown in the meantime.
     */
    @Override
    public final void onStepDone(boolean saved) {
        Log.d("CW", "step committed: " + saved);
        // finishCallback is read at this moment, so a callback set by a later tap does not change
        // this run.
        new Handler().postDelayed(new FinishWizardRunnable(this, finishCallback), 1000);
    }

    /**
     * The old sub-state is saved before switching so showFragment can compare the two, and passing
     * wizardState as both from and to picks the sub-state animation branch. Going from Presets to
     * CommissioningPreset gives ordinal 2 > 1, so the page slides in from the right.
     */
    @Override
    public final void goToSubState(SubState state) {
        Log.d("CW", "goLeftSubState: " + state.toString());
        previousSubState = subState;
        subState = state;
        showFragment(wizardState, wizardState);
    }

    /**
     * A Boolean object, so null can select the general abort message; true picks the
     * right-orientation text and false the left.
     */
    public final void confirmStop(Boolean value) {
        Message2 message2 = new Message2("CommissioningWizard.abortConfirm");
        if (value != null) {
            if (value) {
                message2 = new Message2("CommissioningWizard.stopRightOrientationConfirm");
            } else {
                message2 = new Message2("CommissioningWizard.stopLeftOrientationConfirm");
            }
        }
        DialogManager.instance.showConfirmAlert(
            message2,
            new WizardCallback(this, 1),
            new CallbackDispatcher(23)
        );
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so neither the fragment back stack nor the activity is popped here,
        // and cancel decides what follows.
        cancel(null);
    }

    public interface WizardListener {
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A null text clears the subtext instead of leaving the previous message on screen.
     */
    public final void showSpinner(String text) {
        if (spinnerLayout != null && spinnerSubText != null) {
            if (text == null) {
                spinnerSubText.setText("");
            } else {
                spinnerSubText.setText(text);
            }
            spinnerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showProgress(String title) {
        // Any dialog already shown is dismissed first, so at most one progress dialog is open at a
        // time.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
        if(title != null) {
            this.progressDialog.setTitle(title);
        }

        this.progressDialog.show();
    }

    @Override
    public final void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Builds the page for the target step from its raw value, gives each page section_number in
     * its arguments, and replaces the container with it on the back stack. A null target does
     * nothing. The spinner is hidden before the switch, which is why the branch that sends FINISH
     * shows it again.
     */
    public final void showFragment(ConfigurationNode.CommissioningStep from, ConfigurationNode.CommissioningStep to) {
        Fragment fragment = null;

        if (to != null) {
            if (spinnerLayout != null) {
                spinnerLayout.setVisibility(View.GONE);
            }

            this.sectionNumber = to.rawValue();

            Log.d("CW", "Show Fragment: " + this.sectionNumber);
            // The raw value is narrowed to a byte for the switch. Values with no case, such as 28,
            // fall to default and show OrientationFragment.
            byte set = (byte) this.sectionNumber;

            switch(set) {

                case 0:
                    fragment = new LanguageFragment();
                    Bundle args = new Bundle();
                    args.putInt("section_number", set);
                    fragment.setArguments(args);
                    break;

                case 1:
                    fragment = new DateFragment();
                    Bundle args1 = new Bundle();
                    args1.putInt("section_number", set);
                    fragment.setArguments(args1);
                    break;

                case 2:
                    fragment = new ContinueFragment();
                    Bundle args2 = new Bundle();
                    args2.putInt("section_number", set);
                    fragment.setArguments(args2);
                    break;

                case 3:
                    fragment = new CWPinFragment();
                    Bundle args3 = new Bundle();
                    args3.putInt("section_number", set);
                    fragment.setArguments(args3);
                    break;

                case 4:
                    fragment = new OrientationFragment();
                    Bundle args4 = new Bundle();
                    args4.putInt("section_number", set);
                    fragment.setArguments(args4);
                    break;

                case 5:
                    // mileVex must be non-null here. Nodes reporting sensor support get the
                    // two-drain page.
                    if (mileVex.supportsSensor()) {
                        fragment = new DoubleDrainFragment();
                    } else {
                        fragment = new DrainFragment();
                    }
                    Bundle args45 = new Bundle();
                    args45.putInt("section_number", set);
                    fragment.setArguments(args45);
                    break;

                case 6:
                    fragment = new DrainNoneFragment();
                    Bundle args46 = new Bundle();
                    args46.putInt("section_number", set);
                    fragment.setArguments(args46);
                    break;

                case 7:
                    fragment = new DrainWarningFragment();
                    Bundle args47 = new Bundle();
                    args47.putInt("section_number", set);
                    fragment.setArguments(args47);
                    break;

                case 8:
                    fragment = new FilterFragment();
                    Bundle args5 = new Bundle();
                    args5.putInt("section_number", set);
                    fragment.setArguments(args5);
                    break;

                case 9:
                    fragment = new PreheaterWaitFragment();
                    Bundle args6 = new Bundle();
                    args6.putInt("section_number", set);
                    fragment.setArguments(args6);
                    break;

                case 10:
                    fragment = new PreheaterWarningFragment();
                    Bundle args7 = new Bundle();
                    args7.putInt("section_number", set);
                    fragment.setArguments(args7);
                    break;

                case 11:
                    fragment = new PreheaterCorrectFragment();
                    Bundle args8 = new Bundle();
                    args8.putInt("section_number", set);
                    fragment.setArguments(args8);
                    break;

                case 12:
                    fragment = new FlowUnitFragment();
                    Bundle args12 = new Bundle();
                    args12.putInt("section_number", set);
                    fragment.setArguments(args12);
                    break;

                case 13:
                    fragment = new AltitudeFragment();
                    Bundle args13 = new Bundle();
                    args13.putInt("section_number", set);
                    fragment.setArguments(args13);
                    break;
                case 14:
                    fragment = new FireplaceFragment();
                    Bundle args14 = new Bundle();
                    args14.putInt("section_number", set);
                    fragment.setArguments(args14);
                    break;
                case 15:
                    fragment = new OpenAllFragment();
                    Bundle args15 = new Bundle();
                    args15.putInt("section_number", set);
                    fragment.setArguments(args15);
                    break;
                case 16:
                    fragment = new OpenConfirmFragment();
                    Bundle args16 = new Bundle();
                    args16.putInt("section_number", set);
                    fragment.setArguments(args16);
                    break;
                case 17:
                    fragment = new FlowTestFragment();
                    Bundle args17 = new Bundle();
                    args17.putInt("section_number", set);
                    fragment.setArguments(args17);
                    break;

                // Raw values 18 and 19 both land here, and the page depends on subState rather
                // than on the step.
                case 18:
                case 19:
                    // the medium flow steps show one fragment per sub-state
                    switch (subState) {
                        case MaxFlowResult:
                            fragment = new FlowResultFragment();
                            Bundle args18 = new Bundle();
                            args18.putInt("section_number", set);
                            fragment.setArguments(args18);
                            break;
                        case Presets:
                            fragment = new VentPresetsFragment();
                            Bundle args19 = new Bundle();
                            args19.putInt("section_number", set);
                            fragment.setArguments(args19);
                            break;
                        case CommissioningPreset:
                            fragment = new CommissioningPresetFragment();
                            Bundle args21 = new Bundle();
                            args21.putInt("section_number", set);
                            fragment.setArguments(args21);
                            break;
                        case DeterminingMediumFlow:
                            // Step 18 with no pending advance shows the wait page. Step 19, or 18
                            // with nextStatePending set, skips the page: subState goes back to
                            // MaxFlowResult, and FINISH is sent after 1000 ms with no button
                            // callback. The return skips the transaction because there is no page
                            // to show.
                            if (sectionNumber == 18 && nextStatePending == false) {
                                fragment = new MediumFlowWaitFragment();
                                Bundle args22 = new Bundle();
                                args22.putInt("section_number", set);
                                fragment.setArguments(args22);
                            } else {
                                Log.d("CW", "Trigger NextState");
                                nextStatePending = false;
                                subState = SubState.MaxFlowResult;
                                showSpinner(getString(R.string._pleaseWait));
                                new Handler().postDelayed(
                                    new FinishWizardRunnable(this, null),
                                    1000
                                );
                                return;
                            }
                            break;
                    }
                    break;

                case 20:
                    fragment = new CwFineTuneTestFragment();
                    Bundle args20 = new Bundle();
                    args20.putInt("section_number", set);
                    fragment.setArguments(args20);
                    break;

                case 21:
                    fragment = new FlowTestFragment();
                    Bundle args21 = new Bundle();
                    args21.putInt("section_number", set);
                    fragment.setArguments(args21);
                    break;

                case 22:
                    fragment = new FinalReadyFragment();
                    Bundle args22 = new Bundle();
                    args22.putInt("section_number", set);
                    fragment.setArguments(args22);
                    break;

                case 23:
                    fragment = new FinalReadyWarningFragment();
                    Bundle args23 = new Bundle();
                    args23.putInt("section_number", set);
                    fragment.setArguments(args23);
                    break;

                case 24:
                    fragment = new FinalReadyWarningOkFragment();
                    Bundle args24 = new Bundle();
                    args24.putInt("section_number", set);
                    fragment.setArguments(args24);
                    break;

                case 25:
                    fragment = new CompletionFragment();
                    Bundle args25 = new Bundle();
                    args25.putInt("section_number", set);
                    fragment.setArguments(args25);
                    break;

                case 26:
                    fragment = new ErrorFragment();
                    Bundle args26 = new Bundle();
                    args26.putInt("section_number", set);
                    fragment.setArguments(args26);
                    break;

                case 27:
                    fragment = new SaveBasicConfigurationFragment();
                    Bundle args27 = new Bundle();
                    args27.putInt("section_number", set);
                    fragment.setArguments(args27);
                    break;

                default:
                    fragment = new OrientationFragment();
                    Bundle args99 = new Bundle();
                    args99.putInt("section_number", set);
                    fragment.setArguments(args99);
                    break;
            }

            // Slide direction: across different steps, raw values are compared, and moving forward
            // enters from the right. Within the same medium flow step, sub-state ordinals are
            // compared. Any other same-step redraw, or a null from, gets no custom animation.
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (from != null) {
                if (from != to) {
                    if (to.rawValue() > from.rawValue()) {
                        ft.setCustomAnimations(R.anim.from_right_enter, R.anim.from_right_exit);
                    } else {
                        ft.setCustomAnimations(R.anim.from_left_enter, R.anim.from_left_exit);
                    }
                } else if (to == ConfigurationNode.CommissioningStep.MEDFLOWTEST ||
                           to == ConfigurationNode.CommissioningStep.MEDFLOWREADY)
                {
                    if (previousSubState != subState) {
                        if (subState.compareTo(previousSubState) > 0) {
                            ft.setCustomAnimations(R.anim.from_right_enter, R.anim.from_right_exit);
                        } else {
                            ft.setCustomAnimations(R.anim.from_left_enter, R.anim.from_left_exit);
                        }
                    }
                }
            }

            ft.replace(R.id.cwFragmentContainer, fragment);
            // Each shown page adds one back-stack entry, and onBackPressed never pops them because
            // it calls cancel instead.
            ft.addToBackStack(null);
            // Commit Fragment
            ft.commit();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("CW", "CommissioningWizardActivity onDestroy");
        // With a session and node, dataFloatQ is refreshed and an empty Optional is pushed into
        // its relay.
        if (session != null && mileVex != null) {
            ConnectionSession holder = session.sessionHandler;
            Log.d("CW", "CommissioningWizardActivity onDestroy unregister");
            holder.dataFloatQ.getValue().refresh();
            holder.dataFloatQ.getValue().getRelay().accept(Optional.empty());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both subscriptions are disposed and nulled here and made again in onResume, so state
        // updates reach the activity only while it is resumed, and a second onPause skips them.
        if (stateSubscription != null) {
            Log.d("CW", "CommissioningWizardActivity stateSubscription unsubscribe() ");
            stateSubscription.dispose();
            stateSubscription = null;
        }

        if (serviceSubscription != null) {
            serviceSubscription.dispose();
            serviceSubscription = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // There is no observeOn here, so CommissioningStateConsumer(this, 0) runs on whatever
        // thread stateRelay emits on; the dataFloatQ subscription below is moved to the main
        // thread.
        serviceSubscription = AppModel.instance.stateRelay.subscribe(new CommissioningStateConsumer(this, 0));
        // Without a session and node, only the app state subscription exists.
        if (session != null && mileVex != null) {
            stateSubscription = session.sessionHandler.dataFloatQ.getValue().getRelay()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CommissioningStateConsumer(this, 1));
        }
    }
}
