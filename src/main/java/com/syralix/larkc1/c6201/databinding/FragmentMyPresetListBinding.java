/*
 * Gives typed access to the views of the my-preset list layout: a loading view, a
 * SmartRefreshLayout with its ClassicsHeader, a SwipeRecyclerView list, and two included state
 * layouts wrapped in their own bindings. Both inflate overloads end in bind, which can also take a
 * root inflated elsewhere. bind looks up every required child by id in a fixed order and only then
 * calls the private constructor, so each final field points at the view found when bind ran.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.HlLoadingView;
import com.syralix.application.common.widget.recyclerview.swipe.SwipeRecyclerView;
import com.syralix.larkc1.c6201.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * {@link ViewBinding} for {@code R.layout.fragment_my_preset_list}.
 */
public final class FragmentMyPresetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HlLoadingView loadingView;

  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SwipeRecyclerView rvMyStyles;

  /**
   * Nested binding for the included empty-state layout; reach its children through this object.
   */
  @NonNull
  public final LayoutMusicStyleNoDataBinding viewMyPresetEmpty;

  @NonNull
  public final LayoutMyPresetNoNetBinding viewMyPresetNoNet;

  private FragmentMyPresetListBinding(@NonNull ConstraintLayout rootView,
      @NonNull HlLoadingView loadingView, @NonNull ClassicsHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SwipeRecyclerView rvMyStyles,
      @NonNull LayoutMusicStyleNoDataBinding viewMyPresetEmpty,
      @NonNull LayoutMyPresetNoNetBinding viewMyPresetNoNet) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rvMyStyles = rvMyStyles;
    this.viewMyPresetEmpty = viewMyPresetEmpty;
    this.viewMyPresetNoNet = viewMyPresetNoNet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPresetListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPresetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the inflater returns the layout root itself; a non-null
    // parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_my_preset_list, parent, false);
    if (attachToParent) {
      // Attaching by hand requires a non-null parent whenever attachToParent is true; a null
      // parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPresetListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this block and skips the constructor, so the code below sees the
    // id of the first missing view. If refresh_header and rv_my_styles were both absent, the break
    // at refresh_header fires and only that name is reported.
    missingId: {
      id = R.id.loading_view;
      HlLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_my_styles;
      SwipeRecyclerView rvMyStyles = ViewBindings.findChildViewById(rootView, id);
      if (rvMyStyles == null) {
        break missingId;
      }

      id = R.id.view_my_preset_empty;
      View viewMyPresetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewMyPresetEmpty == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and can throw for one of those
      // even though the include itself was found.
      LayoutMusicStyleNoDataBinding binding_viewMyPresetEmpty = LayoutMusicStyleNoDataBinding.bind(viewMyPresetEmpty);

      id = R.id.view_my_preset_no_net;
      View viewMyPresetNoNet = ViewBindings.findChildViewById(rootView, id);
      if (viewMyPresetNoNet == null) {
        break missingId;
      }
      LayoutMyPresetNoNetBinding binding_viewMyPresetNoNet = LayoutMyPresetNoNetBinding.bind(viewMyPresetNoNet);

      // The cast assumes the layout root is a ConstraintLayout; another root type fails here with
      // ClassCastException.
      return new FragmentMyPresetListBinding((ConstraintLayout) rootView, loadingView, refreshHeader,
          refreshLayout, rvMyStyles, binding_viewMyPresetEmpty, binding_viewMyPresetNoNet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
