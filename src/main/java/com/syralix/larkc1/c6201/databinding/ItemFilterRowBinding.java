/*
 * Links the item_filter_row layout to typed view references: a RecyclerView for the options and a
 * title text. bind finds both by id under the LinearLayout root, and the private constructor
 * stores them only when both exist. Nothing here sets an adapter or layout manager on the
 * RecyclerView.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ItemFilterRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFilterOptions;

  @NonNull
  public final TextView tvFilterTitle;

  private ItemFilterRowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFilterOptions, @NonNull TextView tvFilterTitle) {
    this.rootView = rootView;
    this.rvFilterOptions = rvFilterOptions;
    this.tvFilterTitle = tvFilterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only for layout params. The addView below attaches the row when
   * requested, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemFilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The RecyclerView is looked up before the title, so a layout missing both reports
   * rv_filter_options. The LinearLayout cast comes last, after both lookups pass.
   */
  @NonNull
  public static ItemFilterRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_filter_options;
      RecyclerView rvFilterOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterOptions == null) {
        break missingId;
      }

      id = R.id.tv_filter_title;
      TextView tvFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTitle == null) {
        break missingId;
      }

      return new ItemFilterRowBinding((LinearLayout) rootView, rvFilterOptions, tvFilterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
