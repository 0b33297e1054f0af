/*
 * Binds the layout_private layout to final fields: a LinearLayout root holding two plain View
 * children, a nested LinearLayout, a title and a content text, and cancel and confirm text views.
 * inflate produces the tree and hands its root to bind. bind resolves seven children by ID in
 * field order and builds the instance, or throws naming the first missing ID. Callers read the
 * views through the fields and the root through getRoot.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class LayoutPrivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as plain View, so the layout may use any view class at this ID.
   */
  @NonNull
  public final View linePrivateHorizontal;

  @NonNull
  public final View linePrivateVertical;

  @NonNull
  public final LinearLayout llPrivateBottom;

  @NonNull
  public final TextView privateContent;

  @NonNull
  public final TextView privateTitle;

  @NonNull
  public final TextView tvPrivateCancel;

  @NonNull
  public final TextView tvPrivateConfirm;

  /**
   * Private, so instances come only from bind, which has already checked that all seven children
   * are non-null.
   */
  private LayoutPrivateBinding(@NonNull LinearLayout rootView,
      @NonNull View linePrivateHorizontal, @NonNull View linePrivateVertical,
      @NonNull LinearLayout llPrivateBottom, @NonNull TextView privateContent,
      @NonNull TextView privateTitle, @NonNull TextView tvPrivateCancel,
      @NonNull TextView tvPrivateConfirm) {
    this.rootView = rootView;
    this.linePrivateHorizontal = linePrivateHorizontal;
    this.linePrivateVertical = linePrivateVertical;
    this.llPrivateBottom = llPrivateBottom;
    this.privateContent = privateContent;
    this.privateTitle = privateTitle;
    this.tvPrivateCancel = tvPrivateCancel;
    this.tvPrivateConfirm = tvPrivateConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching; a true attachToParent then
    // adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, so a layout missing both private_title and tv_private_confirm
    // reports private_title, the earlier of the two.
    missingId: {
      id = R.id.line_private_horizontal;
      View linePrivateHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (linePrivateHorizontal == null) {
        break missingId;
      }

      id = R.id.line_private_vertical;
      View linePrivateVertical = ViewBindings.findChildViewById(rootView, id);
      if (linePrivateVertical == null) {
        break missingId;
      }

      id = R.id.ll_private_bottom;
      LinearLayout llPrivateBottom = ViewBindings.findChildViewById(rootView, id);
      if (llPrivateBottom == null) {
        break missingId;
      }

      id = R.id.private_content;
      TextView privateContent = ViewBindings.findChildViewById(rootView, id);
      if (privateContent == null) {
        break missingId;
      }

      id = R.id.private_title;
      TextView privateTitle = ViewBindings.findChildViewById(rootView, id);
      if (privateTitle == null) {
        break missingId;
      }

      id = R.id.tv_private_cancel;
      TextView tvPrivateCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateCancel == null) {
        break missingId;
      }

      id = R.id.tv_private_confirm;
      TextView tvPrivateConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateConfirm == null) {
        break missingId;
      }

      // The cast fixes the layout's root type to LinearLayout, matching the return type of
      // getRoot.
      return new LayoutPrivateBinding((LinearLayout) rootView, linePrivateHorizontal,
          linePrivateVertical, llPrivateBottom, privateContent, privateTitle, tvPrivateCancel,
          tvPrivateConfirm);
    }
    // getResourceName resolves the integer left in id to its resource name, which the exception
    // message appends after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
