/*
 * Drives a numeric PIN keypad for a gateway, either to register one PIN or to change a PIN in
 * three steps: current PIN, new PIN, then the new PIN again. Each key press goes to
 * onDigitEntered, which stores the digit in pinDigits and redraws the dots through
 * updatePinDisplay. Once pinLength digits are in, it turns them into an int and acts on the
 * current mode. Steps of the change flow post this fragment as a Runnable, so the next prompt and
 * empty dots appear 400 ms later. Requests leave through PinCallback, and onPinChanged and
 * onWrongPin are the entry points for their outcome.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.koushikdutta.async.future.f_2;
import com.noveogroup.android.log.Log;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;

import app.callbacks.VentilationControl;
import gateway.Gateway;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PinFragment extends BaseToolbarFragment implements Runnable {

    /**
     * Receiver of results: onConfigSaved gets the disconnected gateway from onPause,
     * onPinRegistered gets the entered PIN in register mode, and onPinChangeRequested gets the
     * current and new PIN once the verify entry matches.
     */
    public interface PinCallback {
        void onConfigSaved(Gateway config);
        void onPinRegistered(int pin);
        void onPinChangeRequested(int current, int newPIN);
    }

    @BindView(R.id.pin_description)
    TextView pinDescription;
    @BindView(R.id.pin_1)
    TextView pinText1;
    @BindView(R.id.pin_2)
    TextView pinText2;
    @BindView(R.id.pin_3)
    TextView pinText3;
    @BindView(R.id.pin_4)
    TextView pinText4;
    @BindView(R.id.pin_5)
    TextView pinText5;
    @BindView(R.id.pin_6)
    TextView pinText6;
    @BindView(R.id.pin_5_divider)
    View pin5Divider;
    @BindView(R.id.pin_6_divider)
    View pin6Divider;
    @BindView(R.id.layout_delete)
    View deleteButton;

    private static final String ARG_PINMODE = "arg_pinmode";
    private static final String ARG_PINLENGTH = "arg_pinlength";
    private static final String ARG_CHECK_CONNECTION = "arg_check_connection";

    /**
     * Values 0 to 2 are the steps of a PIN change, run in that order, while 3 is a single
     * registration entry with no following step.
     */
    private static final int MODE_ENTER_CURRENT_PIN = 0;
    private static final int MODE_ENTER_NEW_PIN = 1;
    private static final int MODE_VERIFY_NEW_PIN = 2;
    private static final int MODE_REGISTER_PIN = 3;

    /**
     * Optional text overrides that fall back to string resources when null, except that the change
     * request passes registeringTitle to showProgress as is.
     */
    public String title;
    public String changedMessage;
    public String wrongPinMessage;
    public String registeringTitle;

    public int mode;
    /**
     * digitIndex is the next slot of pinDigits to fill and also the number of dots shown; it is
     * reset to 0 as soon as it reaches pinLength.
     */
    public int digitIndex;
    public int[] pinDigits;
    public int pinLength;
    /**
     * firstPin holds the current PIN from the first step, and confirmPin holds the new PIN from
     * the second step, which the verify entry must equal.
     */
    public int firstPin;
    public int confirmPin;

    public boolean checkConnection = false;

    public Gateway config;
    /**
     * Set once a register or change request is sent, or on the first pause; within this class it
     * is read only in onPause, so the gateway is disconnected and handed back at most once.
     */
    public boolean inputLocked = false;

    public PinCallback listener;

    public Unbinder unbinder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pinDigits is allocated only here from the arguments, so the fragment has to be built
        // through newInstance before any key press.
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_PINMODE);
            pinLength = getArguments().getInt(ARG_PINLENGTH);
            pinDigits = new int[pinLength];
            checkConnection = getArguments().getBoolean(ARG_CHECK_CONNECTION);
        }
    }
    public static PinFragment newInstance(int pinmode, int pinlength, boolean checkConnection) {
        PinFragment fragment = new PinFragment();
        Bundle arg = new Bundle();
        arg.putInt(ARG_PINMODE, pinmode);
        arg.putInt(ARG_PINLENGTH, pinlength);
        arg.putBoolean(ARG_CHECK_CONNECTION, checkConnection);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin,container,false);

        // Taken before binding; a null unit turns off the forced-change prompt and the zero-PIN
        // check, and onPause then skips the disconnect.
        config = getCurrentUnit();

        unbinder = ButterKnife.bind(this, view);

        mToolbar.setTitle(title != null ? title : getString(R.string.Pin_pinTitle));

        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationIcon(drawable);

        mToolbar.setNavigationOnClickListener(new ClickHandler(this, 12));

        // Only lengths 4, 5 and 6 change the fifth and sixth cells and their dividers; any other
        // length leaves the layout as inflated.
        if (pinLength == 4) {
            pinText5.setVisibility(View.GONE);
            pinText6.setVisibility(View.GONE);
            pin5Divider.setVisibility(View.GONE);
            pin6Divider.setVisibility(View.GONE);
        } else if (pinLength == 5) {
            pinText5.setVisibility(View.VISIBLE);
            pinText6.setVisibility(View.GONE);
            pin5Divider.setVisibility(View.VISIBLE);
            pin6Divider.setVisibility(View.GONE);
        } else if (pinLength == 6) {
            pinText5.setVisibility(View.VISIBLE);
            pinText6.setVisibility(View.VISIBLE);
            pin5Divider.setVisibility(View.VISIBLE);
            pin6Divider.setVisibility(View.VISIBLE);
        }

        updatePinDisplay();

        return wrapWithOverlay(view);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, after which updatePinDisplay returns early because deleteButton
        // is null.
        unbinder.unbind();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The first pause, unless a request is already in flight, disconnects the gateway and
        // passes it on; listener must be set whenever config is non-null.
        if (!inputLocked) {
            inputLocked = true;
            if (config != null) {
                config.disconnect();
                listener.onConfigSaved(config);
            }
        }
    }

    @OnClick(R.id.button_0)
    public void pin0Clicked() {
        onDigitEntered(0);
    }

    @OnClick(R.id.button_1)
    public void pin1Clicked() {
        onDigitEntered(1);
    }

    @OnClick(R.id.button_2)
    public void pin2Clicked() {
        onDigitEntered(2);
    }

    @OnClick(R.id.button_3)
    public void pin3Clicked() {
        onDigitEntered(3);
    }

    @OnClick(R.id.button_4)
    public void pin4Clicked() {
        onDigitEntered(4);
    }

    @OnClick(R.id.button_5)
    public void pin5Clicked() {
        onDigitEntered(5);
    }

    @OnClick(R.id.button_6)
    public void pin6Clicked() {
        onDigitEntered(6);
    }

    @OnClick(R.id.button_7)
    public void pin7Clicked() {
        onDigitEntered(7);
    }

    @OnClick(R.id.button_8)
    public void pin8Clicked() {
        onDigitEntered(8);
    }

    @OnClick(R.id.button_9)
    public void pin9Clicked() {
        onDigitEntered(9);
    }

    @OnClick(R.id.button_delete)
    public void pinDeleteClicked() {
        // Clears the slot at digitIndex, then steps back one unless already at 0. With 1 and 2
        // entered, digitIndex goes from 2 to 1 and one dot stays; the 2 in pinDigits[1] remains
        // until the next key overwrites it.
        if (digitIndex >= 0) {
            pinDigits[digitIndex] = 0;
            if (digitIndex > 0) {
                digitIndex--;
            }
            updatePinDisplay();
        }
    }

    public final void onDigitEntered(int i) {
        // digitIndex stays below pinLength here, because it is reset to 0 right after reaching it.
        pinDigits[digitIndex] = i;

        digitIndex++;
        updatePinDisplay();

        if (digitIndex == pinLength) {
            int enteredPin = digitsToInt(pinDigits);
            // The Handler uses the looper of the calling thread, the main thread that delivers the
            // click, so run executes there 400 ms later.
            Handler handler = new Handler();
            switch (mode) {
                // No redraw is posted here, so the filled dots stay on screen while the spinner
                // shows.
                case MODE_REGISTER_PIN: {
                    if (listener != null) {
                        showProgress(registeringTitle != null ? registeringTitle : getString(R.string.Pin_registeringAppSpinnerTitle));
                        inputLocked = true;
                        listener.onPinRegistered(enteredPin);
                    }
                    break;
                }
                case MODE_ENTER_CURRENT_PIN: {
                    // The current PIN is only stored here; it goes out together with the new PIN
                    // in the last step.
                    firstPin = digitsToInt(pinDigits);
                    mode = MODE_ENTER_NEW_PIN;
                    handler.postDelayed(this, 400);
                    break;
                }
                case MODE_ENTER_NEW_PIN: {
                    confirmPin = digitsToInt(pinDigits);
                    // With changePinRequired set, a new PIN whose value is 0, such as 0000, is
                    // refused and the step repeats; any other value moves on to verification.
                    if ((config != null) && (config.changePinRequired) && (confirmPin == 0)) {
                        Toast.makeText(getContext(), R.string.ChangePin_unsecureVerificationPinAlertMessage, Toast.LENGTH_LONG).show();
                        mode = MODE_ENTER_NEW_PIN;
                    } else {
                        mode = MODE_VERIFY_NEW_PIN;
                    }
                    handler.postDelayed(this, 400);
                    break;
                }
                case MODE_VERIFY_NEW_PIN: {
                    // A mismatch goes back to the new PIN step, so both new PIN entries must be
                    // made again, while firstPin is kept.
                    if (digitsToInt(pinDigits) != confirmPin) {
                        Toast.makeText(getContext(), R.string.ChangePin_wrongVerificationPinAlertMessage, Toast.LENGTH_LONG).show();
                        mode = MODE_ENTER_NEW_PIN;
                        handler.postDelayed(this, 400);
                    } else {
                        if (listener != null) {
                            showProgress(registeringTitle);
                            inputLocked = true;
                            listener.onPinChangeRequested(firstPin, confirmPin);
                        }
                    }
                    break;
                }
            }
            // Resets for the next entry in every mode, even when no listener was set; pinDigits
            // keeps its old values until new presses overwrite them.
            digitIndex = 0;
        }
    }

    /**
     * Posted by onDigitEntered after a mode change; the redraw then shows empty dots and the
     * prompt of the new step.
     */
    @Override
    public final void run() {
        updatePinDisplay();
    }

    public final void updatePinDisplay() {
        // Views are bound only between onCreateView and onDestroyView, so a delayed run outside
        // that span does nothing.
        if (deleteButton == null) {
            return;
        }

        deleteButton.setVisibility(View.VISIBLE);

        // digitIndex sets how many cells show a dot, with dashes after them; cells 5 and 6 are set
        // even when hidden, 0 also hides the delete key but keeps its space, and a value above 6
        // leaves the texts unchanged.
        switch (digitIndex) {
            case 0: {
                pinText1.setText("–");
                pinText2.setText("–");
                pinText3.setText("–");
                pinText4.setText("–");
                pinText5.setText("–");
                pinText6.setText("–");
                deleteButton.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                pinText1.setText("•");
                pinText2.setText("–");
                pinText3.setText("–");
                pinText4.setText("–");
                pinText5.setText("–");
                pinText6.setText("–");
                break;
            }
            case 2: {
                pinText1.setText("•");
                pinText2.setText("•");
                pinText3.setText("–");
                pinText4.setText("–");
                pinText5.setText("–");
                pinText6.setText("–");
                break;
            }
            case 3: {
                pinText1.setText("•");
                pinText2.setText("•");
                pinText3.setText("•");
                pinText4.setText("–");
                pinText5.setText("–");
                pinText6.setText("–");
                break;
            }
            case 4: {
                pinText1.setText("•");
                pinText2.setText("•");
                pinText3.setText("•");
                pinText4.setText("•");
                pinText5.setText("–");
                pinText6.setText("–");
                break;
            }
            case 5: {
                pinText1.setText("•");
                pinText2.setText("•");
                pinText3.setText("•");
                pinText4.setText("•");
                pinText5.setText("•");
                pinText6.setText("–");
                break;
            }
            case 6: {
                pinText1.setText("•");
                pinText2.setText("•");
                pinText3.setText("•");
                pinText4.setText("•");
                pinText5.setText("•");
                pinText6.setText("•");
                break;
            }
        }

        switch (mode) {
            case MODE_ENTER_CURRENT_PIN: {
                pinDescription.setText(getString(R.string.ChangePin_currentPinTitle));
                break;
            }
            case MODE_ENTER_NEW_PIN: {
                if ((config != null) && (config.changePinRequired)) {
                    pinDescription.setText(getString(R.string.ChangePin_newPinForcedTitle));
                } else {
                    pinDescription.setText(getString(R.string.ChangePin_newPinTitle));
                }
                break;
            }
            case MODE_VERIFY_NEW_PIN: {
                pinDescription.setText(getString(R.string.ChangePin_verifyPinTitle));
                break;
            }
            case MODE_REGISTER_PIN: {
                pinDescription.setText(getString(R.string.Pin_enterPinTitle));
                break;
            }
        }
    }

    @Override
    public final void onUnitDataChanged(VentilationControl unit) {
        // Acts only on a null unit and only when the connection check was requested; the setup
        // activity gets its own back handling, any other activity a plain back press.
        if (unit == null) {
            if (checkConnection) {
                if (getActivity() instanceof SetupGatewayActivity) {
                    ((SetupGatewayActivity) getActivity()).handleBack();
                } else {
                    getActivity().onBackPressed();
                }
            }
        }
    }

    // Combines the entered digits into one decimal number
    public final int digitsToInt(int[] digits) {
        int number = 0;
        for (int i = 0; i < digits.length; i++) {
            // Math.pow gives a double, and += narrows the sum back to int. For 1,2,3,4 this is
            // 1000+200+30+4 = 1234, while 0,0,1,2 gives 12, so leading zeros are lost.
            number += digits[i] * Math.pow(10, digits.length - 1 - i);
        }
        return number;
    }

    public final void onPinChanged() {
        // Always closes the spinner; the success toast shows only after a change request, not
        // after registration.
        dismissProgress();

        if (mode != MODE_REGISTER_PIN) {
            if (mode == MODE_VERIFY_NEW_PIN) {
                Toast.makeText(getContext(), changedMessage != null ? changedMessage : getString(R.string.ChangePin_pinChangedTitle), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void onWrongPin() {
        Toast.makeText(getContext(), wrongPinMessage != null ? wrongPinMessage : getString(R.string.Pin_wrongPinTitle), Toast.LENGTH_LONG).show();
        dismissProgress();

        // After a failed change request the flow restarts at the current PIN step; in the other
        // modes the view is blocked through disableView instead.
        if (mode == MODE_VERIFY_NEW_PIN) {
            mode = MODE_ENTER_CURRENT_PIN;
            updatePinDisplay();
        } else {
            disableView(new f_2(this,25));
        }
    }

    public static final int ZERO = 0;

    private void disableView(f_2 enable) {
        // Shows the overlay at once, then after 4000 ms delivers ZERO on the main thread to an
        // EventConsumer built from this fragment and enable.
        showOverlay();
        Log.d("disabling VIEW for " + 4000 + " milliseconds");
        Observable.just(ZERO)
                .delay(4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventConsumer(this, enable, 3));
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
