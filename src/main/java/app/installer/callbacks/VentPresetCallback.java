/*
 * Handles the result of a ventilation preset write for the preset detail screen. In modes 0 to 3,
 * a successful write schedules a VentPresetUpdateConsumer after a two second delay, with a code
 * chosen per mode. A failure in those modes closes the progress indicator and shows an update
 * error. Any other mode only reports failures.
 */
package app.installer.callbacks;

import com.zenberel.comfocontrol.ui.installerMenu.mainboard.VentPresetDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.VentPresetUpdateConsumer;

import app.protocol2.Callback;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public final class VentPresetCallback implements Callback
{

    public final int mode;
    public final VentPresetDetailFragment fragment;



    public VentPresetCallback(
            final VentPresetDetailFragment fragment,
            final int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }



    @Override
    public void onResult(final boolean success)
    {
        // Each mode passes its own code to the consumer: mode 0 passes 5, mode 1 passes 12, mode 2
        // passes 4 and mode 3 passes 6.
        switch (mode)
        {
            case 0:
                if (success) {
                        // A single TRUE is emitted after 2000 ms on RxJava's computation
                        // scheduler, so the consumer runs off the calling thread.
                        Observable.just(Boolean.TRUE)
                            .delay(2000, TimeUnit.MILLISECONDS)
                            .subscribe(new VentPresetUpdateConsumer(
                                fragment,
                                5));
                }
                else {
                    // Progress is dismissed before the error is shown, so the screen is not left
                    // waiting on a write that failed.
                    fragment.dismissProgress();
                    fragment.showUpdateError();
                }
                break;

            case 1:
                if (success) {
                    Observable.just(Boolean.TRUE)
                            .delay(2000, TimeUnit.MILLISECONDS)
                            .subscribe(new VentPresetUpdateConsumer(
                                    fragment,
                                    12));
                }
                else {
                    fragment.dismissProgress();
                    fragment.showUpdateError();
                }
                break;

            case 2:
                if (success) {
                    Observable.just(Boolean.TRUE)
                            .delay(2000, TimeUnit.MILLISECONDS)
                            .subscribe(new VentPresetUpdateConsumer(
                                    fragment,
                                    4));
                }
                else {
                    fragment.dismissProgress();
                    fragment.showUpdateError();
                }
                break;

            case 3:
                if (success) {
                    Observable.just(Boolean.TRUE)
                            .delay(2000, TimeUnit.MILLISECONDS)
                            .subscribe(new VentPresetUpdateConsumer(
                                    fragment,
                                    6));
                }
                else {
                    fragment.dismissProgress();
                    fragment.showUpdateError();
                }
                break;

            default:
            {
                // This branch never dismisses progress and ignores success, so only the error
                // message is shown, and only on failure.
                if (!success) {
                    fragment.showUpdateError();
                }
            }
            break;
        }

    }

}
