/*
 * Gives typed access to the views of the activity_self_tuning_panel layout. inflate creates the
 * view tree and hands it to bind, which looks up twenty-eight views by id below the root, wraps
 * the five step includes and the tone panel in their own bindings, and passes everything to the
 * private constructor. A binding exists only when every lookup succeeded, so each public field is
 * non-null and never reassigned. The first missing id ends bind with a NullPointerException that
 * names it, and the root must be a FrameLayout.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.component.audio_player.WavPlayerView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.v2.ui.tuning.HLSelfTuningBalanceListView6201;
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201;
import com.syralix.larkc1.c6201.widget.view.HLMicAdjustListView;
import com.syralix.larkc1.c6201.widget.view.HLRecordActionView;

public final class ActivitySelfTuningPanelBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; its type is FrameLayout because bind casts the root
   * view to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HLSelfTuningBalanceListView6201 balanceVolumeList;

  @NonNull
  public final LinearLayout btnFineTuning;

  @NonNull
  public final TextView btnSavePreset;

  @NonNull
  public final LinearLayout btnToneReset;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final FrameLayout guideContainer;

  @NonNull
  public final HLHeadphoneVolumeListView6201 headphoneVolumeList;

  @NonNull
  public final View indicatorMicOne;

  @NonNull
  public final View indicatorMicTwo;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ImageView ivTitleConnect;

  @NonNull
  public final HLMicAdjustListView micAdjustListView;

  @NonNull
  public final FrameLayout presetTabContainer;

  @NonNull
  public final HLRecordActionView recordActionView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Each of the five step fields is its own ItemSelfTuningStepBinding instance, built over a
   * different view found by its own id.
   */
  @NonNull
  public final ItemSelfTuningStepBinding stepBalance;

  @NonNull
  public final ItemSelfTuningStepBinding stepPreset;

  @NonNull
  public final ItemSelfTuningStepBinding stepRecord;

  @NonNull
  public final ItemSelfTuningStepBinding stepTone;

  @NonNull
  public final ItemSelfTuningStepBinding stepVolume;

  @NonNull
  public final FrameLayout tabMicOne;

  @NonNull
  public final FrameLayout tabMicTwo;

  /**
   * Holds a nested binding rather than a view; bind builds it from the view found under
   * tone_adjust_panel.
   */
  @NonNull
  public final LayoutEffectAdjustPanel6201Binding toneAdjustPanel;

  @NonNull
  public final TextView tvRecordEdit;

  @NonNull
  public final TextView tvTabMicOne;

  @NonNull
  public final TextView tvTabMicTwo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WavPlayerView wavPlayerView;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check;
   * it only stores the references and performs no lookups.
   */
  private ActivitySelfTuningPanelBinding(@NonNull FrameLayout rootView,
      @NonNull HLSelfTuningBalanceListView6201 balanceVolumeList,
      @NonNull LinearLayout btnFineTuning, @NonNull TextView btnSavePreset,
      @NonNull LinearLayout btnToneReset, @NonNull ConstraintLayout clTitleBar,
      @NonNull FrameLayout guideContainer,
      @NonNull HLHeadphoneVolumeListView6201 headphoneVolumeList,
      @NonNull View indicatorMicOne, @NonNull View indicatorMicTwo, @NonNull ImageView ivTitleBack,
      @NonNull ImageView ivTitleConnect, @NonNull HLMicAdjustListView micAdjustListView,
      @NonNull FrameLayout presetTabContainer, @NonNull HLRecordActionView recordActionView,
      @NonNull NestedScrollView scrollView, @NonNull ItemSelfTuningStepBinding stepBalance,
      @NonNull ItemSelfTuningStepBinding stepPreset, @NonNull ItemSelfTuningStepBinding stepRecord,
      @NonNull ItemSelfTuningStepBinding stepTone, @NonNull ItemSelfTuningStepBinding stepVolume,
      @NonNull FrameLayout tabMicOne, @NonNull FrameLayout tabMicTwo,
      @NonNull LayoutEffectAdjustPanel6201Binding toneAdjustPanel,
      @NonNull TextView tvRecordEdit, @NonNull TextView tvTabMicOne, @NonNull TextView tvTabMicTwo,
      @NonNull TextView tvTitle, @NonNull WavPlayerView wavPlayerView) {
    this.rootView = rootView;
    this.balanceVolumeList = balanceVolumeList;
    this.btnFineTuning = btnFineTuning;
    this.btnSavePreset = btnSavePreset;
    this.btnToneReset = btnToneReset;
    this.clTitleBar = clTitleBar;
    this.guideContainer = guideContainer;
    this.headphoneVolumeList = headphoneVolumeList;
    this.indicatorMicOne = indicatorMicOne;
    this.indicatorMicTwo = indicatorMicTwo;
    this.ivTitleBack = ivTitleBack;
    this.ivTitleConnect = ivTitleConnect;
    this.micAdjustListView = micAdjustListView;
    this.presetTabContainer = presetTabContainer;
    this.recordActionView = recordActionView;
    this.scrollView = scrollView;
    this.stepBalance = stepBalance;
    this.stepPreset = stepPreset;
    this.stepRecord = stepRecord;
    this.stepTone = stepTone;
    this.stepVolume = stepVolume;
    this.tabMicOne = tabMicOne;
    this.tabMicTwo = tabMicTwo;
    this.toneAdjustPanel = toneAdjustPanel;
    this.tvRecordEdit = tvRecordEdit;
    this.tvTabMicOne = tvTabMicOne;
    this.tvTabMicTwo = tvTabMicTwo;
    this.tvTitle = tvTitle;
    this.wavPlayerView = wavPlayerView;
  }

  /**
   * Returns the same view that was passed to bind, whether it came from inflate or from an
   * existing view tree.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; the
   * three-argument form is needed when the root's layout params must match a known parent.
   */
  @NonNull
  public static ActivitySelfTuningPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attaching turned off, so parent still decides the root's layout
   * params, then attaches the root by hand only when attachToParent is true.
   */
  @NonNull
  public static ActivitySelfTuningPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_self_tuning_panel, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly; with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in field order and stops at the first one missing, so only that id is
   * reported and later ids are never looked up.
   */
  @NonNull
  public static ActivitySelfTuningPanelBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Any break leaves this labeled block with id still holding the lookup that failed, which
    // skips the return and falls through to the throw below. For example, if btn_save_preset is
    // absent from the layout, id equals R.id.btn_save_preset at the break and the error message
    // names that resource.
    missingId: {
      id = R.id.balance_volume_list;
      HLSelfTuningBalanceListView6201 balanceVolumeList = ViewBindings.findChildViewById(rootView, id);
      if (balanceVolumeList == null) {
        break missingId;
      }

      id = R.id.btn_fine_tuning;
      LinearLayout btnFineTuning = ViewBindings.findChildViewById(rootView, id);
      if (btnFineTuning == null) {
        break missingId;
      }

      id = R.id.btn_save_preset;
      TextView btnSavePreset = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePreset == null) {
        break missingId;
      }

      id = R.id.btn_tone_reset;
      LinearLayout btnToneReset = ViewBindings.findChildViewById(rootView, id);
      if (btnToneReset == null) {
        break missingId;
      }

      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.guide_container;
      FrameLayout guideContainer = ViewBindings.findChildViewById(rootView, id);
      if (guideContainer == null) {
        break missingId;
      }

      id = R.id.headphone_volume_list;
      HLHeadphoneVolumeListView6201 headphoneVolumeList = ViewBindings.findChildViewById(rootView, id);
      if (headphoneVolumeList == null) {
        break missingId;
      }

      id = R.id.indicator_mic_one;
      View indicatorMicOne = ViewBindings.findChildViewById(rootView, id);
      if (indicatorMicOne == null) {
        break missingId;
      }

      id = R.id.indicator_mic_two;
      View indicatorMicTwo = ViewBindings.findChildViewById(rootView, id);
      if (indicatorMicTwo == null) {
        break missingId;
      }

      id = R.id.iv_title_back;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.iv_title_connect;
      ImageView ivTitleConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleConnect == null) {
        break missingId;
      }

      id = R.id.mic_adjust_list_view;
      HLMicAdjustListView micAdjustListView = ViewBindings.findChildViewById(rootView, id);
      if (micAdjustListView == null) {
        break missingId;
      }

      id = R.id.preset_tab_container;
      FrameLayout presetTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (presetTabContainer == null) {
        break missingId;
      }

      id = R.id.record_action_view;
      HLRecordActionView recordActionView = ViewBindings.findChildViewById(rootView, id);
      if (recordActionView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Included layouts are first found as a plain View and wrapped by
      // ItemSelfTuningStepBinding.bind only after the null check, so a missing include is reported
      // under step_balance and the nested bind never sees a null view.
      id = R.id.step_balance;
      View stepBalance = ViewBindings.findChildViewById(rootView, id);
      if (stepBalance == null) {
        break missingId;
      }
      ItemSelfTuningStepBinding binding_stepBalance = ItemSelfTuningStepBinding.bind(stepBalance);

      id = R.id.step_preset;
      View stepPreset = ViewBindings.findChildViewById(rootView, id);
      if (stepPreset == null) {
        break missingId;
      }
      ItemSelfTuningStepBinding binding_stepPreset = ItemSelfTuningStepBinding.bind(stepPreset);

      id = R.id.step_record;
      View stepRecord = ViewBindings.findChildViewById(rootView, id);
      if (stepRecord == null) {
        break missingId;
      }
      ItemSelfTuningStepBinding binding_stepRecord = ItemSelfTuningStepBinding.bind(stepRecord);

      id = R.id.step_tone;
      View stepTone = ViewBindings.findChildViewById(rootView, id);
      if (stepTone == null) {
        break missingId;
      }
      ItemSelfTuningStepBinding binding_stepTone = ItemSelfTuningStepBinding.bind(stepTone);

      id = R.id.step_volume;
      View stepVolume = ViewBindings.findChildViewById(rootView, id);
      if (stepVolume == null) {
        break missingId;
      }
      ItemSelfTuningStepBinding binding_stepVolume = ItemSelfTuningStepBinding.bind(stepVolume);

      id = R.id.tab_mic_one;
      FrameLayout tabMicOne = ViewBindings.findChildViewById(rootView, id);
      if (tabMicOne == null) {
        break missingId;
      }

      id = R.id.tab_mic_two;
      FrameLayout tabMicTwo = ViewBindings.findChildViewById(rootView, id);
      if (tabMicTwo == null) {
        break missingId;
      }

      // Same pattern as the step includes, but wrapped in LayoutEffectAdjustPanel6201Binding; any
      // exception thrown inside that nested bind is not caught here and leaves this method as is.
      id = R.id.tone_adjust_panel;
      View toneAdjustPanel = ViewBindings.findChildViewById(rootView, id);
      if (toneAdjustPanel == null) {
        break missingId;
      }
      LayoutEffectAdjustPanel6201Binding binding_toneAdjustPanel = LayoutEffectAdjustPanel6201Binding.bind(toneAdjustPanel);

      id = R.id.tv_record_edit;
      TextView tvRecordEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordEdit == null) {
        break missingId;
      }

      id = R.id.tv_tab_mic_one;
      TextView tvTabMicOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMicOne == null) {
        break missingId;
      }

      id = R.id.tv_tab_mic_two;
      TextView tvTabMicTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMicTwo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wav_player_view;
      WavPlayerView wavPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (wavPlayerView == null) {
        break missingId;
      }

      // The FrameLayout cast is made only after all lookups have succeeded, so a root of any other
      // type throws ClassCastException here instead of the missing-view error.
      return new ActivitySelfTuningPanelBinding((FrameLayout) rootView, balanceVolumeList,
          btnFineTuning, btnSavePreset, btnToneReset, clTitleBar, guideContainer,
          headphoneVolumeList, indicatorMicOne, indicatorMicTwo, ivTitleBack, ivTitleConnect,
          micAdjustListView, presetTabContainer, recordActionView, scrollView,
          binding_stepBalance, binding_stepPreset, binding_stepRecord, binding_stepTone,
          binding_stepVolume, tabMicOne, tabMicTwo, binding_toneAdjustPanel, tvRecordEdit,
          tvTabMicOne, tvTabMicTwo, tvTitle, wavPlayerView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message identifies the view by its layout name. The label and this String share
    // the name missingId without clashing, because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
