/*
 * Gives typed, named access to the views of the activity_device_home_6118 layout, so callers read
 * fields instead of repeating id lookups. An instance comes from one of the inflate overloads,
 * which create the layout's view tree and hand its root to bind, or from calling bind directly on
 * a tree created elsewhere. bind looks up every required id in a fixed order and builds the object
 * only when all of them are found; otherwise it throws and names the first id that failed. Once
 * built, the object holds no other state: getRoot and each final field return the same views for
 * the object's whole life.
 */
package com.syralix.larkc1.c6118.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.syralix.blemic.widget.BatteryClipView;
import com.syralix.larkc1.c6118.R;
import com.syralix.larkc1.c6118.ui.home.widget.VolumeSegmentBar;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;

/**
 * Implementing ViewBinding lets generic code take any binding and call getRoot on it. Each inflate
 * or bind call makes a new object, so binding the same tree twice gives two objects that point at
 * the same views.
 */
public final class ActivityDeviceHome6118Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the view passed to bind itself, not a child
   * found by id, and its ConstraintLayout type rests on the cast made in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view found under the id whose snake_case spelling matches the
   * field name, e.g. battery1 from R.id.battery1 and mic1BatteryImg from R.id.mic1_battery_img.
   * All fields are final and non-null because the constructor runs only after every lookup in bind
   * has succeeded.
   */
  @NonNull
  public final BatteryClipView battery1;

  @NonNull
  public final BatteryClipView battery2;

  @NonNull
  public final TextView channelMomo;

  /**
   * Declared as AppCompatImageView, so the view under R.id.channel_safe must be that class or a
   * subclass. A plain ImageView there would not satisfy the field type.
   */
  @NonNull
  public final AppCompatImageView channelSafe;

  @NonNull
  public final TextView channelSafeText;

  @NonNull
  public final TextView channelStereo;

  @NonNull
  public final ConstraintLayout channelSwitchView;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final ConstraintLayout ctMicIdentify;

  @NonNull
  public final ConstraintLayout ctMicLight;

  @NonNull
  public final ConstraintLayout ctMicRecognitionContent;

  @NonNull
  public final ConstraintLayout ctNoiseLevel;

  @NonNull
  public final ImageView deviceAd;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMicRecognition;

  @NonNull
  public final ImageView ivRxCamera;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final ConstraintLayout lightView;

  @NonNull
  public final TextView lowLevel;

  @NonNull
  public final TextView mediumLevel;

  @NonNull
  public final ImageView mic1BatteryImg;

  /**
   * The mic1 and mic2 groups repeat the same set of field kinds, one set per microphone. Both sets
   * are required, so a layout that drops either card fails in bind.
   */
  @NonNull
  public final ConstraintLayout mic1Card;

  @NonNull
  public final LinearLayout mic1LabelGroup;

  @NonNull
  public final AppCompatImageView mic1Mute;

  @NonNull
  public final ImageView mic2BatteryImg;

  @NonNull
  public final ConstraintLayout mic2Card;

  @NonNull
  public final LinearLayout mic2LabelGroup;

  @NonNull
  public final AppCompatImageView mic2Mute;

  @NonNull
  public final LinearLayout micGroup;

  @NonNull
  public final ConstraintLayout micIdentifyHeader;

  @NonNull
  public final SwitchMaterial micIdentifySwitch;

  @NonNull
  public final SwitchMaterial micLightSwitch;

  @NonNull
  public final SwitchMaterial noiseLevelSwitch;

  @NonNull
  public final TextView noiseReductionTitle;

  @NonNull
  public final ConstraintLayout noiseSwitchView;

  @NonNull
  public final Button presetBlanceBtn;

  @NonNull
  public final Button presetBrightBtn;

  @NonNull
  public final View presetHeight;

  @NonNull
  public final Button presetLowBtn;

  @NonNull
  public final LinearLayout presetOption;

  @NonNull
  public final ConstraintLayout presetView;

  /**
   * AudioLevelView, like BatteryClipView and VolumeSegmentBar, is a custom view class. bind checks
   * it the same way it checks platform widgets: the found view must be an instance of the declared
   * class.
   */
  @NonNull
  public final AudioLevelView progressMic1;

  @NonNull
  public final AudioLevelView progressMic2;

  @NonNull
  public final SwitchMaterial resetSwitch;

  @NonNull
  public final BatteryClipView rxCameraBattery;

  @NonNull
  public final ConstraintLayout rxCameraBatteryContainer;

  @NonNull
  public final ImageView rxCameraBatteryImg;

  @NonNull
  public final LinearLayout rxCameraStatus;

  @NonNull
  public final VolumeSegmentBar rxVolumeSeekbar;

  @NonNull
  public final ConstraintLayout rxVolumeView;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView strongLevel;

  @NonNull
  public final ConstraintLayout titleBarView;

  @NonNull
  public final TextView tvMic1;

  @NonNull
  public final TextView tvMic1Battery;

  @NonNull
  public final TextView tvMic2;

  @NonNull
  public final TextView tvMic2Battery;

  @NonNull
  public final TextView tvMicIdentify;

  @NonNull
  public final TextView tvMicLight;

  @NonNull
  public final TextView tvPreset;

  @NonNull
  public final TextView tvRxCameraName;

  @NonNull
  public final TextView tvRxCameraStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVolume;

  @NonNull
  public final View viewHeight;

  /**
   * Private, so an instance can only come from bind, which rules out null arguments. The parameter
   * order must match the argument list at the return in bind exactly. Many parameters share a
   * type, so a swap would still compile and would silently wire, say, tvMic1 into the tvMic2
   * field.
   */
  private ActivityDeviceHome6118Binding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryClipView battery1, @NonNull BatteryClipView battery2,
      @NonNull TextView channelMomo, @NonNull AppCompatImageView channelSafe,
      @NonNull TextView channelSafeText, @NonNull TextView channelStereo,
      @NonNull ConstraintLayout channelSwitchView, @NonNull TextView channelTitle,
      @NonNull ConstraintLayout ctMicIdentify, @NonNull ConstraintLayout ctMicLight,
      @NonNull ConstraintLayout ctMicRecognitionContent, @NonNull ConstraintLayout ctNoiseLevel,
      @NonNull ImageView deviceAd, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivMicRecognition, @NonNull ImageView ivRxCamera,
      @NonNull AppCompatImageView ivSetting, @NonNull ConstraintLayout lightView,
      @NonNull TextView lowLevel, @NonNull TextView mediumLevel, @NonNull ImageView mic1BatteryImg,
      @NonNull ConstraintLayout mic1Card, @NonNull LinearLayout mic1LabelGroup,
      @NonNull AppCompatImageView mic1Mute, @NonNull ImageView mic2BatteryImg,
      @NonNull ConstraintLayout mic2Card, @NonNull LinearLayout mic2LabelGroup,
      @NonNull AppCompatImageView mic2Mute, @NonNull LinearLayout micGroup,
      @NonNull ConstraintLayout micIdentifyHeader, @NonNull SwitchMaterial micIdentifySwitch,
      @NonNull SwitchMaterial micLightSwitch, @NonNull SwitchMaterial noiseLevelSwitch,
      @NonNull TextView noiseReductionTitle, @NonNull ConstraintLayout noiseSwitchView,
      @NonNull Button presetBlanceBtn, @NonNull Button presetBrightBtn, @NonNull View presetHeight,
      @NonNull Button presetLowBtn, @NonNull LinearLayout presetOption,
      @NonNull ConstraintLayout presetView, @NonNull AudioLevelView progressMic1,
      @NonNull AudioLevelView progressMic2, @NonNull SwitchMaterial resetSwitch,
      @NonNull BatteryClipView rxCameraBattery, @NonNull ConstraintLayout rxCameraBatteryContainer,
      @NonNull ImageView rxCameraBatteryImg, @NonNull LinearLayout rxCameraStatus,
      @NonNull VolumeSegmentBar rxVolumeSeekbar, @NonNull ConstraintLayout rxVolumeView,
      @NonNull ScrollView scrollContent, @NonNull TextView strongLevel,
      @NonNull ConstraintLayout titleBarView, @NonNull TextView tvMic1,
      @NonNull TextView tvMic1Battery, @NonNull TextView tvMic2, @NonNull TextView tvMic2Battery,
      @NonNull TextView tvMicIdentify, @NonNull TextView tvMicLight, @NonNull TextView tvPreset,
      @NonNull TextView tvRxCameraName, @NonNull TextView tvRxCameraStatus,
      @NonNull TextView tvTitle, @NonNull TextView tvVolume, @NonNull View viewHeight) {
    // These are plain field copies with no checks. The @NonNull annotations are not enforced at
    // run time, so the fields are valid only because bind rejected every null first.
    this.rootView = rootView;
    this.battery1 = battery1;
    this.battery2 = battery2;
    this.channelMomo = channelMomo;
    this.channelSafe = channelSafe;
    this.channelSafeText = channelSafeText;
    this.channelStereo = channelStereo;
    this.channelSwitchView = channelSwitchView;
    this.channelTitle = channelTitle;
    this.ctMicIdentify = ctMicIdentify;
    this.ctMicLight = ctMicLight;
    this.ctMicRecognitionContent = ctMicRecognitionContent;
    this.ctNoiseLevel = ctNoiseLevel;
    this.deviceAd = deviceAd;
    this.ivBack = ivBack;
    this.ivMicRecognition = ivMicRecognition;
    this.ivRxCamera = ivRxCamera;
    this.ivSetting = ivSetting;
    this.lightView = lightView;
    this.lowLevel = lowLevel;
    this.mediumLevel = mediumLevel;
    this.mic1BatteryImg = mic1BatteryImg;
    this.mic1Card = mic1Card;
    this.mic1LabelGroup = mic1LabelGroup;
    this.mic1Mute = mic1Mute;
    this.mic2BatteryImg = mic2BatteryImg;
    this.mic2Card = mic2Card;
    this.mic2LabelGroup = mic2LabelGroup;
    this.mic2Mute = mic2Mute;
    this.micGroup = micGroup;
    this.micIdentifyHeader = micIdentifyHeader;
    this.micIdentifySwitch = micIdentifySwitch;
    this.micLightSwitch = micLightSwitch;
    this.noiseLevelSwitch = noiseLevelSwitch;
    this.noiseReductionTitle = noiseReductionTitle;
    this.noiseSwitchView = noiseSwitchView;
    this.presetBlanceBtn = presetBlanceBtn;
    this.presetBrightBtn = presetBrightBtn;
    this.presetHeight = presetHeight;
    this.presetLowBtn = presetLowBtn;
    this.presetOption = presetOption;
    this.presetView = presetView;
    this.progressMic1 = progressMic1;
    this.progressMic2 = progressMic2;
    this.resetSwitch = resetSwitch;
    this.rxCameraBattery = rxCameraBattery;
    this.rxCameraBatteryContainer = rxCameraBatteryContainer;
    this.rxCameraBatteryImg = rxCameraBatteryImg;
    this.rxCameraStatus = rxCameraStatus;
    this.rxVolumeSeekbar = rxVolumeSeekbar;
    this.rxVolumeView = rxVolumeView;
    this.scrollContent = scrollContent;
    this.strongLevel = strongLevel;
    this.titleBarView = titleBarView;
    this.tvMic1 = tvMic1;
    this.tvMic1Battery = tvMic1Battery;
    this.tvMic2 = tvMic2;
    this.tvMic2Battery = tvMic2Battery;
    this.tvMicIdentify = tvMicIdentify;
    this.tvMicLight = tvMicLight;
    this.tvPreset = tvPreset;
    this.tvRxCameraName = tvRxCameraName;
    this.tvRxCameraStatus = tvRxCameraStatus;
    this.tvTitle = tvTitle;
    this.tvVolume = tvVolume;
    this.viewHeight = viewHeight;
  }

  /**
   * Narrows the ViewBinding interface's View return type to ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same object that was passed to bind. After the one-argument inflate it has no parent
    // until the caller adds it somewhere.
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent the inflater has no container to build layout
   * parameters from, so the root's own layout width and height attributes are not turned into
   * LayoutParams at this point.
   */
  @NonNull
  public static ActivityDeviceHome6118Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only to create matching LayoutParams for the
   * root. Attaching is done here by hand rather than by the inflater, because an inflater asked to
   * attach returns the parent instead of the inflated root. bind needs the layout's own root to
   * cast and to search.
   */
  @NonNull
  public static ActivityDeviceHome6118Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_home_6118, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    // The view is added before bind runs, so it stays in the parent even if bind then throws for a
    // missing id.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id lookups and validation happen in bind. inflate adds nothing beyond creating the tree
    // and optionally attaching it.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate here, as long as the root is a
   * ConstraintLayout and every listed id sits beneath it. Lookups run in alphabetical order of id
   * name, and the first absent one stops the scan. For example, if both tv_mic1 and tv_title are
   * absent, the message names tv_mic1, and the views already found are discarded.
   */
  @NonNull
  public static ActivityDeviceHome6118Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id still held in `id` for the error message.
    int id;
    // A labeled block rather than a loop. A break jumps past the return straight to the throw
    // below, and the block can only be left without a break through that return. Reaching the code
    // after the block therefore always means some lookup failed.
    missingId: {
      // id is set before each lookup so that the shared throw names the exact failing id. A new
      // lookup added without its own id assignment would be reported under the previous id.
      id = R.id.battery1;
      // findChildViewById searches beneath rootView and returns null when nothing matches. Its
      // generic result is cast to the declared type on assignment, so a view of the wrong class
      // throws ClassCastException here rather than the missing-view error.
      BatteryClipView battery1 = ViewBindings.findChildViewById(rootView, id);
      if (battery1 == null) {
        break missingId;
      }

      id = R.id.battery2;
      BatteryClipView battery2 = ViewBindings.findChildViewById(rootView, id);
      if (battery2 == null) {
        break missingId;
      }

      id = R.id.channel_momo;
      TextView channelMomo = ViewBindings.findChildViewById(rootView, id);
      if (channelMomo == null) {
        break missingId;
      }

      id = R.id.channel_safe;
      AppCompatImageView channelSafe = ViewBindings.findChildViewById(rootView, id);
      if (channelSafe == null) {
        break missingId;
      }

      id = R.id.channel_safe_text;
      TextView channelSafeText = ViewBindings.findChildViewById(rootView, id);
      if (channelSafeText == null) {
        break missingId;
      }

      id = R.id.channel_stereo;
      TextView channelStereo = ViewBindings.findChildViewById(rootView, id);
      if (channelStereo == null) {
        break missingId;
      }

      id = R.id.channel_switch_view;
      ConstraintLayout channelSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (channelSwitchView == null) {
        break missingId;
      }

      id = R.id.channel_title;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.ct_mic_identify;
      ConstraintLayout ctMicIdentify = ViewBindings.findChildViewById(rootView, id);
      if (ctMicIdentify == null) {
        break missingId;
      }

      id = R.id.ct_mic_light;
      ConstraintLayout ctMicLight = ViewBindings.findChildViewById(rootView, id);
      if (ctMicLight == null) {
        break missingId;
      }

      id = R.id.ct_mic_recognition_content;
      ConstraintLayout ctMicRecognitionContent = ViewBindings.findChildViewById(rootView, id);
      if (ctMicRecognitionContent == null) {
        break missingId;
      }

      id = R.id.ct_noise_level;
      ConstraintLayout ctNoiseLevel = ViewBindings.findChildViewById(rootView, id);
      if (ctNoiseLevel == null) {
        break missingId;
      }

      id = R.id.device_ad;
      ImageView deviceAd = ViewBindings.findChildViewById(rootView, id);
      if (deviceAd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_mic_recognition;
      AppCompatImageView ivMicRecognition = ViewBindings.findChildViewById(rootView, id);
      if (ivMicRecognition == null) {
        break missingId;
      }

      id = R.id.iv_rx_camera;
      ImageView ivRxCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivRxCamera == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.light_view;
      ConstraintLayout lightView = ViewBindings.findChildViewById(rootView, id);
      if (lightView == null) {
        break missingId;
      }

      id = R.id.low_level;
      TextView lowLevel = ViewBindings.findChildViewById(rootView, id);
      if (lowLevel == null) {
        break missingId;
      }

      id = R.id.medium_level;
      TextView mediumLevel = ViewBindings.findChildViewById(rootView, id);
      if (mediumLevel == null) {
        break missingId;
      }

      // Of the four per-microphone fields, the battery image, card, label group and mute views are
      // looked up for mic1 first and then repeated for mic2. The id strings differ only in the
      // digit, so a copy-paste slip here would still compile.
      id = R.id.mic1_battery_img;
      ImageView mic1BatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (mic1BatteryImg == null) {
        break missingId;
      }

      id = R.id.mic1_card;
      ConstraintLayout mic1Card = ViewBindings.findChildViewById(rootView, id);
      if (mic1Card == null) {
        break missingId;
      }

      id = R.id.mic1_label_group;
      LinearLayout mic1LabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (mic1LabelGroup == null) {
        break missingId;
      }

      id = R.id.mic1_mute;
      AppCompatImageView mic1Mute = ViewBindings.findChildViewById(rootView, id);
      if (mic1Mute == null) {
        break missingId;
      }

      id = R.id.mic2_battery_img;
      ImageView mic2BatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (mic2BatteryImg == null) {
        break missingId;
      }

      id = R.id.mic2_card;
      ConstraintLayout mic2Card = ViewBindings.findChildViewById(rootView, id);
      if (mic2Card == null) {
        break missingId;
      }

      id = R.id.mic2_label_group;
      LinearLayout mic2LabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (mic2LabelGroup == null) {
        break missingId;
      }

      id = R.id.mic2_mute;
      AppCompatImageView mic2Mute = ViewBindings.findChildViewById(rootView, id);
      if (mic2Mute == null) {
        break missingId;
      }

      id = R.id.mic_group;
      LinearLayout micGroup = ViewBindings.findChildViewById(rootView, id);
      if (micGroup == null) {
        break missingId;
      }

      id = R.id.mic_identify_header;
      ConstraintLayout micIdentifyHeader = ViewBindings.findChildViewById(rootView, id);
      if (micIdentifyHeader == null) {
        break missingId;
      }

      // The three SwitchMaterial lookups require the material switch class or a subclass. A
      // platform Switch under one of these ids would fail the cast even though it looks similar.
      id = R.id.mic_identify_switch;
      SwitchMaterial micIdentifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (micIdentifySwitch == null) {
        break missingId;
      }

      id = R.id.mic_light_switch;
      SwitchMaterial micLightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (micLightSwitch == null) {
        break missingId;
      }

      id = R.id.noise_level_switch;
      SwitchMaterial noiseLevelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelSwitch == null) {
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

      id = R.id.preset_blance_btn;
      Button presetBlanceBtn = ViewBindings.findChildViewById(rootView, id);
      if (presetBlanceBtn == null) {
        break missingId;
      }

      id = R.id.preset_bright_btn;
      Button presetBrightBtn = ViewBindings.findChildViewById(rootView, id);
      if (presetBrightBtn == null) {
        break missingId;
      }

      // Typed as plain View, so only presence is checked for preset_height; any view class
      // satisfies it.
      id = R.id.preset_height;
      View presetHeight = ViewBindings.findChildViewById(rootView, id);
      if (presetHeight == null) {
        break missingId;
      }

      id = R.id.preset_low_btn;
      Button presetLowBtn = ViewBindings.findChildViewById(rootView, id);
      if (presetLowBtn == null) {
        break missingId;
      }

      id = R.id.preset_option;
      LinearLayout presetOption = ViewBindings.findChildViewById(rootView, id);
      if (presetOption == null) {
        break missingId;
      }

      id = R.id.preset_view;
      ConstraintLayout presetView = ViewBindings.findChildViewById(rootView, id);
      if (presetView == null) {
        break missingId;
      }

      id = R.id.progress_mic1;
      AudioLevelView progressMic1 = ViewBindings.findChildViewById(rootView, id);
      if (progressMic1 == null) {
        break missingId;
      }

      id = R.id.progress_mic2;
      AudioLevelView progressMic2 = ViewBindings.findChildViewById(rootView, id);
      if (progressMic2 == null) {
        break missingId;
      }

      id = R.id.reset_switch;
      SwitchMaterial resetSwitch = ViewBindings.findChildViewById(rootView, id);
      if (resetSwitch == null) {
        break missingId;
      }

      // rxCameraBattery takes the same BatteryClipView type as battery1 and battery2. Its
      // container, image and status views are looked up as separate required ids right after it.
      id = R.id.rx_camera_battery;
      BatteryClipView rxCameraBattery = ViewBindings.findChildViewById(rootView, id);
      if (rxCameraBattery == null) {
        break missingId;
      }

      id = R.id.rx_camera_battery_container;
      ConstraintLayout rxCameraBatteryContainer = ViewBindings.findChildViewById(rootView, id);
      if (rxCameraBatteryContainer == null) {
        break missingId;
      }

      id = R.id.rx_camera_battery_img;
      ImageView rxCameraBatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (rxCameraBatteryImg == null) {
        break missingId;
      }

      id = R.id.rx_camera_status;
      LinearLayout rxCameraStatus = ViewBindings.findChildViewById(rootView, id);
      if (rxCameraStatus == null) {
        break missingId;
      }

      // VolumeSegmentBar comes from the app's own home widget package. Changing its class or
      // package means updating the field type, the constructor parameter and this local together,
      // or the assignment fails to compile.
      id = R.id.rx_volume_seekbar;
      VolumeSegmentBar rxVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rxVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.rx_volume_view;
      ConstraintLayout rxVolumeView = ViewBindings.findChildViewById(rootView, id);
      if (rxVolumeView == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.strong_level;
      TextView strongLevel = ViewBindings.findChildViewById(rootView, id);
      if (strongLevel == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      ConstraintLayout titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_mic1;
      TextView tvMic1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMic1 == null) {
        break missingId;
      }

      id = R.id.tv_mic1_battery;
      TextView tvMic1Battery = ViewBindings.findChildViewById(rootView, id);
      if (tvMic1Battery == null) {
        break missingId;
      }

      id = R.id.tv_mic2;
      TextView tvMic2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMic2 == null) {
        break missingId;
      }

      id = R.id.tv_mic2_battery;
      TextView tvMic2Battery = ViewBindings.findChildViewById(rootView, id);
      if (tvMic2Battery == null) {
        break missingId;
      }

      id = R.id.tv_mic_identify;
      TextView tvMicIdentify = ViewBindings.findChildViewById(rootView, id);
      if (tvMicIdentify == null) {
        break missingId;
      }

      id = R.id.tv_mic_light;
      TextView tvMicLight = ViewBindings.findChildViewById(rootView, id);
      if (tvMicLight == null) {
        break missingId;
      }

      id = R.id.tv_preset;
      TextView tvPreset = ViewBindings.findChildViewById(rootView, id);
      if (tvPreset == null) {
        break missingId;
      }

      id = R.id.tv_rx_camera_name;
      TextView tvRxCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvRxCameraName == null) {
        break missingId;
      }

      id = R.id.tv_rx_camera_status;
      TextView tvRxCameraStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRxCameraStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // The last required id. Like preset_height it is typed as plain View, so only its presence
      // is checked before construction.
      id = R.id.view_height;
      View viewHeight = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the root itself is a
      // ConstraintLayout, so a root of another type throws ClassCastException here, after all the
      // lookups have passed.
      return new ActivityDeviceHome6118Binding((ConstraintLayout) rootView, battery1, battery2,
          channelMomo, channelSafe, channelSafeText, channelStereo, channelSwitchView, channelTitle,
          ctMicIdentify, ctMicLight, ctMicRecognitionContent, ctNoiseLevel, deviceAd, ivBack,
          ivMicRecognition, ivRxCamera, ivSetting, lightView, lowLevel, mediumLevel, mic1BatteryImg,
          mic1Card, mic1LabelGroup, mic1Mute, mic2BatteryImg, mic2Card, mic2LabelGroup, mic2Mute,
          micGroup, micIdentifyHeader, micIdentifySwitch, micLightSwitch, noiseLevelSwitch,
          noiseReductionTitle, noiseSwitchView, presetBlanceBtn, presetBrightBtn, presetHeight,
          presetLowBtn, presetOption, presetView, progressMic1, progressMic2, resetSwitch,
          rxCameraBattery, rxCameraBatteryContainer, rxCameraBatteryImg, rxCameraStatus,
          rxVolumeSeekbar, rxVolumeView, scrollContent, strongLevel, titleBarView, tvMic1,
          tvMic1Battery, tvMic2, tvMic2Battery, tvMicIdentify, tvMicLight, tvPreset, tvRxCameraName,
          tvRxCameraStatus, tvTitle, tvVolume, viewHeight);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id rather than a number. It resolves the name through the root's Resources,
    // which must know that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate and bind never receive a partly
    // filled binding. A caller that catches this exception gets no binding object at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
