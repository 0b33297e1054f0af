/*
 * Wraps an inflated uv_item layout, a RelativeLayout root with one required child view, so callers
 * reach that child through a field instead of repeated lookups. Both inflate overloads end in
 * bind, where the child is resolved and checked.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class UvItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View uvItemView;

  private UvItemBinding(@NonNull RelativeLayout rootView, @NonNull View uvItemView) {
    this.rootView = rootView;
    this.uvItemView = uvItemView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false so the parent only supplies layout parameters,
    // and it is added by hand when asked; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.uv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UvItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.uv_item_view;
      View uvItemView = ViewBindings.findChildViewById(rootView, id);
      if (uvItemView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a root of another type throws
      // ClassCastException here.
      return new UvItemBinding((RelativeLayout) rootView, uvItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
