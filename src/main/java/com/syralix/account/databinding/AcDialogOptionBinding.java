/*
 * Binds the option dialog layout, giving typed access to a divider view, a RecyclerView for the
 * options and a cancel TextView under a ConstraintLayout root. Either inflate overload inflates
 * the layout and delegates to bind. bind resolves the three children by ID in order and throws
 * NullPointerException naming the first one not found.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcDialogOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any kind of view carrying the group_divider ID satisfies the lookup.
   */
  @NonNull
  public final View groupDivider;

  /**
   * Only the view reference is bound here; nothing in this class sets an adapter or layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final TextView tvCancel;

  private AcDialogOptionBinding(@NonNull ConstraintLayout rootView, @NonNull View groupDivider,
      @NonNull RecyclerView rvOptions, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.groupDivider = groupDivider;
    this.rvOptions = rvOptions;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialogOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialogOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_dialog_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialogOptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Each null result breaks out with id still set to the ID just searched, so the exception
    // below names exactly that child. The return statement is reached only when all three are
    // found.
    missingId: {
      id = R.id.group_divider;
      View groupDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupDivider == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new AcDialogOptionBinding((ConstraintLayout) rootView, groupDivider, rvOptions,
          tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
