/*
 * Wraps the item_grid_detail_photo layout, exposing its root ConstraintLayout, two ImageViews and
 * a TextView. Both inflate overloads lead to bind. bind looks up im_detail_video_bg, im_load_photo
 * and tv_detail_video_time in that order and builds the instance only when all three exist. Since
 * the lookups run in sequence, a failure reports the first missing view and skips the later
 * checks. The failure is a NullPointerException that names that view's resource.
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

public final class ItemGridDetailPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imDetailVideoBg;

  @NonNull
  public final ImageView imLoadPhoto;

  @NonNull
  public final TextView tvDetailVideoTime;

  private ItemGridDetailPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imDetailVideoBg, @NonNull ImageView imLoadPhoto,
      @NonNull TextView tvDetailVideoTime) {
    this.rootView = rootView;
    this.imDetailVideoBg = imDetailVideoBg;
    this.imLoadPhoto = imLoadPhoto;
    this.tvDetailVideoTime = tvDetailVideoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridDetailPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridDetailPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_grid_detail_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridDetailPhotoBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.im_detail_video_bg;
      ImageView imDetailVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (imDetailVideoBg == null) {
        break missingId;
      }

      // This lookup runs only when im_detail_video_bg was found; if both are missing, only
      // im_detail_video_bg is reported.
      id = R.id.im_load_photo;
      ImageView imLoadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imLoadPhoto == null) {
        break missingId;
      }

      id = R.id.tv_detail_video_time;
      TextView tvDetailVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailVideoTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a ConstraintLayout.
      return new ItemGridDetailPhotoBinding((ConstraintLayout) rootView, imDetailVideoBg,
          imLoadPhoto, tvDetailVideoTime);
    }
    // getResourceName gives the "package:id/name" form of the id assigned last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
