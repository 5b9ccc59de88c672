/*
 * Consumer for reactive streams that writes a value into a row binding, with the index choosing
 * the variable and the format. Index 0 sets id 9 from an optional name, index 1 sets id 18 from a
 * string, and any other index formats an optional ppm count into id 18.
 */
package app.gateway.ui;

import com.annimon.stream.Optional;

import app.ui.BindingViewHolder;

import io.reactivex.functions.Consumer;

public final class GatewayValueSetter implements Consumer {
    public final int index;
    public final BindingViewHolder binding;
    @Override
    public final void accept(Object value) {
        switch(index) {
            case 0: binding.binding.setVariable(9, ((Optional) value).orElse("-"));
                return;
            case 1: binding.binding.setVariable(18, (String) value);
                return;
            default: {
                // An empty optional becomes 0, and any value not above 0 shows "- ppm"; for
                // example, 850 shows "850 ppm".
                int ppm = (int) ((Optional)value).orElse(0);
                if (ppm > 0) {
                    binding.binding.setVariable(18, ppm + " ppm");
                    return;
                }
                binding.binding.setVariable(18, "- ppm");
            }
        }
    }

    public GatewayValueSetter(BindingViewHolder holder, int index) {
        this.index = index;
        this.binding = holder;
    }
}
