/*
 * Binds the count dialog layout, a ConstraintLayout root with an image and a message text. Either
 * inflate overload loads the layout and sends the root to bind, which looks up both children and
 * returns a holder with final references, or throws a NullPointerException naming whichever is
 * missing first.
 */
package com.syralix.application.common.databinding;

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

import com.syralix.application.common.R;

/**
 * Use the {@link CountDialogViewBinding#inflate(LayoutInflater)}
 * or {@link CountDialogViewBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * to create an instance of this class.
 */
@SuppressWarnings("unused")
public final class CountDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCountImage;

  @NonNull
  public final TextView tvCountMsg;

  private CountDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCountImage, @NonNull TextView tvCountMsg) {
    this.rootView = rootView;
    this.ivCountImage = ivCountImage;
    this.tvCountMsg = tvCountMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lends layout parameters; attaching happens via addView so it cannot
    // happen twice, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.count_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountDialogViewBinding bind(@NonNull View rootView) {
    // Jumps to the error path with the ID of the first missing view.
    int id;
    missingId: {
      // The image is checked before the message, so when both are absent the error names
      // iv_count_image.
      id = R.id.iv_count_image;
      ImageView ivCountImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCountImage == null) {
        break missingId;
      }

      id = R.id.tv_count_msg;
      TextView tvCountMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCountMsg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a view with matching child IDs but another root type
      // throws ClassCastException.
      return new CountDialogViewBinding((ConstraintLayout) rootView, ivCountImage, tvCountMsg);
    }
    // Resolves the numeric ID to a name ending in :id/tv_count_msg or :id/iv_count_image so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
