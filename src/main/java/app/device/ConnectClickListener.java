/*
 * Builds codecs for a ConnectionSession and feeds incoming payloads into that session's codecs,
 * with the kind number choosing the branch in both roles. As a LazyValue.Factory, get() constructs
 * one codec bound to the owner's NodeManager. As a RequestCounter.Callback, deliver() passes a
 * payload to one of the owner's LazyValue codecs. One kind field drives both switches, but they
 * cover different number ranges.
 */
package app.device;

import java.util.ArrayList;

import app.callbacks.VentilationControl;
import app.codec.BoolCodec;
import app.codec.Int16Codec;
import app.codec.IntegerCodec;
import app.codec.Uint8RefCodec;
import app.milevex.RfCommunicationDevice;
import app.domain.ConfigNumberType;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;

public final class ConnectClickListener
  implements LazyValue.Factory, RequestCounter.Callback
{
  /**
   * Picks the switch branch. get() lists kinds 0, 1 and 5–21 and sends every other value,
   * including 23, to its default. deliver() lists 24–28.
   */
  public final int kind;
  public final ConnectionSession owner;

  @Override
  public final void deliver(androidx.camera.core.impl.d paramd) {
    switch (this.kind) {
      case 24:
        {
          this.owner.metadataListCache.getValue().read(paramd);
          return;
        }
      case 25:
        {
          this.owner.dataFloatF1.getValue().read(paramd);
          return;
        }
      case 26:
        {
          this.owner.primaryCommand.getValue().read(paramd);
          return;
        }
      case 27:
        {
          this.owner.timerCommand.getValue().read(paramd);
          return;
        }
      case 28:
        {
          this.owner.secondaryCommand.getValue().read(paramd);
          return;
        }
      default:
        {
          this.owner.listCommand.getValue().read(paramd);
          return;
        }
    }
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        return new IntegerCodec(146, ConfigNumberType.CN_UINT16, this.owner.context);

      case 1:
        return new IntegerCodec(VentilationControl.Preset.PRESET.rawValue() + 320, ConfigNumberType.CN_UINT16, this.owner.context);

      case 5:
        return new Uint8RefCodec<>(176, this.owner.context, new RfCommunicationDevice.PairingState.PairingStateConverter());

      case 6:
        return new IntegerCodec(192, ConfigNumberType.CN_UINT16, this.owner.context);

      case 7:
        return new Uint8RefCodec<>(208, this.owner.context, new TemperatureUnit.RawValueConverter());

      case 8:
        return new Int16Codec(209, this.owner.context);

      case 9:
        return new BoolCodec(210, this.owner.context);

      case 10:
        return new BoolCodec(211, this.owner.context);

      case 11:
        return new Int16Codec(212, this.owner.context);

      case 12:
        // The only branch that uses the CN_UINT32 width. Like case 1, its number is an offset from
        // the PRESET raw value rather than a fixed constant.
        return new IntegerCodec(VentilationControl.Preset.PRESET.rawValue() + 336, ConfigNumberType.CN_UINT32, this.owner.context);

      case 13:
        return new IntegerCodec(213, ConfigNumberType.CN_UINT16, this.owner.context);

      case 14:
        return new IntegerCodec(214, ConfigNumberType.CN_UINT16, this.owner.context);

      case 15:
        return new IntegerCodec(215, ConfigNumberType.CN_UINT16, this.owner.context);

      case 16:
        return new IntegerCodec(216, ConfigNumberType.CN_UINT16, this.owner.context);

      case 17:
        return new IntegerCodec(217, ConfigNumberType.CN_UINT16, this.owner.context);

      case 18:
        return new IntegerCodec(218, ConfigNumberType.CN_UINT16, this.owner.context);

      case 19:
        return new IntegerCodec(219, ConfigNumberType.CN_UINT16, this.owner.context);

      case 20:
        return new Int16Codec(220, this.owner.context);

      case 21:
        return new Int16Codec(221, this.owner.context);

      default:
        // Reached for kind 23 and for unlisted kinds such as 2–4 or 22. Gives an IntegerCodec with
        // CN_UINT8 width whose number is 32 above the BYPASS raw value.
        return new IntegerCodec(VentilationControl.Preset.BYPASS.rawValue() + 32, ConfigNumberType.CN_UINT8, this.owner.context);
    }
  }

  public ConnectClickListener(ConnectionSession paramConnectionSession, int paramInt) {
    this.kind = paramInt;
    this.owner = paramConnectionSession;
  }
}
