/*
 * Base codec for small integer properties. The constructor accepts only the 8-, 16- and 32-bit
 * integer config types listed. parseValue delegates decoding to the domain integer decoder, using
 * the property's descriptor.
 */
package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.NetworkObject;
import app.device.NodeManager;
import app.device.ZoneProperty;
import app.domain.ConfigNumberType;

import java.util.EnumSet;

import org.javatuples.Sextet;

//----------------------------------------------------------------------------------------------------------------------
public class IntegerCodec extends ZoneProperty<Object>
{
	public IntegerCodec(final int index, @NonNull final ConfigNumberType type, @NonNull final NodeManager node)
	{
		super(index, type, node);
		// Any other type, such as CN_INT64, throws, but only after the superclass constructor has
		// already run.
		if (type != ConfigNumberType.CN_INT8 && type != ConfigNumberType.CN_INT16 &&
				type != ConfigNumberType.CN_UINT8 && type != ConfigNumberType.CN_UINT16 &&
				type != ConfigNumberType.CN_UINT32)
			throw new IllegalArgumentException("Must be integer type");
	}

	//--

	@Override
	@Nullable
	final public Object parseValue(@NonNull byte[] data, EnumSet<NetworkObject.RefreshMode> refresh)
	{
		Sextet<Boolean, Integer, Integer, Integer, Integer, Integer> values =
				app.domain.IntegerCodec.decode(data, 0, refresh, descriptor);

		// Returns the tuple element at index 2 and ignores the Boolean at index 0, which
		// Uint8RefCodec does check.
		return values.getValue2();
	}
}
