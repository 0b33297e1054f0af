/*
 * Binds the views of the fragment_wear_guide_v2 layout to typed fields, so callers reach them
 * without a findViewById call per view. Callers start with one of the inflate overloads, which
 * inflate the layout and pass its root to bind, or they call bind directly on a root they inflated
 * themselves. bind looks up all 35 child views by id in a fixed order and builds the binding only
 * when every one is found. Otherwise it throws, naming the resource of the first missing id. The
 * object holds no other state: getRoot returns the layout root and each public field exposes one
 * child view.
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
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201;
import com.syralix.larkc1.c6201.widget.view.HLSceneVolumeListView6201;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201;

/**
 * Implements the ViewBinding contract, so generic code can call getRoot on it. The constructor is
 * private, so instances come only from bind, and every field has passed bind's null checks.
 */
public final class FragmentWearGuideV2Binding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts it to ConstraintLayout, so the layout's top-level
   * element must be that class or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and named after its id, for example arrowButton for
   * R.id.arrow_button. Views cannot be reassigned, so a new inflation needs a new binding.
   */
  @NonNull
  public final ImageButton arrowButton;

  /**
   * Typed as the custom seekbar class, so the view under as_noise_volume must be an
   * HlAdvanceSeekbar6201 or a subclass. Any other class there fails with ClassCastException when
   * bind assigns it.
   */
  @NonNull
  public final HlAdvanceSeekbar6201 asNoiseVolume;

  @NonNull
  public final Button btnConnectAcc;

  /**
   * contentArea and the ct-prefixed fields are layout containers. Changing a container's tag in
   * the layout to another class means changing the field, the constructor parameter and the local
   * type in bind together.
   */
  @NonNull
  public final ConstraintLayout contentArea;

  @NonNull
  public final LinearLayout ctAudioCard;

  @NonNull
  public final ConstraintLayout ctMicCard;

  @NonNull
  public final ConstraintLayout ctMicStageCard;

  @NonNull
  public final LinearLayout ctMicTabs;

  @NonNull
  public final ConstraintLayout ctMonitorCard;

  @NonNull
  public final ConstraintLayout ctMonitorStageCard;

  @NonNull
  public final LinearLayout ctMonitorTabs;

  @NonNull
  public final ConstraintLayout ctNoHearVoice;

  @NonNull
  public final ConstraintLayout ctNoiseSection;

  @NonNull
  public final ConstraintLayout ctNoiseSeekArea;

  @NonNull
  public final ConstraintLayout ctStageMic;

  @NonNull
  public final ConstraintLayout ctStageMonitor;

  /**
   * headphoneVolumeList and micVolumeList use two different custom list classes, and bind's typed
   * assignments must match each one exactly.
   */
  @NonNull
  public final HLHeadphoneVolumeListView6201 headphoneVolumeList;

  @NonNull
  public final ImageView ivAudioWave;

  @NonNull
  public final ImageView ivMicIllustration;

  @NonNull
  public final ImageView ivMonitorIllustration;

  @NonNull
  public final HLSceneVolumeListView6201 micVolumeList;

  @NonNull
  public final ScrollView scWearGuide;

  /**
   * The view under switch_noise must be a SwitchMaterial, not just a plain Switch, or the typed
   * assignment in bind fails.
   */
  @NonNull
  public final SwitchMaterial switchNoise;

  @NonNull
  public final TextView tvMicDesc;

  @NonNull
  public final TextView tvMicTitle;

  @NonNull
  public final TextView tvMonitorDesc;

  @NonNull
  public final TextView tvMonitorTitle;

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

  @NonNull
  public final TextView tvTabWired;

  @NonNull
  public final TextView tvTabWireless;

  /**
   * Takes the root plus one argument per field, in the same order bind passes them. Adding a view
   * needs a new parameter, field, assignment and lookup. The positional call must stay aligned,
   * because views of the same type, such as the many TextViews, can be swapped without any type
   * error.
   */
  private FragmentWearGuideV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrowButton, @NonNull HlAdvanceSeekbar6201 asNoiseVolume,
      @NonNull Button btnConnectAcc, @NonNull ConstraintLayout contentArea,
      @NonNull LinearLayout ctAudioCard, @NonNull ConstraintLayout ctMicCard,
      @NonNull ConstraintLayout ctMicStageCard, @NonNull LinearLayout ctMicTabs,
      @NonNull ConstraintLayout ctMonitorCard, @NonNull ConstraintLayout ctMonitorStageCard,
      @NonNull LinearLayout ctMonitorTabs, @NonNull ConstraintLayout ctNoHearVoice,
      @NonNull ConstraintLayout ctNoiseSection, @NonNull ConstraintLayout ctNoiseSeekArea,
      @NonNull ConstraintLayout ctStageMic, @NonNull ConstraintLayout ctStageMonitor,
      @NonNull HLHeadphoneVolumeListView6201 headphoneVolumeList, @NonNull ImageView ivAudioWave,
      @NonNull ImageView ivMicIllustration, @NonNull ImageView ivMonitorIllustration,
      @NonNull HLSceneVolumeListView6201 micVolumeList, @NonNull ScrollView scWearGuide,
      @NonNull SwitchMaterial switchNoise, @NonNull TextView tvMicDesc,
      @NonNull TextView tvMicTitle, @NonNull TextView tvMonitorDesc,
      @NonNull TextView tvMonitorTitle, @NonNull TextView tvNoHearVoice,
      @NonNull TextView tvNoiseMax, @NonNull TextView tvNoiseMin, @NonNull TextView tvNoiseTitle,
      @NonNull TextView tvTabCondenser, @NonNull TextView tvTabDynamic, @NonNull TextView tvTabWired,
      @NonNull TextView tvTabWireless) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.asNoiseVolume = asNoiseVolume;
    this.btnConnectAcc = btnConnectAcc;
    this.contentArea = contentArea;
    this.ctAudioCard = ctAudioCard;
    this.ctMicCard = ctMicCard;
    this.ctMicStageCard = ctMicStageCard;
    this.ctMicTabs = ctMicTabs;
    this.ctMonitorCard = ctMonitorCard;
    this.ctMonitorStageCard = ctMonitorStageCard;
    this.ctMonitorTabs = ctMonitorTabs;
    this.ctNoHearVoice = ctNoHearVoice;
    this.ctNoiseSection = ctNoiseSection;
    this.ctNoiseSeekArea = ctNoiseSeekArea;
    this.ctStageMic = ctStageMic;
    this.ctStageMonitor = ctStageMonitor;
    this.headphoneVolumeList = headphoneVolumeList;
    this.ivAudioWave = ivAudioWave;
    this.ivMicIllustration = ivMicIllustration;
    this.ivMonitorIllustration = ivMonitorIllustration;
    this.micVolumeList = micVolumeList;
    this.scWearGuide = scWearGuide;
    this.switchNoise = switchNoise;
    this.tvMicDesc = tvMicDesc;
    this.tvMicTitle = tvMicTitle;
    this.tvMonitorDesc = tvMonitorDesc;
    this.tvMonitorTitle = tvMonitorTitle;
    this.tvNoHearVoice = tvNoHearVoice;
    this.tvNoiseMax = tvNoiseMax;
    this.tvNoiseMin = tvNoiseMin;
    this.tvNoiseTitle = tvNoiseTitle;
    this.tvTabCondenser = tvTabCondenser;
    this.tvTabDynamic = tvTabDynamic;
    this.tvTabWired = tvTabWired;
    this.tvTabWireless = tvTabWireless;
  }

  /**
   * Returns the same root for the binding's whole lifetime. It is typed as ConstraintLayout rather
   * than View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes from the XML have no parent to
   * build layout params from, and the caller attaches the view itself.
   */
  @NonNull
  public static FragmentWearGuideV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWearGuideV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the inflater's own attach flag. With true, the inflater would return
    // the parent instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_wear_guide_v2, parent, false);
    // Attaching here needs a non-null parent: attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root already inflated from this layout. It creates no views; it only finds existing
   * children and wraps them.
   */
  @NonNull
  public static FragmentWearGuideV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a forward jump. Any failed lookup breaks out to the throw after
    // the block, and full success returns from inside it, so the code after the block runs only on
    // failure.
    missingId: {
      // id is assigned before each lookup instead of being passed inline, so after a break it
      // still holds the id that failed.
      id = R.id.arrow_button;
      // findChildViewById searches beneath rootView and returns null when no view has the id. The
      // result goes to the declared type with no instanceof check.
      ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      // The lookups run in this fixed order, so when several ids are missing only the first is
      // reported. For example, with as_noise_volume and tv_tab_wired both absent, the error names
      // as_noise_volume and the remaining 33 lookups never run.
      id = R.id.as_noise_volume;
      HlAdvanceSeekbar6201 asNoiseVolume = ViewBindings.findChildViewById(rootView, id);
      if (asNoiseVolume == null) {
        break missingId;
      }

      id = R.id.btn_connect_acc;
      Button btnConnectAcc = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectAcc == null) {
        break missingId;
      }

      id = R.id.content_area;
      ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.ct_audio_card;
      LinearLayout ctAudioCard = ViewBindings.findChildViewById(rootView, id);
      if (ctAudioCard == null) {
        break missingId;
      }

      id = R.id.ct_mic_card;
      ConstraintLayout ctMicCard = ViewBindings.findChildViewById(rootView, id);
      if (ctMicCard == null) {
        break missingId;
      }

      id = R.id.ct_mic_stage_card;
      ConstraintLayout ctMicStageCard = ViewBindings.findChildViewById(rootView, id);
      if (ctMicStageCard == null) {
        break missingId;
      }

      id = R.id.ct_mic_tabs;
      LinearLayout ctMicTabs = ViewBindings.findChildViewById(rootView, id);
      if (ctMicTabs == null) {
        break missingId;
      }

      id = R.id.ct_monitor_card;
      ConstraintLayout ctMonitorCard = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitorCard == null) {
        break missingId;
      }

      id = R.id.ct_monitor_stage_card;
      ConstraintLayout ctMonitorStageCard = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitorStageCard == null) {
        break missingId;
      }

      id = R.id.ct_monitor_tabs;
      LinearLayout ctMonitorTabs = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitorTabs == null) {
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

      id = R.id.ct_stage_monitor;
      ConstraintLayout ctStageMonitor = ViewBindings.findChildViewById(rootView, id);
      if (ctStageMonitor == null) {
        break missingId;
      }

      id = R.id.headphone_volume_list;
      HLHeadphoneVolumeListView6201 headphoneVolumeList = ViewBindings.findChildViewById(rootView, id);
      if (headphoneVolumeList == null) {
        break missingId;
      }

      id = R.id.iv_audio_wave;
      ImageView ivAudioWave = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioWave == null) {
        break missingId;
      }

      id = R.id.iv_mic_illustration;
      ImageView ivMicIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivMicIllustration == null) {
        break missingId;
      }

      id = R.id.iv_monitor_illustration;
      ImageView ivMonitorIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorIllustration == null) {
        break missingId;
      }

      id = R.id.mic_volume_list;
      HLSceneVolumeListView6201 micVolumeList = ViewBindings.findChildViewById(rootView, id);
      if (micVolumeList == null) {
        break missingId;
      }

      id = R.id.sc_wear_guide;
      ScrollView scWearGuide = ViewBindings.findChildViewById(rootView, id);
      if (scWearGuide == null) {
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

      id = R.id.tv_monitor_desc;
      TextView tvMonitorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorDesc == null) {
        break missingId;
      }

      id = R.id.tv_monitor_title;
      TextView tvMonitorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorTitle == null) {
        break missingId;
      }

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

      id = R.id.tv_tab_wired;
      TextView tvTabWired = ViewBindings.findChildViewById(rootView, id);
      if (tvTabWired == null) {
        break missingId;
      }

      id = R.id.tv_tab_wireless;
      TextView tvTabWireless = ViewBindings.findChildViewById(rootView, id);
      if (tvTabWireless == null) {
        break missingId;
      }

      // Casts rootView without a check, so a root of another class throws ClassCastException here
      // even though every child was found.
      return new FragmentWearGuideV2Binding((ConstraintLayout) rootView, arrowButton,
          asNoiseVolume, btnConnectAcc, contentArea, ctAudioCard, ctMicCard, ctMicStageCard,
          ctMicTabs, ctMonitorCard, ctMonitorStageCard, ctMonitorTabs, ctNoHearVoice,
          ctNoiseSection, ctNoiseSeekArea, ctStageMic, ctStageMonitor, headphoneVolumeList,
          ivAudioWave, ivMicIllustration, ivMonitorIllustration, micVolumeList, scWearGuide,
          switchNoise, tvMicDesc, tvMicTitle, tvMonitorDesc, tvMonitorTitle, tvNoHearVoice,
          tvNoiseMax, tvNoiseMin, tvNoiseTitle, tvTabCondenser, tvTabDynamic, tvTabWired,
          tvTabWireless);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message reads, for example, as ending in id/switch_noise
    // when that view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so bind never returns a partial binding and callers need
    // no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
