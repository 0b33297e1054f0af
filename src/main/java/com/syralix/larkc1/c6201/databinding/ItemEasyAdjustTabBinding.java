/*
 * Links the item_easy_adjust_tab layout to typed view references: the FrameLayout root, exposed
 * both through getRoot and as tabRoot, and the tabTitle text found by id inside it.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ItemEasyAdjustTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tabRoot;

  @NonNull
  public final TextView tabTitle;

  /**
   * bind passes the same object for both FrameLayout parameters, so rootView and tabRoot are one
   * view.
   */
  private ItemEasyAdjustTabBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout tabRoot,
      @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.tabRoot = tabRoot;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEasyAdjustTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches only when asked, through addView after inflation, so a null parent is accepted unless
   * attachToParent is true.
   */
  @NonNull
  public static ItemEasyAdjustTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_easy_adjust_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a FrameLayout throws
   * ClassCastException before tabTitle is searched. The child lookup covers only views under the
   * root, so the root is taken by cast rather than by id.
   */
  @NonNull
  public static ItemEasyAdjustTabBinding bind(@NonNull View rootView) {
    // The root view itself is the tab root.
    FrameLayout tabRoot = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.tabTitle;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new ItemEasyAdjustTabBinding((FrameLayout) rootView, tabRoot, tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
