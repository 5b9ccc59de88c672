/*
 * Pushes one field of a bootloader node row into its text view, with the constructor's type code
 * choosing the field: 0 the product id, 1 the updater state, 2 the serial number, and any other
 * value the hardware version. Each instance serves as an RxJava consumer for one stream, so the
 * payload it receives must match its type code; an absent value is shown as "-".
 */
package app.fwupdate.ui;

import android.widget.TextView;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupBootloaderNodeRow;

import app.device.Node;
import app.firmwareupdate.FirmwareUpdater;
import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

public final class BootloaderInfoBinder implements Consumer {

    public final int type;
    public final FupBootloaderNodeRow row;

    public BootloaderInfoBinder(FupBootloaderNodeRow row, int type) {
        this.type = type;
        this.row = row;
    }

    @Override
    public final void accept(Object obj) {
        // The casts below are unchecked, so a payload of the wrong kind for this type code fails
        // with a ClassCastException.
        switch (this.type) {
            case 0:
                // A product id is shown through its description resource, resolved against the
                // row's context, rather than as the raw enum name.
                final Optional<Node.ProductId> prodId = (Optional<Node.ProductId>) obj;
                if (prodId.isPresent()) {
                    ((TextView) row.findViewById(R.id.bootloader_productidtitle))
                            .setText(ResourceResolver.resolveString(prodId.get().description(), row.getContext()));
                } else {
                    ((TextView) row.findViewById(R.id.bootloader_productidtitle)).setText("-");
                }
                break;
            case 1:
                // Unlike the other cases, the state arrives as a plain nullable value, not an
                // Optional, so null is the empty case here.
                final FirmwareUpdater.State state = (FirmwareUpdater.State) obj;
                if (state != null) {
                    ((TextView) row.findViewById(R.id.bootloader_statevalue))
                            .setText(ResourceResolver.resolveString(state.description(), row.getContext()));
                } else {
                    ((TextView) row.findViewById(R.id.bootloader_statevalue)).setText("-");
                }
                break;
            case 2:
                final Optional<String> serialNo = (Optional<String>) obj;
                if (serialNo.isPresent()) {
                    ((TextView) row.findViewById(R.id.bootloader_serialvalue)).setText(serialNo.get());
                } else {
                    ((TextView) row.findViewById(R.id.bootloader_serialvalue)).setText("-");
                }
                break;
            default:
                // Concatenating with "" turns a value of any type into its string form.
                final Optional<?> hwVersion = (Optional<?>) obj;
                if (hwVersion.isPresent()) {
                    ((TextView) row.findViewById(R.id.bootloader_hwversionvalue)).setText("" + hwVersion.get());
                } else {
                    ((TextView) row.findViewById(R.id.bootloader_hwversionvalue)).setText("-");
                }
                break;
        }
    }

}
