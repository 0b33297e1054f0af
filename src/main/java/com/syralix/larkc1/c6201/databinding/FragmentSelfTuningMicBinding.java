/*
 * Exposes the 23 child views of the microphone self-tuning layout as public final fields, with the
 * layout's root available through getRoot. Both inflate overloads inflate the layout and pass the
 * root to bind, and code holding an already inflated root can call bind itself. bind finds each
 * child by ID in a fixed order and builds the object only when every one is present, so no field
 * is ever null. A missing view makes bind throw a NullPointerException naming that view's resource
 * ID.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201;

public final class FragmentSelfTuningMicBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so that must be the layout's top element; getRoot
   * returns it with that narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton arrowButton;

  /**
   * The view found under as_noise_volume must be an HlAdvanceSeekbar6201 or a subclass; any other
   * class throws ClassCastException in bind.
   */
  @NonNull
  public final HlAdvanceSeekbar6201 asNoiseVolume;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ConstraintLayout contentArea;

  @NonNull
  public final ConstraintLayout ctMicCard;

  @NonNull
  public final LinearLayout ctMicTabs;

  @NonNull
  public final LinearLayout ctMicVolumeCard;

  @NonNull
  public final ConstraintLayout ctNoHearVoice;

  @NonNull
  public final ConstraintLayout ctNoiseSection;

  @NonNull
  public final ConstraintLayout ctNoiseSeekArea;

  @NonNull
  public final ConstraintLayout ctStageMic;

  @NonNull
  public final ImageView ivMicIllustration;

  /**
   * Holds a ScrollView even though getRoot returns the outer ConstraintLayout, so scrolling is
   * controlled here and not through the root.
   */
  @NonNull
  public final ScrollView scMicTuning;

  @NonNull
  public final SwitchMaterial switchNoise;

  @NonNull
  public final TextView tvMicDesc;

  @NonNull
  public final TextView tvMicTitle;

  @NonNull
  public final TextView tvNoHearVoice;

  @NonNull
  public final TextView tvNoiseMax;

  @NonNull
  public final TextView tvNoiseMin;

  @NonNull
  public final TextView tvNoiseTitle;

  @NonNull
  public final TextView tvTabCondenser;

  @NonNull
  public final TextView tvTabDynamic;

  /**
   * The view found under volume_mic must be an HLVolumeItemView6201; bind's assignment casts to
   * that type.
   */
  @NonNull
  public final HLVolumeItemView6201 volumeMic;

  /**
   * Private, so each instance comes from bind after all 23 lookups have returned non-null views.
   */
  private FragmentSelfTuningMicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrowButton, @NonNull HlAdvanceSeekbar6201 asNoiseVolume,
      @NonNull Button btnNext, @NonNull ConstraintLayout contentArea,
      @NonNull ConstraintLayout ctMicCard, @NonNull LinearLayout ctMicTabs,
      @NonNull LinearLayout ctMicVolumeCard, @NonNull ConstraintLayout ctNoHearVoice,
      @NonNull ConstraintLayout ctNoiseSection, @NonNull ConstraintLayout ctNoiseSeekArea,
      @NonNull ConstraintLayout ctStageMic, @NonNull ImageView ivMicIllustration,
      @NonNull ScrollView scMicTuning, @NonNull SwitchMaterial switchNoise,
      @NonNull TextView tvMicDesc, @NonNull TextView tvMicTitle, @NonNull TextView tvNoHearVoice,
      @NonNull TextView tvNoiseMax, @NonNull TextView tvNoiseMin, @NonNull TextView tvNoiseTitle,
      @NonNull TextView tvTabCondenser, @NonNull TextView tvTabDynamic,
      @NonNull HLVolumeItemView6201 volumeMic) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.asNoiseVolume = asNoiseVolume;
    this.btnNext = btnNext;
    this.contentArea = contentArea;
    this.ctMicCard = ctMicCard;
    this.ctMicTabs = ctMicTabs;
    this.ctMicVolumeCard = ctMicVolumeCard;
    this.ctNoHearVoice = ctNoHearVoice;
    this.ctNoiseSection = ctNoiseSection;
    this.ctNoiseSeekArea = ctNoiseSeekArea;
    this.ctStageMic = ctStageMic;
    this.ivMicIllustration = ivMicIllustration;
    this.scMicTuning = scMicTuning;
    this.switchNoise = switchNoise;
    this.tvMicDesc = tvMicDesc;
    this.tvMicTitle = tvMicTitle;
    this.tvNoHearVoice = tvNoHearVoice;
    this.tvNoiseMax = tvNoiseMax;
    this.tvNoiseMin = tvNoiseMin;
    this.tvNoiseTitle = tvNoiseTitle;
    this.tvTabCondenser = tvTabCondenser;
    this.tvTabDynamic = tvTabDynamic;
    this.volumeMic = volumeMic;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast to use its
   * layout methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfTuningMicBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout params are not tied to any container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfTuningMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attachToRoot
    // stays false so that adding the view is decided by attachToParent below.
    View root = inflater.inflate(R.layout.fragment_self_tuning_mic, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true, otherwise a
      // NullPointerException is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfTuningMicBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Every failed check breaks to the end of this block, skipping the return; id still holds the
    // ID that failed, which the code after the block turns into its message.
    missingId: {
      id = R.id.arrow_button;
      ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.as_noise_volume;
      HlAdvanceSeekbar6201 asNoiseVolume = ViewBindings.findChildViewById(rootView, id);
      if (asNoiseVolume == null) {
        break missingId;
      }

      // btn_next is also an ID name in the instrument layout, but this lookup searches only under
      // the given rootView, so the match comes from whatever layout was bound.
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.content_area;
      ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.ct_mic_card;
      ConstraintLayout ctMicCard = ViewBindings.findChildViewById(rootView, id);
      if (ctMicCard == null) {
        break missingId;
      }

      id = R.id.ct_mic_tabs;
      LinearLayout ctMicTabs = ViewBindings.findChildViewById(rootView, id);
      if (ctMicTabs == null) {
        break missingId;
      }

      id = R.id.ct_mic_volume_card;
      LinearLayout ctMicVolumeCard = ViewBindings.findChildViewById(rootView, id);
      if (ctMicVolumeCard == null) {
        break missingId;
      }

      id = R.id.ct_no_hear_voice;
      ConstraintLayout ctNoHearVoice = ViewBindings.findChildViewById(rootView, id);
      if (ctNoHearVoice == null) {
        break missingId;
      }

      id = R.id.ct_noise_section;
      ConstraintLayout ctNoiseSection = ViewBindings.findChildViewById(rootView, id);
      if (ctNoiseSection == null) {
        break missingId;
      }

      id = R.id.ct_noise_seek_area;
      ConstraintLayout ctNoiseSeekArea = ViewBindings.findChildViewById(rootView, id);
      if (ctNoiseSeekArea == null) {
        break missingId;
      }

      id = R.id.ct_stage_mic;
      ConstraintLayout ctStageMic = ViewBindings.findChildViewById(rootView, id);
      if (ctStageMic == null) {
        break missingId;
      }

      id = R.id.iv_mic_illustration;
      ImageView ivMicIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivMicIllustration == null) {
        break missingId;
      }

      // A view under sc_mic_tuning that is not a ScrollView fails with ClassCastException here,
      // not with the missing-view message.
      id = R.id.sc_mic_tuning;
      ScrollView scMicTuning = ViewBindings.findChildViewById(rootView, id);
      if (scMicTuning == null) {
        break missingId;
      }

      id = R.id.switch_noise;
      SwitchMaterial switchNoise = ViewBindings.findChildViewById(rootView, id);
      if (switchNoise == null) {
        break missingId;
      }

      id = R.id.tv_mic_desc;
      TextView tvMicDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMicDesc == null) {
        break missingId;
      }

      id = R.id.tv_mic_title;
      TextView tvMicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMicTitle == null) {
        break missingId;
      }

      // ct_no_hear_voice and tv_no_hear_voice are separate IDs, each checked on its own; finding
      // one does not cover the other.
      id = R.id.tv_no_hear_voice;
      TextView tvNoHearVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHearVoice == null) {
        break missingId;
      }

      id = R.id.tv_noise_max;
      TextView tvNoiseMax = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseMax == null) {
        break missingId;
      }

      id = R.id.tv_noise_min;
      TextView tvNoiseMin = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseMin == null) {
        break missingId;
      }

      id = R.id.tv_noise_title;
      TextView tvNoiseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseTitle == null) {
        break missingId;
      }

      id = R.id.tv_tab_condenser;
      TextView tvTabCondenser = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCondenser == null) {
        break missingId;
      }

      id = R.id.tv_tab_dynamic;
      TextView tvTabDynamic = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDynamic == null) {
        break missingId;
      }

      // Checked last. If volume_mic and tv_mic_desc were both absent, the message would name
      // tv_mic_desc, because it is checked earlier and the lookups stop at the first miss.
      id = R.id.volume_mic;
      HLVolumeItemView6201 volumeMic = ViewBindings.findChildViewById(rootView, id);
      if (volumeMic == null) {
        break missingId;
      }

      // Runs only after all 23 lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentSelfTuningMicBinding((ConstraintLayout) rootView, arrowButton,
          asNoiseVolume, btnNext, contentArea, ctMicCard, ctMicTabs, ctMicVolumeCard, ctNoHearVoice,
          ctNoiseSection, ctNoiseSeekArea, ctStageMic, ivMicIllustration, scMicTuning, switchNoise,
          tvMicDesc, tvMicTitle, tvNoHearVoice, tvNoiseMax, tvNoiseMin, tvNoiseTitle,
          tvTabCondenser, tvTabDynamic, volumeMic);
    }
    // Builds the message from the full resource name, such as "Missing required view with ID:
    // <package>:id/switch_noise", so the failing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
