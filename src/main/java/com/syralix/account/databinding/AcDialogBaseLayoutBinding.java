/*
 * Holds the root ConstraintLayout of layout ac_dialog_base_layout and nine required children: two
 * Buttons, two nested ConstraintLayouts, two plain Views, an ImageButton and two TextViews. The
 * inflate overloads inflate that layout and pass its root to bind, which checks each id in a fixed
 * order. bind then either builds an instance with all nine references set or throws, naming the
 * first absent id.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcDialogBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  /**
   * clContainer and dialogButtonGroup are looked up independently; bind checks only that each
   * exists, not how they nest.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout dialogButtonGroup;

  /**
   * Both divider fields are typed as plain View, so the lookup accepts whatever widget class
   * carries these ids.
   */
  @NonNull
  public final View dialogButtonMiddleDivider;

  @NonNull
  public final View dialogButtonTopDivider;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private; instances come only from bind, after every lookup has returned non-null.
   */
  private AcDialogBaseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNegative, @NonNull Button btnPositive,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout dialogButtonGroup,
      @NonNull View dialogButtonMiddleDivider, @NonNull View dialogButtonTopDivider,
      @NonNull ImageButton ibClose, @NonNull TextView tvDialogTitle, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.clContainer = clContainer;
    this.dialogButtonGroup = dialogButtonGroup;
    this.dialogButtonMiddleDivider = dialogButtonMiddleDivider;
    this.dialogButtonTopDivider = dialogButtonTopDivider;
    this.ibClose = ibClose;
    this.tvDialogTitle = tvDialogTitle;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialogBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialogBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false the parent serves only for layout params; attachToParent true
    // with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.ac_dialog_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialogBaseLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id in "id".
    int id;
    missingId: {
      // Order matters for the error message: with btn_negative and tv_message both missing, the
      // exception names btn_negative, since the first failed check breaks out.
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.dialog_button_group;
      ConstraintLayout dialogButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonGroup == null) {
        break missingId;
      }

      id = R.id.dialog_button_middle_divider;
      View dialogButtonMiddleDivider = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonMiddleDivider == null) {
        break missingId;
      }

      id = R.id.dialog_button_top_divider;
      View dialogButtonTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonTopDivider == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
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

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AcDialogBaseLayoutBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          clContainer, dialogButtonGroup, dialogButtonMiddleDivider, dialogButtonTopDivider, ibClose,
          tvDialogTitle, tvMessage);
    }
    // id holds the value assigned just before the failed check, so the message names that view as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
