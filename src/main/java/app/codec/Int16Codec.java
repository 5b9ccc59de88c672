/*
 * Binds the shared integer codec to the signed 16-bit config type, which the base constructor
 * accepts as an integer type.
 */
package app.codec;

import androidx.annotation.NonNull;

import app.device.NodeManager;
import app.domain.ConfigNumberType;

//----------------------------------------------------------------------------------------------------------------------
public final class Int16Codec extends IntegerCodec
{
	public Int16Codec(final int index, @NonNull final NodeManager node)
	{
		super(index, ConfigNumberType.CN_INT16, node);
	}

}
