/*
 * Turns the inflated fragment_professional_eq layout into one object whose fields hold typed
 * references to its equalizer, level meter, control, loading and container views, so callers never
 * look views up by id themselves. Control runs one way: either inflate overload builds the view
 * tree and hands it to bind, which resolves each required view and only then calls the private
 * constructor. bind can also be called alone on a tree inflated elsewhere. Nothing is shared or
 * mutable once built, and a missing view ends binding with a NullPointerException instead of a
 * half-filled binding.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.HlLoadingView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView;
import com.syralix.sound.ui_component.compose.SegmentedControlView;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;
import com.syralix.sound.ui_component.equalizer.control.ProfessionControlView;
import com.syralix.sound.ui_component.equalizer.eq.EqualizerView;

/**
 * Instances come only from bind, so every public field is set exactly once and holds a view found
 * inside the same root; holding a binding keeps the whole view tree reachable.
 */
public final class FragmentProfessionalEqBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed through getRoot; bind fills it with the same object
   * as fragmentRoot, so the two are interchangeable.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProfessionControlAdjustView adjustView;

  @NonNull
  public final FrameLayout adjustViewLayout;

  @NonNull
  public final SegmentedControlView audioChannelControl;

  @NonNull
  public final AudioLevelView audioLevelInputLeft;

  @NonNull
  public final AudioLevelView audioLevelInputRight;

  @NonNull
  public final AudioLevelView audioLevelOutputLeft;

  @NonNull
  public final AudioLevelView audioLevelOutputRight;

  @NonNull
  public final LinearLayout bottomControl;

  @NonNull
  public final LinearLayout containerRoot;

  @NonNull
  public final ProfessionControlView controlChainState;

  @NonNull
  public final ProfessionControlView controlFilter;

  @NonNull
  public final ProfessionControlView controlFrequency;

  @NonNull
  public final ProfessionControlView controlFrequencyDelete;

  @NonNull
  public final ProfessionControlView controlFrequencyEnable;

  @NonNull
  public final ProfessionControlView controlFrequencyPointGain;

  @NonNull
  public final ProfessionControlView controlReset;

  @NonNull
  public final ProfessionControlView controlSlope;

  @NonNull
  public final ProfessionControlView controlTotalGain;

  @NonNull
  public final ProfessionControlView controlValueQ;

  @NonNull
  public final FrameLayout eqRoot;

  @NonNull
  public final EqualizerView equalizerView;

  /**
   * Not found by id like the other fields: bind casts the root itself into it, because
   * findChildViewById searches only below the view it is given and would never return the root.
   */
  @NonNull
  public final FrameLayout fragmentRoot;

  @NonNull
  public final RelativeLayout layoutControlChainState;

  @NonNull
  public final HlLoadingView loadingView;

  /**
   * Private so that the only way in is through bind, which calls this after every lookup has
   * returned non-null; that is what makes the NonNull annotations on the fields hold.
   */
  private FragmentProfessionalEqBinding(@NonNull FrameLayout rootView,
      @NonNull ProfessionControlAdjustView adjustView, @NonNull FrameLayout adjustViewLayout,
      @NonNull SegmentedControlView audioChannelControl, @NonNull AudioLevelView audioLevelInputLeft,
      @NonNull AudioLevelView audioLevelInputRight, @NonNull AudioLevelView audioLevelOutputLeft,
      @NonNull AudioLevelView audioLevelOutputRight, @NonNull LinearLayout bottomControl,
      @NonNull LinearLayout containerRoot, @NonNull ProfessionControlView controlChainState,
      @NonNull ProfessionControlView controlFilter, @NonNull ProfessionControlView controlFrequency,
      @NonNull ProfessionControlView controlFrequencyDelete,
      @NonNull ProfessionControlView controlFrequencyEnable,
      @NonNull ProfessionControlView controlFrequencyPointGain,
      @NonNull ProfessionControlView controlReset, @NonNull ProfessionControlView controlSlope,
      @NonNull ProfessionControlView controlTotalGain, @NonNull ProfessionControlView controlValueQ,
      @NonNull FrameLayout eqRoot, @NonNull EqualizerView equalizerView,
      @NonNull FrameLayout fragmentRoot, @NonNull RelativeLayout layoutControlChainState,
      @NonNull HlLoadingView loadingView) {
    this.rootView = rootView;
    this.adjustView = adjustView;
    this.adjustViewLayout = adjustViewLayout;
    this.audioChannelControl = audioChannelControl;
    this.audioLevelInputLeft = audioLevelInputLeft;
    this.audioLevelInputRight = audioLevelInputRight;
    this.audioLevelOutputLeft = audioLevelOutputLeft;
    this.audioLevelOutputRight = audioLevelOutputRight;
    this.bottomControl = bottomControl;
    this.containerRoot = containerRoot;
    this.controlChainState = controlChainState;
    this.controlFilter = controlFilter;
    this.controlFrequency = controlFrequency;
    this.controlFrequencyDelete = controlFrequencyDelete;
    this.controlFrequencyEnable = controlFrequencyEnable;
    this.controlFrequencyPointGain = controlFrequencyPointGain;
    this.controlReset = controlReset;
    this.controlSlope = controlSlope;
    this.controlTotalGain = controlTotalGain;
    this.controlValueQ = controlValueQ;
    this.eqRoot = eqRoot;
    this.equalizerView = equalizerView;
    this.fragmentRoot = fragmentRoot;
    this.layoutControlChainState = layoutControlChainState;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfessionalEqBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams from, so the root's
    // layout_* attributes are not turned into LayoutParams until the caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfessionalEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted: with true the inflater would
    // return the parent, and bind would then search the wrong tree and cast the parent to
    // FrameLayout. Passing parent still lets the root get LayoutParams that match it.
    View root = inflater.inflate(R.layout.fragment_professional_eq, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views one by one in a fixed order and stops at the first that is absent, so only
   * that one id is reported even if several are missing. The root must be a FrameLayout, or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentProfessionalEqBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this labelled block to the code after it, which can only be
    // reached on failure because success returns from inside the block.
    missingId: {
      id = R.id.adjust_view;
      // findChildViewById looks through the root's whole subtree below the root and casts the
      // result to the declared type without checking, so a view that has this id but is of another
      // class fails with ClassCastException here instead of reporting a missing view.
      ProfessionControlAdjustView adjustView = ViewBindings.findChildViewById(rootView, id);
      if (adjustView == null) {
        break missingId;
      }

      id = R.id.adjust_view_layout;
      FrameLayout adjustViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (adjustViewLayout == null) {
        break missingId;
      }

      id = R.id.audio_channel_control;
      SegmentedControlView audioChannelControl = ViewBindings.findChildViewById(rootView, id);
      if (audioChannelControl == null) {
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
      // The control_* views are ProfessionControlView instances, except adjust_view above, which
      // is a ProfessionControlAdjustView looked up under its own id.
      ProfessionControlView controlChainState = ViewBindings.findChildViewById(rootView, id);
      if (controlChainState == null) {
        break missingId;
      }

      id = R.id.control_filter;
      ProfessionControlView controlFilter = ViewBindings.findChildViewById(rootView, id);
      if (controlFilter == null) {
        break missingId;
      }

      id = R.id.control_frequency;
      ProfessionControlView controlFrequency = ViewBindings.findChildViewById(rootView, id);
      if (controlFrequency == null) {
        break missingId;
      }

      id = R.id.control_frequency_delete;
      ProfessionControlView controlFrequencyDelete = ViewBindings.findChildViewById(rootView, id);
      if (controlFrequencyDelete == null) {
        break missingId;
      }

      id = R.id.control_frequency_enable;
      ProfessionControlView controlFrequencyEnable = ViewBindings.findChildViewById(rootView, id);
      if (controlFrequencyEnable == null) {
        break missingId;
      }

      id = R.id.control_frequency_point_gain;
      ProfessionControlView controlFrequencyPointGain = ViewBindings.findChildViewById(rootView, id);
      if (controlFrequencyPointGain == null) {
        break missingId;
      }

      id = R.id.control_reset;
      ProfessionControlView controlReset = ViewBindings.findChildViewById(rootView, id);
      if (controlReset == null) {
        break missingId;
      }

      id = R.id.control_slope;
      ProfessionControlView controlSlope = ViewBindings.findChildViewById(rootView, id);
      if (controlSlope == null) {
        break missingId;
      }

      id = R.id.control_total_gain;
      ProfessionControlView controlTotalGain = ViewBindings.findChildViewById(rootView, id);
      if (controlTotalGain == null) {
        break missingId;
      }

      id = R.id.control_value_q;
      ProfessionControlView controlValueQ = ViewBindings.findChildViewById(rootView, id);
      if (controlValueQ == null) {
        break missingId;
      }

      id = R.id.eq_root;
      FrameLayout eqRoot = ViewBindings.findChildViewById(rootView, id);
      if (eqRoot == null) {
        break missingId;
      }

      id = R.id.equalizer_view;
      EqualizerView equalizerView = ViewBindings.findChildViewById(rootView, id);
      if (equalizerView == null) {
        break missingId;
      }

      // Needs no lookup and no null check: the root itself is the view, and it cannot be null once
      // the earlier lookups on it have run.
      FrameLayout fragmentRoot = (FrameLayout) rootView;

      id = R.id.layout_control_chain_state;
      RelativeLayout layoutControlChainState = ViewBindings.findChildViewById(rootView, id);
      if (layoutControlChainState == null) {
        break missingId;
      }

      id = R.id.loading_view;
      HlLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root goes in twice, once as the
      // private root and once as fragmentRoot.
      return new FragmentProfessionalEqBinding((FrameLayout) rootView, adjustView, adjustViewLayout,
          audioChannelControl, audioLevelInputLeft, audioLevelInputRight, audioLevelOutputLeft,
          audioLevelOutputRight, bottomControl, containerRoot, controlChainState, controlFilter,
          controlFrequency, controlFrequencyDelete, controlFrequencyEnable,
          controlFrequencyPointGain, controlReset, controlSlope, controlTotalGain, controlValueQ,
          eqRoot, equalizerView, fragmentRoot, layoutControlChainState, loadingView);
    }
    // id still holds the last id tried, which is the one that failed: if adjust_view is found but
    // adjust_view_layout is not, id is R.id.adjust_view_layout and getResourceName gives its full
    // name in the form package:id/adjust_view_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resolved resource name, not the raw integer, so the message reads
    // "Missing required view with ID: " followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
