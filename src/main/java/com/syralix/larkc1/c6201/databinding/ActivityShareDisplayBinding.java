/*
 * Gives typed access to the activity_share_display layout, whose only bound view is its
 * FrameLayout root; inflate creates it and bind wraps it without any child lookups.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syralix.larkc1.c6201.R;

public final class ActivityShareDisplayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout shareDisplayRoot;

  private ActivityShareDisplayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout shareDisplayRoot) {
    this.rootView = rootView;
    this.shareDisplayRoot = shareDisplayRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDisplayBinding bind(@NonNull View rootView) {
    // A null root is rejected here because no child lookup follows that would otherwise fail;
    // without this check, casting null succeeds and both fields would be null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout shareDisplayRoot = (FrameLayout) rootView;

    return new ActivityShareDisplayBinding((FrameLayout) rootView, shareDisplayRoot);
  }
}
