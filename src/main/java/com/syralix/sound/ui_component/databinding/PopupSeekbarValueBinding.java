/*
 * Binds the popup_seekbar_value layout to a ConstraintLayout root holding an ImageView and a
 * TextView. inflate builds the tree and passes it to bind, which requires both children by ID
 * before constructing the instance.
 */
package com.syralix.sound.ui_component.databinding;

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

import com.syralix.sound.ui_component.R;

public final class PopupSeekbarValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProgressSign;

  @NonNull
  public final TextView tvSeekbarProgress;

  private PopupSeekbarValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProgressSign, @NonNull TextView tvSeekbarProgress) {
    this.rootView = rootView;
    this.ivProgressSign = ivProgressSign;
    this.tvSeekbarProgress = tvSeekbarProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSeekbarValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSeekbarValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterward keeps parent's layout params. A
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_seekbar_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSeekbarValueBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and id is updated before each one. If iv_progress_sign is missing, the
    // error names it and tv_seekbar_progress is never searched.
    missingId: {
      id = R.id.iv_progress_sign;
      ImageView ivProgressSign = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressSign == null) {
        break missingId;
      }

      id = R.id.tv_seekbar_progress;
      TextView tvSeekbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekbarProgress == null) {
        break missingId;
      }

      // Binding a view whose root is not a ConstraintLayout throws ClassCastException from this
      // cast.
      return new PopupSeekbarValueBinding((ConstraintLayout) rootView, ivProgressSign,
          tvSeekbarProgress);
    }
    // getResourceName turns the failing ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
