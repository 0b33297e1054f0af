/*
 * Binds the view_vocal_track_recording_empty layout, rooted in a LinearLayout. It exposes the
 * gradient border background, the icon, the start-recording container and the text as non-null
 * fields. inflate builds the view tree and always passes it to bind. bind checks the four children
 * in a fixed order and either returns the filled binding or throws for the first one not present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.base.GradientBorderView;

public final class ViewVocalTrackRecordingEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GradientBorderView background;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout layoutStartRecording;

  @NonNull
  public final TextView tvText;

  private ViewVocalTrackRecordingEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull GradientBorderView background, @NonNull ImageView ivIcon,
      @NonNull LinearLayout layoutStartRecording, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.background = background;
    this.ivIcon = ivIcon;
    this.layoutStartRecording = layoutStartRecording;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVocalTrackRecordingEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVocalTrackRecordingEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; adding to it is done separately below, so
    // the root is never attached twice.
    View root = inflater.inflate(R.layout.view_vocal_track_recording_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVocalTrackRecordingEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order background, iv_icon, layout_start_recording, tv_text. id holds the
    // one last tried, which is the name reported if the block is left by a break.
    missingId: {
      id = R.id.background;
      // findChildViewById is generic, so a view with this id that is not a GradientBorderView
      // fails here with ClassCastException rather than yielding null.
      GradientBorderView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_start_recording;
      LinearLayout layoutStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartRecording == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching the field and the getRoot return type; a
      // different root type fails here.
      return new ViewVocalTrackRecordingEmptyBinding((LinearLayout) rootView, background, ivIcon,
          layoutStartRecording, tvText);
    }
    // The message is built from the resource name of the missing id, and the failure is reported
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
