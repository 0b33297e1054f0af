/*
 * View binding for the common_title_bar layout. inflate() builds the view tree, then bind() looks
 * up the back icon, the actions container and the title text by ID. The root view itself serves as
 * clTitleBar. A binding is built only through bind(), so every field is non-null once one exists.
 */
package com.syralix.larkc1.shared_resource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.shared_resource.R;

public final class CommonTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivTitleBarBack;

  @NonNull
  public final LinearLayout layoutTitleBarActions;

  @NonNull
  public final TextView tvTitleBarTitle;

  private CommonTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivTitleBarBack,
      @NonNull LinearLayout layoutTitleBarActions, @NonNull TextView tvTitleBarTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivTitleBarBack = ivTitleBarBack;
    this.layoutTitleBarActions = layoutTitleBarActions;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToParent false, and the root is then added by hand.
   * When attachToParent is true, parent must therefore be non-null.
   */
  @NonNull
  public static CommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // A break out of this labeled block skips the return, and id still holds the lookup that
    // failed. For example, with the title missing, id is R.id.tv_title_bar_title. The root cast
    // needs a ConstraintLayout root, or it throws ClassCastException.
    missingId: {
      ConstraintLayout clTitleBar = (ConstraintLayout) rootView;

      id = R.id.iv_title_bar_back;
      ImageView ivTitleBarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarBack == null) {
        break missingId;
      }

      id = R.id.layout_title_bar_actions;
      LinearLayout layoutTitleBarActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBarActions == null) {
        break missingId;
      }

      id = R.id.tv_title_bar_title;
      TextView tvTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarTitle == null) {
        break missingId;
      }

      return new CommonTitleBarBinding((ConstraintLayout) rootView, clTitleBar, ivTitleBarBack,
          layoutTitleBarActions, tvTitleBarTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
