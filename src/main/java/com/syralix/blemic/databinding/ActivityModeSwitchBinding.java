/*
 * Holds typed references to the views of the activity_mode_switch layout, including two animated
 * GIF views, two progress bars and two ConstraintLayout Groups. The inflate overloads turn the
 * layout resource into a view tree and forward its root to bind. bind resolves every child ID in a
 * fixed sequence and builds the binding only when all of them exist, so no field is ever null. If
 * any child is missing, bind reports the first absent ID by name through a NullPointerException.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityModeSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields map one-to-one to layout IDs in snake case, for example get_it_btn for getItBtn,
   * as looked up in bind.
   */
  @NonNull
  public final TextView getItBtn;

  /**
   * GifImageView comes from the android-gif-drawable library and is an ImageView subclass that can
   * play animated GIFs.
   */
  @NonNull
  public final GifImageView ivPairing;

  @NonNull
  public final GifImageView ivSwitching;

  @NonNull
  public final ScrollView scModeSwitch;

  @NonNull
  public final ProgressBar stepProgressbar;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility also changes the
   * visibility of the views it references in the layout. This applies to switchSuccessView as
   * well.
   */
  @NonNull
  public final Group switchProgressView;

  @NonNull
  public final ProgressBar switchProgressbar;

  @NonNull
  public final Group switchSuccessView;

  @NonNull
  public final TitleBar titleBarMode;

  @NonNull
  public final TextView tvAttentionOne;

  @NonNull
  public final TextView tvAttentionTwo;

  @NonNull
  public final TextView tvMicPairCount;

  @NonNull
  public final TextView tvMicPairTip;

  @NonNull
  public final TextView tvMicSwitch;

  @NonNull
  public final TextView tvRxPairTip;

  @NonNull
  public final TextView tvSwitchProgress;

  @NonNull
  public final TextView tvSwitchStepOne;

  @NonNull
  public final TextView tvSwitchStepTwo;

  @NonNull
  public final TextView tvSwitchSuccess;

  @NonNull
  public final TextView tvTitleAttention;

  private ActivityModeSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView getItBtn,
      @NonNull GifImageView ivPairing, @NonNull GifImageView ivSwitching,
      @NonNull ScrollView scModeSwitch, @NonNull ProgressBar stepProgressbar,
      @NonNull Group switchProgressView, @NonNull ProgressBar switchProgressbar,
      @NonNull Group switchSuccessView, @NonNull TitleBar titleBarMode,
      @NonNull TextView tvAttentionOne, @NonNull TextView tvAttentionTwo,
      @NonNull TextView tvMicPairCount, @NonNull TextView tvMicPairTip, @NonNull TextView tvMicSwitch,
      @NonNull TextView tvRxPairTip, @NonNull TextView tvSwitchProgress,
      @NonNull TextView tvSwitchStepOne, @NonNull TextView tvSwitchStepTwo,
      @NonNull TextView tvSwitchSuccess, @NonNull TextView tvTitleAttention) {
    // Plain assignment; the private constructor is reached only from bind, after every view has
    // been found.
    this.rootView = rootView;
    this.getItBtn = getItBtn;
    this.ivPairing = ivPairing;
    this.ivSwitching = ivSwitching;
    this.scModeSwitch = scModeSwitch;
    this.stepProgressbar = stepProgressbar;
    this.switchProgressView = switchProgressView;
    this.switchProgressbar = switchProgressbar;
    this.switchSuccessView = switchSuccessView;
    this.titleBarMode = titleBarMode;
    this.tvAttentionOne = tvAttentionOne;
    this.tvAttentionTwo = tvAttentionTwo;
    this.tvMicPairCount = tvMicPairCount;
    this.tvMicPairTip = tvMicPairTip;
    this.tvMicSwitch = tvMicSwitch;
    this.tvRxPairTip = tvRxPairTip;
    this.tvSwitchProgress = tvSwitchProgress;
    this.tvSwitchStepOne = tvSwitchStepOne;
    this.tvSwitchStepTwo = tvSwitchStepTwo;
    this.tvSwitchSuccess = tvSwitchSuccess;
    this.tvTitleAttention = tvTitleAttention;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding; callers pass this root to setContentView or add it to a container.
    return rootView;
  }

  @NonNull
  public static ActivityModeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which suits a caller that sets the root as
    // content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the root is never added inside inflate; the parent
    // only supplies layout params. Attaching happens just below, and it requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mode_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModeSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null result breaks out of this labeled block and skips the return. Because id is
    // updated before every lookup, the code after the block sees the ID that failed. For example,
    // if only tv_mic_switch is missing, the lookups through tv_mic_pair_tip succeed, then the
    // break leaves id at R.id.tv_mic_switch, and tv_rx_pair_tip onward are never looked up.
    missingId: {
      id = R.id.get_it_btn;
      TextView getItBtn = ViewBindings.findChildViewById(rootView, id);
      if (getItBtn == null) {
        break missingId;
      }

      id = R.id.iv_pairing;
      GifImageView ivPairing = ViewBindings.findChildViewById(rootView, id);
      if (ivPairing == null) {
        break missingId;
      }

      id = R.id.iv_switching;
      GifImageView ivSwitching = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitching == null) {
        break missingId;
      }

      id = R.id.sc_mode_switch;
      ScrollView scModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scModeSwitch == null) {
        break missingId;
      }

      id = R.id.step_progressbar;
      ProgressBar stepProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (stepProgressbar == null) {
        break missingId;
      }

      // The Group is looked up like any other view; it needs an ID in the layout just as the
      // visible widgets do.
      id = R.id.switch_progress_view;
      Group switchProgressView = ViewBindings.findChildViewById(rootView, id);
      if (switchProgressView == null) {
        break missingId;
      }

      id = R.id.switch_progressbar;
      ProgressBar switchProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (switchProgressbar == null) {
        break missingId;
      }

      id = R.id.switch_success_view;
      Group switchSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (switchSuccessView == null) {
        break missingId;
      }

      id = R.id.title_bar_mode;
      TitleBar titleBarMode = ViewBindings.findChildViewById(rootView, id);
      if (titleBarMode == null) {
        break missingId;
      }

      id = R.id.tv_attention_one;
      TextView tvAttentionOne = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionOne == null) {
        break missingId;
      }

      id = R.id.tv_attention_two;
      TextView tvAttentionTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionTwo == null) {
        break missingId;
      }

      id = R.id.tv_mic_pair_count;
      TextView tvMicPairCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMicPairCount == null) {
        break missingId;
      }

      id = R.id.tv_mic_pair_tip;
      TextView tvMicPairTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMicPairTip == null) {
        break missingId;
      }

      id = R.id.tv_mic_switch;
      TextView tvMicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvMicSwitch == null) {
        break missingId;
      }

      id = R.id.tv_rx_pair_tip;
      TextView tvRxPairTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRxPairTip == null) {
        break missingId;
      }

      id = R.id.tv_switch_progress;
      TextView tvSwitchProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchProgress == null) {
        break missingId;
      }

      id = R.id.tv_switch_step_one;
      TextView tvSwitchStepOne = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchStepOne == null) {
        break missingId;
      }

      id = R.id.tv_switch_step_two;
      TextView tvSwitchStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchStepTwo == null) {
        break missingId;
      }

      id = R.id.tv_switch_success;
      TextView tvSwitchSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchSuccess == null) {
        break missingId;
      }

      id = R.id.tv_title_attention;
      TextView tvTitleAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAttention == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // when all the children were found.
      return new ActivityModeSwitchBinding((ConstraintLayout) rootView, getItBtn, ivPairing,
          ivSwitching, scModeSwitch, stepProgressbar, switchProgressView, switchProgressbar,
          switchSuccessView, titleBarMode, tvAttentionOne, tvAttentionTwo, tvMicPairCount,
          tvMicPairTip, tvMicSwitch, tvRxPairTip, tvSwitchProgress, tvSwitchStepOne,
          tvSwitchStepTwo, tvSwitchSuccess, tvTitleAttention);
    }
    // getResourceName expands the numeric ID into its package:type/entry name, so the message
    // names the missing view, for example ending in id/tv_mic_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
