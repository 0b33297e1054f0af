/*
 * Holds the views of the recording transfer overlay layout: a LinearLayout, a ProgressBar and two
 * TextViews found beneath a FrameLayout root. Both inflate overloads create the tree and hand it
 * to bind. bind looks up the four children once, stores them in final fields and throws a
 * NullPointerException naming the first id that is absent.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class LayoutRecordingTransferOverlayBinding implements ViewBinding {
  /**
   * No public field aliases this root; every exposed view is a child, and the root is reached only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutOverlayProgress;

  @NonNull
  public final ProgressBar pbOverlayProgress;

  @NonNull
  public final TextView tvOverlayProgress;

  @NonNull
  public final TextView tvOverlayTitle;

  private LayoutRecordingTransferOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutOverlayProgress, @NonNull ProgressBar pbOverlayProgress,
      @NonNull TextView tvOverlayProgress, @NonNull TextView tvOverlayTitle) {
    this.rootView = rootView;
    this.layoutOverlayProgress = layoutOverlayProgress;
    this.pbOverlayProgress = pbOverlayProgress;
    this.tvOverlayProgress = tvOverlayProgress;
    this.tvOverlayTitle = tvOverlayTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordingTransferOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordingTransferOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below rather than by the inflater, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_recording_transfer_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordingTransferOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null result jumps past the return to the error path, leaving id set to the id that
    // failed.
    missingId: {
      LinearLayout layoutOverlayProgress = ViewBindings.findChildViewById(rootView, id = R.id.layout_overlay_progress);
      if (layoutOverlayProgress == null) {
        break missingId;
      }

      ProgressBar pbOverlayProgress = ViewBindings.findChildViewById(rootView, id = R.id.pb_overlay_progress);
      if (pbOverlayProgress == null) {
        break missingId;
      }

      TextView tvOverlayProgress = ViewBindings.findChildViewById(rootView, id = R.id.tv_overlay_progress);
      if (tvOverlayProgress == null) {
        break missingId;
      }

      TextView tvOverlayTitle = ViewBindings.findChildViewById(rootView, id = R.id.tv_overlay_title);
      if (tvOverlayTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed, so a root that is not a
      // FrameLayout gets past every check and then fails with ClassCastException.
      return new LayoutRecordingTransferOverlayBinding((FrameLayout) rootView,
          layoutOverlayProgress, pbOverlayProgress, tvOverlayProgress, tvOverlayTitle);
    }
    // getResourceName gives the full resource name, so the message names the first absent child in
    // lookup order, for example pb_overlay_progress when both it and tv_overlay_title are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
