/*
 * Binds the loading dialog layout: a ConstraintLayout root holding one ImageView and two
 * TextViews, named by their IDs as the loading image, main tip and sub tip. Both inflate overloads
 * lead into bind, which finds each child once by ID and keeps it in a final field. A missing child
 * makes bind throw instead of returning.
 */
package com.syralix.account.databinding;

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

import com.syralix.account.R;

public final class AcDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView acIvLoading;

  @NonNull
  public final TextView acTvMainTip;

  @NonNull
  public final TextView acTvSubTip;

  private AcDialogLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView acIvLoading,
      @NonNull TextView acTvMainTip, @NonNull TextView acTvSubTip) {
    this.rootView = rootView;
    this.acIvLoading = acIvLoading;
    this.acTvMainTip = acTvMainTip;
    this.acTvSubTip = acTvSubTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs.
    // Attaching to the parent, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.ac_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialogLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // After a break, id holds the ID of the child that was not found. For example, if
    // ac_tv_main_tip is missing, ac_tv_sub_tip is never searched for and the message names
    // ac_tv_main_tip.
    missingId: {
      id = R.id.ac_iv_loading;
      ImageView acIvLoading = ViewBindings.findChildViewById(rootView, id);
      if (acIvLoading == null) {
        break missingId;
      }

      id = R.id.ac_tv_main_tip;
      TextView acTvMainTip = ViewBindings.findChildViewById(rootView, id);
      if (acTvMainTip == null) {
        break missingId;
      }

      id = R.id.ac_tv_sub_tip;
      TextView acTvSubTip = ViewBindings.findChildViewById(rootView, id);
      if (acTvSubTip == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout, as the root of this layout is.
      return new AcDialogLoadingBinding((ConstraintLayout) rootView, acIvLoading, acTvMainTip,
          acTvSubTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
