/*
 * Wraps the item_entrance_question_feedback layout and holds its root ConstraintLayout, an
 * ImageView and a TextView. The two inflate overloads create the view tree and delegate to bind,
 * which resolves both children by id in a fixed order. bind then passes them with the cast root to
 * the private constructor. A child that cannot be found stops binding with a NullPointerException
 * that carries its resource name, so no instance ever holds a null view.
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

public final class ItemEntranceQuestionFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEntranceQuestion;

  @NonNull
  public final TextView tvEntranceQuestionName;

  private ItemEntranceQuestionFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEntranceQuestion, @NonNull TextView tvEntranceQuestionName) {
    this.rootView = rootView;
    this.ivEntranceQuestion = ivEntranceQuestion;
    this.tvEntranceQuestionName = tvEntranceQuestionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEntranceQuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEntranceQuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only lends layout params; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_entrance_question_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEntranceQuestionFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.iv_entrance_question;
      ImageView ivEntranceQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivEntranceQuestion == null) {
        break missingId;
      }

      // If the image was found but this text view is missing, id now holds
      // R.id.tv_entrance_question_name and that name is reported.
      id = R.id.tv_entrance_question_name;
      TextView tvEntranceQuestionName = ViewBindings.findChildViewById(rootView, id);
      if (tvEntranceQuestionName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemEntranceQuestionFeedbackBinding((ConstraintLayout) rootView,
          ivEntranceQuestion, tvEntranceQuestionName);
    }
    // id is the id assigned last, which is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
