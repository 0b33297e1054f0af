/*
 * Binds the views of the item_tuning_track_type layout to typed final fields, so callers can reach
 * them without their own lookups. A binding is created through inflate, then bind, then the
 * private constructor. inflate builds the view tree from the layout, bind finds each required
 * child by id, and the constructor only stores what bind found. bind throws a NullPointerException
 * naming the first id it cannot find, so an existing binding holds all of its views. The root view
 * appears twice, as getRoot and as trackMainBackground.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;
import com.syralix.sound.ui_component.equalizer.TrackSeekbarView;

/**
 * Instances only hold view references taken from one inflated or bound item. They keep no other
 * state, and none of their fields change after construction.
 */
public final class ItemTuningTrackTypeBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts it to ConstraintLayout, so a root
   * of any other class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioLevelView audioLevelBottom;

  @NonNull
  public final AudioLevelView audioLevelTop;

  @NonNull
  public final TextView btnMute;

  @NonNull
  public final TextView btnSolo;

  @NonNull
  public final ConstraintLayout ctHaveTuningTrack;

  @NonNull
  public final ConstraintLayout ctMonitor35Input;

  @NonNull
  public final ConstraintLayout ctMonitor35InputNotUse;

  @NonNull
  public final ConstraintLayout ctNoTuningTrackErrorOne;

  @NonNull
  public final ConstraintLayout ctTrackConnect;

  @NonNull
  public final ConstraintLayout ctTrackDisconnect;

  @NonNull
  public final ConstraintLayout ctTuningTrackName;

  @NonNull
  public final ConstraintLayout ctTuningTrackSilent;

  @NonNull
  public final ConstraintLayout ctTuningTrackSolo;

  @NonNull
  public final ImageView ivDisconnectTrackSign;

  @NonNull
  public final ImageView ivTrackApply;

  @NonNull
  public final ImageView ivTrackApplyError;

  @NonNull
  public final ImageView ivTrackToTuning;

  @NonNull
  public final ImageView ivTrackToTuningNotUse;

  @NonNull
  public final ImageView ivTuningTrackSign;

  /**
   * This is the same object as rootView. bind casts the root instead of searching for it, because
   * findChildViewById only looks among the views below the root.
   */
  @NonNull
  public final ConstraintLayout trackMainBackground;

  @NonNull
  public final TrackSeekbarView trackSeekbar;

  @NonNull
  public final TextView tvDisconnectTrackName;

  @NonNull
  public final TextView tvTuningTrackName;

  @NonNull
  public final TextView tvTuningTrackNameError;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument as given and
   * checks nothing itself, because bind has already stopped on any null lookup.
   */
  private ItemTuningTrackTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioLevelView audioLevelBottom, @NonNull AudioLevelView audioLevelTop,
      @NonNull TextView btnMute, @NonNull TextView btnSolo, @NonNull ConstraintLayout ctHaveTuningTrack,
      @NonNull ConstraintLayout ctMonitor35Input,
      @NonNull ConstraintLayout ctMonitor35InputNotUse,
      @NonNull ConstraintLayout ctNoTuningTrackErrorOne,
      @NonNull ConstraintLayout ctTrackConnect, @NonNull ConstraintLayout ctTrackDisconnect,
      @NonNull ConstraintLayout ctTuningTrackName, @NonNull ConstraintLayout ctTuningTrackSilent,
      @NonNull ConstraintLayout ctTuningTrackSolo, @NonNull ImageView ivDisconnectTrackSign,
      @NonNull ImageView ivTrackApply, @NonNull ImageView ivTrackApplyError,
      @NonNull ImageView ivTrackToTuning, @NonNull ImageView ivTrackToTuningNotUse,
      @NonNull ImageView ivTuningTrackSign, @NonNull ConstraintLayout trackMainBackground,
      @NonNull TrackSeekbarView trackSeekbar, @NonNull TextView tvDisconnectTrackName,
      @NonNull TextView tvTuningTrackName, @NonNull TextView tvTuningTrackNameError) {
    this.rootView = rootView;
    this.audioLevelBottom = audioLevelBottom;
    this.audioLevelTop = audioLevelTop;
    this.btnMute = btnMute;
    this.btnSolo = btnSolo;
    this.ctHaveTuningTrack = ctHaveTuningTrack;
    this.ctMonitor35Input = ctMonitor35Input;
    this.ctMonitor35InputNotUse = ctMonitor35InputNotUse;
    this.ctNoTuningTrackErrorOne = ctNoTuningTrackErrorOne;
    this.ctTrackConnect = ctTrackConnect;
    this.ctTrackDisconnect = ctTrackDisconnect;
    this.ctTuningTrackName = ctTuningTrackName;
    this.ctTuningTrackSilent = ctTuningTrackSilent;
    this.ctTuningTrackSolo = ctTuningTrackSolo;
    this.ivDisconnectTrackSign = ivDisconnectTrackSign;
    this.ivTrackApply = ivTrackApply;
    this.ivTrackApplyError = ivTrackApplyError;
    this.ivTrackToTuning = ivTrackToTuning;
    this.ivTrackToTuningNotUse = ivTrackToTuningNotUse;
    this.ivTuningTrackSign = ivTuningTrackSign;
    this.trackMainBackground = trackMainBackground;
    this.trackSeekbar = trackSeekbar;
    this.tvDisconnectTrackName = tvDisconnectTrackName;
    this.tvTuningTrackName = tvTuningTrackName;
    this.tvTuningTrackNameError = tvTuningTrackNameError;
  }

  /**
   * Returns the view given to bind. For this layout it is the same object as trackMainBackground.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ItemTuningTrackTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTuningTrackTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the item root rather than the parent, and bind
    // needs that root. The parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.item_tuning_track_type, parent, false);
    // The view is attached by hand after inflating. A true flag with a null parent throws
    // NullPointerException at addView, so callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids in a fixed order and stops at the first one that is not found. A
   * binding is built only when every lookup succeeds.
   */
  @NonNull
  public static ItemTuningTrackTypeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Labeled block: each failed lookup breaks out to the error code after the block and skips the
    // constructor. A successful run always leaves through the return at the end of the block.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed. For
      // example, if btn_mute and btn_solo are both absent, the break happens at btn_mute and only
      // that id is reported.
      id = R.id.audio_level_bottom;
      // findChildViewById returns null when no view below the root has this id. A view of another
      // class with this id makes the assignment throw ClassCastException instead of taking the
      // break.
      AudioLevelView audioLevelBottom = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelBottom == null) {
        break missingId;
      }

      id = R.id.audio_level_top;
      AudioLevelView audioLevelTop = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelTop == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      TextView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_solo;
      TextView btnSolo = ViewBindings.findChildViewById(rootView, id);
      if (btnSolo == null) {
        break missingId;
      }

      id = R.id.ct_have_tuning_track;
      ConstraintLayout ctHaveTuningTrack = ViewBindings.findChildViewById(rootView, id);
      if (ctHaveTuningTrack == null) {
        break missingId;
      }

      id = R.id.ct_monitor_35_input;
      ConstraintLayout ctMonitor35Input = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitor35Input == null) {
        break missingId;
      }

      id = R.id.ct_monitor_35_input_not_use;
      ConstraintLayout ctMonitor35InputNotUse = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitor35InputNotUse == null) {
        break missingId;
      }

      id = R.id.ct_no_tuning_track_error_one;
      ConstraintLayout ctNoTuningTrackErrorOne = ViewBindings.findChildViewById(rootView, id);
      if (ctNoTuningTrackErrorOne == null) {
        break missingId;
      }

      id = R.id.ct_track_connect;
      ConstraintLayout ctTrackConnect = ViewBindings.findChildViewById(rootView, id);
      if (ctTrackConnect == null) {
        break missingId;
      }

      id = R.id.ct_track_disconnect;
      ConstraintLayout ctTrackDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (ctTrackDisconnect == null) {
        break missingId;
      }

      id = R.id.ct_tuning_track_name;
      ConstraintLayout ctTuningTrackName = ViewBindings.findChildViewById(rootView, id);
      if (ctTuningTrackName == null) {
        break missingId;
      }

      id = R.id.ct_tuning_track_silent;
      ConstraintLayout ctTuningTrackSilent = ViewBindings.findChildViewById(rootView, id);
      if (ctTuningTrackSilent == null) {
        break missingId;
      }

      id = R.id.ct_tuning_track_solo;
      ConstraintLayout ctTuningTrackSolo = ViewBindings.findChildViewById(rootView, id);
      if (ctTuningTrackSolo == null) {
        break missingId;
      }

      id = R.id.iv_disconnect_track_sign;
      ImageView ivDisconnectTrackSign = ViewBindings.findChildViewById(rootView, id);
      if (ivDisconnectTrackSign == null) {
        break missingId;
      }

      id = R.id.iv_track_apply;
      ImageView ivTrackApply = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackApply == null) {
        break missingId;
      }

      id = R.id.iv_track_apply_error;
      ImageView ivTrackApplyError = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackApplyError == null) {
        break missingId;
      }

      id = R.id.iv_track_to_tuning;
      ImageView ivTrackToTuning = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackToTuning == null) {
        break missingId;
      }

      id = R.id.iv_track_to_tuning_not_use;
      ImageView ivTrackToTuningNotUse = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackToTuningNotUse == null) {
        break missingId;
      }

      id = R.id.iv_tuning_track_sign;
      ImageView ivTuningTrackSign = ViewBindings.findChildViewById(rootView, id);
      if (ivTuningTrackSign == null) {
        break missingId;
      }

      // The root is cast instead of looked up, which leaves id at iv_tuning_track_sign. The next
      // step assigns a new id before any break can happen, so the old value is never reported.
      ConstraintLayout trackMainBackground = (ConstraintLayout) rootView;

      id = R.id.track_seekbar;
      TrackSeekbarView trackSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (trackSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_disconnect_track_name;
      TextView tvDisconnectTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectTrackName == null) {
        break missingId;
      }

      id = R.id.tv_tuning_track_name;
      TextView tvTuningTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningTrackName == null) {
        break missingId;
      }

      id = R.id.tv_tuning_track_name_error;
      TextView tvTuningTrackNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningTrackNameError == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned views. The root is cast again for the
      // rootView field, so that field and trackMainBackground point to one object.
      return new ItemTuningTrackTypeBinding((ConstraintLayout) rootView, audioLevelBottom,
          audioLevelTop, btnMute, btnSolo, ctHaveTuningTrack, ctMonitor35Input,
          ctMonitor35InputNotUse, ctNoTuningTrackErrorOne, ctTrackConnect, ctTrackDisconnect,
          ctTuningTrackName, ctTuningTrackSilent, ctTuningTrackSolo, ivDisconnectTrackSign,
          ivTrackApply, ivTrackApplyError, ivTrackToTuning, ivTrackToTuningNotUse, ivTuningTrackSign,
          trackMainBackground, trackSeekbar, tvDisconnectTrackName, tvTuningTrackName,
          tvTuningTrackNameError);
    }
    // getResourceName turns the failed id into its full resource name, in the form
    // package:id/track_seekbar, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
