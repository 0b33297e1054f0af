/*
 * Binds the contact-us dialog layout, a LinearLayout root holding two ImageView children looked up
 * by id. inflate creates the view tree and hands it to bind, which resolves both children and
 * builds the binding only when both are present. Callers then reach the images through the public
 * fields and the root through getRoot.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ViewDialogContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivQrcodeContactUs;

  private ViewDialogContactUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivQrcodeContactUs) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivQrcodeContactUs = ivQrcodeContactUs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view separately lets the parent supply layout parameters; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_dialog_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogContactUsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Lookups run in order and the block exits at the first miss, so if both images are absent
      // the error names iv_close.
      id = R.id.iv_qrcode_contact_us;
      ImageView ivQrcodeContactUs = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcodeContactUs == null) {
        break missingId;
      }

      return new ViewDialogContactUsBinding((LinearLayout) rootView, ivClose, ivQrcodeContactUs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
