/*
 * Binds the no-history placeholder layout and holds a nested container, an image view and two text
 * views. Inflation through either overload ends in bind. bind finds ct_no_history, im_no_feedback,
 * tv_no_feedback and tv_no_message in that order and builds the binding only when all four exist.
 * The first absent one makes it throw with that id's resource name.
 */
package com.syralix.business.feedback.databinding;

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

import com.syralix.business.feedback.R;

public final class LayoutNoHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child container distinct from rootView, found by lookup, so its absence throws like that of
   * any other child.
   */
  @NonNull
  public final ConstraintLayout ctNoHistory;

  @NonNull
  public final ImageView imNoFeedback;

  @NonNull
  public final TextView tvNoFeedback;

  @NonNull
  public final TextView tvNoMessage;

  private LayoutNoHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctNoHistory, @NonNull ImageView imNoFeedback,
      @NonNull TextView tvNoFeedback, @NonNull TextView tvNoMessage) {
    this.rootView = rootView;
    this.ctNoHistory = ctNoHistory;
    this.imNoFeedback = imNoFeedback;
    this.tvNoFeedback = tvNoFeedback;
    this.tvNoMessage = tvNoMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent can be null only when attachToParent is false, since addView is then called on it.
    View root = inflater.inflate(R.layout.layout_no_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ct_no_history;
      ConstraintLayout ctNoHistory = ViewBindings.findChildViewById(rootView, id);
      if (ctNoHistory == null) {
        break missingId;
      }

      id = R.id.im_no_feedback;
      ImageView imNoFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imNoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_no_feedback;
      TextView tvNoFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFeedback == null) {
        break missingId;
      }

      // Last check: reaching it means the three earlier children were found, so a failure here
      // names tv_no_message.
      id = R.id.tv_no_message;
      TextView tvNoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMessage == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout, even with all
      // four children present.
      return new LayoutNoHistoryBinding((ConstraintLayout) rootView, ctNoHistory, imNoFeedback,
          tvNoFeedback, tvNoMessage);
    }
    // Only reached via a break; e.g. with tv_no_feedback absent, the message ends in
    // id/tv_no_feedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
