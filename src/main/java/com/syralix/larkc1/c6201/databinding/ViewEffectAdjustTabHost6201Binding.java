/*
 * Holds typed references to the four required children of the tab host layout, whose root must be
 * a LinearLayout. Both inflate overloads build the view tree and pass it to bind. Callers can also
 * call bind directly on a tree they already have. bind either finds every child and returns a
 * fully populated binding, or throws at the first child it cannot find, so the final fields are
 * never null.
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

public final class ViewEffectAdjustTabHost6201Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final FrameLayout tabContentContainer;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final View tabIndicator;

  private ViewEffectAdjustTabHost6201Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tabContainer, @NonNull FrameLayout tabContentContainer,
      @NonNull View tabDivider, @NonNull View tabIndicator) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
    this.tabContentContainer = tabContentContainer;
    this.tabDivider = tabDivider;
    this.tabIndicator = tabIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEffectAdjustTabHost6201Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // from any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEffectAdjustTabHost6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching happens
    // separately below, so attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_effect_adjust_tab_host_6201, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEffectAdjustTabHost6201Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves id holding the child that was not
    // found; for example, if tab_content_container is absent, the error names it and the divider
    // and indicator lookups never run.
    missingId: {
      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_content_container;
      FrameLayout tabContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContentContainer == null) {
        break missingId;
      }

      id = R.id.tab_divider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewEffectAdjustTabHost6201Binding((LinearLayout) rootView, tabContainer,
          tabContentContainer, tabDivider, tabIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
