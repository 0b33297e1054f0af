/*
 * Binds a tab bar whose FrameLayout root contains a LinearLayout of tabs and an indicator view.
 * Both inflate overloads lead to bind. bind finds the container and the indicator by id, takes
 * tabRoot from the root itself, then creates the binding. If either lookup fails, no binding is
 * made and a NullPointerException names the missing id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ViewEasyAdjustTabBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final View tabIndicator;

  /**
   * Refers to the same object as the private root returned by getRoot.
   */
  @NonNull
  public final FrameLayout tabRoot;

  private ViewEasyAdjustTabBarBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout tabContainer, @NonNull View tabIndicator,
      @NonNull FrameLayout tabRoot) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
    this.tabIndicator = tabIndicator;
    this.tabRoot = tabRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEasyAdjustTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEasyAdjustTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_easy_adjust_tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEasyAdjustTabBarBinding bind(@NonNull View rootView) {
    // A missing view is reported by the id that was looked up last.
    int id;
    missingId: {
      // These layout ids are tabContainer and tabIndicator, written in camel case, unlike the
      // snake-case ids used elsewhere.
      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      // tabRoot is the root view itself rather than a child. It comes from a cast instead of
      // findChildViewById, which searches only beneath the root, so no id check is needed for it.
      FrameLayout tabRoot = (FrameLayout) rootView;

      return new ViewEasyAdjustTabBarBinding((FrameLayout) rootView, tabContainer, tabIndicator,
          tabRoot);
    }
    // id here can only hold tabContainer or tabIndicator, since tabRoot never causes a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
