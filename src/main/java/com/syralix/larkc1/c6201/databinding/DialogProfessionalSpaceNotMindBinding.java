/*
 * Binds a dialog layout whose root is a ConstraintLayout, holding a title, cancel and confirm
 * buttons, a check image, a text label and a view bound to layout_not_tip. inflate creates the
 * views and calls bind. bind finds the six children in a fixed order and either builds the binding
 * or throws, naming the first one missing.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class DialogProfessionalSpaceNotMindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView ivTipCheck;

  /**
   * This field is declared as plain View, so any widget type carrying this id is accepted. The
   * other fields require their exact class.
   */
  @NonNull
  public final View layoutNotTip;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvNotTip;

  private DialogProfessionalSpaceNotMindBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull ImageView ivTipCheck,
      @NonNull View layoutNotTip, @NonNull TextView tvDialogTitle, @NonNull TextView tvNotTip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivTipCheck = ivTipCheck;
    this.layoutNotTip = layoutNotTip;
    this.tvDialogTitle = tvDialogTitle;
    this.tvNotTip = tvNotTip;
  }

  /**
   * Returns the ConstraintLayout type rather than View, so callers get the root's concrete class
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfessionalSpaceNotMindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfessionalSpaceNotMindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned root as this layout's view, while
    // letting parent build its layout params.
    View root = inflater.inflate(R.layout.dialog_professional_space_not_mind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfessionalSpaceNotMindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // If the id exists under rootView but on a view that is not an ImageView, the assignment's
      // cast throws ClassCastException instead of reaching the null check.
      id = R.id.iv_tip_check;
      ImageView ivTipCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivTipCheck == null) {
        break missingId;
      }

      id = R.id.layout_not_tip;
      View layoutNotTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotTip == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_not_tip;
      TextView tvNotTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNotTip == null) {
        break missingId;
      }

      // The root cast is checked only now, after all children were found.
      return new DialogProfessionalSpaceNotMindBinding((ConstraintLayout) rootView, btnCancel,
          btnConfirm, ivTipCheck, layoutNotTip, tvDialogTitle, tvNotTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
