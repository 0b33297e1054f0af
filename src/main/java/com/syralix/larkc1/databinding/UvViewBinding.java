/*
 * Binds the uv_view layout: a LinearLayout root holding a LinearLayout named contentview and a
 * RelativeLayout named progressBarContainer. Both inflate overloads finish in bind, which checks
 * contentview first and progressBarContainer second and returns a binding only when both exist.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class UvViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentview;

  @NonNull
  public final RelativeLayout progressBarContainer;

  private UvViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentview,
      @NonNull RelativeLayout progressBarContainer) {
    this.rootView = rootView;
    this.contentview = contentview;
    this.progressBarContainer = progressBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UvViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UvViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, so bind always gets the layout root; the parent only provides
    // layout parameters and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.uv_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UvViewBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still names the view just searched for.
      id = R.id.contentview;
      LinearLayout contentview = ViewBindings.findChildViewById(rootView, id);
      if (contentview == null) {
        break missingId;
      }

      id = R.id.progressBarContainer;
      RelativeLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      return new UvViewBinding((LinearLayout) rootView, contentview, progressBarContainer);
    }
    // Example: with contentview present but progressBarContainer absent, the message ends in
    // package:id/progressBarContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
