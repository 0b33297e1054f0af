/*
 * Binds the inflated fragment_professional_harmonic_distortion layout to one object with typed
 * fields for its rotary knobs, control views, level meters, volume label, scroll area, content
 * blocks and loading view. Either inflate overload inflates the layout and passes the tree to
 * bind; bind checks that each required view is present and only then builds the binding through
 * the private constructor. bind can also wrap a tree inflated elsewhere. The binding never changes
 * after construction, and any absent view stops binding with a NullPointerException that names
 * that view's id.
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
 * Every public field is final and assigned once from views found under the same root, so code
 * holding this binding holds the whole inflated tree.
 */
public final class FragmentProfessionalHarmonicDistortionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in fragmentRoot as well.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProfessionControlAdjustView adjustView;

  @NonNull
  public final FrameLayout adjustViewLayout;

  @NonNull
  public final AudioLevelView audioLevelInputLeft;

  @NonNull
  public final AudioLevelView audioLevelInputRight;

  @NonNull
  public final AudioLevelView audioLevelOutputLeft;

  @NonNull
  public final AudioLevelView audioLevelOutputRight;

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

  @NonNull
  public final ProfessionControlView controlChainState;

  /**
   * The knob-style controls here are RotaryKnobView, while input, output, reset and chain-state
   * controls are ProfessionControlView; bind looks up each under its own id and casts it to the
   * field's type.
   */
  @NonNull
  public final RotaryKnobView controlFex;

  @NonNull
  public final RotaryKnobView controlGru1;

  @NonNull
  public final RotaryKnobView controlGru2;

  @NonNull
  public final ProfessionControlView controlInput;

  @NonNull
  public final ProfessionControlView controlOutput;

  @NonNull
  public final ProfessionControlView controlReset;

  @NonNull
  public final RotaryKnobView controlValve;

  /**
   * Filled by casting the root view rather than by id lookup, since findChildViewById skips the
   * view it is given and only searches below it.
   */
  @NonNull
  public final FrameLayout fragmentRoot;

  @NonNull
  public final LinearLayout harmonicRoot;

  @NonNull
  public final LinearLayout levelRoot;

  @NonNull
  public final HlLoadingView loadingView;

  /**
   * This HorizontalScrollView and the ConstraintLayout in scrollAreaContent are bound separately,
   * each through its own id.
   */
  @NonNull
  public final HorizontalScrollView scrollArea;

  @NonNull
  public final ConstraintLayout scrollAreaContent;

  @NonNull
  public final VolumeLabelView volumeLabelView;

  /**
   * Private so that a binding can exist only after bind has found every view, which is what keeps
   * every NonNull field non-null.
   */
  private FragmentProfessionalHarmonicDistortionBinding(@NonNull FrameLayout rootView,
      @NonNull ProfessionControlAdjustView adjustView, @NonNull FrameLayout adjustViewLayout,
      @NonNull AudioLevelView audioLevelInputLeft, @NonNull AudioLevelView audioLevelInputRight,
      @NonNull AudioLevelView audioLevelOutputLeft, @NonNull AudioLevelView audioLevelOutputRight,
      @NonNull ConstraintLayout block1, @NonNull ConstraintLayout block2,
      @NonNull ConstraintLayout block3, @NonNull ConstraintLayout block4,
      @NonNull LinearLayout bottomControl, @NonNull LinearLayout containerRoot,
      @NonNull ProfessionControlView controlChainState, @NonNull RotaryKnobView controlFex,
      @NonNull RotaryKnobView controlGru1, @NonNull RotaryKnobView controlGru2,
      @NonNull ProfessionControlView controlInput, @NonNull ProfessionControlView controlOutput,
      @NonNull ProfessionControlView controlReset, @NonNull RotaryKnobView controlValve,
      @NonNull FrameLayout fragmentRoot, @NonNull LinearLayout harmonicRoot,
      @NonNull LinearLayout levelRoot, @NonNull HlLoadingView loadingView,
      @NonNull HorizontalScrollView scrollArea, @NonNull ConstraintLayout scrollAreaContent,
      @NonNull VolumeLabelView volumeLabelView) {
    this.rootView = rootView;
    this.adjustView = adjustView;
    this.adjustViewLayout = adjustViewLayout;
    this.audioLevelInputLeft = audioLevelInputLeft;
    this.audioLevelInputRight = audioLevelInputRight;
    this.audioLevelOutputLeft = audioLevelOutputLeft;
    this.audioLevelOutputRight = audioLevelOutputRight;
    this.block1 = block1;
    this.block2 = block2;
    this.block3 = block3;
    this.block4 = block4;
    this.bottomControl = bottomControl;
    this.containerRoot = containerRoot;
    this.controlChainState = controlChainState;
    this.controlFex = controlFex;
    this.controlGru1 = controlGru1;
    this.controlGru2 = controlGru2;
    this.controlInput = controlInput;
    this.controlOutput = controlOutput;
    this.controlReset = controlReset;
    this.controlValve = controlValve;
    this.fragmentRoot = fragmentRoot;
    this.harmonicRoot = harmonicRoot;
    this.levelRoot = levelRoot;
    this.loadingView = loadingView;
    this.scrollArea = scrollArea;
    this.scrollAreaContent = scrollAreaContent;
    this.volumeLabelView = volumeLabelView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfessionalHarmonicDistortionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_* attributes without LayoutParams until
    // it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfessionalHarmonicDistortionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout's own root; with true
    // it would return the parent, and bind would then search from the wrong view. Passing parent
    // still yields LayoutParams suited to it.
    View root = inflater.inflate(R.layout.fragment_professional_harmonic_distortion, parent, false);
    if (attachToParent) {
      // Precondition: a null parent with attachToParent true ends in a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a FrameLayout holding views with these ids; lookups run in a
   * fixed order and the first one that comes back null decides which id is reported.
   */
  @NonNull
  public static FragmentProfessionalHarmonicDistortionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check leaves this labelled block; the statements after it run only on that path,
    // since a full set of views returns from inside the block.
    missingId: {
      id = R.id.adjust_view;
      // findChildViewById searches the subtree under the root, not the root itself, and casts
      // without a type check, so a view that has this id but is of a different class throws
      // ClassCastException.
      ProfessionControlAdjustView adjustView = ViewBindings.findChildViewById(rootView, id);
      if (adjustView == null) {
        break missingId;
      }

      id = R.id.adjust_view_layout;
      FrameLayout adjustViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (adjustViewLayout == null) {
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

      id = R.id.control_chain_state;
      ProfessionControlView controlChainState = ViewBindings.findChildViewById(rootView, id);
      if (controlChainState == null) {
        break missingId;
      }

      id = R.id.control_fex;
      RotaryKnobView controlFex = ViewBindings.findChildViewById(rootView, id);
      if (controlFex == null) {
        break missingId;
      }

      id = R.id.control_gru1;
      RotaryKnobView controlGru1 = ViewBindings.findChildViewById(rootView, id);
      if (controlGru1 == null) {
        break missingId;
      }

      id = R.id.control_gru2;
      RotaryKnobView controlGru2 = ViewBindings.findChildViewById(rootView, id);
      if (controlGru2 == null) {
        break missingId;
      }

      id = R.id.control_input;
      ProfessionControlView controlInput = ViewBindings.findChildViewById(rootView, id);
      if (controlInput == null) {
        break missingId;
      }

      id = R.id.control_output;
      ProfessionControlView controlOutput = ViewBindings.findChildViewById(rootView, id);
      if (controlOutput == null) {
        break missingId;
      }

      id = R.id.control_reset;
      ProfessionControlView controlReset = ViewBindings.findChildViewById(rootView, id);
      if (controlReset == null) {
        break missingId;
      }

      id = R.id.control_valve;
      RotaryKnobView controlValve = ViewBindings.findChildViewById(rootView, id);
      if (controlValve == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is itself the view, already known to be
      // non-null from the lookups above.
      FrameLayout fragmentRoot = (FrameLayout) rootView;

      id = R.id.harmonic_root;
      LinearLayout harmonicRoot = ViewBindings.findChildViewById(rootView, id);
      if (harmonicRoot == null) {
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

      // Found wherever it sits below the root, since the lookup covers every depth of the subtree,
      // not just direct children.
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

      // Reached only once every lookup has produced a view; the root is passed both as the private
      // root and as fragmentRoot.
      return new FragmentProfessionalHarmonicDistortionBinding((FrameLayout) rootView, adjustView,
          adjustViewLayout, audioLevelInputLeft, audioLevelInputRight, audioLevelOutputLeft,
          audioLevelOutputRight, block1, block2, block3, block4, bottomControl, containerRoot,
          controlChainState, controlFex, controlGru1, controlGru2, controlInput, controlOutput,
          controlReset, controlValve, fragmentRoot, harmonicRoot, levelRoot, loadingView, scrollArea,
          scrollAreaContent, volumeLabelView);
    }
    // id keeps the value set just before the failed lookup: if every view up to control_valve
    // exists but harmonic_root does not, id is R.id.harmonic_root and getResourceName returns a
    // name like package:id/harmonic_root.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " joined to the resolved resource name, so
    // the failure names the missing view, not a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
