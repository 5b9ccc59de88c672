/*
 * Supplies log text lazily, so the string is built only when the logger asks for it. The kind
 * fixed at construction picks a prefix naming the step that failed, and the stored operation
 * result is passed with it to a helper. Kinds 0, 2, 4 and 7 share the general send-failure prefix,
 * and any kind that is not listed falls to the keep-alive text.
 */
package app.firmwareupdate;

import java.util.function.Supplier;

import app.connection.GatewayConnection;

import org.slf4j.Logger;

public final class LogMessageSupplier implements Supplier {
    /**
     * Callers pass the kind that matches their step, for example 6 for a refused program-end send;
     * an unlisted kind, such as 12, gives the keep-alive text.
     */
    public final int kind;
    public final GatewayConnection.OperationResult result;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return android.support.v4.media.b.p("Send failed: ", this.result);
            case 1:
                return android.support.v4.media.b.p("Result: ", this.result);
            case 2:
                return android.support.v4.media.b.p("Send failed: ", this.result);
            case 3:
                return android.support.v4.media.b.p("CnFupProgramBeginRequest failed on gateway: ", this.result);
            case 4:
                return android.support.v4.media.b.p("Send failed: ", this.result);
            case 5:
                return android.support.v4.media.b.p("CnFupReadRegister failed before sending: ", this.result);
            case 6:
                return android.support.v4.media.b.p("CnFupProgramEndRequest failed before sending: ", this.result);
            case 7:
                return android.support.v4.media.b.p("Send failed: ", this.result);
            case 8:
                return android.support.v4.media.b.p("CnFupProgramBeginRequest failed: ", this.result);
            case 9:
                return android.support.v4.media.b.p("CnFupReadRegister failed: ", this.result);
            default: {
                Logger logger = GatewayConnection.log;
                return android.support.v4.media.b.p("KeepAlive result:", this.result);
            }
        }
    }

    public LogMessageSupplier(GatewayConnection.OperationResult operationResult, int kind) {
        this.kind = kind;
        this.result = operationResult;
    }
}
