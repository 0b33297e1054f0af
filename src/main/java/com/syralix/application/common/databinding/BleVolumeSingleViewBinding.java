/*
 * Binds a volume layout with a LinearLayout root and eight child views: a label, a progress-bar
 * container and a ConstraintLayout volume view for the left side, the same three for the right,
 * and a container and volume view named single. inflate loads the layout and passes its root to
 * bind, which checks the eight children one by one and returns a holder with final fields, or
 * throws naming the first one missing. The holder only exposes references and changes no view
 * state.
 */
package com.syralix.application.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.R;

/**
 * Use the {@link BleVolumeSingleViewBinding#inflate(LayoutInflater)}
 * or {@link BleVolumeSingleViewBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * to create an instance of this class.
 */
@SuppressWarnings("unused")
public final class BleVolumeSingleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final LinearLayout leftProgressbarContainer;

  @NonNull
  public final ConstraintLayout leftVolumeView;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final LinearLayout rightProgressbarContainer;

  @NonNull
  public final ConstraintLayout rightVolumeView;

  @NonNull
  public final LinearLayout singleProgressbarContainer;

  @NonNull
  public final ConstraintLayout singleVolumeView;

  /**
   * Arguments are positional and several share a type, so swapping two LinearLayout or
   * ConstraintLayout arguments would compile but bind the wrong views; keep the order in step with
   * the fields.
   */
  private BleVolumeSingleViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftLabel, @NonNull LinearLayout leftProgressbarContainer,
      @NonNull ConstraintLayout leftVolumeView, @NonNull TextView rightLabel,
      @NonNull LinearLayout rightProgressbarContainer, @NonNull ConstraintLayout rightVolumeView,
      @NonNull LinearLayout singleProgressbarContainer, @NonNull ConstraintLayout singleVolumeView) {
    this.rootView = rootView;
    this.leftLabel = leftLabel;
    this.leftProgressbarContainer = leftProgressbarContainer;
    this.leftVolumeView = leftVolumeView;
    this.rightLabel = rightLabel;
    this.rightProgressbarContainer = rightProgressbarContainer;
    this.rightVolumeView = rightVolumeView;
    this.singleProgressbarContainer = singleProgressbarContainer;
    this.singleVolumeView = singleVolumeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BleVolumeSingleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleVolumeSingleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters at this point; attachToParent true with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.ble_volume_single_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleVolumeSingleViewBinding bind(@NonNull View rootView) {
    // Jumps to the error path with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order, left side first, so with several views absent the one reported
      // is the earliest here.
      id = R.id.left_label;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.left_progressbar_container;
      LinearLayout leftProgressbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftProgressbarContainer == null) {
        break missingId;
      }

      id = R.id.left_volume_view;
      ConstraintLayout leftVolumeView = ViewBindings.findChildViewById(rootView, id);
      if (leftVolumeView == null) {
        break missingId;
      }

      id = R.id.right_label;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.right_progressbar_container;
      LinearLayout rightProgressbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightProgressbarContainer == null) {
        break missingId;
      }

      id = R.id.right_volume_view;
      ConstraintLayout rightVolumeView = ViewBindings.findChildViewById(rootView, id);
      if (rightVolumeView == null) {
        break missingId;
      }

      // The single views are checked last; a layout lacking them fails here even if every left and
      // right view was found.
      id = R.id.single_progressbar_container;
      LinearLayout singleProgressbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleProgressbarContainer == null) {
        break missingId;
      }

      id = R.id.single_volume_view;
      ConstraintLayout singleVolumeView = ViewBindings.findChildViewById(rootView, id);
      if (singleVolumeView == null) {
        break missingId;
      }

      // Every lookup has succeeded; the root cast needs a LinearLayout, else ClassCastException.
      return new BleVolumeSingleViewBinding((LinearLayout) rootView, leftLabel,
          leftProgressbarContainer, leftVolumeView, rightLabel, rightProgressbarContainer,
          rightVolumeView, singleProgressbarContainer, singleVolumeView);
    }
    // Example: if right_label is missing, id was last set to it, the message ends with
    // :id/right_label, and the left views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
