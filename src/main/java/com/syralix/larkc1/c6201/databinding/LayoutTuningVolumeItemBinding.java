/*
 * Binds the layout_tuning_volume_item row to nine final view fields: two AudioLevelView meters, an
 * HlAdvanceSeekbar, a name text, a mute image, a connection hint view and three ConstraintLayouts.
 * Compared with the 6201 variant, this row has a different seekbar type and has no value text or
 * label column. Both inflate overloads build the tree and end in bind. bind looks up each child
 * and throws a NullPointerException with the resource name of the first one absent.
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
import com.syralix.larkc1.c6201.widget.view.WrappedImageTextView;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;

public final class LayoutTuningVolumeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioLevelView audioLevelBottom;

  @NonNull
  public final AudioLevelView audioLevelTop;

  /**
   * Refers to the root itself, not a found child, so it is the same instance that getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout ctMenuItemChange;

  @NonNull
  public final ConstraintLayout ctMenuItemChangeLayout;

  @NonNull
  public final ConstraintLayout ctMonitorVolume;

  @NonNull
  public final HlAdvanceSeekbar trackSeekbar;

  @NonNull
  public final WrappedImageTextView tvHowToConnect;

  @NonNull
  public final ImageView tvMute;

  @NonNull
  public final TextView tvTuningVolumeName;

  private LayoutTuningVolumeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioLevelView audioLevelBottom, @NonNull AudioLevelView audioLevelTop,
      @NonNull ConstraintLayout ctMenuItemChange,
      @NonNull ConstraintLayout ctMenuItemChangeLayout, @NonNull ConstraintLayout ctMonitorVolume,
      @NonNull HlAdvanceSeekbar trackSeekbar, @NonNull WrappedImageTextView tvHowToConnect,
      @NonNull ImageView tvMute, @NonNull TextView tvTuningVolumeName) {
    this.rootView = rootView;
    this.audioLevelBottom = audioLevelBottom;
    this.audioLevelTop = audioLevelTop;
    this.ctMenuItemChange = ctMenuItemChange;
    this.ctMenuItemChangeLayout = ctMenuItemChangeLayout;
    this.ctMonitorVolume = ctMonitorVolume;
    this.trackSeekbar = trackSeekbar;
    this.tvHowToConnect = tvHowToConnect;
    this.tvMute = tvMute;
    this.tvTuningVolumeName = tvTuningVolumeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTuningVolumeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTuningVolumeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflated root is returned instead of the parent, so bind
    // searches this layout's own views.
    View root = inflater.inflate(R.layout.layout_tuning_volume_item, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and no parent ends in a NullPointerException from
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTuningVolumeItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves the failing id in it. The order of
    // searches fixes which id is reported when more than one view is absent.
    missingId: {
      id = R.id.audio_level_bottom;
      AudioLevelView audioLevelBottom = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelBottom == null) {
        break missingId;
      }

      id = R.id.audio_level_top;
      AudioLevelView audioLevelTop = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelTop == null) {
        break missingId;
      }

      // Casting here rather than before the lookups means both meter lookups run first. A missing
      // meter is reported before a root of the wrong type raises a ClassCastException.
      ConstraintLayout ctMenuItemChange = (ConstraintLayout) rootView;

      id = R.id.ct_menu_item_change_layout;
      ConstraintLayout ctMenuItemChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ctMenuItemChangeLayout == null) {
        break missingId;
      }

      id = R.id.ct_monitor_volume;
      ConstraintLayout ctMonitorVolume = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitorVolume == null) {
        break missingId;
      }

      id = R.id.track_seekbar;
      HlAdvanceSeekbar trackSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (trackSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_how_to_connect;
      WrappedImageTextView tvHowToConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToConnect == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      ImageView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_tuning_volume_name;
      TextView tvTuningVolumeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningVolumeName == null) {
        break missingId;
      }

      // The root was already cast successfully for ctMenuItemChange, so repeating the cast here
      // cannot throw.
      return new LayoutTuningVolumeItemBinding((ConstraintLayout) rootView, audioLevelBottom,
          audioLevelTop, ctMenuItemChange, ctMenuItemChangeLayout, ctMonitorVolume, trackSeekbar,
          tvHowToConnect, tvMute, tvTuningVolumeName);
    }
    // Turns the numeric id that failed into its resource name so the exception message names the
    // layout's view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
