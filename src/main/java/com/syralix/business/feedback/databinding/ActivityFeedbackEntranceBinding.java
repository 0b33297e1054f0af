/*
 * Wraps the views of the activity_feedback_entrance layout in one object with typed fields, so
 * callers reach the toolbar container, back image and list without their own lookups. Both inflate
 * methods end in bind, and bind can also be called on a root that is already inflated. bind looks
 * up each child by ID and throws if one is missing, so an instance only exists when every field
 * refers to a found view.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class ActivityFeedbackEntranceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout feedbackEntranceToolbar;

  @NonNull
  public final ImageView ivFeedbackEntranceBack;

  @NonNull
  public final RecyclerView rvCommonEntrances;

  private ActivityFeedbackEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout feedbackEntranceToolbar, @NonNull ImageView ivFeedbackEntranceBack,
      @NonNull RecyclerView rvCommonEntrances) {
    this.rootView = rootView;
    this.feedbackEntranceToolbar = feedbackEntranceToolbar;
    this.ivFeedbackEntranceBack = ivFeedbackEntranceBack;
    this.rvCommonEntrances = rvCommonEntrances;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand below, so with attachToParent true the parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_feedback_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackEntranceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that failed; e.g. if the back image is absent, id is
    // R.id.iv_feedback_entrance_back when the break runs.
    missingId: {
      id = R.id.feedback_entrance_toolbar;
      ConstraintLayout feedbackEntranceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEntranceToolbar == null) {
        break missingId;
      }

      id = R.id.iv_feedback_entrance_back;
      ImageView ivFeedbackEntranceBack = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackEntranceBack == null) {
        break missingId;
      }

      id = R.id.rv_common_entrances;
      RecyclerView rvCommonEntrances = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonEntrances == null) {
        break missingId;
      }

      // The layout's top-level view must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ActivityFeedbackEntranceBinding((ConstraintLayout) rootView,
          feedbackEntranceToolbar, ivFeedbackEntranceBack, rvCommonEntrances);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
