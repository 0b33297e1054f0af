/*
 * Wraps the inflated activity_mode_setting layout and keeps typed, final references to its views,
 * so callers reach them without findViewById or casts. Both inflate overloads build the view tree
 * from the layout resource and pass its root to bind. bind looks up every required child by ID in
 * a fixed order and calls the private constructor only when all of them are found. A missing child
 * throws instead, so any binding that is returned has every field filled.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

public final class ActivityModeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the child whose layout ID is its snake-case form, for example
   * cl_four_mic_view for clFourMicView, as matched in bind.
   */
  @NonNull
  public final ConstraintLayout clFourMicView;

  @NonNull
  public final ConstraintLayout clTwoMicView;

  @NonNull
  public final ImageView ivFourMicHook;

  @NonNull
  public final ImageView ivTwoMicHook;

  @NonNull
  public final ScrollView scModeSetting;

  @NonNull
  public final TitleBar titleBarModeSetting;

  @NonNull
  public final TextView tvAttentionFourMic;

  @NonNull
  public final TextView tvAttentionOne;

  @NonNull
  public final TextView tvAttentionThree;

  @NonNull
  public final TextView tvAttentionTwo;

  @NonNull
  public final TextView tvAttentionTwoMic;

  @NonNull
  public final TextView tvFourMicMode;

  @NonNull
  public final TextView tvStepOne;

  @NonNull
  public final TextView tvStepThree;

  @NonNull
  public final TextView tvStepTwo;

  @NonNull
  public final TextView tvTitleAttention;

  @NonNull
  public final TextView tvTwoMicMode;

  private ActivityModeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFourMicView, @NonNull ConstraintLayout clTwoMicView,
      @NonNull ImageView ivFourMicHook, @NonNull ImageView ivTwoMicHook,
      @NonNull ScrollView scModeSetting, @NonNull TitleBar titleBarModeSetting,
      @NonNull TextView tvAttentionFourMic, @NonNull TextView tvAttentionOne,
      @NonNull TextView tvAttentionThree, @NonNull TextView tvAttentionTwo,
      @NonNull TextView tvAttentionTwoMic, @NonNull TextView tvFourMicMode,
      @NonNull TextView tvStepOne, @NonNull TextView tvStepThree, @NonNull TextView tvStepTwo,
      @NonNull TextView tvTitleAttention, @NonNull TextView tvTwoMicMode) {
    // Only assigns; the constructor is private, so bind is the sole caller and passes views it has
    // already checked for null.
    this.rootView = rootView;
    this.clFourMicView = clFourMicView;
    this.clTwoMicView = clTwoMicView;
    this.ivFourMicHook = ivFourMicHook;
    this.ivTwoMicHook = ivTwoMicHook;
    this.scModeSetting = scModeSetting;
    this.titleBarModeSetting = titleBarModeSetting;
    this.tvAttentionFourMic = tvAttentionFourMic;
    this.tvAttentionOne = tvAttentionOne;
    this.tvAttentionThree = tvAttentionThree;
    this.tvAttentionTwo = tvAttentionTwo;
    this.tvAttentionTwoMic = tvAttentionTwoMic;
    this.tvFourMicMode = tvFourMicMode;
    this.tvStepOne = tvStepOne;
    this.tvStepThree = tvStepThree;
    this.tvStepTwo = tvStepTwo;
    this.tvTitleAttention = tvTitleAttention;
    this.tvTwoMicMode = tvTwoMicMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can create the root's layout params from it, but
    // attaching is done by hand in the next step. When attachToParent is true, parent must not be
    // null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_mode_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModeSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw after it, skipping the
    // return. Because id is reassigned before each lookup, it holds the first missing ID. For
    // example, if tv_step_two is absent, the lookups up to tv_step_three succeed, id equals
    // R.id.tv_step_two, and the lookups after it never run.
    missingId: {
      id = R.id.cl_four_mic_view;
      ConstraintLayout clFourMicView = ViewBindings.findChildViewById(rootView, id);
      if (clFourMicView == null) {
        break missingId;
      }

      id = R.id.cl_two_mic_view;
      ConstraintLayout clTwoMicView = ViewBindings.findChildViewById(rootView, id);
      if (clTwoMicView == null) {
        break missingId;
      }

      id = R.id.iv_four_mic_hook;
      ImageView ivFourMicHook = ViewBindings.findChildViewById(rootView, id);
      if (ivFourMicHook == null) {
        break missingId;
      }

      id = R.id.iv_two_mic_hook;
      ImageView ivTwoMicHook = ViewBindings.findChildViewById(rootView, id);
      if (ivTwoMicHook == null) {
        break missingId;
      }

      id = R.id.sc_mode_setting;
      ScrollView scModeSetting = ViewBindings.findChildViewById(rootView, id);
      if (scModeSetting == null) {
        break missingId;
      }

      id = R.id.title_bar_mode_setting;
      TitleBar titleBarModeSetting = ViewBindings.findChildViewById(rootView, id);
      if (titleBarModeSetting == null) {
        break missingId;
      }

      id = R.id.tv_attention_four_mic;
      TextView tvAttentionFourMic = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionFourMic == null) {
        break missingId;
      }

      id = R.id.tv_attention_one;
      TextView tvAttentionOne = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionOne == null) {
        break missingId;
      }

      id = R.id.tv_attention_three;
      TextView tvAttentionThree = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionThree == null) {
        break missingId;
      }

      id = R.id.tv_attention_two;
      TextView tvAttentionTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionTwo == null) {
        break missingId;
      }

      id = R.id.tv_attention_two_mic;
      TextView tvAttentionTwoMic = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionTwoMic == null) {
        break missingId;
      }

      id = R.id.tv_four_mic_mode;
      TextView tvFourMicMode = ViewBindings.findChildViewById(rootView, id);
      if (tvFourMicMode == null) {
        break missingId;
      }

      id = R.id.tv_step_one;
      TextView tvStepOne = ViewBindings.findChildViewById(rootView, id);
      if (tvStepOne == null) {
        break missingId;
      }

      id = R.id.tv_step_three;
      TextView tvStepThree = ViewBindings.findChildViewById(rootView, id);
      if (tvStepThree == null) {
        break missingId;
      }

      id = R.id.tv_step_two;
      TextView tvStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTwo == null) {
        break missingId;
      }

      id = R.id.tv_title_attention;
      TextView tvTitleAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAttention == null) {
        break missingId;
      }

      id = R.id.tv_two_mic_mode;
      TextView tvTwoMicMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoMicMode == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when every child was
      // found.
      return new ActivityModeSettingBinding((ConstraintLayout) rootView, clFourMicView,
          clTwoMicView, ivFourMicHook, ivTwoMicHook, scModeSetting, titleBarModeSetting,
          tvAttentionFourMic, tvAttentionOne, tvAttentionThree, tvAttentionTwo, tvAttentionTwoMic,
          tvFourMicMode, tvStepOne, tvStepThree, tvStepTwo, tvTitleAttention, tvTwoMicMode);
    }
    // getResourceName returns the full package:type/entry name, so the exception message ends with
    // something like id/tv_step_two rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
