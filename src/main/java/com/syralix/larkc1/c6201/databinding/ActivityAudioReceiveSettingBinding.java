/*
 * Binds the audio receive setting screen: a title bar and a LinearLayout that holds the device
 * list, under a ConstraintLayout root. Callers either inflate
 * R.layout.activity_audio_receive_setting through inflate, which then calls bind, or hand an
 * already inflated root straight to bind. bind finds ll_device_list and then title_bar_view; if
 * either lookup returns null, it throws a NullPointerException carrying that view's resource name.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityAudioReceiveSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDeviceList;

  /**
   * TitleBar comes from the com.hjq.bar library. The view declared at title_bar_view must be of
   * that type, or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TitleBar titleBarView;

  private ActivityAudioReceiveSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDeviceList, @NonNull TitleBar titleBarView) {
    this.rootView = rootView;
    this.llDeviceList = llDeviceList;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioReceiveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioReceiveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With no parent, as from the one-argument inflate, the layout_ attributes on the root are not
    // applied until a caller attaches it to a parent.
    View root = inflater.inflate(R.layout.activity_audio_receive_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioReceiveSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.ll_device_list;
      LinearLayout llDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceList == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      return new ActivityAudioReceiveSettingBinding((ConstraintLayout) rootView, llDeviceList,
          titleBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
