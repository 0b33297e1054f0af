/*
 * Binds the dialog_common_title_view layout, whose root is a LinearLayout. The binding holds
 * references to a title TextView, a content TextView, two TextViews used as buttons and a
 * LinearLayout named btnOkOrCancelGroup. inflate builds the tree and hands it to bind, which
 * checks the five children by ID in the declared order and builds the instance only when all are
 * present.
 */
package com.syralix.sound.ui_component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.sound.ui_component.R;

public final class DialogCommonTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both buttons are typed as TextView here, not Button, so only TextView methods are available
   * without a cast.
   */
  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final LinearLayout btnOkOrCancelGroup;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogCommonTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNegative, @NonNull LinearLayout btnOkOrCancelGroup,
      @NonNull TextView btnPositive, @NonNull TextView tvDialogContent,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnOkOrCancelGroup = btnOkOrCancelGroup;
    this.btnPositive = btnPositive;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachment happens below. A null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_common_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each search, the first missing child ends the block with its
    // own ID. For example, a layout lacking btn_positive stops there and reports btn_positive,
    // even if the text views are also absent.
    missingId: {
      id = R.id.btn_negative;
      TextView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_ok_or_cancel_group;
      LinearLayout btnOkOrCancelGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnOkOrCancelGroup == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      TextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.tv_dialog_content;
      TextView tvDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view with another root type throws
      // ClassCastException.
      return new DialogCommonTitleViewBinding((LinearLayout) rootView, btnNegative,
          btnOkOrCancelGroup, btnPositive, tvDialogContent, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
