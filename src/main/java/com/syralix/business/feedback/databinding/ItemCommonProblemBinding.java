/*
 * Wraps the item_common_problem layout, exposing its root ConstraintLayout and two TextViews.
 * inflate creates the tree, optionally attaches it, and then calls bind. bind resolves the content
 * and number text views by id and builds the instance through the private constructor. The root is
 * exposed twice, as rootView through getRoot and as the public rootCommonProblem, and both refer
 * to the same object. A missing text view aborts with a NullPointerException that names it.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class ItemCommonProblemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; it is taken from the root itself, not found by id.
   */
  @NonNull
  public final ConstraintLayout rootCommonProblem;

  @NonNull
  public final TextView tvCommonProblemContent;

  @NonNull
  public final TextView tvCommonProblemNum;

  private ItemCommonProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootCommonProblem,
      @NonNull TextView tvCommonProblemContent, @NonNull TextView tvCommonProblemNum) {
    this.rootView = rootView;
    this.rootCommonProblem = rootCommonProblem;
    this.tvCommonProblemContent = tvCommonProblemContent;
    this.tvCommonProblemNum = tvCommonProblemNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonProblemBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      // The root is cast rather than looked up, so this field can never be the missing view, but a
      // non-ConstraintLayout root throws ClassCastException here before any lookup.
      ConstraintLayout rootCommonProblem = (ConstraintLayout) rootView;

      id = R.id.tv_common_problem_content;
      TextView tvCommonProblemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonProblemContent == null) {
        break missingId;
      }

      // Reached only after the content view was found, so a missing number view puts
      // R.id.tv_common_problem_num into the message.
      id = R.id.tv_common_problem_num;
      TextView tvCommonProblemNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonProblemNum == null) {
        break missingId;
      }

      return new ItemCommonProblemBinding((ConstraintLayout) rootView, rootCommonProblem,
          tvCommonProblemContent, tvCommonProblemNum);
    }
    // The id assigned last is the one reported, in "package:id/name" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
