/*
 * Binds the activity_canto_debug layout, a LinearLayout root that contains a device RecyclerView
 * and a title bar. The root is exposed a second time as llCantoDebug, so rootView and llCantoDebug
 * are one object. The other two views are resolved by id in bind, which throws for the first one
 * missing.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

public final class ActivityCantoDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCantoDebug;

  @NonNull
  public final RecyclerView rlvDevice;

  @NonNull
  public final TitleBar titleBarView;

  private ActivityCantoDebugBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCantoDebug, @NonNull RecyclerView rlvDevice,
      @NonNull TitleBar titleBarView) {
    this.rootView = rootView;
    this.llCantoDebug = llCantoDebug;
    this.rlvDevice = rlvDevice;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCantoDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCantoDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_canto_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCantoDebugBinding bind(@NonNull View rootView) {
    // The root view itself is the llCantoDebug layout.
    LinearLayout llCantoDebug = (LinearLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any id is checked.
    int id;
    missingId: {
      // rlv_device is tried before title_bar_view. If both are missing, only rlv_device is named
      // in the exception, since the break leaves id at the first failure.
      id = R.id.rlv_device;
      RecyclerView rlvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlvDevice == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      // rootView and llCantoDebug are passed as the same instance, so a change made through either
      // field affects the same view.
      return new ActivityCantoDebugBinding((LinearLayout) rootView, llCantoDebug, rlvDevice,
          titleBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
