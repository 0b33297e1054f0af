/*
 * Holds typed references to the views of the toast layout so callers skip repeated ID lookups.
 * Either inflate overload reads the layout and hands its root to bind, which finds each child by
 * ID, checks it exists, and builds a holder whose fields are final. A missing child fails fast
 * with a NullPointerException naming it.
 */
package com.syralix.application.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.R;

/**
 * Use the {@link AcToastLayoutBinding#inflate(LayoutInflater)}
 * or {@link AcToastLayoutBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * to create an instance of this class.
 */
@SuppressWarnings("unused")
public final class AcToastLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout toastRoot;

  @NonNull
  public final TextView tvToast;

  private AcToastLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon,
      @NonNull LinearLayout toastRoot, @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.toastRoot = toastRoot;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply only layout parameters, and attaching is done below so it
    // happens once. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.ac_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcToastLayoutBinding bind(@NonNull View rootView) {
    // Jumps to the error path with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // toastRoot is the root view itself, cast rather than looked up, so it has no missing-view
      // check. The root must be a LinearLayout or the cast throws ClassCastException.
      LinearLayout toastRoot = (LinearLayout) rootView;

      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      return new AcToastLayoutBinding((LinearLayout) rootView, imgIcon, toastRoot, tvToast);
    }
    // Checks run in field order, so if both img_icon and tv_toast are absent, the message names
    // img_icon, as a resource name ending in :id/img_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
