/*
 * Builds log text only when asked: a Supplier whose get() formats the fields captured by one of
 * two constructors. The first constructor sets kind 0 and the second kind 1, and kind picks the
 * format. The shared fields data and payload hold different types per kind and are cast back in
 * get(), so a mismatched kind would throw ClassCastException.
 */
package gateway;

import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.connection.GatewayConnection.OperationResult;

import app.device.Zone;
import app.device.ZoneProperty;

import java.util.function.Supplier;

import java.io.Serializable;

/** Builds log messages about gateway operations. */
public final class LogMessageSupplier
implements Supplier {
    public final int kind;
    public final OperationResult result;
    public final Object data;
    public final Zehnder.GatewayOperation operation;
    public final Serializable payload;

    @Override
    public Object get() {
        switch (this.kind) {
            // Kind 0 joins result, operation type, gateway operation and message; String.valueOf
            // prints null fields as "null" rather than failing.
            case 0: {
                return String.valueOf(this.result) + " / " + String.valueOf((Object)((Zehnder.GatewayOperation.OperationType)this.data)) + " / " + String.valueOf(this.operation) + "/" + String.valueOf((Object)((GeneratedMessageV3)this.payload));
            }
        }
        // Reached for every kind other than 0, so only the second constructor's layout of data as
        // ZoneProperty and payload as Zone fits here.
        return "CnRpdoRequest unregister failed: " + String.valueOf((Object)((ZoneProperty)this.data)) + ":" + String.valueOf((Object)((Zone)this.payload)) + " : " + String.valueOf(this.result) + "/" + String.valueOf((Object)this.operation);
    }

    public LogMessageSupplier(OperationResult operationResult, Zehnder.GatewayOperation.OperationType operationType, Zehnder.GatewayOperation gatewayOperation, GeneratedMessageV3 generatedMessageV3) {
        this.kind = 0;
        this.result = operationResult;
        this.data = operationType;
        this.operation = gatewayOperation;
        this.payload = generatedMessageV3;
    }

    public LogMessageSupplier(ZoneProperty zoneProperty, Zone zone, OperationResult operationResult, Zehnder.GatewayOperation gatewayOperation) {
        this.kind = 1;
        this.data = zoneProperty;
        this.payload = zone;
        this.result = operationResult;
        this.operation = gatewayOperation;
    }
}
