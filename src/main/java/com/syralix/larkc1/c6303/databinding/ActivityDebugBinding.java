/*
 * Binds the activity_debug layout, a LinearLayout root holding a start-test input, its text view,
 * a device RecyclerView and a title bar. The root is also handed out as llWirelessMonitor, so two
 * fields share one view. bind resolves the four remaining children by id in order and throws,
 * naming the first one absent.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etStartTest;

  @NonNull
  public final LinearLayout llWirelessMonitor;

  @NonNull
  public final RecyclerView rlvDevice;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvStartTest;

  private ActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull EditText etStartTest,
      @NonNull LinearLayout llWirelessMonitor, @NonNull RecyclerView rlvDevice,
      @NonNull TitleBar titleBarView, @NonNull TextView tvStartTest) {
    this.rootView = rootView;
    this.etStartTest = etStartTest;
    this.llWirelessMonitor = llWirelessMonitor;
    this.rlvDevice = rlvDevice;
    this.titleBarView = titleBarView;
    this.tvStartTest = tvStartTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with null and false; the caller must attach the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent set to true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_start_test;
      EditText etStartTest = ViewBindings.findChildViewById(rootView, id);
      if (etStartTest == null) {
        break missingId;
      }

      // Taken from the root by cast rather than found by id, so it cannot trigger the missing-view
      // exception. It runs after et_start_test was found, so a root that is not a LinearLayout
      // fails with ClassCastException only at this point.
      LinearLayout llWirelessMonitor = (LinearLayout) rootView;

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

      // Last lookup. If tv_start_test is absent after the other three succeed, id stays at
      // tv_start_test for the message.
      id = R.id.tv_start_test;
      TextView tvStartTest = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTest == null) {
        break missingId;
      }

      // rootView and llWirelessMonitor are passed as the same instance.
      return new ActivityDebugBinding((LinearLayout) rootView, etStartTest, llWirelessMonitor,
          rlvDevice, titleBarView, tvStartTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
