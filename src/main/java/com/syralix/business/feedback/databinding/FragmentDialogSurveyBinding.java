/*
 * Wraps the inflated fragment_dialog_survey layout and holds typed references to its root
 * ConstraintLayout, a Banner and a close ImageView. Both inflate overloads lead into bind, which
 * looks up each child by id once and hands all three views to the private constructor. A built
 * instance therefore holds only non-null views, and a missing child makes bind throw instead of
 * returning a partial object.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;
import com.youth.banner.Banner;

public final class FragmentDialogSurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivSurveyClose;

  private FragmentDialogSurveyBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivSurveyClose) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivSurveyClose = ivSurveyClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the parent only supplies layout params and the root is attached
    // below; calling with attachToParent true and a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dialog_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSurveyBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      // The lookup order sets the error message: if banner is found but iv_survey_close is not, id
      // still holds R.id.iv_survey_close when the break lands.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_survey_close;
      ImageView ivSurveyClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSurveyClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root view is not a ConstraintLayout.
      return new FragmentDialogSurveyBinding((ConstraintLayout) rootView, banner,
          ivSurveyClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
