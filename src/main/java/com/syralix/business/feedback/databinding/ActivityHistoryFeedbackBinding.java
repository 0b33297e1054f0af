/*
 * Wraps the views of the activity_history_feedback layout in one object, covering the toolbar
 * container, back image, refresh layout, tab bar, pager and a plain view under view_tab_indicator.
 * Callers get an instance from either inflate method, which inflates the layout and passes its
 * root to bind, or by calling bind on an existing root. bind checks each ID in order and throws on
 * the first one it cannot find, so no instance exists with a missing view.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.syralix.business.feedback.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityHistoryFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout historyToolbar;

  @NonNull
  public final ImageView ivHistoryBack;

  /**
   * Typed as the imported SmartRefreshLayout, so the view with ID smart_refresh_layout must be
   * that class for the assignment in bind to succeed.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TabLayout tabView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Typed as plain View, so any view class under view_tab_indicator binds without a type mismatch;
   * callers needing a subtype must cast it themselves.
   */
  @NonNull
  public final View viewTabIndicator;

  private ActivityHistoryFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout historyToolbar, @NonNull ImageView ivHistoryBack,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull TabLayout tabView,
      @NonNull ViewPager2 viewPager, @NonNull View viewTabIndicator) {
    this.rootView = rootView;
    this.historyToolbar = historyToolbar;
    this.ivHistoryBack = ivHistoryBack;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tabView = tabView;
    this.viewPager = viewPager;
    this.viewTabIndicator = viewTabIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container and
    // must be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by the addView below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_history_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to that view's ID; e.g. if view_pager is
    // missing, id equals R.id.view_pager and the message below names it, while view_tab_indicator
    // is never checked.
    missingId: {
      id = R.id.history_toolbar;
      ConstraintLayout historyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (historyToolbar == null) {
        break missingId;
      }

      id = R.id.iv_history_back;
      ImageView ivHistoryBack = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryBack == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabLayout tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_tab_indicator;
      View viewTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewTabIndicator == null) {
        break missingId;
      }

      // Requires the layout's top-level view to be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ActivityHistoryFeedbackBinding((ConstraintLayout) rootView, historyToolbar,
          ivHistoryBack, smartRefreshLayout, tabView, viewPager, viewTabIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
