/*
 * Supplies a new empty LinkedList on every get call; kind is stored, but both branches build the
 * same kind of list.
 */
package com.zenberel.comfocontrol.model.bootloader;

import com.annimon.stream.function.Supplier;

import java.util.LinkedList;

public final class LinkedListSupplier implements Supplier {
    public final int kind;

    public LinkedListSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public LinkedList get() {
        switch (this.kind) {
            case 0:
                return (new LinkedList());
            default:
                return (new LinkedList());
        }
    }
}
