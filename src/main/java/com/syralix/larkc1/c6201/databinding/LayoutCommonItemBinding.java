/*
 * Binds the layout_common_item layout to typed fields, created through inflate, then bind, then a
 * private constructor. Most fields are children found by id, but ctMenuItemChange is the layout
 * root itself, so it and getRoot return one object. bind throws NullPointerException naming the
 * first missing child id, so a built binding holds all its views.
 */
package com.syralix.larkc1.c6201.databinding;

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

import com.syralix.larkc1.c6201.R;

public final class LayoutCommonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root instead of searching for it, since
   * findChildViewById only searches below the root.
   */
  @NonNull
  public final ConstraintLayout ctMenuItemChange;

  @NonNull
  public final ImageView icMenuSign;

  @NonNull
  public final ImageView ivSkipTo;

  @NonNull
  public final ImageView ivUpgradePoint;

  @NonNull
  public final TextView tvCommonItemMessage;

  @NonNull
  public final TextView tvCommonItemName;

  private LayoutCommonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctMenuItemChange, @NonNull ImageView icMenuSign,
      @NonNull ImageView ivSkipTo, @NonNull ImageView ivUpgradePoint,
      @NonNull TextView tvCommonItemMessage, @NonNull TextView tvCommonItemName) {
    this.rootView = rootView;
    this.ctMenuItemChange = ctMenuItemChange;
    this.icMenuSign = icMenuSign;
    this.ivSkipTo = ivSkipTo;
    this.ivUpgradePoint = ivUpgradePoint;
    this.tvCommonItemMessage = tvCommonItemMessage;
    this.tvCommonItemName = tvCommonItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the item's own root. The parent only
    // lends layout params; it receives the view through addView, and only when asked.
    View root = inflater.inflate(R.layout.layout_common_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // The root is taken first, before id is ever set. The compiler accepts this because every
      // break in the block comes after one of the id assignments below.
      ConstraintLayout ctMenuItemChange = (ConstraintLayout) rootView;

      // The child lookups then run in field-name order. The first null ends the block with id
      // still naming that view.
      id = R.id.ic_menu_sign;
      ImageView icMenuSign = ViewBindings.findChildViewById(rootView, id);
      if (icMenuSign == null) {
        break missingId;
      }

      id = R.id.iv_skip_to;
      ImageView ivSkipTo = ViewBindings.findChildViewById(rootView, id);
      if (ivSkipTo == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_point;
      ImageView ivUpgradePoint = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradePoint == null) {
        break missingId;
      }

      id = R.id.tv_common_item_message;
      TextView tvCommonItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonItemMessage == null) {
        break missingId;
      }

      id = R.id.tv_common_item_name;
      TextView tvCommonItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonItemName == null) {
        break missingId;
      }

      // rootView reaches the constructor twice: once as the root and once through
      // ctMenuItemChange.
      return new LayoutCommonItemBinding((ConstraintLayout) rootView, ctMenuItemChange, icMenuSign,
          ivSkipTo, ivUpgradePoint, tvCommonItemMessage, tvCommonItemName);
    }
    // getResourceName gives the full name, in the form package:id/iv_skip_to, which is appended to
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
