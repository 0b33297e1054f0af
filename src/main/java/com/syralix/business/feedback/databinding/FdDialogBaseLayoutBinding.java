/*
 * Wraps the fd_dialog_base_layout layout, giving typed access to a dialog title, a message, a
 * close button, and positive and negative buttons in a row inside an inner container. inflate
 * creates the tree and hands it to bind; bind finds all seven views by ID in a fixed order and
 * either builds the object or throws, naming the first one that is missing. Callers read the
 * public fields directly once they have an instance.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class FdDialogBaseLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, which must be a ConstraintLayout for the
   * cast at the end of bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  /**
   * An inner container found by ID under the root, not the root itself, even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageButton ibClose;

  /**
   * The row holding btnNegative and btnPositive; all three are required views and are found
   * separately by their own IDs.
   */
  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so each instance comes from bind and every field is non-null.
   */
  private FdDialogBaseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNegative, @NonNull Button btnPositive,
      @NonNull ConstraintLayout clContainer, @NonNull ImageButton ibClose,
      @NonNull LinearLayout llButtons, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.clContainer = clContainer;
    this.ibClose = ibClose;
    this.llButtons = llButtons;
    this.tvDialogTitle = tvDialogTitle;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FdDialogBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FdDialogBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; it must be non-null when attachToParent is
    // true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fd_dialog_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FdDialogBaseLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the ID being searched, so when a check breaks out of this
    // block id names the view that was not found, and the message is built from it.
    missingId: {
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

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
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

      // Reached only after all seven lookups returned non-null; the cast then fails with a
      // ClassCastException if the root is not a ConstraintLayout.
      return new FdDialogBaseLayoutBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          clContainer, ibClose, llButtons, tvDialogTitle, tvMessage);
    }
    // For example, if ib_close is missing, the two buttons and the container were found first, the
    // break happens with id set to ib_close, and the message ends with that ID's qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
