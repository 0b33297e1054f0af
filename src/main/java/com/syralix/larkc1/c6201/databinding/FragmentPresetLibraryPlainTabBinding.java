/*
 * Gives typed access to the plain preset library tab. It holds the same list host, local loading
 * overlay, included empty state and two GestureArbiterRecyclerView lists as the filter tab
 * binding, but no filter container. The two inflate overloads inflate the layout detached and hand
 * its root to bind, which can also be used on a root inflated elsewhere. bind checks the six
 * required children one after another, wraps the included empty state in its nested binding, and
 * only then builds the holder.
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
 * {@link ViewBinding} for {@code R.layout.fragment_preset_library_plain_tab}.
 */
public final class FragmentPresetLibraryPlainTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flPresetListHost;

  @NonNull
  public final ImageView ivLocalLoading;

  @NonNull
  public final FrameLayout layoutLocalLoading;

  /**
   * Same nested binding type as the filter tab's empty state.
   */
  @NonNull
  public final LayoutPresetEmptyStateBinding layoutPresetEmpty;

  @NonNull
  public final GestureArbiterRecyclerView rvRefinedPresets;

  @NonNull
  public final GestureArbiterRecyclerView rvSecondRowPresets;

  /**
   * Called only after bind found all six children, so each field holds a view.
   */
  private FragmentPresetLibraryPlainTabBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flPresetListHost, @NonNull ImageView ivLocalLoading,
      @NonNull FrameLayout layoutLocalLoading, @NonNull LayoutPresetEmptyStateBinding layoutPresetEmpty,
      @NonNull GestureArbiterRecyclerView rvRefinedPresets,
      @NonNull GestureArbiterRecyclerView rvSecondRowPresets) {
    this.rootView = rootView;
    this.flPresetListHost = flPresetListHost;
    this.ivLocalLoading = ivLocalLoading;
    this.layoutLocalLoading = layoutLocalLoading;
    this.layoutPresetEmpty = layoutPresetEmpty;
    this.rvRefinedPresets = rvRefinedPresets;
    this.rvSecondRowPresets = rvSecondRowPresets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetLibraryPlainTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetLibraryPlainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root, not the parent, is returned and handed to bind.
    View root = inflater.inflate(R.layout.fragment_preset_library_plain_tab, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetLibraryPlainTabBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out with id still set to that child, so only the earliest
    // missing view in this order is named; for instance, if fl_preset_list_host is missing, no
    // later lookup runs.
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
      // The nested bind validates the include's own children and can throw for them.
      LayoutPresetEmptyStateBinding binding_layoutPresetEmpty = LayoutPresetEmptyStateBinding.bind(layoutPresetEmpty);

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

      // Casting to LinearLayout requires the layout root to be that type.
      return new FragmentPresetLibraryPlainTabBinding((LinearLayout) rootView, flPresetListHost,
          ivLocalLoading, layoutLocalLoading, binding_layoutPresetEmpty, rvRefinedPresets,
          rvSecondRowPresets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
