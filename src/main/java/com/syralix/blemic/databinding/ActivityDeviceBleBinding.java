/*
 * Binds every widget of the activity_device_ble layout to a typed, final field so callers can
 * reach each one without doing their own id lookups. A caller either inflates the layout through
 * one of the two inflate overloads or passes an already inflated root to bind. Both paths end in
 * bind, which looks up each id in a fixed order and then hands all the results by position to the
 * private constructor. The instance holds nothing but these view references, each assigned once in
 * that constructor. When any id is absent under the root, bind throws before an instance exists,
 * so a constructed binding never carries a null field.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;
import com.syralix.blemic.widget.BatteryClipView;
import com.syralix.blemic.widget.BleSingleVolumeView;

/**
 * Implements ViewBinding, whose one abstract method is getRoot; everything else public here is a
 * final field or a static factory. Because the constructor is private, bind is the only way to
 * create an instance, whether it is called directly or reached through inflate.
 */
public final class ActivityDeviceBleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot. bind casts whatever view it receives
   * to ConstraintLayout before storing it here. A root of any other class therefore fails with
   * ClassCastException at that cast, and only after every child lookup has already succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryClipView batteryBoxClip;

  @NonNull
  public final BatteryClipView batteryMic1Clip;

  @NonNull
  public final BatteryClipView batteryMic2Clip;

  @NonNull
  public final BatteryClipView batteryMic3Clip;

  @NonNull
  public final BatteryClipView batteryMic4Clip;

  @NonNull
  public final BatteryClipView batteryRxClip;

  /**
   * The only field of type ScrollView. Callers get ScrollView methods on it directly, with no
   * cast, because the field type already carries the layout element's class.
   */
  @NonNull
  public final ScrollView bleDeviceView;

  @NonNull
  public final TextView boxBattery;

  /**
   * Typed TextView despite the btn prefix, as are internalSampleBtn, rxPairBtn and usbSampleBtn.
   * The Button-typed fields are only btnCancelConnect, btnReconnect, gainMedium, gainStrong and
   * gainWeak. A field's type follows the element class in the layout, not its name, so code
   * needing Button members cannot assume them here.
   */
  @NonNull
  public final TextView btn4mic1rx;

  @NonNull
  public final Button btnCancelConnect;

  @NonNull
  public final Button btnReconnect;

  @NonNull
  public final ConstraintLayout cl4mic1rx;

  @NonNull
  public final ConstraintLayout clEarBattery;

  @NonNull
  public final ConstraintLayout clRxPair;

  @NonNull
  public final ConstraintLayout clSample24Option;

  @NonNull
  public final ConstraintLayout clSample32Option;

  @NonNull
  public final ConstraintLayout clTimeCodeSet;

  @NonNull
  public final ConstraintLayout clWirelessMonitor;

  /**
   * ctLock through ctSpeakerLockView carry a ct_ prefix rather than the cl_ of the fields just
   * above, yet they have the same ConstraintLayout type. In this class the prefix says nothing
   * about the type.
   */
  @NonNull
  public final ConstraintLayout ctLock;

  @NonNull
  public final ConstraintLayout ctNoiseReduction;

  @NonNull
  public final ConstraintLayout ctOutgoing;

  @NonNull
  public final ConstraintLayout ctSizeProgressBar;

  @NonNull
  public final ConstraintLayout ctSpeakerLockView;

  @NonNull
  public final ConstraintLayout deviceBatteryView;

  /**
   * deviceBox through deviceRx are six TextViews whose ids run device_box, device_mic1 to
   * device_mic4 and device_rx. The four numbered ones share one type and differ only by digit, so
   * only their field names keep them apart.
   */
  @NonNull
  public final TextView deviceBox;

  @NonNull
  public final TextView deviceMic1;

  @NonNull
  public final TextView deviceMic2;

  @NonNull
  public final TextView deviceMic3;

  @NonNull
  public final TextView deviceMic4;

  @NonNull
  public final TextView deviceRx;

  /**
   * A LinearLayout, unlike gainGuideView and mic3Mic4GainView, which are ConstraintLayout. The six
   * LinearLayout fields are this one, ltSampleDepth, and mic1CustomGain through mic4CustomGain.
   */
  @NonNull
  public final LinearLayout dynamicGainView;

  @NonNull
  public final ConstraintLayout gainGuideView;

  /**
   * gainMedium, gainStrong and gainWeak appear in that order because field order follows the
   * spelling of the ids. Their order here implies nothing about any ordering the words themselves
   * might suggest.
   */
  @NonNull
  public final Button gainMedium;

  @NonNull
  public final Button gainStrong;

  @NonNull
  public final Button gainWeak;

  /**
   * imBattery1Out to imBattery6Out are six ImageViews told apart only by the digit in their ids,
   * im_battery1_out to im_battery6_out. Nothing in this class ties a digit to any other field, so
   * any pairing with a battery field is left to the calling code.
   */
  @NonNull
  public final ImageView imBattery1Out;

  @NonNull
  public final ImageView imBattery2Out;

  @NonNull
  public final ImageView imBattery3Out;

  @NonNull
  public final ImageView imBattery4Out;

  @NonNull
  public final ImageView imBattery5Out;

  @NonNull
  public final ImageView imBattery6Out;

  @NonNull
  public final TextView internalSampleBtn;

  @NonNull
  public final ImageView ivAudioTrack;

  @NonNull
  public final ImageView ivDevicePicture;

  @NonNull
  public final ImageView ivEarPhone;

  @NonNull
  public final ImageView ivMono;

  @NonNull
  public final ImageView ivReconnectBle;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivStereo;

  @NonNull
  public final ImageView ivTxIdentify;

  /**
   * A BatteryClipView, the same custom type as the six battery*Clip fields and rightBattery, which
   * makes eight fields of that type. leftBatteryImg and leftBatteryValue next to it are a plain
   * ImageView and TextView.
   */
  @NonNull
  public final BatteryClipView leftBattery;

  @NonNull
  public final ImageView leftBatteryImg;

  @NonNull
  public final TextView leftBatteryValue;

  /**
   * Typed as plain View, the only field of that base type. Without a cast, callers can use only
   * View members on it.
   */
  @NonNull
  public final View lineBtn;

  /**
   * An android.widget.Switch, the framework class, as are noiseReductionSwitch, txIdentifySwitch
   * and voiceOutgoingSwitch. Checked-state listeners attach through setOnCheckedChangeListener,
   * which Switch inherits from CompoundButton.
   */
  @NonNull
  public final Switch lockMicSwitch;

  @NonNull
  public final TextView lockMicTitle;

  /**
   * Several fields have sample depth in their names but differ in type: this one (lt_ prefix) is a
   * LinearLayout, sampleDepthView is a ConstraintLayout and tvSampleDepth is a TextView. Check the
   * declared type before calling type-specific methods.
   */
  @NonNull
  public final LinearLayout ltSampleDepth;

  @NonNull
  public final TextView mic1Battery;

  @NonNull
  public final LinearLayout mic1CustomGain;

  @NonNull
  public final TextView mic2Battery;

  @NonNull
  public final LinearLayout mic2CustomGain;

  @NonNull
  public final TextView mic3Battery;

  @NonNull
  public final LinearLayout mic3CustomGain;

  /**
   * mic3Mic4BatteryView and mic3Mic4GainView are ConstraintLayout containers whose ids group mic3
   * with mic4. No field here groups mic1 with mic2 in the same way.
   */
  @NonNull
  public final ConstraintLayout mic3Mic4BatteryView;

  @NonNull
  public final ConstraintLayout mic3Mic4GainView;

  @NonNull
  public final TextView mic4Battery;

  @NonNull
  public final LinearLayout mic4CustomGain;

  @NonNull
  public final ConstraintLayout noiseLevelView;

  @NonNull
  public final Switch noiseReductionSwitch;

  @NonNull
  public final TextView noiseReductionTitle;

  @NonNull
  public final ConstraintLayout noiseSwitchView;

  @NonNull
  public final TextView noiseUnit;

  /**
   * Despite the progressbar prefix, this field and the other four progressbar* fields are SeekBar.
   * SeekBar is a ProgressBar subclass that also takes touch drags and reports them through
   * setOnSeekBarChangeListener.
   */
  @NonNull
  public final SeekBar progressbarGainMic1;

  @NonNull
  public final SeekBar progressbarGainMic2;

  @NonNull
  public final SeekBar progressbarGainMic3;

  @NonNull
  public final SeekBar progressbarGainMic4;

  @NonNull
  public final SeekBar progressbarNoise;

  @NonNull
  public final ConstraintLayout reconnectView;

  @NonNull
  public final ImageView redDotSetting;

  @NonNull
  public final BatteryClipView rightBattery;

  @NonNull
  public final ImageView rightBatteryImg;

  @NonNull
  public final TextView rightBatteryValue;

  @NonNull
  public final TextView rxBattery;

  @NonNull
  public final TextView rxPairBtn;

  @NonNull
  public final ImageView rxPairLoading;

  @NonNull
  public final TextView rxPairTitle;

  /**
   * sample24Btn and sample32Btn are ImageView, not TextView like internalSampleBtn and
   * usbSampleBtn. TextView text setters are therefore not available on them without a cast.
   */
  @NonNull
  public final ImageView sample24Btn;

  @NonNull
  public final ImageView sample32Btn;

  @NonNull
  public final ConstraintLayout sampleDepthView;

  @NonNull
  public final ConstraintLayout settingView;

  @NonNull
  public final TextView title4mic1rx;

  /**
   * TitleBar comes from the com.hjq.bar library. It is the only field type from outside android,
   * androidx and this app's own widget package.
   */
  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvConnectText;

  @NonNull
  public final TextView tvCustomGain;

  @NonNull
  public final TextView tvDisconnect;

  @NonNull
  public final TextView tvDynamicGain;

  @NonNull
  public final TextView tvEarName;

  /**
   * An ImageView, even though its name starts with tv like the TextView fields around it. The id
   * tv_gain_guide maps to it by the same naming rule as every other id.
   */
  @NonNull
  public final ImageView tvGainGuide;

  @NonNull
  public final TextView tvGainMic1;

  @NonNull
  public final TextView tvGainMic2;

  @NonNull
  public final TextView tvGainMic3;

  @NonNull
  public final TextView tvGainMic4;

  @NonNull
  public final TextView tvLeftEar;

  @NonNull
  public final TextView tvModeDescription;

  @NonNull
  public final TextView tvNoiseValue;

  @NonNull
  public final TextView tvRightEar;

  @NonNull
  public final TextView tvSampleDepth;

  /**
   * Four fields carry tx_identify in their ids, each with a different type: ivTxIdentify is an
   * ImageView, tvTxIdentify a TextView, txIdentifySwitch a Switch and txIdentifyView a
   * ConstraintLayout.
   */
  @NonNull
  public final TextView tvTxIdentify;

  @NonNull
  public final TextView tvVocalTract;

  @NonNull
  public final Switch txIdentifySwitch;

  @NonNull
  public final ConstraintLayout txIdentifyView;

  @NonNull
  public final TextView usbSampleBtn;

  /**
   * BleSingleVolumeView is this app's own widget class, and bind treats it exactly like the
   * platform widgets. If the layout element behind uv_progress is of an unrelated class, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BleSingleVolumeView uvProgress;

  @NonNull
  public final ConstraintLayout vocalTractView;

  @NonNull
  public final Switch voiceOutgoingSwitch;

  @NonNull
  public final TextView voiceOutgoingTitle;

  /**
   * Takes one parameter per field, in field-declaration order, and matches arguments by position
   * only, so the caller must pass them in exactly that order. It stores each reference and does no
   * checks or lookups of its own; bind has already ensured none is null.
   */
  private ActivityDeviceBleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryClipView batteryBoxClip, @NonNull BatteryClipView batteryMic1Clip,
      @NonNull BatteryClipView batteryMic2Clip, @NonNull BatteryClipView batteryMic3Clip,
      @NonNull BatteryClipView batteryMic4Clip, @NonNull BatteryClipView batteryRxClip,
      @NonNull ScrollView bleDeviceView, @NonNull TextView boxBattery, @NonNull TextView btn4mic1rx,
      @NonNull Button btnCancelConnect, @NonNull Button btnReconnect,
      @NonNull ConstraintLayout cl4mic1rx, @NonNull ConstraintLayout clEarBattery,
      @NonNull ConstraintLayout clRxPair, @NonNull ConstraintLayout clSample24Option,
      @NonNull ConstraintLayout clSample32Option, @NonNull ConstraintLayout clTimeCodeSet,
      @NonNull ConstraintLayout clWirelessMonitor, @NonNull ConstraintLayout ctLock,
      @NonNull ConstraintLayout ctNoiseReduction, @NonNull ConstraintLayout ctOutgoing,
      @NonNull ConstraintLayout ctSizeProgressBar, @NonNull ConstraintLayout ctSpeakerLockView,
      @NonNull ConstraintLayout deviceBatteryView, @NonNull TextView deviceBox,
      @NonNull TextView deviceMic1, @NonNull TextView deviceMic2, @NonNull TextView deviceMic3,
      @NonNull TextView deviceMic4, @NonNull TextView deviceRx,
      @NonNull LinearLayout dynamicGainView, @NonNull ConstraintLayout gainGuideView,
      @NonNull Button gainMedium, @NonNull Button gainStrong, @NonNull Button gainWeak,
      @NonNull ImageView imBattery1Out, @NonNull ImageView imBattery2Out,
      @NonNull ImageView imBattery3Out, @NonNull ImageView imBattery4Out,
      @NonNull ImageView imBattery5Out, @NonNull ImageView imBattery6Out,
      @NonNull TextView internalSampleBtn, @NonNull ImageView ivAudioTrack,
      @NonNull ImageView ivDevicePicture, @NonNull ImageView ivEarPhone,
      @NonNull ImageView ivMono, @NonNull ImageView ivReconnectBle, @NonNull ImageView ivSetting,
      @NonNull ImageView ivStereo, @NonNull ImageView ivTxIdentify,
      @NonNull BatteryClipView leftBattery, @NonNull ImageView leftBatteryImg,
      @NonNull TextView leftBatteryValue, @NonNull View lineBtn, @NonNull Switch lockMicSwitch,
      @NonNull TextView lockMicTitle, @NonNull LinearLayout ltSampleDepth,
      @NonNull TextView mic1Battery, @NonNull LinearLayout mic1CustomGain,
      @NonNull TextView mic2Battery, @NonNull LinearLayout mic2CustomGain,
      @NonNull TextView mic3Battery, @NonNull LinearLayout mic3CustomGain,
      @NonNull ConstraintLayout mic3Mic4BatteryView, @NonNull ConstraintLayout mic3Mic4GainView,
      @NonNull TextView mic4Battery, @NonNull LinearLayout mic4CustomGain,
      @NonNull ConstraintLayout noiseLevelView, @NonNull Switch noiseReductionSwitch,
      @NonNull TextView noiseReductionTitle, @NonNull ConstraintLayout noiseSwitchView,
      @NonNull TextView noiseUnit, @NonNull SeekBar progressbarGainMic1,
      @NonNull SeekBar progressbarGainMic2, @NonNull SeekBar progressbarGainMic3,
      @NonNull SeekBar progressbarGainMic4, @NonNull SeekBar progressbarNoise,
      @NonNull ConstraintLayout reconnectView, @NonNull ImageView redDotSetting,
      @NonNull BatteryClipView rightBattery, @NonNull ImageView rightBatteryImg,
      @NonNull TextView rightBatteryValue, @NonNull TextView rxBattery,
      @NonNull TextView rxPairBtn, @NonNull ImageView rxPairLoading,
      @NonNull TextView rxPairTitle, @NonNull ImageView sample24Btn,
      @NonNull ImageView sample32Btn, @NonNull ConstraintLayout sampleDepthView,
      @NonNull ConstraintLayout settingView, @NonNull TextView title4mic1rx,
      @NonNull TitleBar titleBarView, @NonNull TextView tvConnectText,
      @NonNull TextView tvCustomGain, @NonNull TextView tvDisconnect,
      @NonNull TextView tvDynamicGain, @NonNull TextView tvEarName, @NonNull ImageView tvGainGuide,
      @NonNull TextView tvGainMic1, @NonNull TextView tvGainMic2, @NonNull TextView tvGainMic3,
      @NonNull TextView tvGainMic4, @NonNull TextView tvLeftEar,
      @NonNull TextView tvModeDescription, @NonNull TextView tvNoiseValue,
      @NonNull TextView tvRightEar, @NonNull TextView tvSampleDepth,
      @NonNull TextView tvTxIdentify, @NonNull TextView tvVocalTract,
      @NonNull Switch txIdentifySwitch, @NonNull ConstraintLayout txIdentifyView,
      @NonNull TextView usbSampleBtn, @NonNull BleSingleVolumeView uvProgress,
      @NonNull ConstraintLayout vocalTractView, @NonNull Switch voiceOutgoingSwitch,
      @NonNull TextView voiceOutgoingTitle) {
    // Each assignment stores a reference, not a copy, so the binding and the view tree share the
    // same widget objects. Changing a widget through a field changes what the tree displays.
    this.rootView = rootView;
    this.batteryBoxClip = batteryBoxClip;
    this.batteryMic1Clip = batteryMic1Clip;
    this.batteryMic2Clip = batteryMic2Clip;
    this.batteryMic3Clip = batteryMic3Clip;
    this.batteryMic4Clip = batteryMic4Clip;
    this.batteryRxClip = batteryRxClip;
    this.bleDeviceView = bleDeviceView;
    this.boxBattery = boxBattery;
    this.btn4mic1rx = btn4mic1rx;
    this.btnCancelConnect = btnCancelConnect;
    this.btnReconnect = btnReconnect;
    this.cl4mic1rx = cl4mic1rx;
    this.clEarBattery = clEarBattery;
    this.clRxPair = clRxPair;
    this.clSample24Option = clSample24Option;
    this.clSample32Option = clSample32Option;
    this.clTimeCodeSet = clTimeCodeSet;
    this.clWirelessMonitor = clWirelessMonitor;
    this.ctLock = ctLock;
    this.ctNoiseReduction = ctNoiseReduction;
    this.ctOutgoing = ctOutgoing;
    this.ctSizeProgressBar = ctSizeProgressBar;
    this.ctSpeakerLockView = ctSpeakerLockView;
    this.deviceBatteryView = deviceBatteryView;
    this.deviceBox = deviceBox;
    this.deviceMic1 = deviceMic1;
    this.deviceMic2 = deviceMic2;
    this.deviceMic3 = deviceMic3;
    this.deviceMic4 = deviceMic4;
    this.deviceRx = deviceRx;
    this.dynamicGainView = dynamicGainView;
    this.gainGuideView = gainGuideView;
    this.gainMedium = gainMedium;
    this.gainStrong = gainStrong;
    this.gainWeak = gainWeak;
    this.imBattery1Out = imBattery1Out;
    this.imBattery2Out = imBattery2Out;
    this.imBattery3Out = imBattery3Out;
    this.imBattery4Out = imBattery4Out;
    this.imBattery5Out = imBattery5Out;
    this.imBattery6Out = imBattery6Out;
    this.internalSampleBtn = internalSampleBtn;
    this.ivAudioTrack = ivAudioTrack;
    this.ivDevicePicture = ivDevicePicture;
    this.ivEarPhone = ivEarPhone;
    this.ivMono = ivMono;
    this.ivReconnectBle = ivReconnectBle;
    this.ivSetting = ivSetting;
    this.ivStereo = ivStereo;
    this.ivTxIdentify = ivTxIdentify;
    this.leftBattery = leftBattery;
    this.leftBatteryImg = leftBatteryImg;
    this.leftBatteryValue = leftBatteryValue;
    this.lineBtn = lineBtn;
    this.lockMicSwitch = lockMicSwitch;
    this.lockMicTitle = lockMicTitle;
    this.ltSampleDepth = ltSampleDepth;
    this.mic1Battery = mic1Battery;
    this.mic1CustomGain = mic1CustomGain;
    this.mic2Battery = mic2Battery;
    this.mic2CustomGain = mic2CustomGain;
    this.mic3Battery = mic3Battery;
    this.mic3CustomGain = mic3CustomGain;
    this.mic3Mic4BatteryView = mic3Mic4BatteryView;
    this.mic3Mic4GainView = mic3Mic4GainView;
    this.mic4Battery = mic4Battery;
    this.mic4CustomGain = mic4CustomGain;
    this.noiseLevelView = noiseLevelView;
    this.noiseReductionSwitch = noiseReductionSwitch;
    this.noiseReductionTitle = noiseReductionTitle;
    this.noiseSwitchView = noiseSwitchView;
    this.noiseUnit = noiseUnit;
    this.progressbarGainMic1 = progressbarGainMic1;
    this.progressbarGainMic2 = progressbarGainMic2;
    this.progressbarGainMic3 = progressbarGainMic3;
    this.progressbarGainMic4 = progressbarGainMic4;
    this.progressbarNoise = progressbarNoise;
    this.reconnectView = reconnectView;
    this.redDotSetting = redDotSetting;
    this.rightBattery = rightBattery;
    this.rightBatteryImg = rightBatteryImg;
    this.rightBatteryValue = rightBatteryValue;
    this.rxBattery = rxBattery;
    this.rxPairBtn = rxPairBtn;
    this.rxPairLoading = rxPairLoading;
    this.rxPairTitle = rxPairTitle;
    this.sample24Btn = sample24Btn;
    this.sample32Btn = sample32Btn;
    this.sampleDepthView = sampleDepthView;
    this.settingView = settingView;
    this.title4mic1rx = title4mic1rx;
    this.titleBarView = titleBarView;
    this.tvConnectText = tvConnectText;
    this.tvCustomGain = tvCustomGain;
    this.tvDisconnect = tvDisconnect;
    this.tvDynamicGain = tvDynamicGain;
    this.tvEarName = tvEarName;
    this.tvGainGuide = tvGainGuide;
    this.tvGainMic1 = tvGainMic1;
    this.tvGainMic2 = tvGainMic2;
    this.tvGainMic3 = tvGainMic3;
    this.tvGainMic4 = tvGainMic4;
    this.tvLeftEar = tvLeftEar;
    this.tvModeDescription = tvModeDescription;
    this.tvNoiseValue = tvNoiseValue;
    this.tvRightEar = tvRightEar;
    this.tvSampleDepth = tvSampleDepth;
    this.tvTxIdentify = tvTxIdentify;
    this.tvVocalTract = tvVocalTract;
    this.txIdentifySwitch = txIdentifySwitch;
    this.txIdentifyView = txIdentifyView;
    this.usbSampleBtn = usbSampleBtn;
    this.uvProgress = uvProgress;
    this.vocalTractView = vocalTractView;
    this.voiceOutgoingSwitch = voiceOutgoingSwitch;
    this.voiceOutgoingTitle = voiceOutgoingTitle;
  }

  /**
   * Returns the same ConstraintLayout that bind received, for example for passing to
   * setContentView. Repeated calls return that one object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for the common case of inflating the layout with no container. With a
   * null parent, LayoutInflater does not build layout parameters for the root from its XML
   * attributes. Those are only set once the caller adds the root to a container.
   */
  @NonNull
  public static ActivityDeviceBleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the addView branch of the
    // three-argument overload never runs on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_device_ble and then binds it. When attachToParent is true, parent must be
   * non-null because addView is called on it. When it is false, parent may be null. A non-null
   * parent then only supplies layout parameters for the root without attaching it.
   */
  @NonNull
  public static ActivityDeviceBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, whatever attachToParent says. With true,
    // LayoutInflater.inflate returns the parent instead of the layout's root, and bind needs the
    // root itself. Attaching is done by hand just below instead.
    View root = inflater.inflate(R.layout.activity_device_ble, parent, false);
    if (attachToParent) {
      // Appends the root after parent's existing children. The root keeps the layout parameters
      // the inflater built from parent on the line above.
      parent.addView(root);
    }
    // Runs after any attach. If an id is missing, bind throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView and builds the binding, or throws
   * NullPointerException naming the first missing id. Callers that already have an inflated tree
   * can call this directly instead of inflate. rootView must be a ConstraintLayout for the final
   * cast to succeed.
   */
  @NonNull
  public static ActivityDeviceBleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried once a break leaves
    // the block. The error message after the block reads it.
    int id;
    // A labeled block rather than a loop. Each failed lookup runs break missingId, which skips
    // every later lookup and the constructor call and lands on the error code after the block. If
    // every lookup succeeds, the return inside the block means control never reaches that code.
    missingId: {
      id = R.id.battery_box_clip;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself, and it returns null when rootView is not a ViewGroup. In that case this first
      // lookup already fails, and the message names battery_box_clip. The result is cast to the
      // declared type on assignment, so a view of another class under this id throws
      // ClassCastException here instead of breaking.
      BatteryClipView batteryBoxClip = ViewBindings.findChildViewById(rootView, id);
      if (batteryBoxClip == null) {
        break missingId;
      }

      // Each later step repeats the same three parts: set id, look it up, break on null. Storing
      // the id before the lookup is what lets the message name the right view. A step that looked
      // up a new id without storing it first would report the previous id instead.
      id = R.id.battery_mic1_clip;
      BatteryClipView batteryMic1Clip = ViewBindings.findChildViewById(rootView, id);
      if (batteryMic1Clip == null) {
        break missingId;
      }

      id = R.id.battery_mic2_clip;
      BatteryClipView batteryMic2Clip = ViewBindings.findChildViewById(rootView, id);
      if (batteryMic2Clip == null) {
        break missingId;
      }

      id = R.id.battery_mic3_clip;
      BatteryClipView batteryMic3Clip = ViewBindings.findChildViewById(rootView, id);
      if (batteryMic3Clip == null) {
        break missingId;
      }

      id = R.id.battery_mic4_clip;
      BatteryClipView batteryMic4Clip = ViewBindings.findChildViewById(rootView, id);
      if (batteryMic4Clip == null) {
        break missingId;
      }

      id = R.id.battery_rx_clip;
      BatteryClipView batteryRxClip = ViewBindings.findChildViewById(rootView, id);
      if (batteryRxClip == null) {
        break missingId;
      }

      id = R.id.ble_device_view;
      ScrollView bleDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (bleDeviceView == null) {
        break missingId;
      }

      id = R.id.box_battery;
      TextView boxBattery = ViewBindings.findChildViewById(rootView, id);
      if (boxBattery == null) {
        break missingId;
      }

      id = R.id.btn_4mic_1rx;
      TextView btn4mic1rx = ViewBindings.findChildViewById(rootView, id);
      if (btn4mic1rx == null) {
        break missingId;
      }

      id = R.id.btn_cancel_connect;
      Button btnCancelConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelConnect == null) {
        break missingId;
      }

      id = R.id.btn_reconnect;
      Button btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.cl_4mic_1rx;
      ConstraintLayout cl4mic1rx = ViewBindings.findChildViewById(rootView, id);
      if (cl4mic1rx == null) {
        break missingId;
      }

      id = R.id.cl_ear_battery;
      ConstraintLayout clEarBattery = ViewBindings.findChildViewById(rootView, id);
      if (clEarBattery == null) {
        break missingId;
      }

      id = R.id.cl_rx_pair;
      ConstraintLayout clRxPair = ViewBindings.findChildViewById(rootView, id);
      if (clRxPair == null) {
        break missingId;
      }

      id = R.id.cl_sample_24_option;
      ConstraintLayout clSample24Option = ViewBindings.findChildViewById(rootView, id);
      if (clSample24Option == null) {
        break missingId;
      }

      id = R.id.cl_sample_32_option;
      ConstraintLayout clSample32Option = ViewBindings.findChildViewById(rootView, id);
      if (clSample32Option == null) {
        break missingId;
      }

      id = R.id.cl_time_code_set;
      ConstraintLayout clTimeCodeSet = ViewBindings.findChildViewById(rootView, id);
      if (clTimeCodeSet == null) {
        break missingId;
      }

      id = R.id.cl_wireless_monitor;
      ConstraintLayout clWirelessMonitor = ViewBindings.findChildViewById(rootView, id);
      if (clWirelessMonitor == null) {
        break missingId;
      }

      id = R.id.ct_lock;
      ConstraintLayout ctLock = ViewBindings.findChildViewById(rootView, id);
      if (ctLock == null) {
        break missingId;
      }

      id = R.id.ct_noise_reduction;
      ConstraintLayout ctNoiseReduction = ViewBindings.findChildViewById(rootView, id);
      if (ctNoiseReduction == null) {
        break missingId;
      }

      id = R.id.ct_outgoing;
      ConstraintLayout ctOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (ctOutgoing == null) {
        break missingId;
      }

      id = R.id.ct_size_progress_bar;
      ConstraintLayout ctSizeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ctSizeProgressBar == null) {
        break missingId;
      }

      id = R.id.ct_speaker_lock_view;
      ConstraintLayout ctSpeakerLockView = ViewBindings.findChildViewById(rootView, id);
      if (ctSpeakerLockView == null) {
        break missingId;
      }

      id = R.id.device_battery_view;
      ConstraintLayout deviceBatteryView = ViewBindings.findChildViewById(rootView, id);
      if (deviceBatteryView == null) {
        break missingId;
      }

      id = R.id.device_box;
      TextView deviceBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceBox == null) {
        break missingId;
      }

      id = R.id.device_mic1;
      TextView deviceMic1 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic1 == null) {
        break missingId;
      }

      id = R.id.device_mic2;
      TextView deviceMic2 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic2 == null) {
        break missingId;
      }

      id = R.id.device_mic3;
      TextView deviceMic3 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic3 == null) {
        break missingId;
      }

      id = R.id.device_mic4;
      TextView deviceMic4 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic4 == null) {
        break missingId;
      }

      id = R.id.device_rx;
      TextView deviceRx = ViewBindings.findChildViewById(rootView, id);
      if (deviceRx == null) {
        break missingId;
      }

      id = R.id.dynamic_gain_view;
      LinearLayout dynamicGainView = ViewBindings.findChildViewById(rootView, id);
      if (dynamicGainView == null) {
        break missingId;
      }

      id = R.id.gain_guide_view;
      ConstraintLayout gainGuideView = ViewBindings.findChildViewById(rootView, id);
      if (gainGuideView == null) {
        break missingId;
      }

      id = R.id.gain_medium;
      Button gainMedium = ViewBindings.findChildViewById(rootView, id);
      if (gainMedium == null) {
        break missingId;
      }

      id = R.id.gain_strong;
      Button gainStrong = ViewBindings.findChildViewById(rootView, id);
      if (gainStrong == null) {
        break missingId;
      }

      id = R.id.gain_weak;
      Button gainWeak = ViewBindings.findChildViewById(rootView, id);
      if (gainWeak == null) {
        break missingId;
      }

      id = R.id.im_battery1_out;
      ImageView imBattery1Out = ViewBindings.findChildViewById(rootView, id);
      if (imBattery1Out == null) {
        break missingId;
      }

      id = R.id.im_battery2_out;
      ImageView imBattery2Out = ViewBindings.findChildViewById(rootView, id);
      if (imBattery2Out == null) {
        break missingId;
      }

      id = R.id.im_battery3_out;
      ImageView imBattery3Out = ViewBindings.findChildViewById(rootView, id);
      if (imBattery3Out == null) {
        break missingId;
      }

      id = R.id.im_battery4_out;
      ImageView imBattery4Out = ViewBindings.findChildViewById(rootView, id);
      if (imBattery4Out == null) {
        break missingId;
      }

      id = R.id.im_battery5_out;
      ImageView imBattery5Out = ViewBindings.findChildViewById(rootView, id);
      if (imBattery5Out == null) {
        break missingId;
      }

      id = R.id.im_battery6_out;
      ImageView imBattery6Out = ViewBindings.findChildViewById(rootView, id);
      if (imBattery6Out == null) {
        break missingId;
      }

      id = R.id.internal_sample_btn;
      TextView internalSampleBtn = ViewBindings.findChildViewById(rootView, id);
      if (internalSampleBtn == null) {
        break missingId;
      }

      id = R.id.iv_audio_track;
      ImageView ivAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioTrack == null) {
        break missingId;
      }

      id = R.id.iv_device_picture;
      ImageView ivDevicePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePicture == null) {
        break missingId;
      }

      id = R.id.iv_ear_phone;
      ImageView ivEarPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivEarPhone == null) {
        break missingId;
      }

      id = R.id.iv_mono;
      ImageView ivMono = ViewBindings.findChildViewById(rootView, id);
      if (ivMono == null) {
        break missingId;
      }

      id = R.id.iv_reconnect_ble;
      ImageView ivReconnectBle = ViewBindings.findChildViewById(rootView, id);
      if (ivReconnectBle == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_stereo;
      ImageView ivStereo = ViewBindings.findChildViewById(rootView, id);
      if (ivStereo == null) {
        break missingId;
      }

      id = R.id.iv_tx_identify;
      ImageView ivTxIdentify = ViewBindings.findChildViewById(rootView, id);
      if (ivTxIdentify == null) {
        break missingId;
      }

      id = R.id.left_battery;
      BatteryClipView leftBattery = ViewBindings.findChildViewById(rootView, id);
      if (leftBattery == null) {
        break missingId;
      }

      id = R.id.left_battery_img;
      ImageView leftBatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (leftBatteryImg == null) {
        break missingId;
      }

      id = R.id.left_battery_value;
      TextView leftBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (leftBatteryValue == null) {
        break missingId;
      }

      // Declared as View, so this lookup accepts any view class for line_btn without a
      // ClassCastException on assignment.
      id = R.id.line_btn;
      View lineBtn = ViewBindings.findChildViewById(rootView, id);
      if (lineBtn == null) {
        break missingId;
      }

      id = R.id.lock_mic_switch;
      Switch lockMicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockMicSwitch == null) {
        break missingId;
      }

      id = R.id.lock_mic_title;
      TextView lockMicTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockMicTitle == null) {
        break missingId;
      }

      id = R.id.lt_sample_depth;
      LinearLayout ltSampleDepth = ViewBindings.findChildViewById(rootView, id);
      if (ltSampleDepth == null) {
        break missingId;
      }

      id = R.id.mic1_battery;
      TextView mic1Battery = ViewBindings.findChildViewById(rootView, id);
      if (mic1Battery == null) {
        break missingId;
      }

      id = R.id.mic1_custom_gain;
      LinearLayout mic1CustomGain = ViewBindings.findChildViewById(rootView, id);
      if (mic1CustomGain == null) {
        break missingId;
      }

      id = R.id.mic2_battery;
      TextView mic2Battery = ViewBindings.findChildViewById(rootView, id);
      if (mic2Battery == null) {
        break missingId;
      }

      id = R.id.mic2_custom_gain;
      LinearLayout mic2CustomGain = ViewBindings.findChildViewById(rootView, id);
      if (mic2CustomGain == null) {
        break missingId;
      }

      id = R.id.mic3_battery;
      TextView mic3Battery = ViewBindings.findChildViewById(rootView, id);
      if (mic3Battery == null) {
        break missingId;
      }

      id = R.id.mic3_custom_gain;
      LinearLayout mic3CustomGain = ViewBindings.findChildViewById(rootView, id);
      if (mic3CustomGain == null) {
        break missingId;
      }

      id = R.id.mic3_mic4_battery_view;
      ConstraintLayout mic3Mic4BatteryView = ViewBindings.findChildViewById(rootView, id);
      if (mic3Mic4BatteryView == null) {
        break missingId;
      }

      id = R.id.mic3_mic4_gain_view;
      ConstraintLayout mic3Mic4GainView = ViewBindings.findChildViewById(rootView, id);
      if (mic3Mic4GainView == null) {
        break missingId;
      }

      id = R.id.mic4_battery;
      TextView mic4Battery = ViewBindings.findChildViewById(rootView, id);
      if (mic4Battery == null) {
        break missingId;
      }

      id = R.id.mic4_custom_gain;
      LinearLayout mic4CustomGain = ViewBindings.findChildViewById(rootView, id);
      if (mic4CustomGain == null) {
        break missingId;
      }

      id = R.id.noise_level_view;
      ConstraintLayout noiseLevelView = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelView == null) {
        break missingId;
      }

      id = R.id.noise_reduction_switch;
      Switch noiseReductionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (noiseReductionSwitch == null) {
        break missingId;
      }

      id = R.id.noise_reduction_title;
      TextView noiseReductionTitle = ViewBindings.findChildViewById(rootView, id);
      if (noiseReductionTitle == null) {
        break missingId;
      }

      id = R.id.noise_switch_view;
      ConstraintLayout noiseSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (noiseSwitchView == null) {
        break missingId;
      }

      id = R.id.noise_unit;
      TextView noiseUnit = ViewBindings.findChildViewById(rootView, id);
      if (noiseUnit == null) {
        break missingId;
      }

      // bind only collects references. It reads and sets no widget state such as SeekBar progress
      // or Switch checked state, so such values stay exactly as inflated from the layout.
      id = R.id.progressbar_gain_mic1;
      SeekBar progressbarGainMic1 = ViewBindings.findChildViewById(rootView, id);
      if (progressbarGainMic1 == null) {
        break missingId;
      }

      id = R.id.progressbar_gain_mic2;
      SeekBar progressbarGainMic2 = ViewBindings.findChildViewById(rootView, id);
      if (progressbarGainMic2 == null) {
        break missingId;
      }

      id = R.id.progressbar_gain_mic3;
      SeekBar progressbarGainMic3 = ViewBindings.findChildViewById(rootView, id);
      if (progressbarGainMic3 == null) {
        break missingId;
      }

      id = R.id.progressbar_gain_mic4;
      SeekBar progressbarGainMic4 = ViewBindings.findChildViewById(rootView, id);
      if (progressbarGainMic4 == null) {
        break missingId;
      }

      id = R.id.progressbar_noise;
      SeekBar progressbarNoise = ViewBindings.findChildViewById(rootView, id);
      if (progressbarNoise == null) {
        break missingId;
      }

      id = R.id.reconnect_view;
      ConstraintLayout reconnectView = ViewBindings.findChildViewById(rootView, id);
      if (reconnectView == null) {
        break missingId;
      }

      id = R.id.red_dot_setting;
      ImageView redDotSetting = ViewBindings.findChildViewById(rootView, id);
      if (redDotSetting == null) {
        break missingId;
      }

      id = R.id.right_battery;
      BatteryClipView rightBattery = ViewBindings.findChildViewById(rootView, id);
      if (rightBattery == null) {
        break missingId;
      }

      id = R.id.right_battery_img;
      ImageView rightBatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (rightBatteryImg == null) {
        break missingId;
      }

      id = R.id.right_battery_value;
      TextView rightBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (rightBatteryValue == null) {
        break missingId;
      }

      id = R.id.rx_battery;
      TextView rxBattery = ViewBindings.findChildViewById(rootView, id);
      if (rxBattery == null) {
        break missingId;
      }

      id = R.id.rx_pair_btn;
      TextView rxPairBtn = ViewBindings.findChildViewById(rootView, id);
      if (rxPairBtn == null) {
        break missingId;
      }

      id = R.id.rx_pair_loading;
      ImageView rxPairLoading = ViewBindings.findChildViewById(rootView, id);
      if (rxPairLoading == null) {
        break missingId;
      }

      id = R.id.rx_pair_title;
      TextView rxPairTitle = ViewBindings.findChildViewById(rootView, id);
      if (rxPairTitle == null) {
        break missingId;
      }

      id = R.id.sample_24_btn;
      ImageView sample24Btn = ViewBindings.findChildViewById(rootView, id);
      if (sample24Btn == null) {
        break missingId;
      }

      id = R.id.sample_32_btn;
      ImageView sample32Btn = ViewBindings.findChildViewById(rootView, id);
      if (sample32Btn == null) {
        break missingId;
      }

      id = R.id.sample_depth_view;
      ConstraintLayout sampleDepthView = ViewBindings.findChildViewById(rootView, id);
      if (sampleDepthView == null) {
        break missingId;
      }

      id = R.id.setting_view;
      ConstraintLayout settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.title_4mic_1rx;
      TextView title4mic1rx = ViewBindings.findChildViewById(rootView, id);
      if (title4mic1rx == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_connect_text;
      TextView tvConnectText = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectText == null) {
        break missingId;
      }

      id = R.id.tv_custom_gain;
      TextView tvCustomGain = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomGain == null) {
        break missingId;
      }

      id = R.id.tv_disconnect;
      TextView tvDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnect == null) {
        break missingId;
      }

      id = R.id.tv_dynamic_gain;
      TextView tvDynamicGain = ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicGain == null) {
        break missingId;
      }

      id = R.id.tv_ear_name;
      TextView tvEarName = ViewBindings.findChildViewById(rootView, id);
      if (tvEarName == null) {
        break missingId;
      }

      id = R.id.tv_gain_guide;
      ImageView tvGainGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGainGuide == null) {
        break missingId;
      }

      id = R.id.tv_gain_mic1;
      TextView tvGainMic1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGainMic1 == null) {
        break missingId;
      }

      id = R.id.tv_gain_mic2;
      TextView tvGainMic2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGainMic2 == null) {
        break missingId;
      }

      id = R.id.tv_gain_mic3;
      TextView tvGainMic3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGainMic3 == null) {
        break missingId;
      }

      id = R.id.tv_gain_mic4;
      TextView tvGainMic4 = ViewBindings.findChildViewById(rootView, id);
      if (tvGainMic4 == null) {
        break missingId;
      }

      id = R.id.tv_left_ear;
      TextView tvLeftEar = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar == null) {
        break missingId;
      }

      id = R.id.tv_mode_description;
      TextView tvModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDescription == null) {
        break missingId;
      }

      id = R.id.tv_noise_value;
      TextView tvNoiseValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseValue == null) {
        break missingId;
      }

      id = R.id.tv_right_ear;
      TextView tvRightEar = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar == null) {
        break missingId;
      }

      id = R.id.tv_sample_depth;
      TextView tvSampleDepth = ViewBindings.findChildViewById(rootView, id);
      if (tvSampleDepth == null) {
        break missingId;
      }

      id = R.id.tv_tx_identify;
      TextView tvTxIdentify = ViewBindings.findChildViewById(rootView, id);
      if (tvTxIdentify == null) {
        break missingId;
      }

      id = R.id.tv_vocal_tract;
      TextView tvVocalTract = ViewBindings.findChildViewById(rootView, id);
      if (tvVocalTract == null) {
        break missingId;
      }

      id = R.id.tx_identify_switch;
      Switch txIdentifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (txIdentifySwitch == null) {
        break missingId;
      }

      id = R.id.tx_identify_view;
      ConstraintLayout txIdentifyView = ViewBindings.findChildViewById(rootView, id);
      if (txIdentifyView == null) {
        break missingId;
      }

      id = R.id.usb_sample_btn;
      TextView usbSampleBtn = ViewBindings.findChildViewById(rootView, id);
      if (usbSampleBtn == null) {
        break missingId;
      }

      id = R.id.uv_progress;
      BleSingleVolumeView uvProgress = ViewBindings.findChildViewById(rootView, id);
      if (uvProgress == null) {
        break missingId;
      }

      id = R.id.vocal_tract_view;
      ConstraintLayout vocalTractView = ViewBindings.findChildViewById(rootView, id);
      if (vocalTractView == null) {
        break missingId;
      }

      id = R.id.voice_outgoing_switch;
      Switch voiceOutgoingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoingSwitch == null) {
        break missingId;
      }

      // The last lookup. For example, if the layout lacks only voice_outgoing_title, all earlier
      // lookups run and succeed, id ends as R.id.voice_outgoing_title, and the thrown message ends
      // with voice_outgoing_title.
      id = R.id.voice_outgoing_title;
      TextView voiceOutgoingTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoingTitle == null) {
        break missingId;
      }

      // Passes every local in the constructor's parameter order. Runs of same-typed arguments,
      // such as the six BatteryClipView values at the start or the many TextViews, would still
      // compile with two of them swapped, leaving fields that point at the wrong views. Keep this
      // list aligned with the constructor when adding or removing an id. The ConstraintLayout cast
      // is the last step that can fail.
      return new ActivityDeviceBleBinding((ConstraintLayout) rootView, batteryBoxClip,
          batteryMic1Clip, batteryMic2Clip, batteryMic3Clip, batteryMic4Clip, batteryRxClip,
          bleDeviceView, boxBattery, btn4mic1rx, btnCancelConnect, btnReconnect, cl4mic1rx,
          clEarBattery, clRxPair, clSample24Option, clSample32Option, clTimeCodeSet,
          clWirelessMonitor, ctLock, ctNoiseReduction, ctOutgoing, ctSizeProgressBar,
          ctSpeakerLockView, deviceBatteryView, deviceBox, deviceMic1, deviceMic2, deviceMic3,
          deviceMic4, deviceRx, dynamicGainView, gainGuideView, gainMedium, gainStrong, gainWeak,
          imBattery1Out, imBattery2Out, imBattery3Out, imBattery4Out, imBattery5Out, imBattery6Out,
          internalSampleBtn, ivAudioTrack, ivDevicePicture, ivEarPhone, ivMono, ivReconnectBle,
          ivSetting, ivStereo, ivTxIdentify, leftBattery, leftBatteryImg, leftBatteryValue, lineBtn,
          lockMicSwitch, lockMicTitle, ltSampleDepth, mic1Battery, mic1CustomGain, mic2Battery,
          mic2CustomGain, mic3Battery, mic3CustomGain, mic3Mic4BatteryView, mic3Mic4GainView,
          mic4Battery, mic4CustomGain, noiseLevelView, noiseReductionSwitch, noiseReductionTitle,
          noiseSwitchView, noiseUnit, progressbarGainMic1, progressbarGainMic2, progressbarGainMic3,
          progressbarGainMic4, progressbarNoise, reconnectView, redDotSetting, rightBattery,
          rightBatteryImg, rightBatteryValue, rxBattery, rxPairBtn, rxPairLoading, rxPairTitle,
          sample24Btn, sample32Btn, sampleDepthView, settingView, title4mic1rx, titleBarView,
          tvConnectText, tvCustomGain, tvDisconnect, tvDynamicGain, tvEarName, tvGainGuide,
          tvGainMic1, tvGainMic2, tvGainMic3, tvGainMic4, tvLeftEar, tvModeDescription,
          tvNoiseValue, tvRightEar, tvSampleDepth, tvTxIdentify, tvVocalTract, txIdentifySwitch,
          txIdentifyView, usbSampleBtn, uvProgress, vocalTractView, voiceOutgoingSwitch,
          voiceOutgoingTitle);
    }
    // Only reached when some lookup came back null. `id` still holds that view's id, so the
    // message gives its resource name, for example "com.syralix.blemic:id/uv_progress".
    // `getResourceName` throws `Resources.NotFoundException` itself if the id has no name in the
    // current resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The local missingId shares its name with the block label, which compiles because Java keeps
    // labels and variables in separate namespaces. Throwing here, rather than returning null, is
    // why callers never receive a partly bound instance. concat yields the fixed prefix followed
    // by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
