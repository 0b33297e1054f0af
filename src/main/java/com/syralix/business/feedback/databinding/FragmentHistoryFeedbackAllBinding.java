/*
 * Wraps the fragment_history_feedback_all layout: a root ConstraintLayout, a RecyclerView, and an
 * included layout exposed as a nested LayoutNoHistoryBinding. inflate builds the view tree without
 * attaching it, adds the root to the parent only when asked, and then calls bind. bind resolves
 * each child by id in a fixed order and builds the instance through the private constructor. The
 * first child it cannot find aborts binding with a NullPointerException that names its resource.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class FragmentHistoryFeedbackAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included overlay, built from the included view rather than from this
   * root.
   */
  @NonNull
  public final LayoutNoHistoryBinding inOverlayOnAllHistory;

  @NonNull
  public final RecyclerView rvHistoryFeedbackAll;

  private FragmentHistoryFeedbackAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoHistoryBinding inOverlayOnAllHistory,
      @NonNull RecyclerView rvHistoryFeedbackAll) {
    this.rootView = rootView;
    this.inOverlayOnAllHistory = inOverlayOnAllHistory;
    this.rvHistoryFeedbackAll = rvHistoryFeedbackAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryFeedbackAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryFeedbackAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; a null parent combined with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_history_feedback_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryFeedbackAllBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.in_overlay_on_all_history;
      View inOverlayOnAllHistory = ViewBindings.findChildViewById(rootView, id);
      if (inOverlayOnAllHistory == null) {
        break missingId;
      }
      // The included view goes to LayoutNoHistoryBinding.bind before the RecyclerView is checked,
      // so anything that call throws escapes directly rather than through the missingId exit.
      LayoutNoHistoryBinding binding_inOverlayOnAllHistory = LayoutNoHistoryBinding.bind(inOverlayOnAllHistory);

      id = R.id.rv_history_feedback_all;
      RecyclerView rvHistoryFeedbackAll = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryFeedbackAll == null) {
        break missingId;
      }

      return new FragmentHistoryFeedbackAllBinding((ConstraintLayout) rootView,
          binding_inOverlayOnAllHistory, rvHistoryFeedbackAll);
    }
    // getResourceName returns the full "package:type/name" form of the id assigned last, which is
    // the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
