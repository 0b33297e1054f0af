/*
 * Wraps the preset empty-state layout and exposes a ConstraintLayout, an ImageView and two
 * TextViews found beneath its ConstraintLayout root as final fields. Both inflate overloads build
 * the view tree and end in bind, and a view inflated elsewhere can go to bind directly. bind
 * resolves every child once, so later access needs no lookup, and it throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class LayoutPresetEmptyStateBinding implements ViewBinding {
  /**
   * Same view as layoutPresetEmptyRoot; it is kept private and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPresetEmptyRetry;

  @NonNull
  public final ImageView ivPresetEmptyRetry;

  @NonNull
  public final ConstraintLayout layoutPresetEmptyRoot;

  @NonNull
  public final TextView tvPresetEmptyRetry;

  @NonNull
  public final TextView tvPresetEmptyTitle;

  private LayoutPresetEmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPresetEmptyRetry, @NonNull ImageView ivPresetEmptyRetry,
      @NonNull ConstraintLayout layoutPresetEmptyRoot, @NonNull TextView tvPresetEmptyRetry,
      @NonNull TextView tvPresetEmptyTitle) {
    this.rootView = rootView;
    this.clPresetEmptyRetry = clPresetEmptyRetry;
    this.ivPresetEmptyRetry = ivPresetEmptyRetry;
    this.layoutPresetEmptyRoot = layoutPresetEmptyRoot;
    this.tvPresetEmptyRetry = tvPresetEmptyRetry;
    this.tvPresetEmptyTitle = tvPresetEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPresetEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPresetEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only shapes the root's layout params and
    // the addView below does the attaching; a caller passing true must also pass a parent.
    View root = inflater.inflate(R.layout.layout_preset_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPresetEmptyStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the single error path below, with id still
    // holding the id that failed. Success returns from inside the block.
    missingId: {
      ConstraintLayout clPresetEmptyRetry = ViewBindings.findChildViewById(rootView, id = R.id.cl_preset_empty_retry);
      if (clPresetEmptyRetry == null) {
        break missingId;
      }

      ImageView ivPresetEmptyRetry = ViewBindings.findChildViewById(rootView, id = R.id.iv_preset_empty_retry);
      if (ivPresetEmptyRetry == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the root is taken by a cast instead.
      // The cast throws ClassCastException if the view is not a ConstraintLayout.
      ConstraintLayout layoutPresetEmptyRoot = (ConstraintLayout) rootView;

      TextView tvPresetEmptyRetry = ViewBindings.findChildViewById(rootView, id = R.id.tv_preset_empty_retry);
      if (tvPresetEmptyRetry == null) {
        break missingId;
      }

      TextView tvPresetEmptyTitle = ViewBindings.findChildViewById(rootView, id = R.id.tv_preset_empty_title);
      if (tvPresetEmptyTitle == null) {
        break missingId;
      }

      return new LayoutPresetEmptyStateBinding((ConstraintLayout) rootView, clPresetEmptyRetry,
          ivPresetEmptyRetry, layoutPresetEmptyRoot, tvPresetEmptyRetry, tvPresetEmptyTitle);
    }
    // Lookups stop at the first miss, so if both retry views were absent only
    // cl_preset_empty_retry would appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
