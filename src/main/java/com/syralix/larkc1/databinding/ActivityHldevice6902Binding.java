/*
 * Binds the views of the activity_hldevice6902 layout, whose root is a ScrollView, to typed final
 * fields, so callers reach each child without repeating lookups. Both inflate overloads inflate
 * the layout, optionally add it to a parent, and pass the root to bind. bind looks up each
 * required child by ID in a fixed order and builds the instance only when every one is found. The
 * included include_basic_setting view is wrapped in its own SoundBasicSettingBinding. A missing
 * view stops the lookups and raises a NullPointerException naming that ID.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.BatteryView;
import com.syralix.larkc1.widget.HlVolumeView;

public final class ActivityHldevice6902Binding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object as the public scrollView field, because
   * bind casts the root for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout batteryView;

  @NonNull
  public final TextView connectTitle;

  @NonNull
  public final ImageView deviceBg;

  @NonNull
  public final TextView deviceMic1;

  @NonNull
  public final TextView deviceMic2;

  @NonNull
  public final ImageButton deviceUpgrade;

  /**
   * Holds a nested binding rather than a view; its root is the view found under
   * include_basic_setting.
   */
  @NonNull
  public final SoundBasicSettingBinding includeBasicSetting;

  @NonNull
  public final ImageButton leftBtn;

  @NonNull
  public final TextView mic1Battery;

  @NonNull
  public final BatteryView mic1BatteryImg;

  @NonNull
  public final TextView mic2Battery;

  @NonNull
  public final BatteryView mic2BatteryImg;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final HlVolumeView uvProgress;

  @NonNull
  public final RelativeLayout uvView;

  /**
   * Private, so instances come only from bind. It stores references without checks because bind
   * passes only views it has already found.
   */
  private ActivityHldevice6902Binding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout batteryView, @NonNull TextView connectTitle,
      @NonNull ImageView deviceBg, @NonNull TextView deviceMic1, @NonNull TextView deviceMic2,
      @NonNull ImageButton deviceUpgrade, @NonNull SoundBasicSettingBinding includeBasicSetting,
      @NonNull ImageButton leftBtn, @NonNull TextView mic1Battery,
      @NonNull BatteryView mic1BatteryImg, @NonNull TextView mic2Battery,
      @NonNull BatteryView mic2BatteryImg, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout titleBar, @NonNull HlVolumeView uvProgress,
      @NonNull RelativeLayout uvView) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.connectTitle = connectTitle;
    this.deviceBg = deviceBg;
    this.deviceMic1 = deviceMic1;
    this.deviceMic2 = deviceMic2;
    this.deviceUpgrade = deviceUpgrade;
    this.includeBasicSetting = includeBasicSetting;
    this.leftBtn = leftBtn;
    this.mic1Battery = mic1Battery;
    this.mic1BatteryImg = mic1BatteryImg;
    this.mic2Battery = mic2Battery;
    this.mic2BatteryImg = mic2BatteryImg;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.uvProgress = uvProgress;
    this.uvView = uvView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHldevice6902Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach gives a detached hierarchy whose root layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHldevice6902Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is always called with attach false, so it returns the layout's own root
    // rather than the parent, which bind needs. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_hldevice6902, parent, false);
    // If attachToParent is true and parent is null, addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHldevice6902Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a failed lookup it holds the ID that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw at its end. Full success
    // returns from inside the block, so the throw is reached only on failure.
    missingId: {
      id = R.id.battery_view;
      RelativeLayout batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.connect_title;
      TextView connectTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectTitle == null) {
        break missingId;
      }

      id = R.id.device_bg;
      ImageView deviceBg = ViewBindings.findChildViewById(rootView, id);
      if (deviceBg == null) {
        break missingId;
      }

      id = R.id.device_mic1;
      TextView deviceMic1 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic1 == null) {
        break missingId;
      }

      id = R.id.device_mic2;
      TextView deviceMic2 = ViewBindings.findChildViewById(rootView, id);
      if (deviceMic2 == null) {
        break missingId;
      }

      id = R.id.device_upgrade;
      ImageButton deviceUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpgrade == null) {
        break missingId;
      }

      id = R.id.include_basic_setting;
      // Fetched as a plain View because only its existence is checked here. Its children are bound
      // by SoundBasicSettingBinding on the next line.
      View includeBasicSetting = ViewBindings.findChildViewById(rootView, id);
      if (includeBasicSetting == null) {
        break missingId;
      }
      SoundBasicSettingBinding binding_includeBasicSetting = SoundBasicSettingBinding.bind(includeBasicSetting);

      id = R.id.left_btn;
      ImageButton leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.mic1_battery;
      TextView mic1Battery = ViewBindings.findChildViewById(rootView, id);
      if (mic1Battery == null) {
        break missingId;
      }

      id = R.id.mic1_battery_img;
      BatteryView mic1BatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (mic1BatteryImg == null) {
        break missingId;
      }

      id = R.id.mic2_battery;
      TextView mic2Battery = ViewBindings.findChildViewById(rootView, id);
      if (mic2Battery == null) {
        break missingId;
      }

      id = R.id.mic2_battery_img;
      BatteryView mic2BatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (mic2BatteryImg == null) {
        break missingId;
      }

      // The root itself is reused with no lookup and without updating id. A root that is not a
      // ScrollView throws ClassCastException here instead of the missing-view error.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.uv_progress;
      HlVolumeView uvProgress = ViewBindings.findChildViewById(rootView, id);
      if (uvProgress == null) {
        break missingId;
      }

      id = R.id.uv_view;
      RelativeLayout uvView = ViewBindings.findChildViewById(rootView, id);
      if (uvView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views, so every field of the new
      // instance is set.
      return new ActivityHldevice6902Binding((ScrollView) rootView, batteryView, connectTitle,
          deviceBg, deviceMic1, deviceMic2, deviceUpgrade, binding_includeBasicSetting, leftBtn,
          mic1Battery, mic1BatteryImg, mic2Battery, mic2BatteryImg, scrollView, titleBar,
          uvProgress, uvView);
    }
    // getResourceName turns the numeric ID into package:type/entry form. For example, if uv_view
    // is absent, id is still R.id.uv_view and the message ends in ":id/uv_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
