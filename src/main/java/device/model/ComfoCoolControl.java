/*
 * Defines a node whose getProductId reports COMFOCOOL, built through the Node constructor with its
 * manager and two bytes passed on unchanged, along with the byte codes used with it. Each enum
 * constant carries one raw byte through RawValued. Compressor states use 0 and 1, also give a
 * display message key, and have a decoder that turns a received byte back into a constant, while
 * the three temperature sensors are numbered 1 to 3.
 */
package device.model;

import app.device.Node;
import app.device.NodeManager;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

public final class ComfoCoolControl
extends Node {
    public ComfoCoolControl(NodeManager nodeManager, byte b, byte b2) {
        super(nodeManager, b, b2);
    }

    @Override
    public final Node.ProductId getProductId() {
        return Node.ProductId.COMFOCOOL;
    }

    public static enum CompressorState implements RawValued {
        OFF(0),
        ON(1);
        
        private final byte value;

        private CompressorState(int n2) {
            this.value = (byte)n2;
        }

        public Message2 description() {
            switch (this) {
                case OFF:
                    return new Message2("ComfoCoolCompressorState.off");
                case ON:
                    return new Message2("ComfoCoolCompressorState.on");
                default:
                    return null;
            }
        }

        @Override
        public byte rawValue() {
            return this.value;
        }

        public static final class CompressorStateFactory
        extends ValueDecoder {
            @Override
            public final Object decode(byte b) {
                // Byte 0 gives OFF, and byte 1 falls out of the switch to give ON; any other byte,
                // e.g. 2 or -1, returns null, so callers must handle a null result.
                switch (b) {
                    default: {
                        return null;
                    }
                    case 0: {
                        return CompressorState.OFF;
                    }
                    case 1: 
                }
                return CompressorState.ON;
            }
        }

    }

    public static enum TemperatureSensor implements RawValued
    {
        T10ROOMTEMPERATURE(1),
        T13CONDENSORTEMPERATURE(2),
        T23SUPPLYAIRTEMPERATURE(3);

        private final byte value;

        private TemperatureSensor(int n2) {
            this.value = (byte)n2;
        }

        @Override
        public byte rawValue() {
            return this.value;
        }
    }

}
