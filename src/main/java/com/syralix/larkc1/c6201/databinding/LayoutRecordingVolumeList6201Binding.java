/*
 * Binds the recording volume list layout, whose LinearLayout root holds three HLVolumeItemView6201
 * rows exposed as accompanimentItem, micItem and micTwoItem. Both inflate overloads build the tree
 * and pass it to bind, which fetches each row once and fails fast with a NullPointerException
 * naming the first missing id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201;

public final class LayoutRecordingVolumeList6201Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HLVolumeItemView6201 accompanimentItem;

  @NonNull
  public final HLVolumeItemView6201 micItem;

  @NonNull
  public final HLVolumeItemView6201 micTwoItem;

  /**
   * Always the same object as rootView, because bind passes the one root to both constructor
   * parameters.
   */
  @NonNull
  public final LinearLayout recordingVolumeItems;

  private LayoutRecordingVolumeList6201Binding(@NonNull LinearLayout rootView,
      @NonNull HLVolumeItemView6201 accompanimentItem, @NonNull HLVolumeItemView6201 micItem,
      @NonNull HLVolumeItemView6201 micTwoItem, @NonNull LinearLayout recordingVolumeItems) {
    this.rootView = rootView;
    this.accompanimentItem = accompanimentItem;
    this.micItem = micItem;
    this.micTwoItem = micTwoItem;
    this.recordingVolumeItems = recordingVolumeItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordingVolumeList6201Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordingVolumeList6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView below rather than through the inflater, so passing true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_recording_volume_list_6201, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordingVolumeList6201Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A miss breaks out to the error path below with id still holding the id that failed.
    missingId: {
      // The view's type comes from the assignment, so a view of another class under this id fails
      // with ClassCastException instead of returning null.
      HLVolumeItemView6201 accompanimentItem = ViewBindings.findChildViewById(rootView, id = R.id.accompaniment_item);
      if (accompanimentItem == null) {
        break missingId;
      }

      HLVolumeItemView6201 micItem = ViewBindings.findChildViewById(rootView, id = R.id.mic_item);
      if (micItem == null) {
        break missingId;
      }

      HLVolumeItemView6201 micTwoItem = ViewBindings.findChildViewById(rootView, id = R.id.mic_two_item);
      if (micTwoItem == null) {
        break missingId;
      }

      // The root is not searched for, because findChildViewById looks only beneath rootView. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout recordingVolumeItems = (LinearLayout) rootView;

      // All three rows share one type, so swapping micItem and micTwoItem here would still compile
      // but bind the wrong views.
      return new LayoutRecordingVolumeList6201Binding((LinearLayout) rootView, accompanimentItem,
          micItem, micTwoItem, recordingVolumeItems);
    }
    // Only the first missing row is reported, for example mic_item when both mic rows are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
