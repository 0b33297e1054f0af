/*
 * Wraps the activity_send_success layout, giving typed access to an inner container, an image and
 * two text views. inflate builds the view tree and passes it to bind; bind finds the four views by
 * ID and throws, naming the first one it cannot find, instead of returning a partly filled object.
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

public final class ActivitySendSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctAddSuccess;

  @NonNull
  public final ImageView imSendLike;

  @NonNull
  public final TextView tvThanksContent;

  @NonNull
  public final TextView tvUserGood;

  /**
   * Private, so every instance comes from bind, after all four views were checked as non-null.
   */
  private ActivitySendSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctAddSuccess, @NonNull ImageView imSendLike,
      @NonNull TextView tvThanksContent, @NonNull TextView tvUserGood) {
    this.rootView = rootView;
    this.ctAddSuccess = ctAddSuccess;
    this.imSendLike = imSendLike;
    this.tvThanksContent = tvThanksContent;
    this.tvUserGood = tvUserGood;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means a null parent is fine unless
    // attachToParent is true, in which case addView is called on it.
    View root = inflater.inflate(R.layout.activity_send_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it pointing at the view
    // that was missing; the lookup order is the order in which failures are found.
    missingId: {
      id = R.id.ct_add_success;
      ConstraintLayout ctAddSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ctAddSuccess == null) {
        break missingId;
      }

      id = R.id.im_send_like;
      ImageView imSendLike = ViewBindings.findChildViewById(rootView, id);
      if (imSendLike == null) {
        break missingId;
      }

      id = R.id.tv_thanks_content;
      TextView tvThanksContent = ViewBindings.findChildViewById(rootView, id);
      if (tvThanksContent == null) {
        break missingId;
      }

      id = R.id.tv_user_good;
      TextView tvUserGood = ViewBindings.findChildViewById(rootView, id);
      if (tvUserGood == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of the layout; ctAddSuccess is a
      // separate inner view, found as a child.
      return new ActivitySendSuccessBinding((ConstraintLayout) rootView, ctAddSuccess, imSendLike,
          tvThanksContent, tvUserGood);
    }
    // For example, if im_send_like is absent, ct_add_success was found first, the break happens
    // with id set to im_send_like, and the message ends with that entry's qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
