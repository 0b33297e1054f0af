/*
 * Wraps the layout_community_web_unavailable layout, whose FrameLayout root is the only view it
 * exposes, and looks up no children. inflate creates the tree, and bind checks and casts the root.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syralix.larkc1.R;

public final class LayoutCommunityWebUnavailableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutCommunityWebUnavailableBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommunityWebUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommunityWebUnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_community_web_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommunityWebUnavailableBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only guard before the cast; a
    // non-FrameLayout root still throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutCommunityWebUnavailableBinding((FrameLayout) rootView);
  }
}
