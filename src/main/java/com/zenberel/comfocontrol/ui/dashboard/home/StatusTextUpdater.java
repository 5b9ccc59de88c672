/*
 * Chooses the constraint and status texts of a HomeFragment from optional ConstraintBits, a
 * ControlMode and an AirQuality. Type 0 fills constraintsTextView from a Pair, and every other
 * type fills leftStatusTextView from a Triplet. When the bits report a CO₂ zone, both branches
 * delegate to HomeFragment.buildCo2Message, using the gateway of the VentilationControl given at
 * construction. Otherwise they resolve the first constraint message through ResourceResolver.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import com.annimon.stream.Optional;

import app.injection.Message2;
import app.milevex.VentilationConfig;
import app.util.ResourceResolver;
import app.callbacks.VentilationControl;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;
import org.javatuples.Triplet;
import org.slf4j.Logger;

/**
 * Updates the constraint and status texts of the home fragment; {@code type} selects which text is handled.
 */
public final class StatusTextUpdater implements Consumer {
    public final int type;
    public final HomeFragment fragment;
    /**
     * Only its gateway is read, to be passed to buildCo2Message.
     */
    public final VentilationControl status;

    public StatusTextUpdater(HomeFragment fragment, VentilationControl ventilationControl, int i) {
        this.type = i;
        this.fragment = fragment;
        this.status = ventilationControl;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                HomeFragment homeFragment = this.fragment;
                VentilationControl control = this.status;
                Pair pair = (Pair) obj;
                Logger logger = HomeFragment.logger;
                VentilationConfig.ConstraintBits constraintBits = (VentilationConfig.ConstraintBits) ((Optional) pair.getValue0()).orElse(null);
                VentilationControl.AirQuality airQuality = (VentilationControl.AirQuality) pair.getValue1();
                // Missing bits clear the text. Bits with no CO₂ zone and no first message return
                // without touching the view, so the previous text stays.
                if (constraintBits != null) {
                    if (constraintBits.hasCo2Zone()) {
                        // The control mode is passed as null here, unlike the default branch,
                        // which passes the current mode.
                        homeFragment.constraintsTextView.setText(homeFragment.buildCo2Message(control.gateway, airQuality, constraintBits, (VentilationControl.ControlMode) null));
                        return;
                    }
                    Message2 message = constraintBits.firstMessage();
                    if (message != null) {
                        homeFragment.constraintsTextView.setText(ResourceResolver.resolveString(message, homeFragment.getContext()));
                        return;
                    }
                    return;
                }
                homeFragment.constraintsTextView.setText("");
                return;
            default:
                HomeFragment homeFragment2 = this.fragment;
                VentilationControl control2 = this.status;
                Triplet triplet = (Triplet) obj;
                Logger logger2 = HomeFragment.logger;
                VentilationConfig.ConstraintBits constraintBits2 = (VentilationConfig.ConstraintBits) ((Optional) triplet.getValue0()).orElse(null);
                VentilationControl.ControlMode controlMode = (VentilationControl.ControlMode) triplet.getValue1();
                VentilationControl.AirQuality airQuality2 = (VentilationControl.AirQuality) triplet.getValue2();
                // Without both bits and a mode, the mode description is shown alone, or empty text
                // when the mode is null.
                if (constraintBits2 == null || controlMode == null) {
                    if (controlMode != null) {
                        homeFragment2.leftStatusTextView.setText(ResourceResolver.resolveString(controlMode.description(), homeFragment2.getContext()));
                    } else {
                        homeFragment2.leftStatusTextView.setText("");
                    }
                } else if (constraintBits2.hasCo2Zone()) {
                    homeFragment2.leftStatusTextView.setText(homeFragment2.buildCo2Message(control2.gateway, airQuality2, constraintBits2, controlMode));
                } else {
                    String resolveString = ResourceResolver.resolveString(constraintBits2.firstMessage(), homeFragment2.getContext());
                    String resolveString2 = ResourceResolver.resolveString(controlMode.description(), homeFragment2.getContext());
                    // An empty constraint message leaves only the mode description. Otherwise the
                    // constraint text goes on the first line and the mode description on the
                    // second.
                    if (resolveString.length() > 0) {
                        homeFragment2.leftStatusTextView.setText(resolveString + "\n" + resolveString2);
                        return;
                    }
                    homeFragment2.leftStatusTextView.setText(resolveString2);
                    return;
                }
                return;
        }
    }
}
