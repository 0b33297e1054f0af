/*
 * Exposes the views of the fragment_professional_compress layout as typed final fields, reached
 * through inflate or through bind on an already inflated root. inflate always ends in bind, which
 * checks the required ids one by one in field-name order. If an id cannot be found, bind throws a
 * NullPointerException naming the first one. The root must be a FrameLayout, exposed both by
 * getRoot and by fragmentRoot.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.HlLoadingView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;
import com.syralix.sound.ui_component.equalizer.compress.CompressorView;
import com.syralix.sound.ui_component.equalizer.control.ProfessionControlView;

/**
 * The constructor is private and only bind calls it, so each instance holds a non-null view for
 * every field. The fields are final, so a different view tree needs a new bind.
 */
public final class FragmentProfessionalCompressBinding implements ViewBinding {
  /**
   * This is the same object as fragmentRoot. It is private so that the ViewBinding contract
   * reaches it only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProfessionControlAdjustView adjustView;

  @NonNull
  public final FrameLayout adjustViewLayout;

  /**
   * Only output meters are bound here: diff, left and right, from the audio_level_output ids. No
   * input meter ids are looked up, so this layout does not need them.
   */
  @NonNull
  public final AudioLevelView audioLevelOutputDiff;

  @NonNull
  public final AudioLevelView audioLevelOutputLeft;

  @NonNull
  public final AudioLevelView audioLevelOutputRight;

  @NonNull
  public final LinearLayout bottomControl;

  /**
   * The one CompressorView, read from R.id.compress_view. Like every other looked-up field, it
   * takes its name from the camel-case form of its id.
   */
  @NonNull
  public final CompressorView compressView;

  @NonNull
  public final LinearLayout containerRoot;

  @NonNull
  public final ProfessionControlView controlAttack;

  @NonNull
  public final ProfessionControlView controlChainState;

  @NonNull
  public final ProfessionControlView controlCompressRatio;

  @NonNull
  public final ProfessionControlView controlHold;

  @NonNull
  public final ProfessionControlView controlKnee;

  @NonNull
  public final ProfessionControlView controlRange;

  @NonNull
  public final ProfessionControlView controlRelease;

  @NonNull
  public final ProfessionControlView controlReset;

  @NonNull
  public final ProfessionControlView controlThreshold;

  @NonNull
  public final ProfessionControlView controlWetGain;

  /**
   * This field is not found by id. bind assigns the cast root, so it and getRoot refer to the same
   * view.
   */
  @NonNull
  public final FrameLayout fragmentRoot;

  @NonNull
  public final LinearLayout layoutMicEmpty;

  @NonNull
  public final HlLoadingView loadingView;

  /**
   * All ten control parameters share the ProfessionControlView type. Only the argument order in
   * bind keeps, for example, controlAttack and controlRelease apart, and the compiler would accept
   * a swap.
   */
  private FragmentProfessionalCompressBinding(@NonNull FrameLayout rootView,
      @NonNull ProfessionControlAdjustView adjustView, @NonNull FrameLayout adjustViewLayout,
      @NonNull AudioLevelView audioLevelOutputDiff, @NonNull AudioLevelView audioLevelOutputLeft,
      @NonNull AudioLevelView audioLevelOutputRight, @NonNull LinearLayout bottomControl,
      @NonNull CompressorView compressView, @NonNull LinearLayout containerRoot,
      @NonNull ProfessionControlView controlAttack,
      @NonNull ProfessionControlView controlChainState,
      @NonNull ProfessionControlView controlCompressRatio,
      @NonNull ProfessionControlView controlHold, @NonNull ProfessionControlView controlKnee,
      @NonNull ProfessionControlView controlRange, @NonNull ProfessionControlView controlRelease,
      @NonNull ProfessionControlView controlReset, @NonNull ProfessionControlView controlThreshold,
      @NonNull ProfessionControlView controlWetGain, @NonNull FrameLayout fragmentRoot,
      @NonNull LinearLayout layoutMicEmpty, @NonNull HlLoadingView loadingView) {
    this.rootView = rootView;
    this.adjustView = adjustView;
    this.adjustViewLayout = adjustViewLayout;
    this.audioLevelOutputDiff = audioLevelOutputDiff;
    this.audioLevelOutputLeft = audioLevelOutputLeft;
    this.audioLevelOutputRight = audioLevelOutputRight;
    this.bottomControl = bottomControl;
    this.compressView = compressView;
    this.containerRoot = containerRoot;
    this.controlAttack = controlAttack;
    this.controlChainState = controlChainState;
    this.controlCompressRatio = controlCompressRatio;
    this.controlHold = controlHold;
    this.controlKnee = controlKnee;
    this.controlRange = controlRange;
    this.controlRelease = controlRelease;
    this.controlReset = controlReset;
    this.controlThreshold = controlThreshold;
    this.controlWetGain = controlWetGain;
    this.fragmentRoot = fragmentRoot;
    this.layoutMicEmpty = layoutMicEmpty;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root bind received, not a copy; the same instance is held in fragmentRoot.
    return rootView;
  }

  @NonNull
  public static FragmentProfessionalCompressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout parameters are not resolved against any container, and
    // the caller must attach the returned root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfessionalCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout parameters for the
    // root from parent without adding it. Adding is done separately below.
    View root = inflater.inflate(R.layout.fragment_professional_compress, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached when bind runs, so a missing id throws after parent has gained
    // the child.
    return bind(root);
  }

  @NonNull
  public static FragmentProfessionalCompressBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Each break jumps past the return to the error path, with id still holding the failing
    // lookup. For example, if adjust_view, adjust_view_layout and the three output meters are
    // found but bottom_control is not, id ends as R.id.bottom_control.
    missingId: {
      id = R.id.adjust_view;
      // findChildViewById returns null when no view under rootView carries the id. Each result is
      // checked before the next id is assigned.
      ProfessionControlAdjustView adjustView = ViewBindings.findChildViewById(rootView, id);
      if (adjustView == null) {
        break missingId;
      }

      id = R.id.adjust_view_layout;
      FrameLayout adjustViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (adjustViewLayout == null) {
        break missingId;
      }

      id = R.id.audio_level_output_diff;
      AudioLevelView audioLevelOutputDiff = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelOutputDiff == null) {
        break missingId;
      }

      id = R.id.audio_level_output_left;
      AudioLevelView audioLevelOutputLeft = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelOutputLeft == null) {
        break missingId;
      }

      id = R.id.audio_level_output_right;
      AudioLevelView audioLevelOutputRight = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelOutputRight == null) {
        break missingId;
      }

      id = R.id.bottom_control;
      LinearLayout bottomControl = ViewBindings.findChildViewById(rootView, id);
      if (bottomControl == null) {
        break missingId;
      }

      id = R.id.compress_view;
      CompressorView compressView = ViewBindings.findChildViewById(rootView, id);
      if (compressView == null) {
        break missingId;
      }

      id = R.id.container_root;
      LinearLayout containerRoot = ViewBindings.findChildViewById(rootView, id);
      if (containerRoot == null) {
        break missingId;
      }

      id = R.id.control_attack;
      ProfessionControlView controlAttack = ViewBindings.findChildViewById(rootView, id);
      if (controlAttack == null) {
        break missingId;
      }

      id = R.id.control_chain_state;
      ProfessionControlView controlChainState = ViewBindings.findChildViewById(rootView, id);
      if (controlChainState == null) {
        break missingId;
      }

      id = R.id.control_compress_ratio;
      ProfessionControlView controlCompressRatio = ViewBindings.findChildViewById(rootView, id);
      if (controlCompressRatio == null) {
        break missingId;
      }

      id = R.id.control_hold;
      ProfessionControlView controlHold = ViewBindings.findChildViewById(rootView, id);
      if (controlHold == null) {
        break missingId;
      }

      id = R.id.control_knee;
      ProfessionControlView controlKnee = ViewBindings.findChildViewById(rootView, id);
      if (controlKnee == null) {
        break missingId;
      }

      id = R.id.control_range;
      ProfessionControlView controlRange = ViewBindings.findChildViewById(rootView, id);
      if (controlRange == null) {
        break missingId;
      }

      id = R.id.control_release;
      ProfessionControlView controlRelease = ViewBindings.findChildViewById(rootView, id);
      if (controlRelease == null) {
        break missingId;
      }

      id = R.id.control_reset;
      ProfessionControlView controlReset = ViewBindings.findChildViewById(rootView, id);
      if (controlReset == null) {
        break missingId;
      }

      id = R.id.control_threshold;
      ProfessionControlView controlThreshold = ViewBindings.findChildViewById(rootView, id);
      if (controlThreshold == null) {
        break missingId;
      }

      id = R.id.control_wet_gain;
      ProfessionControlView controlWetGain = ViewBindings.findChildViewById(rootView, id);
      if (controlWetGain == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, but only after the
      // eighteen lookups before it all succeeded. An earlier missing id is reported as a missing
      // view instead.
      FrameLayout fragmentRoot = (FrameLayout) rootView;

      id = R.id.layout_mic_empty;
      LinearLayout layoutMicEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutMicEmpty == null) {
        break missingId;
      }

      id = R.id.loading_view;
      HlLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Every required view was found, so the constructor receives the cast root and each lookup
      // result. Its first argument and fragmentRoot are the same object.
      return new FragmentProfessionalCompressBinding((FrameLayout) rootView, adjustView,
          adjustViewLayout, audioLevelOutputDiff, audioLevelOutputLeft, audioLevelOutputRight,
          bottomControl, compressView, containerRoot, controlAttack, controlChainState,
          controlCompressRatio, controlHold, controlKnee, controlRange, controlRelease,
          controlReset, controlThreshold, controlWetGain, fragmentRoot, layoutMicEmpty, loadingView);
    }
    // Converts the numeric id into its package:type/entry name, so the message shows which layout
    // id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
