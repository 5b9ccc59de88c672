/*
 * Fills one field of a regular node row, with the type code choosing the field: 0 the variant, 1
 * the serial number, 2 the hardware version, and any other value the firmware version. An absent
 * Optional is written as "-", and a payload that does not match the type code fails at its cast.
 */
package app.fwupdate.ui;

import android.widget.TextView;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNormalNodeRow;

import app.domain.Version;

import io.reactivex.functions.Consumer;

public final class NormalNodeRowBinder implements Consumer {

    public final int type;
    public final FupNormalNodeRow row;

    public NormalNodeRowBinder(FupNormalNodeRow row, int type) {
        this.type = type;
        this.row = row;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                final Optional<?> variant = (Optional<?>) obj;
                // The variant and the hardware version are shown with "" + value, which prints a
                // payload of any type through its string form.
                if (variant.isPresent()) {
                    ((TextView) row.findViewById(R.id.bootloader_variantvalue)).setText("" + variant.get());
                } else {
                    ((TextView) row.findViewById(R.id.bootloader_variantvalue)).setText("-");
                }
                break;
            case 1:
                final Optional<String> serialNo = (Optional<String>) obj;
                if (serialNo.isPresent()) {
                    ((TextView) row.findViewById(R.id.bootloader_serialvalue)).setText(serialNo.get());
                } else {
                    ((TextView) row.findViewById(R.id.bootloader_serialvalue)).setText("-");
                }
                break;
            case 2:
                final Optional<?> hwVersion = (Optional<?>) obj;
                if (hwVersion.isPresent()) {
                    ((TextView) row.findViewById(R.id.bootloader_hwversionvalue)).setText("" + hwVersion.get());
                } else {
                    ((TextView) row.findViewById(R.id.bootloader_hwversionvalue)).setText("-");
                }
                break;
            default:
                final Optional<Version> fwVersion = (Optional<Version>) obj;
                // The firmware version is the only field formatted by its own toString instead of
                // by string concatenation.
                if (fwVersion.isPresent()) {
                    ((TextView) row.findViewById(R.id.bootloader_fwversionvalue)).setText(fwVersion.get().toString());
                } else {
                    ((TextView) row.findViewById(R.id.bootloader_fwversionvalue)).setText("-");
                }
                break;
        }
    }

}
