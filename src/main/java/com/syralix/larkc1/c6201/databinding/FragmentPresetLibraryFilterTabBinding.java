/*
 * Gives typed access to the preset library's filter tab: a host frame for the preset list, a local
 * loading overlay with its image, an included empty-state layout, a filter container and two
 * GestureArbiterRecyclerView lists. Both inflate overloads funnel into bind, which resolves the
 * seven required children in a fixed order and passes them to the private constructor. Any absent
 * child stops the lookups and raises an exception naming it. The root must be a LinearLayout.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.GestureArbiterRecyclerView;

/**
 * {@link ViewBinding} for {@code R.layout.fragment_preset_library_filter_tab}.
 */
public final class FragmentPresetLibraryFilterTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flPresetListHost;

  @NonNull
  public final ImageView ivLocalLoading;

  @NonNull
  public final FrameLayout layoutLocalLoading;

  /**
   * Shares its type with the plain tab binding's empty state, so both tabs bind the same included
   * layout.
   */
  @NonNull
  public final LayoutPresetEmptyStateBinding layoutPresetEmpty;

  @NonNull
  public final LinearLayout llFilterContainer;

  @NonNull
  public final GestureArbiterRecyclerView rvRefinedPresets;

  @NonNull
  public final GestureArbiterRecyclerView rvSecondRowPresets;

  private FragmentPresetLibraryFilterTabBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flPresetListHost, @NonNull ImageView ivLocalLoading,
      @NonNull FrameLayout layoutLocalLoading, @NonNull LayoutPresetEmptyStateBinding layoutPresetEmpty,
      @NonNull LinearLayout llFilterContainer, @NonNull GestureArbiterRecyclerView rvRefinedPresets,
      @NonNull GestureArbiterRecyclerView rvSecondRowPresets) {
    this.rootView = rootView;
    this.flPresetListHost = flPresetListHost;
    this.ivLocalLoading = ivLocalLoading;
    this.layoutLocalLoading = layoutLocalLoading;
    this.layoutPresetEmpty = layoutPresetEmpty;
    this.llFilterContainer = llFilterContainer;
    this.rvRefinedPresets = rvRefinedPresets;
    this.rvSecondRowPresets = rvSecondRowPresets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetLibraryFilterTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetLibraryFilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root, and the parent only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_preset_library_filter_tab, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetLibraryFilterTabBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in declaration order and each stores its id first, so the exception names the
    // earliest missing child; for example, with both iv_local_loading and rv_refined_presets gone,
    // iv_local_loading is reported.
    missingId: {
      id = R.id.fl_preset_list_host;
      FrameLayout flPresetListHost = ViewBindings.findChildViewById(rootView, id);
      if (flPresetListHost == null) {
        break missingId;
      }

      id = R.id.iv_local_loading;
      ImageView ivLocalLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalLoading == null) {
        break missingId;
      }

      id = R.id.layout_local_loading;
      FrameLayout layoutLocalLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocalLoading == null) {
        break missingId;
      }

      id = R.id.layout_preset_empty;
      View layoutPresetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutPresetEmpty == null) {
        break missingId;
      }
      // Binding the include also checks its inner views, which can fail after the include itself
      // was found.
      LayoutPresetEmptyStateBinding binding_layoutPresetEmpty = LayoutPresetEmptyStateBinding.bind(layoutPresetEmpty);

      // This child is the only one the plain tab layout lacks; a plain tab root passed here fails
      // at this lookup.
      id = R.id.ll_filter_container;
      LinearLayout llFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFilterContainer == null) {
        break missingId;
      }

      id = R.id.rv_refined_presets;
      GestureArbiterRecyclerView rvRefinedPresets = ViewBindings.findChildViewById(rootView, id);
      if (rvRefinedPresets == null) {
        break missingId;
      }

      id = R.id.rv_second_row_presets;
      GestureArbiterRecyclerView rvSecondRowPresets = ViewBindings.findChildViewById(rootView, id);
      if (rvSecondRowPresets == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentPresetLibraryFilterTabBinding((LinearLayout) rootView, flPresetListHost,
          ivLocalLoading, layoutLocalLoading, binding_layoutPresetEmpty, llFilterContainer,
          rvRefinedPresets, rvSecondRowPresets);
    }
    // Reached only through a break out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
