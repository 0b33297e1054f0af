/*
 * Binds the fragment_ble_add_search_result layout: two image views, a result list, a result text,
 * a TitleBar from com.hjq.bar, and two included sub-layouts that are exposed as their own bindings
 * rather than as raw views. bind checks the ids in a fixed order, wrapping each included root with
 * the nested binding's bind as soon as it is found, and throws a NullPointerException naming the
 * first id not found. inflate builds the tree from the layout and passes it through the same bind.
 */
package com.syralix.application.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.application.device.add.R;

public final class FragmentBleAddSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHelpPoint;

  @NonNull
  public final ImageView ivResearch;

  /**
   * Nested binding for the view included at lin_searching_retry; callers reach its children
   * through this field instead of by id.
   */
  @NonNull
  public final ViewSearchingRetryBinding linSearchingRetry;

  @NonNull
  public final RecyclerView rvSearchResult;

  /**
   * Nested binding for the view included at search_device, built the same way as the retry
   * binding.
   */
  @NonNull
  public final ViewSearchingBinding searchDevice;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvDeviceResult;

  private FragmentBleAddSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHelpPoint, @NonNull ImageView ivResearch,
      @NonNull ViewSearchingRetryBinding linSearchingRetry,
      @NonNull RecyclerView rvSearchResult, @NonNull ViewSearchingBinding searchDevice,
      @NonNull TitleBar titleBarView, @NonNull TextView tvDeviceResult) {
    this.rootView = rootView;
    this.ivHelpPoint = ivHelpPoint;
    this.ivResearch = ivResearch;
    this.linSearchingRetry = linSearchingRetry;
    this.rvSearchResult = rvSearchResult;
    this.searchDevice = searchDevice;
    this.titleBarView = titleBarView;
    this.tvDeviceResult = tvDeviceResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBleAddSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBleAddSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the returned view; parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.fragment_ble_add_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBleAddSearchResultBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so a break leaves it naming the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_help_point;
      ImageView ivHelpPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpPoint == null) {
        break missingId;
      }

      id = R.id.iv_research;
      ImageView ivResearch = ViewBindings.findChildViewById(rootView, id);
      if (ivResearch == null) {
        break missingId;
      }

      id = R.id.lin_searching_retry;
      // Looked up as a plain View because only its presence is checked here; the typed wrapping
      // comes next.
      View linSearchingRetry = ViewBindings.findChildViewById(rootView, id);
      if (linSearchingRetry == null) {
        break missingId;
      }
      // The nested bind runs at once, before rv_search_result and later ids are checked, so it
      // acts on the included root even if a later lookup then fails.
      ViewSearchingRetryBinding binding_linSearchingRetry = ViewSearchingRetryBinding.bind(linSearchingRetry);

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.search_device;
      View searchDevice = ViewBindings.findChildViewById(rootView, id);
      if (searchDevice == null) {
        break missingId;
      }
      // Same two steps as the retry view: find the included root by id, then wrap it in
      // ViewSearchingBinding.
      ViewSearchingBinding binding_searchDevice = ViewSearchingBinding.bind(searchDevice);

      id = R.id.title_bar_view;
      // The generic lookup casts to TitleBar on assignment, so a different view type at
      // title_bar_view throws ClassCastException instead of breaking out.
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_device_result;
      TextView tvDeviceResult = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceResult == null) {
        break missingId;
      }

      // The nested bindings are stored in place of the raw included views, so the fields for those
      // two ids hold bindings rather than View objects.
      return new FragmentBleAddSearchResultBinding((ConstraintLayout) rootView, ivHelpPoint,
          ivResearch, binding_linSearchingRetry, rvSearchResult, binding_searchDevice,
          titleBarView, tvDeviceResult);
    }
    // Only reached by a break; for example, if every lookup up to title_bar_view succeeds but
    // tv_device_result is absent, the message names tv_device_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
