/*
 * Wraps an inflated fragment_professional_acc_side_compress view tree in an object whose final
 * fields hold each required child view, so callers reach them without repeated id lookups. Callers
 * use inflate, which inflates the layout and may attach it to a parent, or bind, when they already
 * hold the inflated root. Both routes end in bind. bind looks up every id in a fixed order, and
 * the first absent view stops the lookups and raises a NullPointerException naming that id. The
 * root must be a FrameLayout, because both getRoot and the fragmentRoot field expose it under that
 * type.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.HlLoadingView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;
import com.syralix.sound.ui_component.equalizer.control.ProfessionControlView;
import com.syralix.sound.ui_component.equalizer.control.RotaryKnobView;
import com.syralix.sound.ui_component.equalizer.deesser.VolumeLabelView;

/**
 * The constructor is private and only bind calls it, so every instance comes from a tree in which
 * each required id was found. Every public field is therefore non-null and fixed for the binding's
 * lifetime, and using a different view tree means binding again.
 */
public final class FragmentProfessionalAccSideCompressBinding implements ViewBinding {
  /**
   * This is the same object as fragmentRoot. It is kept private so that getRoot is the way
   * ViewBinding callers obtain it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is named by the camel-case form of the id it is read from. For example,
   * adjustView comes from R.id.adjust_view and controlWetGain from R.id.control_wet_gain.
   */
  @NonNull
  public final ProfessionControlAdjustView adjustView;

  @NonNull
  public final FrameLayout adjustViewLayout;

  /**
   * The input meters are read from audio_level_input_diff, audio_level_input_left and
   * audio_level_input_right. The three output fields that follow mirror them with
   * audio_level_output ids.
   */
  @NonNull
  public final AudioLevelView audioLevelInputDiff;

  @NonNull
  public final AudioLevelView audioLevelInputLeft;

  @NonNull
  public final AudioLevelView audioLevelInputRight;

  @NonNull
  public final AudioLevelView audioLevelOutputDiff;

  @NonNull
  public final AudioLevelView audioLevelOutputLeft;

  @NonNull
  public final AudioLevelView audioLevelOutputRight;

  /**
   * block1 to block4 share the ConstraintLayout type and are checked in numeric order, so a
   * missing block2 is reported even when block3 is also absent.
   */
  @NonNull
  public final ConstraintLayout block1;

  @NonNull
  public final ConstraintLayout block2;

  @NonNull
  public final ConstraintLayout block3;

  @NonNull
  public final ConstraintLayout block4;

  @NonNull
  public final LinearLayout bottomControl;

  @NonNull
  public final LinearLayout containerRoot;

  /**
   * Attack, knee, release and threshold are RotaryKnobView here, while chain state, ratio, hold,
   * range, reset and wet gain are ProfessionControlView. Code that handles the control fields must
   * therefore deal with two types.
   */
  @NonNull
  public final RotaryKnobView controlAttack;

  @NonNull
  public final ProfessionControlView controlChainState;

  @NonNull
  public final ProfessionControlView controlCompressRatio;

  @NonNull
  public final ProfessionControlView controlHold;

  @NonNull
  public final RotaryKnobView controlKnee;

  @NonNull
  public final ProfessionControlView controlRange;

  @NonNull
  public final RotaryKnobView controlRelease;

  @NonNull
  public final ProfessionControlView controlReset;

  @NonNull
  public final RotaryKnobView controlThreshold;

  @NonNull
  public final ProfessionControlView controlWetGain;

  /**
   * This field is not looked up by id. bind assigns the root itself, cast to FrameLayout, so this
   * field and getRoot return the same view.
   */
  @NonNull
  public final FrameLayout fragmentRoot;

  @NonNull
  public final LinearLayout layoutMicEmpty;

  @NonNull
  public final LinearLayout levelRoot;

  @NonNull
  public final HlLoadingView loadingView;

  @NonNull
  public final HorizontalScrollView scrollArea;

  @NonNull
  public final ConstraintLayout scrollAreaContent;

  @NonNull
  public final VolumeLabelView volumeLabelView;

  /**
   * The constructor only stores references. Many parameters share a type, so the argument order in
   * bind must match this list exactly: a swapped pair such as controlKnee and controlRelease would
   * still compile.
   */
  private FragmentProfessionalAccSideCompressBinding(@NonNull FrameLayout rootView,
      @NonNull ProfessionControlAdjustView adjustView, @NonNull FrameLayout adjustViewLayout,
      @NonNull AudioLevelView audioLevelInputDiff, @NonNull AudioLevelView audioLevelInputLeft,
      @NonNull AudioLevelView audioLevelInputRight, @NonNull AudioLevelView audioLevelOutputDiff,
      @NonNull AudioLevelView audioLevelOutputLeft, @NonNull AudioLevelView audioLevelOutputRight,
      @NonNull ConstraintLayout block1, @NonNull ConstraintLayout block2,
      @NonNull ConstraintLayout block3, @NonNull ConstraintLayout block4,
      @NonNull LinearLayout bottomControl, @NonNull LinearLayout containerRoot,
      @NonNull RotaryKnobView controlAttack, @NonNull ProfessionControlView controlChainState,
      @NonNull ProfessionControlView controlCompressRatio,
      @NonNull ProfessionControlView controlHold, @NonNull RotaryKnobView controlKnee,
      @NonNull ProfessionControlView controlRange, @NonNull RotaryKnobView controlRelease,
      @NonNull ProfessionControlView controlReset, @NonNull RotaryKnobView controlThreshold,
      @NonNull ProfessionControlView controlWetGain, @NonNull FrameLayout fragmentRoot,
      @NonNull LinearLayout layoutMicEmpty, @NonNull LinearLayout levelRoot,
      @NonNull HlLoadingView loadingView, @NonNull HorizontalScrollView scrollArea,
      @NonNull ConstraintLayout scrollAreaContent, @NonNull VolumeLabelView volumeLabelView) {
    this.rootView = rootView;
    this.adjustView = adjustView;
    this.adjustViewLayout = adjustViewLayout;
    this.audioLevelInputDiff = audioLevelInputDiff;
    this.audioLevelInputLeft = audioLevelInputLeft;
    this.audioLevelInputRight = audioLevelInputRight;
    this.audioLevelOutputDiff = audioLevelOutputDiff;
    this.audioLevelOutputLeft = audioLevelOutputLeft;
    this.audioLevelOutputRight = audioLevelOutputRight;
    this.block1 = block1;
    this.block2 = block2;
    this.block3 = block3;
    this.block4 = block4;
    this.bottomControl = bottomControl;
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
    this.levelRoot = levelRoot;
    this.loadingView = loadingView;
    this.scrollArea = scrollArea;
    this.scrollAreaContent = scrollAreaContent;
    this.volumeLabelView = volumeLabelView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the top-level view that bind received, which is the same instance held in
    // fragmentRoot.
    return rootView;
  }

  @NonNull
  public static FragmentProfessionalAccSideCompressBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout parameters are not resolved against any
    // container, and the caller has to attach the returned root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfessionalAccSideCompressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root from the parent's type without adding the view. Attaching is left to the next step, so
    // one path serves both cases.
    View root = inflater.inflate(R.layout.fragment_professional_acc_side_compress, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly. A null parent with true fails here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before binding. If a required id is missing, the exception is thrown
    // after the view has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProfessionalAccSideCompressBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block gives one exit for every failure: a break skips the remaining lookups and
    // the return, and control lands on the error path. For example, if adjust_view through block2
    // are found but block3 is not, id equals R.id.block3 when the block is left, and the message
    // names that resource.
    missingId: {
      id = R.id.adjust_view;
      // findChildViewById returns null rather than throwing when no view under rootView carries
      // the id. That is why each result is tested before the next id is assigned.
      ProfessionControlAdjustView adjustView = ViewBindings.findChildViewById(rootView, id);
      if (adjustView == null) {
        break missingId;
      }

      id = R.id.adjust_view_layout;
      FrameLayout adjustViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (adjustViewLayout == null) {
        break missingId;
      }

      id = R.id.audio_level_input_diff;
      AudioLevelView audioLevelInputDiff = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelInputDiff == null) {
        break missingId;
      }

      id = R.id.audio_level_input_left;
      AudioLevelView audioLevelInputLeft = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelInputLeft == null) {
        break missingId;
      }

      id = R.id.audio_level_input_right;
      AudioLevelView audioLevelInputRight = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelInputRight == null) {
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

      id = R.id.block1;
      ConstraintLayout block1 = ViewBindings.findChildViewById(rootView, id);
      if (block1 == null) {
        break missingId;
      }

      id = R.id.block2;
      ConstraintLayout block2 = ViewBindings.findChildViewById(rootView, id);
      if (block2 == null) {
        break missingId;
      }

      id = R.id.block3;
      ConstraintLayout block3 = ViewBindings.findChildViewById(rootView, id);
      if (block3 == null) {
        break missingId;
      }

      id = R.id.block4;
      ConstraintLayout block4 = ViewBindings.findChildViewById(rootView, id);
      if (block4 == null) {
        break missingId;
      }

      id = R.id.bottom_control;
      LinearLayout bottomControl = ViewBindings.findChildViewById(rootView, id);
      if (bottomControl == null) {
        break missingId;
      }

      id = R.id.container_root;
      LinearLayout containerRoot = ViewBindings.findChildViewById(rootView, id);
      if (containerRoot == null) {
        break missingId;
      }

      id = R.id.control_attack;
      RotaryKnobView controlAttack = ViewBindings.findChildViewById(rootView, id);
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
      RotaryKnobView controlKnee = ViewBindings.findChildViewById(rootView, id);
      if (controlKnee == null) {
        break missingId;
      }

      id = R.id.control_range;
      ProfessionControlView controlRange = ViewBindings.findChildViewById(rootView, id);
      if (controlRange == null) {
        break missingId;
      }

      id = R.id.control_release;
      RotaryKnobView controlRelease = ViewBindings.findChildViewById(rootView, id);
      if (controlRelease == null) {
        break missingId;
      }

      id = R.id.control_reset;
      ProfessionControlView controlReset = ViewBindings.findChildViewById(rootView, id);
      if (controlReset == null) {
        break missingId;
      }

      id = R.id.control_threshold;
      RotaryKnobView controlThreshold = ViewBindings.findChildViewById(rootView, id);
      if (controlThreshold == null) {
        break missingId;
      }

      id = R.id.control_wet_gain;
      ProfessionControlView controlWetGain = ViewBindings.findChildViewById(rootView, id);
      if (controlWetGain == null) {
        break missingId;
      }

      // The cast sits between the wet gain and mic-empty lookups, following field-name order. A
      // root that is not a FrameLayout throws ClassCastException here, but only after the
      // twenty-four ids before it were all found; otherwise the missing-view error is thrown
      // first.
      FrameLayout fragmentRoot = (FrameLayout) rootView;

      id = R.id.layout_mic_empty;
      LinearLayout layoutMicEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutMicEmpty == null) {
        break missingId;
      }

      id = R.id.level_root;
      LinearLayout levelRoot = ViewBindings.findChildViewById(rootView, id);
      if (levelRoot == null) {
        break missingId;
      }

      id = R.id.loading_view;
      HlLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll_area;
      HorizontalScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      id = R.id.scroll_area_content;
      ConstraintLayout scrollAreaContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollAreaContent == null) {
        break missingId;
      }

      id = R.id.volume_label_view;
      VolumeLabelView volumeLabelView = ViewBindings.findChildViewById(rootView, id);
      if (volumeLabelView == null) {
        break missingId;
      }

      // All lookups succeeded, so the constructor receives the root, cast again, together with
      // every found view. Its first argument and fragmentRoot are the same object.
      return new FragmentProfessionalAccSideCompressBinding((FrameLayout) rootView, adjustView,
          adjustViewLayout, audioLevelInputDiff, audioLevelInputLeft, audioLevelInputRight,
          audioLevelOutputDiff, audioLevelOutputLeft, audioLevelOutputRight, block1, block2, block3,
          block4, bottomControl, containerRoot, controlAttack, controlChainState,
          controlCompressRatio, controlHold, controlKnee, controlRange, controlRelease,
          controlReset, controlThreshold, controlWetGain, fragmentRoot, layoutMicEmpty, levelRoot,
          loadingView, scrollArea, scrollAreaContent, volumeLabelView);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry,
    // for example one ending in id/volume_label_view when that view is the absent one.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for a layout that lacks a required view. Nothing is
    // returned on this path, so a partially filled binding never reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
