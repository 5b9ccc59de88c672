/*
 * Handles the boolean passed in by UpdateFragment, which receives this callback. True returns to
 * the gateway list, shows a wait message and schedules a follow-up step 20 seconds later, while
 * false simply navigates back.
 */
package app.setup;

import android.os.Handler;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.slf4j.Logger;

public final class GatewayReconnectCallback implements Function1 {
    public final SetupGatewayActivity activity;

    @Override
    public final Object invoke(Object obj) {
        // A null argument fails on unboxing with NullPointerException.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Logger logger = SetupGatewayActivity.LOGGER;
        SetupGatewayActivity setupGatewayActivity = this.activity;
        setupGatewayActivity.getClass();
        if (booleanValue) {
            setupGatewayActivity.popToManageGateways();
            setupGatewayActivity.showProgress(setupGatewayActivity.getString(R.string._pleaseWait));
            // new Handler() binds to the calling thread's Looper, so invoke must run on a thread
            // that has one, such as the main thread; 20000 is the delay in milliseconds.
            new Handler().postDelayed(new androidx.camera.core.impl.e_2(setupGatewayActivity, 15), 20000);
        } else {
            setupGatewayActivity.handleBack();
        }
        return Unit.INSTANCE;
    }

    public GatewayReconnectCallback(SetupGatewayActivity setupGatewayActivity) {
        this.activity = setupGatewayActivity;
    }
}
