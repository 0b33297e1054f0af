/*
 * Binds the view_track_seekbar layout to a ConstraintLayout root and its single SeekBar child. It
 * creates the tree through inflate or wraps an existing one through bind.
 */
package com.syralix.sound.ui_component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.sound.ui_component.R;

public final class ViewTrackSeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar commonSeekbar;

  private ViewTrackSeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar commonSeekbar) {
    this.rootView = rootView;
    this.commonSeekbar = commonSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrackSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrackSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by addView after inflating, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_track_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrackSeekbarBinding bind(@NonNull View rootView) {
    int id;
    // With one required child, the block breaks only when common_seekbar is absent, and the
    // exception then names common_seekbar.
    missingId: {
      id = R.id.common_seekbar;
      SeekBar commonSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (commonSeekbar == null) {
        break missingId;
      }

      // Binding fails with ClassCastException if the root is not a ConstraintLayout.
      return new ViewTrackSeekbarBinding((ConstraintLayout) rootView, commonSeekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
