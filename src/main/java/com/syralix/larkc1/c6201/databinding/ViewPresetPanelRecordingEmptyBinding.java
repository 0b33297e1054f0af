/*
 * Gives typed access to the recording-empty panel layout: a GradientBorderView background, an
 * icon, a start-recording container and a text label under a LinearLayout root. Both inflate
 * overloads end in bind. bind either finds all four children and builds the binding, or throws an
 * exception naming the first one that is absent.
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

public final class ViewPresetPanelRecordingEmptyBinding implements ViewBinding {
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

  private ViewPresetPanelRecordingEmptyBinding(@NonNull LinearLayout rootView,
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
  public static ViewPresetPanelRecordingEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPresetPanelRecordingEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is attached afterwards only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_preset_panel_recording_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPresetPanelRecordingEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and id is updated before each one, so a break reports exactly
    // the first child not found; if background is missing, none of the other three are searched.
    missingId: {
      id = R.id.background;
      // findChildViewById is generic, so the declared type decides the cast; a view of another
      // class under this id throws ClassCastException instead of reaching the missing-id path.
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

      // Casting the root throws ClassCastException when the layout root is not a LinearLayout.
      return new ViewPresetPanelRecordingEmptyBinding((LinearLayout) rootView, background, ivIcon,
          layoutStartRecording, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
