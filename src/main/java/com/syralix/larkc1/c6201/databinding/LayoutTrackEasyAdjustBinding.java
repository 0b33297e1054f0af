/*
 * Binds the layout_track_easy_adjust layout to final fields of one object: a custom tab bar, a
 * ViewPager2, a page container, and a loading overlay frame with its image. inflate builds the
 * view tree and passes it to bind, which checks each child id in turn. If a child is absent, bind
 * throws a NullPointerException carrying the resource name of the first missing id.
 * containerLayout is not looked up. It is the root itself, so containerLayout and getRoot() return
 * the same ConstraintLayout.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLEasyAdjustTabBarView;

public final class LayoutTrackEasyAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView ivLocalLoading;

  @NonNull
  public final FrameLayout layoutLocalLoading;

  @NonNull
  public final FrameLayout pageContainer;

  @NonNull
  public final HLEasyAdjustTabBarView tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutTrackEasyAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ImageView ivLocalLoading,
      @NonNull FrameLayout layoutLocalLoading, @NonNull FrameLayout pageContainer,
      @NonNull HLEasyAdjustTabBarView tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.ivLocalLoading = ivLocalLoading;
    this.layoutLocalLoading = layoutLocalLoading;
    this.pageContainer = pageContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackEasyAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackEasyAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root rather than the
    // parent, and any attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_track_easy_adjust, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackEasyAdjustBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a lookup returns null and the block is left, id still
    // holds the id that failed.
    missingId: {
      // The root is cast rather than searched for, because ViewBindings.findChildViewById looks
      // only at the given view's children and their descendants. A root that is not a
      // ConstraintLayout throws a ClassCastException here, before any child lookup.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.ivLocalLoading;
      ImageView ivLocalLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalLoading == null) {
        break missingId;
      }

      id = R.id.layoutLocalLoading;
      FrameLayout layoutLocalLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocalLoading == null) {
        break missingId;
      }

      id = R.id.pageContainer;
      FrameLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      HLEasyAdjustTabBarView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new LayoutTrackEasyAdjustBinding((ConstraintLayout) rootView, containerLayout,
          ivLocalLoading, layoutLocalLoading, pageContainer, tabLayout, viewPager);
    }
    // The numeric id is turned into its resource name so the message names the view as declared in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
