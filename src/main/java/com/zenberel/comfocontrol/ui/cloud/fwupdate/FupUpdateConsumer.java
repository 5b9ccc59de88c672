/*
 * Pushes firmware-update data into the update fragment's views, using one Consumer class whose
 * behaviour is chosen by the kind value fixed at construction. Kinds 0 to 3 fill the bootloader
 * state, hardware version, current version and serial text fields, and any other kind turns a
 * FirmwareUpdater state into a call to fragment.updateProgress. Each kind casts the emitted object
 * to the type that branch expects. A stream whose items do not match the kind it was subscribed
 * with fails with a ClassCastException.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import app.domain.Version;
import app.firmwareupdate.FupController;
import app.firmwareupdate.FirmwareUpdater;
import app.util.ResourceResolver;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

public final class FupUpdateConsumer implements Consumer {

    /**
     * Chooses the branch in accept; the value cannot change after construction.
     */
    public final int kind;
    public final FupUpdateFragment fragment;

    public FupUpdateConsumer(FupUpdateFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                FupController.FupOperation status = (FupController.FupOperation) o;
                // The operation's description is resolved into display text through the fragment's
                // context.
                fragment.bootloaderStatevalue.setText(ResourceResolver.resolveString(status.description(), fragment.getContext()));
                break;
            }
            case 1: {
                Optional maybeHwversion = (Optional) o;
                if (maybeHwversion.isPresent()) {
                    // Concatenating with an empty string shows the value's string form whatever
                    // its type.
                    fragment.bootloaderHwversionvalue.setText("" + maybeHwversion.get());
                } else {
                    fragment.bootloaderHwversionvalue.setText("-");
                }
                break;
            }
            case 2: {
                Optional maybeFwbl = (Optional) o;
                if (maybeFwbl.isPresent()) {
                    // Bootloader version U513.1.0 is displayed as R1.1.0
                    if (((Version) maybeFwbl.get()).toString().equals("U513.1.0")) {
                        fragment.bootloaderCurrentversionvalue.setText("R1.1.0");
                    } else {
                        fragment.bootloaderCurrentversionvalue.setText(((Version) maybeFwbl.get()).toString());
                    }
                } else {
                    fragment.bootloaderCurrentversionvalue.setText("-");
                }
                break;
            }
            case 3: {
                Optional maybeBLSN = (Optional) o;
                if (maybeBLSN.isPresent()) {
                    // The present value must be a CharSequence here, or the cast throws.
                    fragment.bootloaderSerialvalue.setText((CharSequence) maybeBLSN.get());
                } else {
                    fragment.bootloaderSerialvalue.setText("-");
                }
                break;
            }
            default: {
                // Any kind outside 0 to 3 lands here, so it must be subscribed to
                // FirmwareUpdater.State items.
                FirmwareUpdater.State state = (FirmwareUpdater.State) o;
                String description = ResourceResolver.resolveString(state.description(), fragment.getContext());
                switch (state) {
                    case IDLE:
                    case FULLERASE:
                    case ERASE:
                    case REFRESHBLOCKSTATE:
                        FupUpdateFragment.LOG.debug("Set Indeterminate");
                        // These phases report no fraction, so the bar is indeterminate and the
                        // value passed is 0.
                        fragment.updateProgress(true, description, 0);
                        break;
                    case BACKUP:
                    case UPDATE:
                    case RESTORE: {
                        // Indeterminate until the updater reports a progress fraction
                        double progress = state.progress;
                        if (progress > 0.0) {
                            // The fraction is scaled to a percentage and truncated by the int
                            // cast, so 0.456 gives 45 and 0.999 gives 99.
                            fragment.updateProgress(false, description, (int) (progress * 100.0));
                            break;
                        }
                        fragment.updateProgress(true, description, 0);
                        break;
                    }
                    default:
                        // Other states leave the progress display as it was.
                        break;
                }
                break;
            }
        }
    }
}
