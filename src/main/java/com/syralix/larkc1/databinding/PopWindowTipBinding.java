/*
 * Binds the pop_window_tip layout: a LinearLayout root holding a FrameLayout with id
 * pop_window_tip. The two inflate overloads end in bind, which finds the FrameLayout below the
 * root and throws when it is absent.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class PopWindowTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout popWindowTip;

  private PopWindowTipBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout popWindowTip) {
    this.rootView = rootView;
    this.popWindowTip = popWindowTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_window_tip, parent, false);
    // Attaching happens after inflation so that the view passed to bind is the layout root;
    // addView on a null parent fails, so a true flag needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowTipBinding bind(@NonNull View rootView) {
    int id = R.id.pop_window_tip;
    FrameLayout popWindowTip = ViewBindings.findChildViewById(rootView, id);
    if (popWindowTip == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout at the top of the layout; another root type throws
    // ClassCastException.
    return new PopWindowTipBinding((LinearLayout) rootView, popWindowTip);
  }
}
