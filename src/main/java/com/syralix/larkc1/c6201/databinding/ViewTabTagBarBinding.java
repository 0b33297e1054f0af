/*
 * Gives typed, non-null access to the four views of the view_tab_tag_bar layout, whose root is a
 * FrameLayout. A caller either inflates the layout through one of the two inflate overloads or
 * hands an existing tree to bind. Both paths end in bind, which looks up each required child by
 * id. It then either builds the binding or throws, naming the first id it could not find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ViewTabTagBarBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as the layout's FrameLayout
   * root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final FrameLayout tabContentContainer;

  @NonNull
  public final View tabIndicator;

  @NonNull
  public final HorizontalScrollView tabScroll;

  private ViewTabTagBarBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout tabContainer,
      @NonNull FrameLayout tabContentContainer, @NonNull View tabIndicator,
      @NonNull HorizontalScrollView tabScroll) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
    this.tabContentContainer = tabContentContainer;
    this.tabIndicator = tabIndicator;
    this.tabScroll = tabScroll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabTagBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with null and false, so the caller gets a detached root to
    // place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabTagBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attaching is left to the explicit addView below, so the root is added at most once. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_tab_tag_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabTagBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first child not
    // found. For example, if tabContainer exists but tabContentContainer does not, the exception
    // names tabContentContainer and the last two lookups never run.
    missingId: {
      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabContentContainer;
      FrameLayout tabContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContentContainer == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tabScroll;
      HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type fails with
      // ClassCastException even when all four children exist.
      return new ViewTabTagBarBinding((FrameLayout) rootView, tabContainer, tabContentContainer,
          tabIndicator, tabScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
