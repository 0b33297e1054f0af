/*
 * Binds the three required child views of the layout activity_gain_guide: a RecyclerView, a
 * SearchView and a TitleBar. inflate inflates the layout and delegates to bind. bind checks each
 * id in turn and builds the object only if all three are found; otherwise it throws, naming the
 * missing id.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

public final class ActivityGainGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSelectInfo;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TitleBar titleBarSelect;

  private ActivityGainGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSelectInfo, @NonNull SearchView searchView,
      @NonNull TitleBar titleBarSelect) {
    this.rootView = rootView;
    this.rvSelectInfo = rvSelectInfo;
    this.searchView = searchView;
    this.titleBarSelect = titleBarSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGainGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // The root returned here is not attached to any parent; the caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGainGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gain_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGainGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.rv_select_info;
      RecyclerView rvSelectInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectInfo == null) {
        break missingId;
      }

      // This id resource is named searchView, unlike the snake_case ids around it; the lookup
      // succeeds only while the layout uses that exact name.
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.title_bar_select;
      TitleBar titleBarSelect = ViewBindings.findChildViewById(rootView, id);
      if (titleBarSelect == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all three children have been found.
      return new ActivityGainGuideBinding((ConstraintLayout) rootView, rvSelectInfo, searchView,
          titleBarSelect);
    }
    // Example: if only title_bar_select is missing, both earlier checks pass and the message names
    // title_bar_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
