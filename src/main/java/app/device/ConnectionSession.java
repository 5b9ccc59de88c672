/*
 * Holds one LazyValue per codec for a single NodeManager, each created from a factory object
 * paired with a kind number that selects what the factory builds. Every factory receives this
 * session. ConnectClickListener shows the pattern: it reads the session's context when it builds a
 * codec, and it also acts as a delivery callback that reads payloads into metadataListCache,
 * dataFloatF1, primaryCommand, timerCommand, secondaryCommand or listCommand. Factory get()
 * returns Object, so the compiler cannot check that a field's type argument matches what its
 * factory and kind produce; keep the two in step by hand.
 */
package app.device;

import app.codec.BoolCodec;
import app.codec.Int16Codec;
import app.codec.Int64RefCodec;
import app.codec.IntegerCodec;
import app.codec.PercentageCodec;
import app.codec.Uint8RefCodec;
import app.milevex.ConfigurationNode;
import app.milevex.RfCommunicationDevice;
import app.milevex.ScheduleController;
import app.milevex.ServiceNode;
import app.milevex.VentilationConfig;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import device.model.ComfoCoolControl;

public final class ConnectionSession
{
  /**
   * Field initializers run before the constructor body, so context is still null while the
   * LazyValue fields below are created; any factory reading it must not run before construction
   * ends. The field is not final: codecs built after a reassignment get the new NodeManager, while
   * earlier ones were constructed with the old one.
   */
  public NodeManager context = null;
  /**
   * Kind numbers are local to each factory class, so ComponentFactory2 kind 0 here and
   * ConnectClickListener kind 0 on apiEndpoint are unrelated. Within each class, no kind is used
   * by two fields of this session.
   */
  public final LazyValue<Uint8RefCodec<ServiceNode.OperationMode>> nodeListCache = new LazyValue<>(new ComponentFactory2(this, 0));
  public final LazyValue<Uint8RefCodec<ServiceNode.OperationalState>> eventListCache = new LazyValue<>(new MixedRegisterFactory(this, 6));
  /**
   * ConnectClickListener deliveries with kind 26 are read into this codec.
   */
  public final LazyValue<IntegerCodec> primaryCommand = new LazyValue<>(new MixedRegisterFactory(this, 17));
  /**
   * ConnectClickListener deliveries with kind 28 are read into this codec.
   */
  public final LazyValue<IntegerCodec> secondaryCommand = new LazyValue<>(new MixedRegisterFactory(this, 28));
  /**
   * The fallback target of ConnectClickListener.deliver(): any kind other than 24–28 is read here.
   */
  public final LazyValue<Uint8RefCodec<ScheduleController.FanPreset>> listCommand = new LazyValue<>(new HoodRegisterFactory(this, 9));
  public final LazyValue<IntegerCodec> stateCommand = new LazyValue<>(new HoodRegisterFactory(this, 20));
  /**
   * ConnectClickListener case 1 builds a CN_UINT16 IntegerCodec numbered 320 above the PRESET raw
   * value. Deliveries with kind 27 land here too.
   */
  public final LazyValue<IntegerCodec> timerCommand = new LazyValue<>(new ConnectClickListener(this, 1));
  /**
   * ConnectClickListener case 12 uses the PRESET raw value plus 336 with CN_UINT32 width, the
   * widest IntegerCodec that listener builds.
   */
  public final LazyValue<IntegerCodec> timeoutCommand = new LazyValue<>(new ConnectClickListener(this, 12));
  /**
   * Kind 23 has no case of its own in ConnectClickListener.get(), so it takes the default branch:
   * a CN_UINT8 IntegerCodec 32 above the BYPASS raw value.
   */
  public final LazyValue<IntegerCodec> retryCommand = new LazyValue<>(new ConnectClickListener(this, 23));
  public final LazyValue<IntegerCodec> batchCommand = new LazyValue<>(new ComponentFactory2(this, 11));
  public final LazyValue<Uint8RefCodec<ScheduleController.FanMode>> groupListCache = new LazyValue<>(new ComponentFactory2(this, 22));
  public final LazyValue<IntegerCodec> flagCommandM = new LazyValue<>(new FanSpeedHandler(this, 3));
  public final LazyValue<IntegerCodec> flagCommandN = new LazyValue<>(new FanSpeedHandler(this, 14));
  public final LazyValue<IntegerCodec> flagCommandO = new LazyValue<>(new FanSpeedHandler(this, 25));
  public final LazyValue<IntegerCodec> flagCommandP = new LazyValue<>(new ComfortProfileRegisterFactory(this, 6));
  public final LazyValue<IntegerCodec> flagCommandQ = new LazyValue<>(new ComfortProfileRegisterFactory(this, 17));
  public final LazyValue<Uint8RefCodec<ScheduleController.ComfortProfile>> featureListCache = new LazyValue<>(new ComfortProfileRegisterFactory(this, 28));
  /**
   * The StandbyRegisterFactory kinds used in this session (9, 20 and 26–28) are all declared as
   * IntegerCodec.
   */
  public final LazyValue<IntegerCodec> flagCommandS = new LazyValue<>(new StandbyRegisterFactory(this, 9));
  public final LazyValue<IntegerCodec> flagCommandT = new LazyValue<>(new StandbyRegisterFactory(this, 20));
  public final LazyValue<IntegerCodec> flagCommandU = new LazyValue<>(new StandbyRegisterFactory(this, 26));
  public final LazyValue<IntegerCodec> flagCommandV = new LazyValue<>(new StandbyRegisterFactory(this, 27));
  public final LazyValue<IntegerCodec> flagCommandW = new LazyValue<>(new StandbyRegisterFactory(this, 28));
  /**
   * MixedRegisterFactory supplies most of the following fields. Kinds 5 and 25 are used by no
   * field of this session. Kinds 12 and 19 are the only two Uint8RefCodec entries in this run.
   */
  public final LazyValue<IntegerCodec> valueCommandX = new LazyValue<>(new MixedRegisterFactory(this, 0));
  public final LazyValue<IntegerCodec> valueCommandY = new LazyValue<>(new MixedRegisterFactory(this, 1));
  public final LazyValue<IntegerCodec> valueCommandZ = new LazyValue<>(new MixedRegisterFactory(this, 2));
  public final LazyValue<IntegerCodec> valueCommandA = new LazyValue<>(new MixedRegisterFactory(this, 3));
  public final LazyValue<IntegerCodec> valueCommandB = new LazyValue<>(new MixedRegisterFactory(this, 4));
  public final LazyValue<IntegerCodec> valueCommandC = new LazyValue<>(new MixedRegisterFactory(this, 7));
  public final LazyValue<IntegerCodec> valueCommandD = new LazyValue<>(new MixedRegisterFactory(this, 8));
  public final LazyValue<IntegerCodec> valueCommandE = new LazyValue<>(new MixedRegisterFactory(this, 9));
  public final LazyValue<IntegerCodec> valueCommandF = new LazyValue<>(new MixedRegisterFactory(this, 10));
  public final LazyValue<IntegerCodec> valueCommandG = new LazyValue<>(new MixedRegisterFactory(this, 11));
  /**
   * One of the two Uint8RefCodec fields from MixedRegisterFactory; its type argument AutoOffMode
   * must match what kind 12 returns.
   */
  public final LazyValue<Uint8RefCodec<ScheduleController.AutoOffMode>> pathListCache = new LazyValue<>(new MixedRegisterFactory(this, 12));
  public final LazyValue<IntegerCodec> valueCommandI = new LazyValue<>(new MixedRegisterFactory(this, 13));
  public final LazyValue<IntegerCodec> valueCommandJ = new LazyValue<>(new MixedRegisterFactory(this, 14));
  public final LazyValue<IntegerCodec> valueCommandK = new LazyValue<>(new MixedRegisterFactory(this, 15));
  public final LazyValue<IntegerCodec> valueCommandL = new LazyValue<>(new MixedRegisterFactory(this, 16));
  public final LazyValue<IntegerCodec> valueCommandM = new LazyValue<>(new MixedRegisterFactory(this, 18));
  public final LazyValue<Uint8RefCodec<ScheduleController.AutoOffState>> attributeListCache = new LazyValue<>(new MixedRegisterFactory(this, 19));
  public final LazyValue<IntegerCodec> valueCommandO = new LazyValue<>(new MixedRegisterFactory(this, 20));
  public final LazyValue<IntegerCodec> valueCommandP = new LazyValue<>(new MixedRegisterFactory(this, 21));
  public final LazyValue<IntegerCodec> valueCommandQ = new LazyValue<>(new MixedRegisterFactory(this, 22));
  public final LazyValue<IntegerCodec> eventCommandR = new LazyValue<>(new MixedRegisterFactory(this, 23));
  public final LazyValue<IntegerCodec> valueCommandS = new LazyValue<>(new MixedRegisterFactory(this, 24));
  public final LazyValue<IntegerCodec> valueCommandT = new LazyValue<>(new MixedRegisterFactory(this, 26));
  public final LazyValue<IntegerCodec> valueCommandU = new LazyValue<>(new MixedRegisterFactory(this, 27));
  public final LazyValue<IntegerCodec> valueCommandV = new LazyValue<>(new MixedRegisterFactory(this, 29));
  /**
   * HoodRegisterFactory kinds 13–16 and 21 are used by no field of this session. Kinds 2, 8 and 9
   * are Uint8RefCodec, 17 and 22 are PercentageCodec, and the rest are IntegerCodec.
   */
  public final LazyValue<IntegerCodec> valueCommandW = new LazyValue<>(new HoodRegisterFactory(this, 0));
  public final LazyValue<IntegerCodec> valueCommandX2 = new LazyValue<>(new HoodRegisterFactory(this, 1));
  public final LazyValue<Uint8RefCodec<ScheduleController.SwitchState>> resultListCache = new LazyValue<>(new HoodRegisterFactory(this, 2));
  public final LazyValue<IntegerCodec> valueCommandZ2 = new LazyValue<>(new HoodRegisterFactory(this, 3));
  public final LazyValue<IntegerCodec> valueCommandA2 = new LazyValue<>(new HoodRegisterFactory(this, 4));
  public final LazyValue<IntegerCodec> valueCommandB2 = new LazyValue<>(new HoodRegisterFactory(this, 5));
  public final LazyValue<IntegerCodec> valueCommandC2 = new LazyValue<>(new HoodRegisterFactory(this, 6));
  public final LazyValue<IntegerCodec> valueCommandD2 = new LazyValue<>(new HoodRegisterFactory(this, 7));
  public final LazyValue<Uint8RefCodec<ScheduleController.H23Mode>> requestListCache = new LazyValue<>(new HoodRegisterFactory(this, 8));
  public final LazyValue<IntegerCodec> valueCommandF2 = new LazyValue<>(new HoodRegisterFactory(this, 10));
  public final LazyValue<IntegerCodec> valueCommandG2 = new LazyValue<>(new HoodRegisterFactory(this, 11));
  public final LazyValue<IntegerCodec> valueCommandH2 = new LazyValue<>(new HoodRegisterFactory(this, 12));
  /**
   * One of the two PercentageCodec fields from HoodRegisterFactory, kinds 17 and 22; a new field
   * reusing either kind must also be declared PercentageCodec.
   */
  public final LazyValue<PercentageCodec> floatCommandI = new LazyValue<>(new HoodRegisterFactory(this, 17));
  public final LazyValue<IntegerCodec> valueCommandJ2 = new LazyValue<>(new HoodRegisterFactory(this, 18));
  public final LazyValue<IntegerCodec> valueCommandK2 = new LazyValue<>(new HoodRegisterFactory(this, 19));
  public final LazyValue<PercentageCodec> floatCommandL = new LazyValue<>(new HoodRegisterFactory(this, 22));
  public final LazyValue<IntegerCodec> valueCommandM2 = new LazyValue<>(new HoodRegisterFactory(this, 23));
  public final LazyValue<IntegerCodec> valueCommandN2 = new LazyValue<>(new HoodRegisterFactory(this, 24));
  public final LazyValue<IntegerCodec> valueCommandO2 = new LazyValue<>(new HoodRegisterFactory(this, 25));
  public final LazyValue<IntegerCodec> valueCommandP2 = new LazyValue<>(new HoodRegisterFactory(this, 26));
  public final LazyValue<IntegerCodec> valueCommandQ2 = new LazyValue<>(new HoodRegisterFactory(this, 27));
  public final LazyValue<IntegerCodec> valueCommandR2 = new LazyValue<>(new HoodRegisterFactory(this, 28));
  public final LazyValue<IntegerCodec> valueCommandS2 = new LazyValue<>(new HoodRegisterFactory(this, 29));
  /**
   * From here to serviceEventCommandJ, ConnectClickListener cases 0 and 5–21 are each used once,
   * with 1 and 12 taken above. Case 0 gives a CN_UINT16 IntegerCodec on number 146.
   */
  public final LazyValue<IntegerCodec> apiEndpoint = new LazyValue<>(new ConnectClickListener(this, 0));
  /**
   * Case 5 builds a Uint8RefCodec on number 176, with PairingStateConverter as the third argument.
   */
  public final LazyValue<Uint8RefCodec<RfCommunicationDevice.PairingState>> serviceListCache = new LazyValue<>(new ConnectClickListener(this, 5));
  public final LazyValue<IntegerCodec> serviceCommandV = new LazyValue<>(new ConnectClickListener(this, 6));
  /**
   * Case 7 builds a Uint8RefCodec on number 208, using TemperatureUnit.RawValueConverter as its
   * converter.
   */
  public final LazyValue<Uint8RefCodec<TemperatureUnit>> serviceSupplierList = new LazyValue<>(new ConnectClickListener(this, 7));
  /**
   * ConnectClickListener cases 8–11 and 13–21 use number 200 plus the kind. For example, case 8
   * gives 209 and case 15 gives 215. Case 12 breaks the run with a PRESET-based number.
   */
  public final LazyValue<Int16Codec> serviceEventCommand = new LazyValue<>(new ConnectClickListener(this, 8));
  /**
   * Cases 9 and 10 are the only BoolCodec branches in ConnectClickListener, on numbers 210 and
   * 211.
   */
  public final LazyValue<BoolCodec> serviceByteCommand = new LazyValue<>(new ConnectClickListener(this, 9));
  public final LazyValue<BoolCodec> serviceByteCommandZ = new LazyValue<>(new ConnectClickListener(this, 10));
  public final LazyValue<Int16Codec> serviceEventCommandA = new LazyValue<>(new ConnectClickListener(this, 11));
  public final LazyValue<IntegerCodec> serviceCommandB = new LazyValue<>(new ConnectClickListener(this, 13));
  public final LazyValue<IntegerCodec> serviceCommandC = new LazyValue<>(new ConnectClickListener(this, 14));
  public final LazyValue<IntegerCodec> serviceCommandD = new LazyValue<>(new ConnectClickListener(this, 15));
  public final LazyValue<IntegerCodec> serviceCommandE = new LazyValue<>(new ConnectClickListener(this, 16));
  public final LazyValue<IntegerCodec> serviceCommandF = new LazyValue<>(new ConnectClickListener(this, 17));
  public final LazyValue<IntegerCodec> serviceCommandG = new LazyValue<>(new ConnectClickListener(this, 18));
  public final LazyValue<IntegerCodec> serviceCommandH = new LazyValue<>(new ConnectClickListener(this, 19));
  /**
   * Cases 20 and 21 return Int16Codec on numbers 220 and 221. If a branch's codec class changes,
   * this declared type must change with it.
   */
  public final LazyValue<Int16Codec> serviceEventCommandI = new LazyValue<>(new ConnectClickListener(this, 20));
  public final LazyValue<Int16Codec> serviceEventCommandJ = new LazyValue<>(new ConnectClickListener(this, 21));
  /**
   * ComponentFactory2 kinds group by type here: 0, 1, 2, 9 and 22 are Uint8RefCodec; 4, 5, 18, 19,
   * 20 and 23 are PercentageCodec; 12, 13 and 16 are Int16Codec; 7 is Int64RefCodec; the others
   * are IntegerCodec.
   */
  public final LazyValue<Uint8RefCodec<VentilationConfig.FlowUnit>> dataListCache = new LazyValue<>(new ComponentFactory2(this, 1));
  public final LazyValue<Uint8RefCodec<VentilationConfig.OverrulingState>> fileListCache = new LazyValue<>(new ComponentFactory2(this, 2));
  public final LazyValue<IntegerCodec> dataCommandM = new LazyValue<>(new ComponentFactory2(this, 3));
  public final LazyValue<PercentageCodec> dataFloatN = new LazyValue<>(new ComponentFactory2(this, 4));
  public final LazyValue<PercentageCodec> dataFloatO = new LazyValue<>(new ComponentFactory2(this, 5));
  /**
   * The only Int64RefCodec field in the session, typed by ConstraintBits.
   */
  public final LazyValue<Int64RefCodec<VentilationConfig.ConstraintBits>> arrayCommandP = new LazyValue<>(new ComponentFactory2(this, 7));
  public final LazyValue<Uint8RefCodec<ConfigurationNode.CommissioningStep>> dataFloatQ = new LazyValue<>(new ComponentFactory2(this, 9));
  public final LazyValue<Int16Codec> dataEventR = new LazyValue<>(new ComponentFactory2(this, 12));
  public final LazyValue<Int16Codec> dataEventS = new LazyValue<>(new ComponentFactory2(this, 13));
  public final LazyValue<Int16Codec> dataEventT = new LazyValue<>(new ComponentFactory2(this, 16));
  public final LazyValue<PercentageCodec> dataFloatU = new LazyValue<>(new ComponentFactory2(this, 18));
  public final LazyValue<PercentageCodec> dataFloatV = new LazyValue<>(new ComponentFactory2(this, 19));
  public final LazyValue<PercentageCodec> dataFloatW = new LazyValue<>(new ComponentFactory2(this, 20));
  public final LazyValue<PercentageCodec> dataFloatX = new LazyValue<>(new ComponentFactory2(this, 23));
  public final LazyValue<IntegerCodec> dataCommandY = new LazyValue<>(new ComponentFactory2(this, 26));
  public final LazyValue<IntegerCodec> dataCommandZ = new LazyValue<>(new ComponentFactory2(this, 27));
  public final LazyValue<IntegerCodec> dataCommandA1 = new LazyValue<>(new ComponentFactory2(this, 28));
  public final LazyValue<IntegerCodec> dataCommandB1 = new LazyValue<>(new ComponentFactory2(this, 29));
  /**
   * FanSpeedHandler kinds 1, 11–13, 15–19 and 29 are used by no field of this session.
   */
  public final LazyValue<Int16Codec> dataEventC1 = new LazyValue<>(new FanSpeedHandler(this, 0));
  public final LazyValue<BoolCodec> dataByteD1 = new LazyValue<>(new FanSpeedHandler(this, 2));
  public final LazyValue<Int16Codec> dataEventE1 = new LazyValue<>(new FanSpeedHandler(this, 4));
  /**
   * ConnectClickListener deliveries with kind 25 are read into this codec.
   */
  public final LazyValue<PercentageCodec> dataFloatF1 = new LazyValue<>(new FanSpeedHandler(this, 5));
  public final LazyValue<BoolCodec> dataByteG1 = new LazyValue<>(new FanSpeedHandler(this, 6));
  public final LazyValue<Int16Codec> dataEventH1 = new LazyValue<>(new FanSpeedHandler(this, 7));
  public final LazyValue<Int16Codec> dataEventI1 = new LazyValue<>(new FanSpeedHandler(this, 8));
  public final LazyValue<PercentageCodec> dataFloatJ1 = new LazyValue<>(new FanSpeedHandler(this, 9));
  public final LazyValue<BoolCodec> dataByteK1 = new LazyValue<>(new FanSpeedHandler(this, 10));
  /**
   * FanSpeedHandler kinds 20–24 and 26–28 all produce BoolCodec. Kind 25 sits inside that range
   * but backs flagCommandO as an IntegerCodec.
   */
  public final LazyValue<BoolCodec> dataByteL1 = new LazyValue<>(new FanSpeedHandler(this, 20));
  public final LazyValue<BoolCodec> dataByteM1 = new LazyValue<>(new FanSpeedHandler(this, 21));
  public final LazyValue<BoolCodec> dataByteN1 = new LazyValue<>(new FanSpeedHandler(this, 22));
  public final LazyValue<BoolCodec> dataByteO1 = new LazyValue<>(new FanSpeedHandler(this, 23));
  public final LazyValue<BoolCodec> dataByteP1 = new LazyValue<>(new FanSpeedHandler(this, 24));
  public final LazyValue<BoolCodec> dataByteQ1 = new LazyValue<>(new FanSpeedHandler(this, 26));
  public final LazyValue<BoolCodec> dataByteR1 = new LazyValue<>(new FanSpeedHandler(this, 27));
  public final LazyValue<BoolCodec> dataByteS1 = new LazyValue<>(new FanSpeedHandler(this, 28));
  /**
   * The target of ConnectClickListener deliveries with kind 24. The ComfortProfileRegisterFactory
   * kinds below, 20–27, are all IntegerCodec.
   */
  public final LazyValue<Uint8RefCodec<ComfoCoolControl.CompressorState>> metadataListCache = new LazyValue<>(new ComfortProfileRegisterFactory(this, 11));
  public final LazyValue<Int16Codec> metadataEventCommand = new LazyValue<>(new ComfortProfileRegisterFactory(this, 14));
  public final LazyValue<IntegerCodec> metadataCommandV1 = new LazyValue<>(new ComfortProfileRegisterFactory(this, 20));
  public final LazyValue<IntegerCodec> metadataCommandW1 = new LazyValue<>(new ComfortProfileRegisterFactory(this, 21));
  public final LazyValue<IntegerCodec> metadataCommandX1 = new LazyValue<>(new ComfortProfileRegisterFactory(this, 22));
  public final LazyValue<IntegerCodec> metadataCommandY1 = new LazyValue<>(new ComfortProfileRegisterFactory(this, 23));
  public final LazyValue<IntegerCodec> metadataCommandZ1 = new LazyValue<>(new ComfortProfileRegisterFactory(this, 24));
  public final LazyValue<IntegerCodec> metadataCommandA1 = new LazyValue<>(new ComfortProfileRegisterFactory(this, 25));
  public final LazyValue<IntegerCodec> metadataCommandB1 = new LazyValue<>(new ComfortProfileRegisterFactory(this, 26));
  public final LazyValue<IntegerCodec> metadataCommandC1 = new LazyValue<>(new ComfortProfileRegisterFactory(this, 27));

  /**
   * Runs after every field initializer. By the time context is set, each LazyValue already holds a
   * factory that refers back to this session.
   */
  public ConnectionSession(NodeManager paramNodeManager) {
    this.context = paramNodeManager;
  }
}
