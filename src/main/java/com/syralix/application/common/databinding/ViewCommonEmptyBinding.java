/*
 * Binds the common empty-state layout, a RelativeLayout root with a ConstraintLayout block, an
 * image, a text and a login text. inflate loads the layout and hands the root to bind, which
 * resolves the four children in order and returns a holder with final references, or throws a
 * NullPointerException naming the first missing one.
 */
package com.syralix.application.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.R;

/**
 * Use the {@link ViewCommonEmptyBinding#inflate(LayoutInflater)}
 * or {@link ViewCommonEmptyBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * to create an instance of this class.
 */
@SuppressWarnings("unused")
public final class ViewCommonEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the ConstraintLayout in the dialog bindings, this one is a child found by ID, not the
   * root, so its absence fails binding.
   */
  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ImageView ivCommonEmpty;

  @NonNull
  public final TextView tvCommonEmpty;

  @NonNull
  public final TextView tvLogin;

  private ViewCommonEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ImageView ivCommonEmpty,
      @NonNull TextView tvCommonEmpty, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.ivCommonEmpty = ivCommonEmpty;
    this.tvCommonEmpty = tvCommonEmpty;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; addView attaches afterward and throws on a null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_common_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonEmptyBinding bind(@NonNull View rootView) {
    // Jumps to the error path with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.iv_common_empty;
      ImageView ivCommonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonEmpty == null) {
        break missingId;
      }

      id = R.id.tv_common_empty;
      TextView tvCommonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonEmpty == null) {
        break missingId;
      }

      // tv_login is checked last, so a layout missing only it fails after the other three lookups
      // succeed.
      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; any other root type throws ClassCastException.
      return new ViewCommonEmptyBinding((RelativeLayout) rootView, clEmpty, ivCommonEmpty,
          tvCommonEmpty, tvLogin);
    }
    // If iv_common_empty is absent, id still holds it here and the message ends with
    // :id/iv_common_empty, even when later views would also be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
