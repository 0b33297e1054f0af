/*
 * Gives typed, final references to the views of the fragment_professional_space layout, so callers
 * reach its buttons, rotary knobs, level views, segmented control and containers without looking
 * them up again. Both inflate overloads inflate that layout and then hand the tree to bind, which
 * can also be called directly on a tree that is already inflated. bind looks up each required id
 * under the root in one fixed order and throws NullPointerException naming the first id it cannot
 * find. When every lookup succeeds, all the views go to the private constructor, which only stores
 * them. An instance holds no state beyond these references, and getRoot returns the FrameLayout at
 * the top of the tree.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.HlLoadingView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView;
import com.syralix.sound.ui_component.compose.SegmentedControlView;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;
import com.syralix.sound.ui_component.equalizer.control.HlShadowHorizontalScrollView;
import com.syralix.sound.ui_component.equalizer.control.ProfessionControlView;
import com.syralix.sound.ui_component.equalizer.control.RotaryKnobView;
import com.syralix.sound.ui_component.equalizer.deesser.VolumeLabelView;

/**
 * Implements ViewBinding only through getRoot; every other member is a public final view reference
 * or a static factory, so nothing in an instance can change after bind returns it.
 */
public final class FragmentProfessionalSpaceBinding implements ViewBinding {
  /**
   * Kept private for getRoot; bind passes the same cast rootView object for both this and
   * fragmentRoot, so the two fields always refer to one view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound to R.id.adjust_view, the first id bind checks, so a tree lacking this view reports
   * adjust_view no matter which other views are also absent.
   */
  @NonNull
  public final ProfessionControlAdjustView adjustView;

  /**
   * Bound to R.id.adjust_view_layout; it is resolved by its own id rather than through adjustView,
   * so bind requires only that both exist somewhere under the root, not that one contains the
   * other.
   */
  @NonNull
  public final FrameLayout adjustViewLayout;

  /**
   * The four AudioLevelView fields map to audio_level_input_left, audio_level_input_right,
   * audio_level_output_left and audio_level_output_right, and bind checks them in that order.
   */
  @NonNull
  public final AudioLevelView audioLevelInputLeft;

  @NonNull
  public final AudioLevelView audioLevelInputRight;

  @NonNull
  public final AudioLevelView audioLevelOutputLeft;

  @NonNull
  public final AudioLevelView audioLevelOutputRight;

  /**
   * Nineteen ConstraintLayout fields named block plus a number follow; bind checks them in the
   * declared order, which sorts by text, so block108 is checked before block2 and, with both
   * block2 and block105 absent, the error names block105.
   */
  @NonNull
  public final ConstraintLayout block1;

  @NonNull
  public final ConstraintLayout block100;

  @NonNull
  public final ConstraintLayout block101;

  @NonNull
  public final ConstraintLayout block102;

  @NonNull
  public final ConstraintLayout block103;

  @NonNull
  public final ConstraintLayout block104;

  @NonNull
  public final ConstraintLayout block105;

  @NonNull
  public final ConstraintLayout block106;

  @NonNull
  public final ConstraintLayout block107;

  @NonNull
  public final ConstraintLayout block108;

  @NonNull
  public final ConstraintLayout block2;

  @NonNull
  public final ConstraintLayout block200;

  @NonNull
  public final ConstraintLayout block201;

  @NonNull
  public final ConstraintLayout block202;

  @NonNull
  public final ConstraintLayout block203;

  @NonNull
  public final ConstraintLayout block3;

  @NonNull
  public final ConstraintLayout block4;

  @NonNull
  public final ConstraintLayout block5;

  @NonNull
  public final ConstraintLayout block6;

  /**
   * Bound to R.id.bottom_control; like every field here it is non-null whenever a binding exists,
   * because bind throws before construction if any id is absent.
   */
  @NonNull
  public final LinearLayout bottomControl;

  /**
   * The three Button fields are typed Button, so any Button subclass placed at these ids passes
   * the lookup's inferred cast, while a view of an unrelated class would fail with
   * ClassCastException in bind.
   */
  @NonNull
  public final Button btnReverbChain;

  @NonNull
  public final Button btnReverbMixTrack;

  @NonNull
  public final Button btnReverbSend;

  @NonNull
  public final LinearLayout containerRoot;

  /**
   * The four ProfessionControlView fields map to control_chain_state, control_enable, control_gain
   * and control_reset, checked in that order.
   */
  @NonNull
  public final ProfessionControlView controlChainState;

  @NonNull
  public final ProfessionControlView controlEnable;

  @NonNull
  public final ProfessionControlView controlGain;

  @NonNull
  public final ProfessionControlView controlReset;

  /**
   * Bound to R.id.control_space_type_select; it is the last lookup before bind reads fragmentRoot
   * from the root itself.
   */
  @NonNull
  public final SegmentedControlView controlSpaceTypeSelect;

  /**
   * Not found by id: it is the root passed to bind, because ViewBindings.findChildViewById skips
   * the view it starts from and so could never return the root.
   */
  @NonNull
  public final FrameLayout fragmentRoot;

  /**
   * The two ImageView fields and hallPageIndicator are each resolved separately by their own ids.
   */
  @NonNull
  public final ImageView hallIndicatorDot0;

  @NonNull
  public final ImageView hallIndicatorDot1;

  @NonNull
  public final LinearLayout hallPageIndicator;

  @NonNull
  public final LinearLayout levelRoot;

  @NonNull
  public final LinearLayout llEffectControl;

  /**
   * Bound to R.id.loading_view; required like the rest, so a layout variant without it cannot be
   * bound.
   */
  @NonNull
  public final HlLoadingView loadingView;

  /**
   * Scroll container at option_delay; optionDelayContent and the four delay knob fields are looked
   * up by their own ids, so they are found whatever their nesting under it.
   */
  @NonNull
  public final HlShadowHorizontalScrollView optionDelay;

  @NonNull
  public final RotaryKnobView optionDelayBias;

  @NonNull
  public final ConstraintLayout optionDelayContent;

  @NonNull
  public final RotaryKnobView optionDelayDelayms;

  @NonNull
  public final RotaryKnobView optionDelayFeedback;

  @NonNull
  public final RotaryKnobView optionDelayMix;

  /**
   * Scroll container at option_hall; bind then checks option_hall_content and the nine hall knob
   * ids in declared order, from decay through width.
   */
  @NonNull
  public final HlShadowHorizontalScrollView optionHall;

  @NonNull
  public final ConstraintLayout optionHallContent;

  @NonNull
  public final RotaryKnobView optionHallDecay;

  @NonNull
  public final RotaryKnobView optionHallDiffuse;

  @NonNull
  public final RotaryKnobView optionHallEarlyLevel;

  @NonNull
  public final RotaryKnobView optionHallEarlySend;

  @NonNull
  public final RotaryKnobView optionHallLateLevel;

  @NonNull
  public final RotaryKnobView optionHallMix;

  @NonNull
  public final RotaryKnobView optionHallPredelay;

  @NonNull
  public final RotaryKnobView optionHallSize;

  @NonNull
  public final RotaryKnobView optionHallWidth;

  /**
   * Scroll container at option_room; option_room_content and the six room knob ids are checked
   * after it, in declared order.
   */
  @NonNull
  public final HlShadowHorizontalScrollView optionRoom;

  @NonNull
  public final RotaryKnobView optionRoomBias;

  @NonNull
  public final ConstraintLayout optionRoomContent;

  @NonNull
  public final RotaryKnobView optionRoomDamp;

  @NonNull
  public final RotaryKnobView optionRoomDelay;

  @NonNull
  public final RotaryKnobView optionRoomFeedback;

  @NonNull
  public final RotaryKnobView optionRoomMix;

  @NonNull
  public final RotaryKnobView optionRoomRoomms;

  /**
   * Typed as plain View, so any view class at room_bottom_placeholder passes the lookup; bind
   * enforces only that it is present.
   */
  @NonNull
  public final View roomBottomPlaceholder;

  /**
   * Bound to R.id.space_id, a ConstraintLayout found below the root, and so a separate object from
   * the root FrameLayout.
   */
  @NonNull
  public final ConstraintLayout spaceId;

  /**
   * Bound to R.id.volume_label_view, the last id bind checks; this lookup runs only if every
   * earlier one succeeded.
   */
  @NonNull
  public final VolumeLabelView volumeLabelView;

  /**
   * Private, so an instance comes only from bind, after all lookups have succeeded; the parameters
   * follow the field order and the constructor stores references without checking them again.
   */
  private FragmentProfessionalSpaceBinding(@NonNull FrameLayout rootView,
      @NonNull ProfessionControlAdjustView adjustView, @NonNull FrameLayout adjustViewLayout,
      @NonNull AudioLevelView audioLevelInputLeft, @NonNull AudioLevelView audioLevelInputRight,
      @NonNull AudioLevelView audioLevelOutputLeft, @NonNull AudioLevelView audioLevelOutputRight,
      @NonNull ConstraintLayout block1, @NonNull ConstraintLayout block100,
      @NonNull ConstraintLayout block101, @NonNull ConstraintLayout block102,
      @NonNull ConstraintLayout block103, @NonNull ConstraintLayout block104,
      @NonNull ConstraintLayout block105, @NonNull ConstraintLayout block106,
      @NonNull ConstraintLayout block107, @NonNull ConstraintLayout block108,
      @NonNull ConstraintLayout block2, @NonNull ConstraintLayout block200,
      @NonNull ConstraintLayout block201, @NonNull ConstraintLayout block202,
      @NonNull ConstraintLayout block203, @NonNull ConstraintLayout block3,
      @NonNull ConstraintLayout block4, @NonNull ConstraintLayout block5,
      @NonNull ConstraintLayout block6, @NonNull LinearLayout bottomControl,
      @NonNull Button btnReverbChain, @NonNull Button btnReverbMixTrack,
      @NonNull Button btnReverbSend, @NonNull LinearLayout containerRoot,
      @NonNull ProfessionControlView controlChainState,
      @NonNull ProfessionControlView controlEnable, @NonNull ProfessionControlView controlGain,
      @NonNull ProfessionControlView controlReset,
      @NonNull SegmentedControlView controlSpaceTypeSelect, @NonNull FrameLayout fragmentRoot,
      @NonNull ImageView hallIndicatorDot0, @NonNull ImageView hallIndicatorDot1,
      @NonNull LinearLayout hallPageIndicator, @NonNull LinearLayout levelRoot,
      @NonNull LinearLayout llEffectControl, @NonNull HlLoadingView loadingView,
      @NonNull HlShadowHorizontalScrollView optionDelay, @NonNull RotaryKnobView optionDelayBias,
      @NonNull ConstraintLayout optionDelayContent, @NonNull RotaryKnobView optionDelayDelayms,
      @NonNull RotaryKnobView optionDelayFeedback, @NonNull RotaryKnobView optionDelayMix,
      @NonNull HlShadowHorizontalScrollView optionHall,
      @NonNull ConstraintLayout optionHallContent, @NonNull RotaryKnobView optionHallDecay,
      @NonNull RotaryKnobView optionHallDiffuse, @NonNull RotaryKnobView optionHallEarlyLevel,
      @NonNull RotaryKnobView optionHallEarlySend, @NonNull RotaryKnobView optionHallLateLevel,
      @NonNull RotaryKnobView optionHallMix, @NonNull RotaryKnobView optionHallPredelay,
      @NonNull RotaryKnobView optionHallSize, @NonNull RotaryKnobView optionHallWidth,
      @NonNull HlShadowHorizontalScrollView optionRoom, @NonNull RotaryKnobView optionRoomBias,
      @NonNull ConstraintLayout optionRoomContent, @NonNull RotaryKnobView optionRoomDamp,
      @NonNull RotaryKnobView optionRoomDelay, @NonNull RotaryKnobView optionRoomFeedback,
      @NonNull RotaryKnobView optionRoomMix, @NonNull RotaryKnobView optionRoomRoomms,
      @NonNull View roomBottomPlaceholder, @NonNull ConstraintLayout spaceId,
      @NonNull VolumeLabelView volumeLabelView) {
    // Plain assignments into final fields; the @NonNull annotations are not checked at runtime, so
    // non-null values rest on bind's checks.
    this.rootView = rootView;
    this.adjustView = adjustView;
    this.adjustViewLayout = adjustViewLayout;
    this.audioLevelInputLeft = audioLevelInputLeft;
    this.audioLevelInputRight = audioLevelInputRight;
    this.audioLevelOutputLeft = audioLevelOutputLeft;
    this.audioLevelOutputRight = audioLevelOutputRight;
    this.block1 = block1;
    this.block100 = block100;
    this.block101 = block101;
    this.block102 = block102;
    this.block103 = block103;
    this.block104 = block104;
    this.block105 = block105;
    this.block106 = block106;
    this.block107 = block107;
    this.block108 = block108;
    this.block2 = block2;
    this.block200 = block200;
    this.block201 = block201;
    this.block202 = block202;
    this.block203 = block203;
    this.block3 = block3;
    this.block4 = block4;
    this.block5 = block5;
    this.block6 = block6;
    this.bottomControl = bottomControl;
    this.btnReverbChain = btnReverbChain;
    this.btnReverbMixTrack = btnReverbMixTrack;
    this.btnReverbSend = btnReverbSend;
    this.containerRoot = containerRoot;
    this.controlChainState = controlChainState;
    this.controlEnable = controlEnable;
    this.controlGain = controlGain;
    this.controlReset = controlReset;
    this.controlSpaceTypeSelect = controlSpaceTypeSelect;
    this.fragmentRoot = fragmentRoot;
    this.hallIndicatorDot0 = hallIndicatorDot0;
    this.hallIndicatorDot1 = hallIndicatorDot1;
    this.hallPageIndicator = hallPageIndicator;
    this.levelRoot = levelRoot;
    this.llEffectControl = llEffectControl;
    this.loadingView = loadingView;
    this.optionDelay = optionDelay;
    this.optionDelayBias = optionDelayBias;
    this.optionDelayContent = optionDelayContent;
    this.optionDelayDelayms = optionDelayDelayms;
    this.optionDelayFeedback = optionDelayFeedback;
    this.optionDelayMix = optionDelayMix;
    this.optionHall = optionHall;
    this.optionHallContent = optionHallContent;
    this.optionHallDecay = optionHallDecay;
    this.optionHallDiffuse = optionHallDiffuse;
    this.optionHallEarlyLevel = optionHallEarlyLevel;
    this.optionHallEarlySend = optionHallEarlySend;
    this.optionHallLateLevel = optionHallLateLevel;
    this.optionHallMix = optionHallMix;
    this.optionHallPredelay = optionHallPredelay;
    this.optionHallSize = optionHallSize;
    this.optionHallWidth = optionHallWidth;
    this.optionRoom = optionRoom;
    this.optionRoomBias = optionRoomBias;
    this.optionRoomContent = optionRoomContent;
    this.optionRoomDamp = optionRoomDamp;
    this.optionRoomDelay = optionRoomDelay;
    this.optionRoomFeedback = optionRoomFeedback;
    this.optionRoomMix = optionRoomMix;
    this.optionRoomRoomms = optionRoomRoomms;
    this.roomBottomPlaceholder = roomBottomPlaceholder;
    this.spaceId = spaceId;
    this.volumeLabelView = volumeLabelView;
  }

  /**
   * Returns the FrameLayout that bind received, which is also the fragmentRoot field.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; with a null parent, LayoutInflater builds no
   * LayoutParams from the root's XML layout attributes, so the caller supplies them when adding
   * the root to a container.
   */
  @NonNull
  public static FragmentProfessionalSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Shared inflate path; parent may be null only when attachToParent is false, because the true
   * case calls addView on it directly.
   */
  @NonNull
  public static FragmentProfessionalSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater, so a non-null parent only supplies LayoutParams here
    // and attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.fragment_professional_space, parent, false);
    // Attaches after inflating but before bind, so the root is already in the parent if bind then
    // throws for a missing view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so the checks and exception in bind apply to freshly inflated
    // layouts too.
    return bind(root);
  }

  /**
   * Works on any already inflated tree; rootView must be a FrameLayout, because it is cast to one
   * both for fragmentRoot and for the constructor call.
   */
  @NonNull
  public static FragmentProfessionalSpaceBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one ends the lookup
    // with its id left in "id" for the error message.
    int id;
    // Leaving this labelled block by break is the only way to reach the error code below; a
    // successful run returns from inside it. The label and the later local String share a name,
    // which Java allows because labels and variables live in separate namespaces.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed.
      id = R.id.adjust_view;
      // findChildViewById is generic, so the result is cast to the declared local type at this
      // assignment; a view of another class under this id throws ClassCastException rather than
      // taking the missing-view path.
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

      // The block lookups start here; as with every id, the search covers all descendants of
      // rootView, not just its direct children.
      id = R.id.block1;
      ConstraintLayout block1 = ViewBindings.findChildViewById(rootView, id);
      if (block1 == null) {
        break missingId;
      }

      id = R.id.block100;
      ConstraintLayout block100 = ViewBindings.findChildViewById(rootView, id);
      if (block100 == null) {
        break missingId;
      }

      id = R.id.block101;
      ConstraintLayout block101 = ViewBindings.findChildViewById(rootView, id);
      if (block101 == null) {
        break missingId;
      }

      id = R.id.block102;
      ConstraintLayout block102 = ViewBindings.findChildViewById(rootView, id);
      if (block102 == null) {
        break missingId;
      }

      id = R.id.block103;
      ConstraintLayout block103 = ViewBindings.findChildViewById(rootView, id);
      if (block103 == null) {
        break missingId;
      }

      id = R.id.block104;
      ConstraintLayout block104 = ViewBindings.findChildViewById(rootView, id);
      if (block104 == null) {
        break missingId;
      }

      id = R.id.block105;
      ConstraintLayout block105 = ViewBindings.findChildViewById(rootView, id);
      if (block105 == null) {
        break missingId;
      }

      id = R.id.block106;
      ConstraintLayout block106 = ViewBindings.findChildViewById(rootView, id);
      if (block106 == null) {
        break missingId;
      }

      id = R.id.block107;
      ConstraintLayout block107 = ViewBindings.findChildViewById(rootView, id);
      if (block107 == null) {
        break missingId;
      }

      id = R.id.block108;
      ConstraintLayout block108 = ViewBindings.findChildViewById(rootView, id);
      if (block108 == null) {
        break missingId;
      }

      // Comes after block108 in the sequence, matching the declared field order, so no earlier
      // block id can be the one reported when only this one is absent.
      id = R.id.block2;
      ConstraintLayout block2 = ViewBindings.findChildViewById(rootView, id);
      if (block2 == null) {
        break missingId;
      }

      id = R.id.block200;
      ConstraintLayout block200 = ViewBindings.findChildViewById(rootView, id);
      if (block200 == null) {
        break missingId;
      }

      id = R.id.block201;
      ConstraintLayout block201 = ViewBindings.findChildViewById(rootView, id);
      if (block201 == null) {
        break missingId;
      }

      id = R.id.block202;
      ConstraintLayout block202 = ViewBindings.findChildViewById(rootView, id);
      if (block202 == null) {
        break missingId;
      }

      id = R.id.block203;
      ConstraintLayout block203 = ViewBindings.findChildViewById(rootView, id);
      if (block203 == null) {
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

      id = R.id.block5;
      ConstraintLayout block5 = ViewBindings.findChildViewById(rootView, id);
      if (block5 == null) {
        break missingId;
      }

      id = R.id.block6;
      ConstraintLayout block6 = ViewBindings.findChildViewById(rootView, id);
      if (block6 == null) {
        break missingId;
      }

      id = R.id.bottom_control;
      LinearLayout bottomControl = ViewBindings.findChildViewById(rootView, id);
      if (bottomControl == null) {
        break missingId;
      }

      // The three button lookups run in alphabetical order by field name, so btn_reverb_chain is
      // the first of them reported if it is missing.
      id = R.id.btn_reverb_chain;
      Button btnReverbChain = ViewBindings.findChildViewById(rootView, id);
      if (btnReverbChain == null) {
        break missingId;
      }

      id = R.id.btn_reverb_mix_track;
      Button btnReverbMixTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnReverbMixTrack == null) {
        break missingId;
      }

      id = R.id.btn_reverb_send;
      Button btnReverbSend = ViewBindings.findChildViewById(rootView, id);
      if (btnReverbSend == null) {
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

      id = R.id.control_enable;
      ProfessionControlView controlEnable = ViewBindings.findChildViewById(rootView, id);
      if (controlEnable == null) {
        break missingId;
      }

      id = R.id.control_gain;
      ProfessionControlView controlGain = ViewBindings.findChildViewById(rootView, id);
      if (controlGain == null) {
        break missingId;
      }

      id = R.id.control_reset;
      ProfessionControlView controlReset = ViewBindings.findChildViewById(rootView, id);
      if (controlReset == null) {
        break missingId;
      }

      id = R.id.control_space_type_select;
      SegmentedControlView controlSpaceTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (controlSpaceTypeSelect == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a FrameLayout fails here with
      // ClassCastException, and only after every earlier id was found; a missing earlier id is
      // still reported as a missing view.
      FrameLayout fragmentRoot = (FrameLayout) rootView;

      // The remaining lookups continue in the same order; none of them depends on fragmentRoot,
      // which is only passed to the constructor.
      id = R.id.hall_indicator_dot_0;
      ImageView hallIndicatorDot0 = ViewBindings.findChildViewById(rootView, id);
      if (hallIndicatorDot0 == null) {
        break missingId;
      }

      id = R.id.hall_indicator_dot_1;
      ImageView hallIndicatorDot1 = ViewBindings.findChildViewById(rootView, id);
      if (hallIndicatorDot1 == null) {
        break missingId;
      }

      id = R.id.hall_page_indicator;
      LinearLayout hallPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hallPageIndicator == null) {
        break missingId;
      }

      id = R.id.level_root;
      LinearLayout levelRoot = ViewBindings.findChildViewById(rootView, id);
      if (levelRoot == null) {
        break missingId;
      }

      id = R.id.ll_effect_control;
      LinearLayout llEffectControl = ViewBindings.findChildViewById(rootView, id);
      if (llEffectControl == null) {
        break missingId;
      }

      id = R.id.loading_view;
      HlLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Delay views come next: the scroll container, then its content layout and four knobs, each
      // required independently.
      id = R.id.option_delay;
      HlShadowHorizontalScrollView optionDelay = ViewBindings.findChildViewById(rootView, id);
      if (optionDelay == null) {
        break missingId;
      }

      id = R.id.option_delay_bias;
      RotaryKnobView optionDelayBias = ViewBindings.findChildViewById(rootView, id);
      if (optionDelayBias == null) {
        break missingId;
      }

      id = R.id.option_delay_content;
      ConstraintLayout optionDelayContent = ViewBindings.findChildViewById(rootView, id);
      if (optionDelayContent == null) {
        break missingId;
      }

      id = R.id.option_delay_delayms;
      RotaryKnobView optionDelayDelayms = ViewBindings.findChildViewById(rootView, id);
      if (optionDelayDelayms == null) {
        break missingId;
      }

      id = R.id.option_delay_feedback;
      RotaryKnobView optionDelayFeedback = ViewBindings.findChildViewById(rootView, id);
      if (optionDelayFeedback == null) {
        break missingId;
      }

      id = R.id.option_delay_mix;
      RotaryKnobView optionDelayMix = ViewBindings.findChildViewById(rootView, id);
      if (optionDelayMix == null) {
        break missingId;
      }

      // Hall views: if option_hall exists but option_hall_decay does not, the error names
      // option_hall_decay, since content is checked first and exists.
      id = R.id.option_hall;
      HlShadowHorizontalScrollView optionHall = ViewBindings.findChildViewById(rootView, id);
      if (optionHall == null) {
        break missingId;
      }

      id = R.id.option_hall_content;
      ConstraintLayout optionHallContent = ViewBindings.findChildViewById(rootView, id);
      if (optionHallContent == null) {
        break missingId;
      }

      id = R.id.option_hall_decay;
      RotaryKnobView optionHallDecay = ViewBindings.findChildViewById(rootView, id);
      if (optionHallDecay == null) {
        break missingId;
      }

      id = R.id.option_hall_diffuse;
      RotaryKnobView optionHallDiffuse = ViewBindings.findChildViewById(rootView, id);
      if (optionHallDiffuse == null) {
        break missingId;
      }

      id = R.id.option_hall_early_level;
      RotaryKnobView optionHallEarlyLevel = ViewBindings.findChildViewById(rootView, id);
      if (optionHallEarlyLevel == null) {
        break missingId;
      }

      id = R.id.option_hall_early_send;
      RotaryKnobView optionHallEarlySend = ViewBindings.findChildViewById(rootView, id);
      if (optionHallEarlySend == null) {
        break missingId;
      }

      id = R.id.option_hall_late_level;
      RotaryKnobView optionHallLateLevel = ViewBindings.findChildViewById(rootView, id);
      if (optionHallLateLevel == null) {
        break missingId;
      }

      id = R.id.option_hall_mix;
      RotaryKnobView optionHallMix = ViewBindings.findChildViewById(rootView, id);
      if (optionHallMix == null) {
        break missingId;
      }

      id = R.id.option_hall_predelay;
      RotaryKnobView optionHallPredelay = ViewBindings.findChildViewById(rootView, id);
      if (optionHallPredelay == null) {
        break missingId;
      }

      id = R.id.option_hall_size;
      RotaryKnobView optionHallSize = ViewBindings.findChildViewById(rootView, id);
      if (optionHallSize == null) {
        break missingId;
      }

      id = R.id.option_hall_width;
      RotaryKnobView optionHallWidth = ViewBindings.findChildViewById(rootView, id);
      if (optionHallWidth == null) {
        break missingId;
      }

      // Room views: the container, then bias, content, damp, delay, feedback, mix and roomms, in
      // that order.
      id = R.id.option_room;
      HlShadowHorizontalScrollView optionRoom = ViewBindings.findChildViewById(rootView, id);
      if (optionRoom == null) {
        break missingId;
      }

      id = R.id.option_room_bias;
      RotaryKnobView optionRoomBias = ViewBindings.findChildViewById(rootView, id);
      if (optionRoomBias == null) {
        break missingId;
      }

      id = R.id.option_room_content;
      ConstraintLayout optionRoomContent = ViewBindings.findChildViewById(rootView, id);
      if (optionRoomContent == null) {
        break missingId;
      }

      id = R.id.option_room_damp;
      RotaryKnobView optionRoomDamp = ViewBindings.findChildViewById(rootView, id);
      if (optionRoomDamp == null) {
        break missingId;
      }

      id = R.id.option_room_delay;
      RotaryKnobView optionRoomDelay = ViewBindings.findChildViewById(rootView, id);
      if (optionRoomDelay == null) {
        break missingId;
      }

      id = R.id.option_room_feedback;
      RotaryKnobView optionRoomFeedback = ViewBindings.findChildViewById(rootView, id);
      if (optionRoomFeedback == null) {
        break missingId;
      }

      id = R.id.option_room_mix;
      RotaryKnobView optionRoomMix = ViewBindings.findChildViewById(rootView, id);
      if (optionRoomMix == null) {
        break missingId;
      }

      id = R.id.option_room_roomms;
      RotaryKnobView optionRoomRoomms = ViewBindings.findChildViewById(rootView, id);
      if (optionRoomRoomms == null) {
        break missingId;
      }

      id = R.id.room_bottom_placeholder;
      View roomBottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (roomBottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.space_id;
      ConstraintLayout spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      // Last required view; once it is found, every local below is non-null.
      id = R.id.volume_label_view;
      VolumeLabelView volumeLabelView = ViewBindings.findChildViewById(rootView, id);
      if (volumeLabelView == null) {
        break missingId;
      }

      // Reached only when all lookups have passed; the root is cast again for the first argument,
      // giving the same object as fragmentRoot.
      return new FragmentProfessionalSpaceBinding((FrameLayout) rootView, adjustView,
          adjustViewLayout, audioLevelInputLeft, audioLevelInputRight, audioLevelOutputLeft,
          audioLevelOutputRight, block1, block100, block101, block102, block103, block104, block105,
          block106, block107, block108, block2, block200, block201, block202, block203, block3,
          block4, block5, block6, bottomControl, btnReverbChain, btnReverbMixTrack, btnReverbSend,
          containerRoot, controlChainState, controlEnable, controlGain, controlReset,
          controlSpaceTypeSelect, fragmentRoot, hallIndicatorDot0, hallIndicatorDot1,
          hallPageIndicator, levelRoot, llEffectControl, loadingView, optionDelay, optionDelayBias,
          optionDelayContent, optionDelayDelayms, optionDelayFeedback, optionDelayMix, optionHall,
          optionHallContent, optionHallDecay, optionHallDiffuse, optionHallEarlyLevel,
          optionHallEarlySend, optionHallLateLevel, optionHallMix, optionHallPredelay,
          optionHallSize, optionHallWidth, optionRoom, optionRoomBias, optionRoomContent,
          optionRoomDamp, optionRoomDelay, optionRoomFeedback, optionRoomMix, optionRoomRoomms,
          roomBottomPlaceholder, spaceId, volumeLabelView);
    }
    // Turns the failing numeric id into its full resource name, of the form package:id/entry, so
    // for a missing block1 the text ends in id/block1.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order; if several are absent, fixing this one
    // exposes the next on the following bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
