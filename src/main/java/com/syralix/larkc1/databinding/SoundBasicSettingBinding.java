/*
 * Binds the sound_basic_setting layout, a LinearLayout root carrying sound mode buttons, a noise
 * reduction button group, six voice buttons, an outgoing voice switch and related containers.
 * basicSettings is the root view itself, so it and getRoot() return the same object. bind checks
 * seventeen child ids in a fixed order and builds the binding only when every one is found. The
 * two inflate methods inflate the layout, optionally attach it and call bind, so every path shares
 * those checks.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class SoundBasicSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout basicSettings;

  @NonNull
  public final LinearLayout noiseReductionBtnGroup;

  @NonNull
  public final ConstraintLayout soundModeBtnGroup;

  /**
   * Typed as a plain View, so callers get no widget-specific methods from this field.
   */
  @NonNull
  public final View soundModeGap;

  @NonNull
  public final Button soundModeHighFidelity;

  @NonNull
  public final Button soundModeVocalEnhancement;

  /**
   * voice1 through voice6 come from ids voice_1 to voice_6, looked up in that order.
   */
  @NonNull
  public final Button voice1;

  @NonNull
  public final Button voice2;

  @NonNull
  public final Button voice3;

  @NonNull
  public final Button voice4;

  @NonNull
  public final Button voice5;

  @NonNull
  public final Button voice6;

  @NonNull
  public final TextView voiceIcon;

  /**
   * A SwitchCompat from AppCompat, looked up by voice_outgoing_switch.
   */
  @NonNull
  public final SwitchCompat voiceOutgoingSwitch;

  @NonNull
  public final TextView voiceOutgoingTitle;

  /**
   * Typed as a LinearLayout container, found by the voice_seekbar id.
   */
  @NonNull
  public final LinearLayout voiceSeekbar;

  @NonNull
  public final RelativeLayout voiceView;

  @NonNull
  public final LinearLayout voiceViewGroup;

  /**
   * Private: instances come only from bind, which passes in only views it has found.
   */
  private SoundBasicSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout basicSettings, @NonNull LinearLayout noiseReductionBtnGroup,
      @NonNull ConstraintLayout soundModeBtnGroup, @NonNull View soundModeGap,
      @NonNull Button soundModeHighFidelity, @NonNull Button soundModeVocalEnhancement,
      @NonNull Button voice1, @NonNull Button voice2, @NonNull Button voice3, @NonNull Button voice4,
      @NonNull Button voice5, @NonNull Button voice6, @NonNull TextView voiceIcon,
      @NonNull SwitchCompat voiceOutgoingSwitch, @NonNull TextView voiceOutgoingTitle,
      @NonNull LinearLayout voiceSeekbar, @NonNull RelativeLayout voiceView,
      @NonNull LinearLayout voiceViewGroup) {
    this.rootView = rootView;
    this.basicSettings = basicSettings;
    this.noiseReductionBtnGroup = noiseReductionBtnGroup;
    this.soundModeBtnGroup = soundModeBtnGroup;
    this.soundModeGap = soundModeGap;
    this.soundModeHighFidelity = soundModeHighFidelity;
    this.soundModeVocalEnhancement = soundModeVocalEnhancement;
    this.voice1 = voice1;
    this.voice2 = voice2;
    this.voice3 = voice3;
    this.voice4 = voice4;
    this.voice5 = voice5;
    this.voice6 = voice6;
    this.voiceIcon = voiceIcon;
    this.voiceOutgoingSwitch = voiceOutgoingSwitch;
    this.voiceOutgoingTitle = voiceOutgoingTitle;
    this.voiceSeekbar = voiceSeekbar;
    this.voiceView = voiceView;
    this.voiceViewGroup = voiceViewGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundBasicSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundBasicSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and handed to bind;
    // when attachToParent is true, addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.sound_basic_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundBasicSettingBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      // Taken from the root directly, so it can never be missing and needs no id check; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout basicSettings = (LinearLayout) rootView;
      // From here on, each lookup sets id before searching, so a break always leaves id naming the
      // child that failed.
      id = R.id.noise_reduction_btn_group;
      LinearLayout noiseReductionBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (noiseReductionBtnGroup == null) {
        break missingId;
      }

      id = R.id.sound_mode_btn_group;
      ConstraintLayout soundModeBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (soundModeBtnGroup == null) {
        break missingId;
      }

      id = R.id.sound_mode_gap;
      View soundModeGap = ViewBindings.findChildViewById(rootView, id);
      if (soundModeGap == null) {
        break missingId;
      }

      // The two sound mode buttons are searched for under the whole root, not under
      // soundModeBtnGroup, so they need not sit inside that group.
      id = R.id.sound_mode_high_fidelity;
      Button soundModeHighFidelity = ViewBindings.findChildViewById(rootView, id);
      if (soundModeHighFidelity == null) {
        break missingId;
      }

      id = R.id.sound_mode_vocal_enhancement;
      Button soundModeVocalEnhancement = ViewBindings.findChildViewById(rootView, id);
      if (soundModeVocalEnhancement == null) {
        break missingId;
      }

      id = R.id.voice_1;
      Button voice1 = ViewBindings.findChildViewById(rootView, id);
      if (voice1 == null) {
        break missingId;
      }

      id = R.id.voice_2;
      Button voice2 = ViewBindings.findChildViewById(rootView, id);
      if (voice2 == null) {
        break missingId;
      }

      id = R.id.voice_3;
      Button voice3 = ViewBindings.findChildViewById(rootView, id);
      if (voice3 == null) {
        break missingId;
      }

      id = R.id.voice_4;
      Button voice4 = ViewBindings.findChildViewById(rootView, id);
      if (voice4 == null) {
        break missingId;
      }

      id = R.id.voice_5;
      Button voice5 = ViewBindings.findChildViewById(rootView, id);
      if (voice5 == null) {
        break missingId;
      }

      id = R.id.voice_6;
      Button voice6 = ViewBindings.findChildViewById(rootView, id);
      if (voice6 == null) {
        break missingId;
      }

      id = R.id.voice_icon;
      TextView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = R.id.voice_outgoing_switch;
      SwitchCompat voiceOutgoingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoingSwitch == null) {
        break missingId;
      }

      id = R.id.voice_outgoing_title;
      TextView voiceOutgoingTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoingTitle == null) {
        break missingId;
      }

      id = R.id.voice_seekbar;
      LinearLayout voiceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (voiceSeekbar == null) {
        break missingId;
      }

      id = R.id.voice_view;
      RelativeLayout voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      id = R.id.voice_view_group;
      LinearLayout voiceViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (voiceViewGroup == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; rootView and basicSettings receive the
      // same object.
      return new SoundBasicSettingBinding((LinearLayout) rootView, basicSettings,
          noiseReductionBtnGroup, soundModeBtnGroup, soundModeGap, soundModeHighFidelity,
          soundModeVocalEnhancement, voice1, voice2, voice3, voice4, voice5, voice6,
          voiceIcon, voiceOutgoingSwitch, voiceOutgoingTitle, voiceSeekbar, voiceView,
          voiceViewGroup);
    }
    // Example: if voice_3 and voice_5 are both missing, the search stops at voice_3 and the
    // message ends with package:id/voice_3; voice_5 is reported only once voice_3 exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
