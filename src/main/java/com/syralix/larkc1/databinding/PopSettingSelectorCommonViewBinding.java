/*
 * Binds the pop_setting_selector_common_view layout: a LinearLayout root containing a RecyclerView
 * with id rv_list_pop. inflate inflates the layout, optionally attaches it and passes the root to
 * bind, which returns the binding or throws if the list is absent.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class PopSettingSelectorCommonViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvListPop;

  private PopSettingSelectorCommonViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvListPop) {
    this.rootView = rootView;
    this.rvListPop = rvListPop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSettingSelectorCommonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSettingSelectorCommonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root back; the parent argument only sets
    // layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_setting_selector_common_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSettingSelectorCommonViewBinding bind(@NonNull View rootView) {
    int id = R.id.rv_list_pop;
    RecyclerView rvListPop = ViewBindings.findChildViewById(rootView, id);
    if (rvListPop == null) {
      // Example: with no rv_list_pop child, the exception reads Missing required view with ID:
      // followed by package:id/rv_list_pop.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PopSettingSelectorCommonViewBinding((LinearLayout) rootView, rvListPop);
  }
}
