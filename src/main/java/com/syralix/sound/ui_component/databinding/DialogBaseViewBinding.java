/*
 * Binds the dialog_base_view layout to typed references: a ConstraintLayout root, two Buttons, two
 * nested ConstraintLayouts, an EditText and three TextViews. inflate creates the tree from the
 * layout resource and delegates to bind. bind resolves the eight children by ID in a fixed order
 * and fails on the first one it cannot find. The constructor is private and only bind calls it, so
 * every instance holds all eight children non-null.
 */
package com.syralix.sound.ui_component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.sound.ui_component.R;

public final class DialogBaseViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final ConstraintLayout btnOkOrCancelGroup;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageTip;

  private DialogBaseViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNegative,
      @NonNull ConstraintLayout btnOkOrCancelGroup, @NonNull Button btnPositive,
      @NonNull ConstraintLayout clContainer, @NonNull EditText etInput,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvMessage, @NonNull TextView tvMessageTip) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnOkOrCancelGroup = btnOkOrCancelGroup;
    this.btnPositive = btnPositive;
    this.clContainer = clContainer;
    this.etInput = etInput;
    this.tvDialogTitle = tvDialogTitle;
    this.tvMessage = tvMessage;
    this.tvMessageTip = tvMessageTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes are not
   * turned into LayoutParams, and nothing is attached.
   */
  @NonNull
  public static DialogBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so the parent still shapes the
    // root's layout params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_base_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseViewBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still holding that view's ID, and the remaining lookups
    // are skipped. If et_input is missing, the three TextViews are never searched and the message
    // reads Missing required view with ID: followed by the et_input resource name.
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

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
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

      id = R.id.tv_message_tip;
      TextView tvMessageTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTip == null) {
        break missingId;
      }

      // Casts the passed view, so bind only succeeds on a ConstraintLayout root.
      return new DialogBaseViewBinding((ConstraintLayout) rootView, btnNegative,
          btnOkOrCancelGroup, btnPositive, clContainer, etInput, tvDialogTitle, tvMessage,
          tvMessageTip);
    }
    // getResourceName turns the integer ID into a package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
