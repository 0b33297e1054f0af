/*
 * Binds the ui_upgrade_prompt_dialog_view layout to a ConstraintLayout root and eight children:
 * two Buttons, a ConstraintLayout, an ImageView, a NestedScrollView and three TextViews. inflate
 * creates the tree and calls bind, which looks the children up by ID one after another. bind
 * either returns a fully populated instance or throws on the first missing ID. Every field is
 * final and non-null once bind returns, so callers can use them without null checks.
 */
package com.syralix.sound.ui_component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.sound.ui_component.R;

public final class UiUpgradePromptDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final ConstraintLayout btnOkOrCancelGroup;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ImageView ivUpgradeIcon;

  /**
   * The view with ID message_scroll_view must be a NestedScrollView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView messageScrollView;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubtitle;

  private UiUpgradePromptDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNegative, @NonNull ConstraintLayout btnOkOrCancelGroup,
      @NonNull Button btnPositive, @NonNull ImageView ivUpgradeIcon,
      @NonNull NestedScrollView messageScrollView, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvMessage, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnOkOrCancelGroup = btnOkOrCancelGroup;
    this.btnPositive = btnPositive;
    this.ivUpgradeIcon = ivUpgradeIcon;
    this.messageScrollView = messageScrollView;
    this.tvDialogTitle = tvDialogTitle;
    this.tvMessage = tvMessage;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root's layout_ attributes get
   * no LayoutParams from a container.
   */
  @NonNull
  public static UiUpgradePromptDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUpgradePromptDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only to build layout params. Attachment is done below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_upgrade_prompt_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUpgradePromptDialogViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before the null check, so the throw below names the first
    // missing view in this order. For example, with message_scroll_view absent, btn_negative
    // through iv_upgrade_icon succeed, the three text views are skipped and message_scroll_view is
    // reported.
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_ok_or_cancel_group;
      ConstraintLayout btnOkOrCancelGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnOkOrCancelGroup == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_icon;
      ImageView ivUpgradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeIcon == null) {
        break missingId;
      }

      id = R.id.message_scroll_view;
      NestedScrollView messageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (messageScrollView == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Casts the input view, so only a ConstraintLayout root can be bound.
      return new UiUpgradePromptDialogViewBinding((ConstraintLayout) rootView, btnNegative,
          btnOkOrCancelGroup, btnPositive, ivUpgradeIcon, messageScrollView, tvDialogTitle,
          tvMessage, tvSubtitle);
    }
    // Reached only through a break. getResourceName formats the ID as a package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
