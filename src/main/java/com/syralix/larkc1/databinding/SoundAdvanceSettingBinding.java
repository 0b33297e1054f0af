/*
 * Binds the sound_advance_setting layout to final fields: two MicSeekBars with their title and
 * value TextViews, five Buttons, two ConstraintLayouts and a spacer View. The inflate overloads
 * build the tree and pass its root to bind. bind casts the root to LinearLayout, then resolves the
 * fourteen children by id in field order. Every child must exist; the first missing one stops the
 * search and raises a NullPointerException carrying that id's resource name. The root is stored
 * twice, as rootView and as advanceSettings, so both refer to the same LinearLayout.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.MicSeekBar;

public final class SoundAdvanceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * No id lookup backs this field, so it always equals the root; a container placed below the root
   * in the layout would not be reflected here.
   */
  @NonNull
  public final LinearLayout advanceSettings;

  @NonNull
  public final Button lowCutControl0hz;

  @NonNull
  public final Button lowCutControl150hz;

  @NonNull
  public final Button lowCutControl75hz;

  @NonNull
  public final ConstraintLayout lowCutControlBtnGroup;

  @NonNull
  public final MicSeekBar mic1ControlSeekbar;

  @NonNull
  public final TextView mic1ControlTitle;

  @NonNull
  public final TextView mic1ControlValue;

  @NonNull
  public final MicSeekBar mic2ControlSeekbar;

  @NonNull
  public final TextView mic2ControlTitle;

  @NonNull
  public final TextView mic2ControlValue;

  @NonNull
  public final ConstraintLayout soundModeBtnGroup;

  /**
   * Typed as plain View, so the layout may use any view class for sound_mode_gap; only its
   * presence is checked.
   */
  @NonNull
  public final View soundModeGap;

  @NonNull
  public final Button soundModeHighFidelity;

  @NonNull
  public final Button soundModeVocalEnhancement;

  private SoundAdvanceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advanceSettings, @NonNull Button lowCutControl0hz,
      @NonNull Button lowCutControl150hz, @NonNull Button lowCutControl75hz,
      @NonNull ConstraintLayout lowCutControlBtnGroup, @NonNull MicSeekBar mic1ControlSeekbar,
      @NonNull TextView mic1ControlTitle, @NonNull TextView mic1ControlValue,
      @NonNull MicSeekBar mic2ControlSeekbar, @NonNull TextView mic2ControlTitle,
      @NonNull TextView mic2ControlValue, @NonNull ConstraintLayout soundModeBtnGroup,
      @NonNull View soundModeGap, @NonNull Button soundModeHighFidelity,
      @NonNull Button soundModeVocalEnhancement) {
    this.rootView = rootView;
    this.advanceSettings = advanceSettings;
    this.lowCutControl0hz = lowCutControl0hz;
    this.lowCutControl150hz = lowCutControl150hz;
    this.lowCutControl75hz = lowCutControl75hz;
    this.lowCutControlBtnGroup = lowCutControlBtnGroup;
    this.mic1ControlSeekbar = mic1ControlSeekbar;
    this.mic1ControlTitle = mic1ControlTitle;
    this.mic1ControlValue = mic1ControlValue;
    this.mic2ControlSeekbar = mic2ControlSeekbar;
    this.mic2ControlTitle = mic2ControlTitle;
    this.mic2ControlValue = mic2ControlValue;
    this.soundModeBtnGroup = soundModeBtnGroup;
    this.soundModeGap = soundModeGap;
    this.soundModeHighFidelity = soundModeHighFidelity;
    this.soundModeVocalEnhancement = soundModeVocalEnhancement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundAdvanceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundAdvanceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; attachToRoot is false because addView below
    // handles attaching.
    View root = inflater.inflate(R.layout.sound_advance_setting, parent, false);
    // attachToParent true with a null parent fails on this call, so the flag needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundAdvanceSettingBinding bind(@NonNull View rootView) {
    // Tracks the id being searched; after a break it names the view that was missing.
    int id;
    // Inside the block the root is cast to LinearLayout before any lookup, so a different root
    // type throws ClassCastException even when every child exists.
    missingId: {
      // The root view itself is the advance settings container
      LinearLayout advanceSettings = (LinearLayout) rootView;
      // Lookup order follows the fields, so 150hz is checked before 75hz; with both missing, the
      // error names low_cut_control_150hz.
      id = R.id.low_cut_control_0hz;
      // findChildViewById searches only below rootView, which is why the root itself is taken
      // directly rather than found by id.
      Button lowCutControl0hz = ViewBindings.findChildViewById(rootView, id);
      if (lowCutControl0hz == null) {
        break missingId;
      }

      id = R.id.low_cut_control_150hz;
      Button lowCutControl150hz = ViewBindings.findChildViewById(rootView, id);
      if (lowCutControl150hz == null) {
        break missingId;
      }

      id = R.id.low_cut_control_75hz;
      Button lowCutControl75hz = ViewBindings.findChildViewById(rootView, id);
      if (lowCutControl75hz == null) {
        break missingId;
      }

      id = R.id.low_cut_control_btn_group;
      ConstraintLayout lowCutControlBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (lowCutControlBtnGroup == null) {
        break missingId;
      }

      id = R.id.mic1_control_seekbar;
      // Assigning to MicSeekBar means a view with this id of another class would fail with
      // ClassCastException instead of breaking out.
      MicSeekBar mic1ControlSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mic1ControlSeekbar == null) {
        break missingId;
      }

      id = R.id.mic1_control_title;
      TextView mic1ControlTitle = ViewBindings.findChildViewById(rootView, id);
      if (mic1ControlTitle == null) {
        break missingId;
      }

      id = R.id.mic1_control_value;
      TextView mic1ControlValue = ViewBindings.findChildViewById(rootView, id);
      if (mic1ControlValue == null) {
        break missingId;
      }

      id = R.id.mic2_control_seekbar;
      MicSeekBar mic2ControlSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mic2ControlSeekbar == null) {
        break missingId;
      }

      id = R.id.mic2_control_title;
      TextView mic2ControlTitle = ViewBindings.findChildViewById(rootView, id);
      if (mic2ControlTitle == null) {
        break missingId;
      }

      id = R.id.mic2_control_value;
      TextView mic2ControlValue = ViewBindings.findChildViewById(rootView, id);
      if (mic2ControlValue == null) {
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

      // Reached only when all fourteen lookups succeeded, so every non-null annotation on the
      // fields holds.
      return new SoundAdvanceSettingBinding((LinearLayout) rootView, advanceSettings,
          lowCutControl0hz, lowCutControl150hz, lowCutControl75hz, lowCutControlBtnGroup,
          mic1ControlSeekbar, mic1ControlTitle, mic1ControlValue, mic2ControlSeekbar,
          mic2ControlTitle, mic2ControlValue, soundModeBtnGroup, soundModeGap,
          soundModeHighFidelity, soundModeVocalEnhancement);
    }
    // getResourceName gives the package:type/entry form, for example a name ending in
    // id/sound_mode_gap if the spacer was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
