/*
 * Wraps the item_grid_photo layout and holds its root ConstraintLayout plus eight named views:
 * three ImageViews, three TextViews, a nested ConstraintLayout, and the root again as
 * viewShowPhoto. inflate builds the tree without attaching it, adds it to the parent only on
 * request, and calls bind. bind performs seven id lookups in a fixed order and stops at the first
 * view it cannot find with a NullPointerException that names it. Only when all seven lookups
 * succeed does it cast the root and construct the instance, so every public field is non-null.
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

public final class ItemGridPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addItemImage;

  /**
   * A nested ConstraintLayout found by id, separate from the root layout.
   */
  @NonNull
  public final ConstraintLayout ctPhotoAllNum;

  @NonNull
  public final ImageView imDeletePhoto;

  @NonNull
  public final ImageView imLoadPhoto;

  @NonNull
  public final TextView tvPhotoCurrentNum;

  @NonNull
  public final TextView tvPhotoNum;

  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Same object as rootView; bind takes it from the root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout viewShowPhoto;

  private ItemGridPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addItemImage, @NonNull ConstraintLayout ctPhotoAllNum,
      @NonNull ImageView imDeletePhoto, @NonNull ImageView imLoadPhoto,
      @NonNull TextView tvPhotoCurrentNum, @NonNull TextView tvPhotoNum,
      @NonNull TextView tvVideoDuration, @NonNull ConstraintLayout viewShowPhoto) {
    this.rootView = rootView;
    this.addItemImage = addItemImage;
    this.ctPhotoAllNum = ctPhotoAllNum;
    this.imDeletePhoto = imDeletePhoto;
    this.imLoadPhoto = imLoadPhoto;
    this.tvPhotoCurrentNum = tvPhotoCurrentNum;
    this.tvPhotoNum = tvPhotoNum;
    this.tvVideoDuration = tvVideoDuration;
    this.viewShowPhoto = viewShowPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only supplies layout params; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_grid_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridPhotoBinding bind(@NonNull View rootView) {
    // Breaks out of the block as soon as a required view is missing.
    int id;
    missingId: {
      // Lookups run in the order of the fields; for example, if add_item_image and
      // ct_photo_all_num exist but im_delete_photo does not, the break leaves id at
      // R.id.im_delete_photo and the later four are never checked.
      id = R.id.add_item_image;
      ImageView addItemImage = ViewBindings.findChildViewById(rootView, id);
      if (addItemImage == null) {
        break missingId;
      }

      id = R.id.ct_photo_all_num;
      // The result is assigned to a ConstraintLayout, so a view with this id of another type
      // throws ClassCastException here rather than breaking out.
      ConstraintLayout ctPhotoAllNum = ViewBindings.findChildViewById(rootView, id);
      if (ctPhotoAllNum == null) {
        break missingId;
      }

      id = R.id.im_delete_photo;
      ImageView imDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imDeletePhoto == null) {
        break missingId;
      }

      id = R.id.im_load_photo;
      ImageView imLoadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imLoadPhoto == null) {
        break missingId;
      }

      id = R.id.tv_photo_current_num;
      TextView tvPhotoCurrentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCurrentNum == null) {
        break missingId;
      }

      id = R.id.tv_photo_num;
      TextView tvPhotoNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoNum == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a non-ConstraintLayout root
      // throws ClassCastException at this point and not earlier.
      ConstraintLayout viewShowPhoto = (ConstraintLayout) rootView;

      return new ItemGridPhotoBinding((ConstraintLayout) rootView, addItemImage, ctPhotoAllNum,
          imDeletePhoto, imLoadPhoto, tvPhotoCurrentNum, tvPhotoNum, tvVideoDuration,
          viewShowPhoto);
    }
    // id is the id assigned last, so the message names the first view missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
