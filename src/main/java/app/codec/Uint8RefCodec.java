/*
 * Decodes an unsigned 8-bit property at a given index and maps the raw number to a typed value
 * through the supplied decoder. The type passed to the domain decoder is fixed to CN_UINT8 instead
 * of the property's descriptor.
 */
package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.NetworkObject;
import app.device.NodeManager;
import app.device.ZoneProperty;
import app.domain.ConfigNumberType;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

import java.util.EnumSet;

import org.javatuples.Sextet;

//----------------------------------------------------------------------------------------------------------------------
final public class Uint8RefCodec <T extends RawValued> extends ZoneProperty<Object>
{
	final public ValueDecoder<T> lookup;

	public Uint8RefCodec(final int index, @NonNull final NodeManager node, @NonNull final ValueDecoder<T> lookup)
	{
		super(index, ConfigNumberType.CN_UINT8, node);
		this.lookup = lookup;
	}

	@Override
	@Nullable
	public final Object parseValue(@NonNull byte[] data, EnumSet<NetworkObject.RefreshMode> refresh)
	{
		Sextet<Boolean, Integer, Integer, Integer, Integer, Integer> values =
				app.domain.IntegerCodec.decode(data, 0, refresh, ConfigNumberType.CN_UINT8);

		// When the Boolean at tuple index 0 is false, null is returned without consulting the
		// decoder.
		if (values.getValue0())
		{
			//noinspection UnnecessaryExplicitNumericCast
			byte raw = (byte)values.getValue2().intValue();
			return lookup.decode(raw);
		}

		return null;
	}

}
