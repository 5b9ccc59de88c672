/*
 * Declares a boolean zone property at a caller-chosen index and decodes its payload by handing it
 * to the domain-level boolean decoder.
 */
package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.NetworkObject;
import app.device.NodeManager;
import app.device.ZoneProperty;
import app.domain.ConfigNumberType;

import java.util.EnumSet;

//----------------------------------------------------------------------------------------------------------------------
public final class BoolCodec extends ZoneProperty<Object>
{

	@SuppressWarnings("SameParameterValue")
	public BoolCodec(final int index, @NonNull final NodeManager node)
	{
		super(index, ConfigNumberType.CN_BOOL, node);
	}

	@Override
	@Nullable
	final public Object parseValue(@NonNull byte[] data, EnumSet<NetworkObject.RefreshMode> refresh)
	{
		// Decoding starts at offset 0, and only the tuple element at index 2 is returned; the
		// other decoded parts are dropped.
		return app.domain.BoolCodec.decode(data, 0, refresh).getValue2();
	}

}
