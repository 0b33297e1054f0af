/*
 * Gives typed access to the activity_signal_chain_preview layout. inflate creates the view tree
 * and passes it to bind, which looks up four views below the FrameLayout root, a minimize button
 * and three custom views, and returns a binding only when all four exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.SignalChainSideBarView;
import com.syralix.larkc1.c6201.widget.view.SignalChainTopBarView;
import com.syralix.larkc1.c6201.widget.view.SignalChainView;

public final class ActivitySignalChainPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnMinimize;

  @NonNull
  public final SignalChainSideBarView sideBar;

  @NonNull
  public final SignalChainView signalChainView;

  @NonNull
  public final SignalChainTopBarView topBar;

  /**
   * Private; only bind calls it, after every argument passed its null check.
   */
  private ActivitySignalChainPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnMinimize, @NonNull SignalChainSideBarView sideBar,
      @NonNull SignalChainView signalChainView, @NonNull SignalChainTopBarView topBar) {
    this.rootView = rootView;
    this.btnMinimize = btnMinimize;
    this.sideBar = sideBar;
    this.signalChainView = signalChainView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignalChainPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching off so a given parent still sets the root's layout params, then adds
   * the root only when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static ActivitySignalChainPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_signal_chain_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignalChainPreviewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Lookups run in field order and a break leaves id at the failed lookup, so if side_bar is
    // missing the error names R.id.side_bar, and signal_chain_view and top_bar are never looked
    // up.
    missingId: {
      id = R.id.btn_minimize;
      ImageButton btnMinimize = ViewBindings.findChildViewById(rootView, id);
      if (btnMinimize == null) {
        break missingId;
      }

      id = R.id.side_bar;
      SignalChainSideBarView sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.signal_chain_view;
      SignalChainView signalChainView = ViewBindings.findChildViewById(rootView, id);
      if (signalChainView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      SignalChainTopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four lookups succeed, so another root type
      // fails here with ClassCastException.
      return new ActivitySignalChainPreviewBinding((FrameLayout) rootView, btnMinimize, sideBar,
          signalChainView, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
