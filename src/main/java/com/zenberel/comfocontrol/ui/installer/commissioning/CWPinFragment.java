/*
 * A wizard screen that takes a four-digit pin from on-screen keys, masks it as it is typed and
 * acts on it according to stage. The key handlers fill enteredDigits and enteredCount, and
 * enterDigit turns each full entry into a number with digitsToPin. In the default stage 3, the
 * number goes with a PinCheckListener to the node that onResume picked from the selected gateway.
 * Stages 0 to 2 run a discard, enter and confirm sequence. onWrongPin either returns stage 2 to 0
 * or shows the loading view and hands off to an EventConsumer after a delay. Every change is
 * followed by updatePinDisplay, so the four masks match the count.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.noveogroup.android.log.Log;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer;

import app.commissioning.PinCheckListener;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class CWPinFragment extends BaseCommissioningFragment {
    /**
     * Set in onCreateView and released in onDestroyView; the binding throws if it is unbound
     * twice.
     */
    public Unbinder unbinder;

    @BindView(R.id.pin_1)
    TextView pinText1;
    @BindView(R.id.pin_2)
    TextView pinText2;
    @BindView(R.id.pin_3)
    TextView pinText3;
    @BindView(R.id.pin_4)
    TextView pinText4;
    @BindView(R.id.layout_delete)
    View deleteButton;

    /**
     * Written into a cleared slot, but being 0 it looks the same as an entered 0, so only
     * enteredCount tells how many slots are valid.
     */
    public static final int STEP_NONE = 0;

    /**
     * 0: first input, discarded.
     * 1: new pin input.
     * 2: verification input.
     * 3: check the entered pin.
     */
    public int stage = 3;
    /**
     * Number stored at the end of stage 1 and compared with the stage 2 entry; for example, 1234
     * then 1243 fails and sends stage back to 1.
     */
    public int verificationPin;

    /**
     * Digits typed in the current entry, from 0 to 4; it is also the slot index for the next
     * digit.
     */
    public int enteredCount;
    /**
     * Slots are not cleared when an entry completes, so old digits stay until they are
     * overwritten.
     */
    public final int[] enteredDigits = new int[4];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cw_pin, container, false);
        unbinder = ButterKnife.bind(this, view);

        TextView cwTitle = view.findViewById(R.id.cwSubTitle);
        cwTitle.setText(getString(R.string.InstallerPin_enterPinTitle).toUpperCase());

        setNavigationEnabled(false);
        // Starts the screen with four dashes and the delete area hidden, since the count is 0.
        updatePinDisplay();

        return wrapView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so any later call to updatePinDisplay would fail.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // orElse(null) turns an empty selection into null; the fields then keep their earlier
        // values, and the stage 3 send is skipped if they were never set.
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (gateway != null) {
            supportRegistry = gateway.supportRegistry;
            ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
        }
    }

    @Override
    public void onDeviceChanged(Gateway gateway) {

    }

    @Override
    public void onStateChanged(GatewayConnection.ConnectionState state) {

    }

    @Override
    public void commitStep(WizardStepListener callback) {
        // Reports false every time, whatever has been entered.
        callback.onStepDone(false);
    }

    @OnClick(R.id.button_0)
    public void pin0Clicked() {
        enterDigit(0);
    }

    @OnClick(R.id.button_1)
    public void pin1Clicked() {
        enterDigit(1);
    }

    @OnClick(R.id.button_2)
    public void pin2Clicked() {
        enterDigit(2);
    }

    @OnClick(R.id.button_3)
    public void pin3Clicked() {
        enterDigit(3);
    }

    @OnClick(R.id.button_4)
    public void pin4Clicked() {
        enterDigit(4);
    }

    @OnClick(R.id.button_5)
    public void pin5Clicked() {
        enterDigit(5);
    }

    @OnClick(R.id.button_6)
    public void pin6Clicked() {
        enterDigit(6);
    }

    @OnClick(R.id.button_7)
    public void pin7Clicked() {
        enterDigit(7);
    }

    @OnClick(R.id.button_8)
    public void pin8Clicked() {
        enterDigit(8);
    }

    @OnClick(R.id.button_9)
    public void pin9Clicked() {
        enterDigit(9);
    }

    @OnClick(R.id.button_delete)
    public void pinDeleteClicked() {
        // Steps back one digit, then clears that slot. At zero the count stays put and the
        // display is only refreshed.
        if (enteredCount >= 0) {
            if (enteredCount > 0) {
                enteredCount--;
            }
            enteredDigits[enteredCount] = STEP_NONE;


            updatePinDisplay();
        }
    }

    public void enterDigit(int digit) {
        // Relies on enteredCount being 0 to 3 here; resetting it at four keeps the index inside
        // the array.
        enteredDigits[enteredCount] = digit;
        enteredCount++;

        if (enteredCount == 4) {
            switch (stage) {
                case 1: {
                    // For example, keys 0, 4, 2, 7 give 427, which later must be typed again.
                    verificationPin = digitsToPin(enteredDigits);
                    stage = 2;
                    break;
                }
                case 2: {
                    // On a match the stage stays at 2; only a mismatch shows the toast and
                    // restarts at stage 1.
                    if (digitsToPin(enteredDigits) != verificationPin) {
                        Context context = getContext();
                        if (context != null) {
                            Toast.makeText(context, R.string.ChangePin_wrongVerificationPinAlertMessage, Toast.LENGTH_LONG).show();
                        }
                        stage = 1;
                    }
                    break;
                }
                case 3: {
                    int pin = digitsToPin(enteredDigits);

                    // If either field is missing, the entry is dropped without notice and the
                    // count still resets below.
                    if (ventilationControl != null && supportRegistry != null) {
                        ventilationControl.setManualTimer(pin, new PinCheckListener(this));
                    }
                    break;
                }
                case 0: {
                    // The result is discarded; the first entry only moves the stage on to 1.
                    digitsToPin(enteredDigits);

                    stage = 1;
                    break;
                }
            }

            // Only the count resets; the display then shows four dashes even though enteredDigits
            // still holds the last digits.
            enteredCount = 0;
        }

        updatePinDisplay();
    }

    public int digitsToPin(int[] digits) {
        // Builds a base-10 number from the slots, so [1,2,3,4] gives 1234 and [0,0,4,2] gives 42,
        // with leading zeros lost.
        return 0
                + digits[0] * 1000
                + digits[1] * 100
                + digits[2] * 10
                + digits[3] * 1;
    }

    public void onWrongPin() {
        Context context = getContext();
        if (context != null) {
            String message = context.getString(R.string.Pin_wrongPinTitle);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

        // The field is nulled after dismissing, so a later call does not dismiss the same dialog
        // again.
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
        // Stage 2 goes back to 0 at once; every other stage takes the delayed path below.
        if (stage == 2) {
            stage = 0;
            updatePinDisplay();

        } else {
            PinCheckListener listener = new PinCheckListener(this);
            // Block input for a while after a wrong pin.
            loadingView.setVisibility(View.VISIBLE);
            Log.d("disabling VIEW for 4000 milliseconds");
            // After 4000 ms a single value reaches, on the main thread, an EventConsumer built
            // with this fragment, a fresh PinCheckListener and 10.
            Observable.just(0).delay(4000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventConsumer(this, listener, 10));
        }
    }

    public void updatePinDisplay() {

        // Visible by default and hidden again only when the entry is empty.
        deleteButton.setVisibility(View.VISIBLE);

        switch (enteredCount) {
            case 0: {
                pinText1.setText("–");
                pinText2.setText("–");
                pinText3.setText("–");
                pinText4.setText("–");
                deleteButton.setVisibility(View.INVISIBLE);

                break;
            }
            case 1: {
                pinText1.setText("•");
                pinText2.setText("–");
                pinText3.setText("–");
                pinText4.setText("–");

                break;
            }
            case 2: {
                pinText1.setText("•");
                pinText2.setText("•");
                pinText3.setText("–");
                pinText4.setText("–");

                break;
            }
            case 3: {
                pinText1.setText("•");
                pinText2.setText("•");
                pinText3.setText("•");
                pinText4.setText("–");

                break;
            }
            case 4: {
                pinText1.setText("•");
                pinText2.setText("•");
                pinText3.setText("•");
                pinText4.setText("•");

                break;
            }
        }
    }
}
