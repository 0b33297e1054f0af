/*
 * Binds the layout_tuning_volume_item_6201 row to eleven final view fields: two AudioLevelView
 * meters, an HlAdvanceSeekbar6201, name and value texts, a mute image, a connection hint view, a
 * label column and three ConstraintLayouts. It differs from LayoutTuningVolumeItemBinding in its
 * seekbar type and in the extra tvTuningVolumeValue and volumeLabelColumn fields, so code handling
 * both rows can only use the fields the two have in common. inflate creates the tree and passes it
 * to bind. bind resolves every required child or throws a NullPointerException naming the first id
 * it could not find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.WrappedImageTextView;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201;
import com.syralix.sound.ui_component.equalizer.AudioLevelView;

public final class LayoutTuningVolumeItem6201Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioLevelView audioLevelBottom;

  @NonNull
  public final AudioLevelView audioLevelTop;

  /**
   * Holds the same object as rootView: bind assigns the root here instead of looking it up, so
   * this field and getRoot() are interchangeable.
   */
  @NonNull
  public final ConstraintLayout ctMenuItemChange;

  /**
   * A separate child found by id, not the root, despite the similar name.
   */
  @NonNull
  public final ConstraintLayout ctMenuItemChangeLayout;

  @NonNull
  public final ConstraintLayout ctMonitorVolume;

  @NonNull
  public final HlAdvanceSeekbar6201 trackSeekbar;

  @NonNull
  public final WrappedImageTextView tvHowToConnect;

  @NonNull
  public final ImageView tvMute;

  @NonNull
  public final TextView tvTuningVolumeName;

  @NonNull
  public final TextView tvTuningVolumeValue;

  @NonNull
  public final LinearLayout volumeLabelColumn;

  private LayoutTuningVolumeItem6201Binding(@NonNull ConstraintLayout rootView,
      @NonNull AudioLevelView audioLevelBottom, @NonNull AudioLevelView audioLevelTop,
      @NonNull ConstraintLayout ctMenuItemChange,
      @NonNull ConstraintLayout ctMenuItemChangeLayout, @NonNull ConstraintLayout ctMonitorVolume,
      @NonNull HlAdvanceSeekbar6201 trackSeekbar, @NonNull WrappedImageTextView tvHowToConnect,
      @NonNull ImageView tvMute, @NonNull TextView tvTuningVolumeName,
      @NonNull TextView tvTuningVolumeValue, @NonNull LinearLayout volumeLabelColumn) {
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
    this.tvTuningVolumeValue = tvTuningVolumeValue;
    this.volumeLabelColumn = volumeLabelColumn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTuningVolumeItem6201Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTuningVolumeItem6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root and not the parent, and
    // bind then searches the right tree.
    View root = inflater.inflate(R.layout.layout_tuning_volume_item_6201, parent, false);
    if (attachToParent) {
      // Reached only when attaching was requested. A null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTuningVolumeItem6201Binding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the value about to be looked up, so after a break it
    // identifies the missing view. Lookups go in field order starting with audio_level_bottom, so
    // when several are absent the earliest one in that order is the one reported.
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

      // The cast sits between lookups. A root that is not a ConstraintLayout therefore throws a
      // ClassCastException only after both audio meters were found; if either meter is absent, the
      // NullPointerException comes first.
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
      HlAdvanceSeekbar6201 trackSeekbar = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_tuning_volume_value;
      TextView tvTuningVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningVolumeValue == null) {
        break missingId;
      }

      id = R.id.volume_label_column;
      LinearLayout volumeLabelColumn = ViewBindings.findChildViewById(rootView, id);
      if (volumeLabelColumn == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, because the earlier cast into
      // ctMenuItemChange already succeeded.
      return new LayoutTuningVolumeItem6201Binding((ConstraintLayout) rootView, audioLevelBottom,
          audioLevelTop, ctMenuItemChange, ctMenuItemChangeLayout, ctMonitorVolume, trackSeekbar,
          tvHowToConnect, tvMute, tvTuningVolumeName, tvTuningVolumeValue, volumeLabelColumn);
    }
    // getResourceName converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
