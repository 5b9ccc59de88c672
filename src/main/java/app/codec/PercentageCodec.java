/*
 * Unsigned 8-bit integer codec. Its getPercentage turns zone 1's current value into an
 * unsigned-percentage message, or returns null when no value is present.
 */
package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;

import app.device.NodeManager;
import app.device.Zone;
import app.domain.ConfigNumberType;
import app.injection.Message2;

//----------------------------------------------------------------------------------------------------------------------
public final class PercentageCodec extends IntegerCodec
{
	@Nullable
	public final Message2 getPercentage()
	{
		// The relayed value is cast to an Optional; when it is empty, no message is built.
		Integer temperature = ((Optional) relayFor(Zone.zone1).getValue()).isPresent() ? (Integer) ((Optional) relayFor(Zone.zone1).getValue()).get() : null;
		return (temperature != null) ? new Message2("Android.UnsignedPercentage", temperature) : null;
	}

	public PercentageCodec(final int index, @NonNull final NodeManager node)
	{
		super(index, ConfigNumberType.CN_UINT8, node);
	}
}
