/*
 * Wraps the views of the activity_jump_common_problem layout: a nested binding for an included
 * layout, a RecyclerView and the imported TitleBar. Either inflate method inflates the layout and
 * passes its root to bind, and bind can also be called on an existing root. bind throws on the
 * first ID it cannot find, so every field of a returned instance refers to a found view.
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

import com.hjq.bar.TitleBar;
import com.syralix.business.feedback.R;

public final class ActivityJumpCommonProblemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested LayoutNoNetworkBinding rather than a view, built in bind from the included
   * layout's root.
   */
  @NonNull
  public final LayoutNoNetworkBinding inCommonProblemNoNet;

  @NonNull
  public final RecyclerView rvCommonProblem;

  @NonNull
  public final TitleBar titleCommonProblem;

  private ActivityJumpCommonProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoNetworkBinding inCommonProblemNoNet, @NonNull RecyclerView rvCommonProblem,
      @NonNull TitleBar titleCommonProblem) {
    this.rootView = rootView;
    this.inCommonProblemNoNet = inCommonProblemNoNet;
    this.rvCommonProblem = rvCommonProblem;
    this.titleCommonProblem = titleCommonProblem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJumpCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJumpCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_jump_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJumpCommonProblemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if the included layout is absent the message names
      // in_common_problem_no_net even when the list or title bar is missing too.
      id = R.id.in_common_problem_no_net;
      View inCommonProblemNoNet = ViewBindings.findChildViewById(rootView, id);
      if (inCommonProblemNoNet == null) {
        break missingId;
      }
      // Wraps the included root before the remaining lookups, so anything this call throws is
      // raised before they run.
      LayoutNoNetworkBinding binding_inCommonProblemNoNet = LayoutNoNetworkBinding.bind(inCommonProblemNoNet);

      id = R.id.rv_common_problem;
      RecyclerView rvCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonProblem == null) {
        break missingId;
      }

      id = R.id.title_common_problem;
      TitleBar titleCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (titleCommonProblem == null) {
        break missingId;
      }

      return new ActivityJumpCommonProblemBinding((ConstraintLayout) rootView,
          binding_inCommonProblemNoNet, rvCommonProblem, titleCommonProblem);
    }
    // getResourceName turns the failed ID into its package:type/entry name, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
