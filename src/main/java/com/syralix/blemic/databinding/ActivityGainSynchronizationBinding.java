/*
 * Binds the layout activity_gain_synchronization: a ConstraintLayout, a WebView, a Button and a
 * TitleBar found below the root, plus the root itself exposed a second time as main. bind checks
 * the four child ids in a fixed order and throws with the name of the first one missing; otherwise
 * it stores the references. inflate inflates the layout and calls bind.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

public final class ActivityGainSynchronizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctBottomButton;

  @NonNull
  public final WebView deviceGainWebView;

  @NonNull
  public final Button gainSetting;

  /**
   * Same object as rootView and as the value getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TitleBar titleBarDevice;

  private ActivityGainSynchronizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctBottomButton, @NonNull WebView deviceGainWebView,
      @NonNull Button gainSetting, @NonNull ConstraintLayout main,
      @NonNull TitleBar titleBarDevice) {
    this.rootView = rootView;
    this.ctBottomButton = ctBottomButton;
    this.deviceGainWebView = deviceGainWebView;
    this.gainSetting = gainSetting;
    this.main = main;
    this.titleBarDevice = titleBarDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGainSynchronizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGainSynchronizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so the returned view is the layout root; attachment to a non-null
    // parent happens in the next step.
    View root = inflater.inflate(R.layout.activity_gain_synchronization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGainSynchronizationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.ct_bottom_button;
      ConstraintLayout ctBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (ctBottomButton == null) {
        break missingId;
      }

      id = R.id.device_gain_webView;
      WebView deviceGainWebView = ViewBindings.findChildViewById(rootView, id);
      if (deviceGainWebView == null) {
        break missingId;
      }

      id = R.id.gain_setting;
      Button gainSetting = ViewBindings.findChildViewById(rootView, id);
      if (gainSetting == null) {
        break missingId;
      }

      // main is taken from rootView instead of being looked up, since findChildViewById searches
      // only below the root and would not match the root's own id. This step cannot fail, so id is
      // left unchanged.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.title_bar_device;
      TitleBar titleBarDevice = ViewBindings.findChildViewById(rootView, id);
      if (titleBarDevice == null) {
        break missingId;
      }

      // rootView is cast again here; both casts yield the same object, so main and the private
      // root are identical.
      return new ActivityGainSynchronizationBinding((ConstraintLayout) rootView, ctBottomButton,
          deviceGainWebView, gainSetting, main, titleBarDevice);
    }
    // Example: if gain_setting is missing, id still holds R.id.gain_setting from the third check
    // and the message names it. The main step that follows it never touches id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
