/*
 * Binds the common-problem jump row layout and holds its content and number text views. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks up the two children
 * in order and either returns a binding or throws, naming the first absent id.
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

public final class ItemJumpCommonProblemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvJumpProblemContent;

  @NonNull
  public final TextView tvJumpProblemNum;

  private ItemJumpCommonProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvJumpProblemContent, @NonNull TextView tvJumpProblemNum) {
    this.rootView = rootView;
    this.tvJumpProblemContent = tvJumpProblemContent;
    this.tvJumpProblemNum = tvJumpProblemNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJumpCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJumpCommonProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the return value is the row root even when attaching; parent then only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_jump_common_problem, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJumpCommonProblemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked before tv_jump_problem_num, so if both are absent the error names this id.
      id = R.id.tv_jump_problem_content;
      TextView tvJumpProblemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpProblemContent == null) {
        break missingId;
      }

      id = R.id.tv_jump_problem_num;
      TextView tvJumpProblemNum = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpProblemNum == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // after both children were found.
      return new ItemJumpCommonProblemBinding((ConstraintLayout) rootView, tvJumpProblemContent,
          tvJumpProblemNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
