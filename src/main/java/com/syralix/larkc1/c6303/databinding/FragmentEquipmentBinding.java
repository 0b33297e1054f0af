/*
 * Binds the views of the equipment screen layout to typed final fields, so calling code can reach
 * them without repeated id lookups. Both inflate overloads inflate the layout resource and pass
 * its root to bind. bind looks up each required child by resource id and builds the binding only
 * when every lookup succeeds; otherwise it throws, naming the first id it could not find. The root
 * view is stored twice, as rootView and as equipmentPage, and the fields are never reassigned
 * after construction.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;
import com.syralix.larkc1.c6303.ui.canto.view.VolumeSegmentBar;
import com.syralix.larkc1.c6303.ui.equipment.view.SelectableIconTextLayout;
import com.syralix.larkc1.c6303.ui.view.GradientBackgroundView;
import com.syralix.sound.ui_component.base.HlVolumeSeekbar;

public final class FragmentEquipmentBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, returned by getRoot; equipmentPage refers to this same
   * object because bind casts the root rather than searching for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientBackgroundView bvEquipmentPage;

  @NonNull
  public final ConstraintLayout ctHotShoeSwitch;

  @NonNull
  public final ConstraintLayout ctListener;

  @NonNull
  public final ConstraintLayout ctMasterSwitch;

  @NonNull
  public final ConstraintLayout ctMixing;

  @NonNull
  public final ConstraintLayout ctOutgoing;

  @NonNull
  public final ConstraintLayout ctVoiceMode;

  @NonNull
  public final ConstraintLayout ctVolume;

  @NonNull
  public final ImageView deviceAd;

  /**
   * Not found by id like the other fields: bind fills it by casting the root view, so it is always
   * the same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout equipmentPage;

  @NonNull
  public final Switch hotShoeSwitch;

  @NonNull
  public final TextView hotShoeTitle;

  @NonNull
  public final ImageView ivColorDifference;

  /**
   * Declared as a TextView, so the view at this id must be a TextView; a view of another class
   * fails in bind with a ClassCastException, not with the missing-view exception.
   */
  @NonNull
  public final TextView ivDeviceHeart;

  @NonNull
  public final ImageView ivDeviceSetting;

  @NonNull
  public final ImageView ivDeviceSettingRedPoint;

  @NonNull
  public final ImageView ivEarMasterSwitchMore;

  @NonNull
  public final ImageView ivEquipmentBackHome;

  @NonNull
  public final ImageView ivListenerMore;

  @NonNull
  public final ImageView ivListenerNote;

  @NonNull
  public final ImageView ivMasterSwitch;

  @NonNull
  public final ImageView ivMixingNote;

  @NonNull
  public final LinearLayout llColorDifference;

  @NonNull
  public final LinearLayout llEar;

  @NonNull
  public final LinearLayout llEquipmentPage;

  @NonNull
  public final LinearLayout llLight;

  @NonNull
  public final LinearLayout llMasterSwitch;

  /**
   * Held as a ConstraintLayout, so the layout must declare a ConstraintLayout at this id for
   * bind's typed assignment to succeed.
   */
  @NonNull
  public final ConstraintLayout llNoise;

  @NonNull
  public final RecyclerView rlvMic;

  @NonNull
  public final VolumeSegmentBar sbVolume;

  @NonNull
  public final ScrollView scrollView;

  /**
   * One of six SelectableIconTextLayout fields bound here; each has its own required id, so
   * removing any of the six from the layout makes bind throw.
   */
  @NonNull
  public final SelectableIconTextLayout stFourChannels;

  @NonNull
  public final SelectableIconTextLayout stMid;

  @NonNull
  public final SelectableIconTextLayout stSingle;

  @NonNull
  public final SelectableIconTextLayout stStereo;

  @NonNull
  public final SelectableIconTextLayout stStrong;

  @NonNull
  public final SelectableIconTextLayout stWeak;

  @NonNull
  public final HlVolumeSeekbar sv;

  @NonNull
  public final Switch swColorDifference;

  @NonNull
  public final Switch swIndicatorLight;

  @NonNull
  public final ConstraintLayout tbEquipment;

  @NonNull
  public final TextView tvColorDifference;

  @NonNull
  public final TextView tvEarName;

  @NonNull
  public final TextView tvEquipmentHomeName;

  @NonNull
  public final TextView tvIndicatorLight;

  @NonNull
  public final TextView tvListenerTitle;

  @NonNull
  public final TextView tvMasterSwitch;

  @NonNull
  public final TextView tvRxName;

  @NonNull
  public final TextView tvRxTag;

  @NonNull
  public final TextView tvVoiceMode;

  @NonNull
  public final TextView tvVolume;

  @NonNull
  public final TextView tvVolumeSetting;

  @NonNull
  public final Switch voiceMixingSwitch;

  @NonNull
  public final TextView voiceMixingTitle;

  @NonNull
  public final Switch voiceOutgoingSwitch;

  @NonNull
  public final TextView voiceOutgoingTitle;

  /**
   * Private, so the only way to get an instance is through bind or the inflate overloads. Many
   * parameters share a type, such as the TextViews and ConstraintLayouts, so swapping two
   * arguments at the call site would still compile and silently bind the wrong views; the argument
   * order in bind must follow this parameter order.
   */
  private FragmentEquipmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientBackgroundView bvEquipmentPage, @NonNull ConstraintLayout ctHotShoeSwitch,
      @NonNull ConstraintLayout ctListener, @NonNull ConstraintLayout ctMasterSwitch,
      @NonNull ConstraintLayout ctMixing, @NonNull ConstraintLayout ctOutgoing,
      @NonNull ConstraintLayout ctVoiceMode, @NonNull ConstraintLayout ctVolume,
      @NonNull ImageView deviceAd, @NonNull ConstraintLayout equipmentPage,
      @NonNull Switch hotShoeSwitch, @NonNull TextView hotShoeTitle,
      @NonNull ImageView ivColorDifference, @NonNull TextView ivDeviceHeart,
      @NonNull ImageView ivDeviceSetting, @NonNull ImageView ivDeviceSettingRedPoint,
      @NonNull ImageView ivEarMasterSwitchMore, @NonNull ImageView ivEquipmentBackHome,
      @NonNull ImageView ivListenerMore, @NonNull ImageView ivListenerNote,
      @NonNull ImageView ivMasterSwitch, @NonNull ImageView ivMixingNote,
      @NonNull LinearLayout llColorDifference, @NonNull LinearLayout llEar,
      @NonNull LinearLayout llEquipmentPage, @NonNull LinearLayout llLight,
      @NonNull LinearLayout llMasterSwitch, @NonNull ConstraintLayout llNoise,
      @NonNull RecyclerView rlvMic, @NonNull VolumeSegmentBar sbVolume,
      @NonNull ScrollView scrollView, @NonNull SelectableIconTextLayout stFourChannels,
      @NonNull SelectableIconTextLayout stMid, @NonNull SelectableIconTextLayout stSingle,
      @NonNull SelectableIconTextLayout stStereo, @NonNull SelectableIconTextLayout stStrong,
      @NonNull SelectableIconTextLayout stWeak, @NonNull HlVolumeSeekbar sv,
      @NonNull Switch swColorDifference, @NonNull Switch swIndicatorLight,
      @NonNull ConstraintLayout tbEquipment, @NonNull TextView tvColorDifference,
      @NonNull TextView tvEarName, @NonNull TextView tvEquipmentHomeName,
      @NonNull TextView tvIndicatorLight, @NonNull TextView tvListenerTitle,
      @NonNull TextView tvMasterSwitch, @NonNull TextView tvRxName, @NonNull TextView tvRxTag,
      @NonNull TextView tvVoiceMode, @NonNull TextView tvVolume, @NonNull TextView tvVolumeSetting,
      @NonNull Switch voiceMixingSwitch, @NonNull TextView voiceMixingTitle,
      @NonNull Switch voiceOutgoingSwitch, @NonNull TextView voiceOutgoingTitle) {
    // Plain reference copies; no view is created or changed here, so every field points into the
    // hierarchy bind was given.
    this.rootView = rootView;
    this.bvEquipmentPage = bvEquipmentPage;
    this.ctHotShoeSwitch = ctHotShoeSwitch;
    this.ctListener = ctListener;
    this.ctMasterSwitch = ctMasterSwitch;
    this.ctMixing = ctMixing;
    this.ctOutgoing = ctOutgoing;
    this.ctVoiceMode = ctVoiceMode;
    this.ctVolume = ctVolume;
    this.deviceAd = deviceAd;
    this.equipmentPage = equipmentPage;
    this.hotShoeSwitch = hotShoeSwitch;
    this.hotShoeTitle = hotShoeTitle;
    this.ivColorDifference = ivColorDifference;
    this.ivDeviceHeart = ivDeviceHeart;
    this.ivDeviceSetting = ivDeviceSetting;
    this.ivDeviceSettingRedPoint = ivDeviceSettingRedPoint;
    this.ivEarMasterSwitchMore = ivEarMasterSwitchMore;
    this.ivEquipmentBackHome = ivEquipmentBackHome;
    this.ivListenerMore = ivListenerMore;
    this.ivListenerNote = ivListenerNote;
    this.ivMasterSwitch = ivMasterSwitch;
    this.ivMixingNote = ivMixingNote;
    this.llColorDifference = llColorDifference;
    this.llEar = llEar;
    this.llEquipmentPage = llEquipmentPage;
    this.llLight = llLight;
    this.llMasterSwitch = llMasterSwitch;
    this.llNoise = llNoise;
    this.rlvMic = rlvMic;
    this.sbVolume = sbVolume;
    this.scrollView = scrollView;
    this.stFourChannels = stFourChannels;
    this.stMid = stMid;
    this.stSingle = stSingle;
    this.stStereo = stStereo;
    this.stStrong = stStrong;
    this.stWeak = stWeak;
    this.sv = sv;
    this.swColorDifference = swColorDifference;
    this.swIndicatorLight = swIndicatorLight;
    this.tbEquipment = tbEquipment;
    this.tvColorDifference = tvColorDifference;
    this.tvEarName = tvEarName;
    this.tvEquipmentHomeName = tvEquipmentHomeName;
    this.tvIndicatorLight = tvIndicatorLight;
    this.tvListenerTitle = tvListenerTitle;
    this.tvMasterSwitch = tvMasterSwitch;
    this.tvRxName = tvRxName;
    this.tvRxTag = tvRxTag;
    this.tvVoiceMode = tvVoiceMode;
    this.tvVolume = tvVolume;
    this.tvVolumeSetting = tvVolumeSetting;
    this.voiceMixingSwitch = voiceMixingSwitch;
    this.voiceMixingTitle = voiceMixingTitle;
    this.voiceOutgoingSwitch = voiceOutgoingSwitch;
    this.voiceOutgoingTitle = voiceOutgoingTitle;
  }

  /**
   * Returns the outermost view, the one a host attaches to its window or returns as its content
   * view, not any of the inner fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent, LayoutInflater drops the root
   * element's layout_ attributes, because it has no parent layout params type to build them with.
   */
  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the view is added
   * to it directly. When it is false, parent only supplies layout params during inflation.
   */
  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. With a parent
    // the call returns the layout's own root rather than the parent, so bind receives the
    // ConstraintLayout it casts; attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_equipment, parent, false);
    if (attachToParent) {
      // Adds the already-inflated root to the parent, so attaching takes effect only here. With
      // attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    // Both paths end in bind, so a layout missing a required view fails here the same way whether
    // or not the view was attached.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, since it is cast both for equipmentPage and
   * for the constructor; any other root class throws a ClassCastException. The lookups run in
   * field order and stop at the first one that fails.
   */
  @NonNull
  public static FragmentEquipmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // A labeled block rather than a loop: every break skips the constructor call and falls through
    // to the lookup of the resource name below. The only way to return normally is to reach the
    // end of the block.
    missingId: {
      // id is assigned before each lookup so that at a break it still holds the id that failed.
      // For example, if ct_listener is absent, the first two lookups succeed, id equals
      // R.id.ct_listener at the break, and the message names that id.
      id = R.id.bv_equipment_page;
      // The generic return type is cast to GradientBackgroundView on assignment, so a view of an
      // unrelated class at this id throws a ClassCastException instead of breaking out.
      GradientBackgroundView bvEquipmentPage = ViewBindings.findChildViewById(rootView, id);
      if (bvEquipmentPage == null) {
        break missingId;
      }

      id = R.id.ct_hot_shoe_switch;
      ConstraintLayout ctHotShoeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ctHotShoeSwitch == null) {
        break missingId;
      }

      id = R.id.ct_listener;
      ConstraintLayout ctListener = ViewBindings.findChildViewById(rootView, id);
      if (ctListener == null) {
        break missingId;
      }

      id = R.id.ct_master_switch;
      ConstraintLayout ctMasterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ctMasterSwitch == null) {
        break missingId;
      }

      id = R.id.ct_mixing;
      ConstraintLayout ctMixing = ViewBindings.findChildViewById(rootView, id);
      if (ctMixing == null) {
        break missingId;
      }

      id = R.id.ct_outgoing;
      ConstraintLayout ctOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (ctOutgoing == null) {
        break missingId;
      }

      id = R.id.ct_voice_mode;
      ConstraintLayout ctVoiceMode = ViewBindings.findChildViewById(rootView, id);
      if (ctVoiceMode == null) {
        break missingId;
      }

      id = R.id.ct_volume;
      ConstraintLayout ctVolume = ViewBindings.findChildViewById(rootView, id);
      if (ctVolume == null) {
        break missingId;
      }

      id = R.id.device_ad;
      ImageView deviceAd = ViewBindings.findChildViewById(rootView, id);
      if (deviceAd == null) {
        break missingId;
      }

      // No null check: the root passed in is non-null by contract, and its own id is never
      // searched for. If the root is not a ConstraintLayout, this cast throws before any later
      // lookup runs.
      ConstraintLayout equipmentPage = (ConstraintLayout) rootView;

      id = R.id.hot_shoe_switch;
      Switch hotShoeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hotShoeSwitch == null) {
        break missingId;
      }

      id = R.id.hot_shoe_title;
      TextView hotShoeTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotShoeTitle == null) {
        break missingId;
      }

      id = R.id.iv_color_difference;
      ImageView ivColorDifference = ViewBindings.findChildViewById(rootView, id);
      if (ivColorDifference == null) {
        break missingId;
      }

      id = R.id.iv_device_heart;
      // Fetched as a TextView; the null check only catches a missing view, not one of the wrong
      // class.
      TextView ivDeviceHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceHeart == null) {
        break missingId;
      }

      id = R.id.iv_device_setting;
      ImageView ivDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSetting == null) {
        break missingId;
      }

      id = R.id.iv_device_setting_red_point;
      ImageView ivDeviceSettingRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSettingRedPoint == null) {
        break missingId;
      }

      id = R.id.iv_ear_master_switch_more;
      ImageView ivEarMasterSwitchMore = ViewBindings.findChildViewById(rootView, id);
      if (ivEarMasterSwitchMore == null) {
        break missingId;
      }

      id = R.id.iv_equipment_back_home;
      ImageView ivEquipmentBackHome = ViewBindings.findChildViewById(rootView, id);
      if (ivEquipmentBackHome == null) {
        break missingId;
      }

      id = R.id.iv_listener_more;
      ImageView ivListenerMore = ViewBindings.findChildViewById(rootView, id);
      if (ivListenerMore == null) {
        break missingId;
      }

      id = R.id.iv_listener_note;
      ImageView ivListenerNote = ViewBindings.findChildViewById(rootView, id);
      if (ivListenerNote == null) {
        break missingId;
      }

      id = R.id.iv_master_switch;
      ImageView ivMasterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterSwitch == null) {
        break missingId;
      }

      id = R.id.iv_mixing_note;
      ImageView ivMixingNote = ViewBindings.findChildViewById(rootView, id);
      if (ivMixingNote == null) {
        break missingId;
      }

      id = R.id.ll_color_difference;
      LinearLayout llColorDifference = ViewBindings.findChildViewById(rootView, id);
      if (llColorDifference == null) {
        break missingId;
      }

      id = R.id.ll_ear;
      LinearLayout llEar = ViewBindings.findChildViewById(rootView, id);
      if (llEar == null) {
        break missingId;
      }

      id = R.id.ll_equipment_page;
      LinearLayout llEquipmentPage = ViewBindings.findChildViewById(rootView, id);
      if (llEquipmentPage == null) {
        break missingId;
      }

      id = R.id.ll_light;
      LinearLayout llLight = ViewBindings.findChildViewById(rootView, id);
      if (llLight == null) {
        break missingId;
      }

      id = R.id.ll_master_switch;
      LinearLayout llMasterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llMasterSwitch == null) {
        break missingId;
      }

      id = R.id.ll_noise;
      // Fetched as a ConstraintLayout, matching the field type, so the layout must use that class
      // at this id.
      ConstraintLayout llNoise = ViewBindings.findChildViewById(rootView, id);
      if (llNoise == null) {
        break missingId;
      }

      id = R.id.rlv_mic;
      RecyclerView rlvMic = ViewBindings.findChildViewById(rootView, id);
      if (rlvMic == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      // A custom view class from this app's own package; the lookup treats it like any platform
      // widget, and a null result breaks out like the others.
      VolumeSegmentBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.st_four_channels;
      // The six SelectableIconTextLayout lookups follow one after another. Any one of them missing
      // stops the scan, so the error names only the first missing id, even when several are
      // absent.
      SelectableIconTextLayout stFourChannels = ViewBindings.findChildViewById(rootView, id);
      if (stFourChannels == null) {
        break missingId;
      }

      id = R.id.st_mid;
      SelectableIconTextLayout stMid = ViewBindings.findChildViewById(rootView, id);
      if (stMid == null) {
        break missingId;
      }

      id = R.id.st_single;
      SelectableIconTextLayout stSingle = ViewBindings.findChildViewById(rootView, id);
      if (stSingle == null) {
        break missingId;
      }

      id = R.id.st_stereo;
      SelectableIconTextLayout stStereo = ViewBindings.findChildViewById(rootView, id);
      if (stStereo == null) {
        break missingId;
      }

      id = R.id.st_strong;
      SelectableIconTextLayout stStrong = ViewBindings.findChildViewById(rootView, id);
      if (stStrong == null) {
        break missingId;
      }

      id = R.id.st_weak;
      SelectableIconTextLayout stWeak = ViewBindings.findChildViewById(rootView, id);
      if (stWeak == null) {
        break missingId;
      }

      id = R.id.sv;
      HlVolumeSeekbar sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.sw_color_difference;
      Switch swColorDifference = ViewBindings.findChildViewById(rootView, id);
      if (swColorDifference == null) {
        break missingId;
      }

      id = R.id.sw_indicator_light;
      Switch swIndicatorLight = ViewBindings.findChildViewById(rootView, id);
      if (swIndicatorLight == null) {
        break missingId;
      }

      id = R.id.tb_equipment;
      ConstraintLayout tbEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tbEquipment == null) {
        break missingId;
      }

      id = R.id.tv_color_difference;
      TextView tvColorDifference = ViewBindings.findChildViewById(rootView, id);
      if (tvColorDifference == null) {
        break missingId;
      }

      id = R.id.tv_ear_name;
      TextView tvEarName = ViewBindings.findChildViewById(rootView, id);
      if (tvEarName == null) {
        break missingId;
      }

      id = R.id.tv_equipment_home_name;
      TextView tvEquipmentHomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentHomeName == null) {
        break missingId;
      }

      id = R.id.tv_indicator_light;
      TextView tvIndicatorLight = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicatorLight == null) {
        break missingId;
      }

      id = R.id.tv_listener_title;
      TextView tvListenerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListenerTitle == null) {
        break missingId;
      }

      id = R.id.tv_master_switch;
      TextView tvMasterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterSwitch == null) {
        break missingId;
      }

      id = R.id.tv_rx_name;
      TextView tvRxName = ViewBindings.findChildViewById(rootView, id);
      if (tvRxName == null) {
        break missingId;
      }

      id = R.id.tv_rx_tag;
      TextView tvRxTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRxTag == null) {
        break missingId;
      }

      id = R.id.tv_voice_mode;
      TextView tvVoiceMode = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceMode == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.tv_volume_setting;
      TextView tvVolumeSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeSetting == null) {
        break missingId;
      }

      id = R.id.voice_mixing_switch;
      Switch voiceMixingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceMixingSwitch == null) {
        break missingId;
      }

      id = R.id.voice_mixing_title;
      TextView voiceMixingTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceMixingTitle == null) {
        break missingId;
      }

      id = R.id.voice_outgoing_switch;
      Switch voiceOutgoingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoingSwitch == null) {
        break missingId;
      }

      // The last required lookup. A view added to the layout and to the fields also needs a step
      // in this sequence and an argument at the matching position in the constructor call below.
      id = R.id.voice_outgoing_title;
      TextView voiceOutgoingTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoingTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so the @NonNull annotations on the
      // constructor parameters hold. The root is cast again here and is passed both as the root
      // and as equipmentPage.
      return new FragmentEquipmentBinding((ConstraintLayout) rootView, bvEquipmentPage,
          ctHotShoeSwitch, ctListener, ctMasterSwitch, ctMixing, ctOutgoing, ctVoiceMode, ctVolume,
          deviceAd, equipmentPage, hotShoeSwitch, hotShoeTitle, ivColorDifference, ivDeviceHeart,
          ivDeviceSetting, ivDeviceSettingRedPoint, ivEarMasterSwitchMore, ivEquipmentBackHome,
          ivListenerMore, ivListenerNote, ivMasterSwitch, ivMixingNote, llColorDifference, llEar,
          llEquipmentPage, llLight, llMasterSwitch, llNoise, rlvMic, sbVolume, scrollView,
          stFourChannels, stMid, stSingle, stStereo, stStrong, stWeak, sv, swColorDifference,
          swIndicatorLight, tbEquipment, tvColorDifference, tvEarName, tvEquipmentHomeName,
          tvIndicatorLight, tvListenerTitle, tvMasterSwitch, tvRxName, tvRxTag, tvVoiceMode,
          tvVolume, tvVolumeSetting, voiceMixingSwitch, voiceMixingTitle, voiceOutgoingSwitch,
          voiceOutgoingTitle);
    }
    // Reached only through a break. getResourceName turns the integer id into a readable name for
    // the message; since id always comes from an R.id constant of this package, it names a
    // resource that exists.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails immediately with the missing view's name instead of returning a binding with null
    // fields, so a layout that lacks a required view shows up here rather than as a
    // NullPointerException later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
