/*
 * Decodes a 64-bit property and maps its current value through the stored decoder. parseValue
 * walks the payload in a fixed order: current value, then min and max, then step. It reads each
 * part only when its refresh flag is set, and each part is 8 little-endian bytes. The cursor moves
 * past every part it reads, so a later part's offset depends on which earlier flags were set.
 */
package app.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.milevex.VentilationConfig;
import app.device.NetworkObject;
import app.device.NodeManager;
import app.device.ZoneProperty;
import app.domain.CodecLogger;
import app.domain.ConfigNumberType;
import app.injection.ValueDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;
import java.util.EnumSet;

import org.javatuples.Sextet;
import org.slf4j.Logger;

final public class Int64RefCodec <T extends BitSet> extends ZoneProperty<Object>
{
	final public ValueDecoder lookup;

	public Int64RefCodec(@NonNull final NodeManager node, @NonNull final VentilationConfig.ConstraintBits.ConstraintBitsConverter lookup)
	{
		// The property index is fixed at 230 rather than passed in, unlike the other codecs here.
		super(230, ConfigNumberType.CN_INT64, node);
		this.lookup = lookup;
	}

	//--

	@Override
	@Nullable
	public final Object parseValue(@NonNull byte[] data, EnumSet<NetworkObject.RefreshMode> refresh)
	{
		Logger log = CodecLogger.LOGGER;

		int cursor = 0;
		int remaining = data.length - cursor;

		// Too short for a requested part: nothing is decoded
		Long current = null;
		if (refresh.contains(NetworkObject.RefreshMode.ACTUAL))
		{
			if (remaining < 8)
				return null;
			// Example: the bytes 01 00 00 00 00 00 00 00, read little-endian, give 1, not 2^56.
			current = ByteBuffer.wrap(data, cursor, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
			cursor += 8;
			remaining = data.length - cursor;
		}

		Long min = null, max = null;
		if (refresh.contains(NetworkObject.RefreshMode.RANGE))
		{
			// Min and max are read as a pair, so both must fit. With ACTUAL also set, a 20-byte
			// array leaves 12 bytes here, and the method returns null.
			if (remaining < 16)
				return null;
			min = ByteBuffer.wrap(data, cursor, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
			cursor += 8;
			max = ByteBuffer.wrap(data, cursor, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
			cursor += 8;
			remaining = data.length - cursor;
		}

		Long step = null;
		if (refresh.contains(NetworkObject.RefreshMode.STEP))
		{
			if (remaining < 8)
				return null;
			step = ByteBuffer.wrap(data, cursor, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
			cursor += 8;
		}

		Sextet<Boolean, Integer, Long, Long, Long, Long> values = Sextet.with(true, cursor, current, min, max, step);
		// Only the current value reaches the decoder. Min, max and step are read just to advance
		// the cursor and to enforce the length checks. Without ACTUAL there is no value.
		Long raw = values.getValue2();
		return raw == null ? null : lookup.decodeLong(raw);

	}

}
