/*
 * Binds the views of the activity_hldevice layout to typed public fields. The layout has a
 * ScrollView root holding buttons, switches, text and image views and two custom widget types. The
 * static inflate methods build the view tree and pass it to bind. bind looks up each required
 * child by id and only then calls the private constructor, so an instance exists only when every
 * view was found. If an id is missing, bind stops with a NullPointerException naming that id's
 * resource name. Callers either inflate and use getRoot(), or call bind on a tree they inflated
 * themselves.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.GreenBatteryView;
import com.syralix.larkc1.widget.HlSingleVolumeView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot(); every public field
 * is final and is set once in the constructor.
 */
public final class ActivityHldeviceBinding implements ViewBinding {
  /**
   * The bound root returned by getRoot(); bind casts the view it was given to ScrollView, so a
   * root of any other type fails with a ClassCastException and is never stored.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Custom widget fields are declared with their exact class, so the layout must put a
   * GreenBatteryView (or a subclass) under this id, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final GreenBatteryView battery1;

  @NonNull
  public final GreenBatteryView battery2;

  @NonNull
  public final RelativeLayout batteryView;

  @NonNull
  public final TextView connectTitle;

  @NonNull
  public final ImageView deviceAd;

  @NonNull
  public final TextView deviceConnectmsg;

  @NonNull
  public final TextView deviceMic1;

  @NonNull
  public final TextView deviceMic2;

  @NonNull
  public final ImageButton deviceUpgrade;

  @NonNull
  public final Button lowLevel;

  @NonNull
  public final TextView mic1Battery;

  @NonNull
  public final ImageView mic1BatteryImg;

  @NonNull
  public final TextView mic2Battery;

  @NonNull
  public final ImageView mic2BatteryImg;

  @NonNull
  public final Button monoMode;

  @NonNull
  public final Button neverTime;

  @NonNull
  public final RelativeLayout noiseLevel;

  @NonNull
  public final LinearLayout noiseLevelBottom;

  @NonNull
  public final Switch noiseLevelSwitch;

  @NonNull
  public final TextView noiseLevelTitle;

  @NonNull
  public final LinearLayout noiseLevelTop;

  @NonNull
  public final Button quarterTime;

  /**
   * Unlike the other fields this one is not looked up: bind fills it by casting the root itself,
   * so scRoot and getRoot() hold the same ScrollView object.
   */
  @NonNull
  public final ScrollView scRoot;

  @NonNull
  public final RelativeLayout shutdownTime;

  @NonNull
  public final LinearLayout shutdownTimeBottom;

  @NonNull
  public final Button stereoMode;

  @NonNull
  public final Button strongLevel;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final HlSingleVolumeView uvProgress;

  @NonNull
  public final RelativeLayout uvView;

  /**
   * voice1 to voice6 are six separate ImageButtons found under ids voice_1 to voice_6; no array
   * groups them, so code that handles them together must list each one.
   */
  @NonNull
  public final ImageButton voice1;

  @NonNull
  public final ImageButton voice2;

  @NonNull
  public final ImageButton voice3;

  @NonNull
  public final ImageButton voice4;

  @NonNull
  public final ImageButton voice5;

  @NonNull
  public final ImageButton voice6;

  @NonNull
  public final TextView voiceIcon;

  @NonNull
  public final LinearLayout voiceLevelTop;

  @NonNull
  public final ImageButton voiceLock;

  @NonNull
  public final RelativeLayout voiceMode;

  @NonNull
  public final LinearLayout voiceModeBottom;

  @NonNull
  public final RelativeLayout voiceOutgoing;

  @NonNull
  public final Switch voiceOutgoingSwitch;

  @NonNull
  public final TextView voiceOutgoingTitle;

  @NonNull
  public final LinearLayout voiceSeekbar;

  @NonNull
  public final RelativeLayout voiceSixLevelView;

  @NonNull
  public final RelativeLayout voiceView;

  @NonNull
  public final LinearLayout voiceViewGroup;

  /**
   * Private so instances come only from bind, which passes a non-null view for every parameter;
   * this long positional list must stay in the same order as bind's constructor call.
   */
  private ActivityHldeviceBinding(@NonNull ScrollView rootView, @NonNull GreenBatteryView battery1,
      @NonNull GreenBatteryView battery2, @NonNull RelativeLayout batteryView,
      @NonNull TextView connectTitle, @NonNull ImageView deviceAd,
      @NonNull TextView deviceConnectmsg, @NonNull TextView deviceMic1,
      @NonNull TextView deviceMic2, @NonNull ImageButton deviceUpgrade, @NonNull Button lowLevel,
      @NonNull TextView mic1Battery, @NonNull ImageView mic1BatteryImg,
      @NonNull TextView mic2Battery, @NonNull ImageView mic2BatteryImg, @NonNull Button monoMode,
      @NonNull Button neverTime, @NonNull RelativeLayout noiseLevel,
      @NonNull LinearLayout noiseLevelBottom, @NonNull Switch noiseLevelSwitch,
      @NonNull TextView noiseLevelTitle, @NonNull LinearLayout noiseLevelTop,
      @NonNull Button quarterTime, @NonNull ScrollView scRoot,
      @NonNull RelativeLayout shutdownTime, @NonNull LinearLayout shutdownTimeBottom,
      @NonNull Button stereoMode, @NonNull Button strongLevel, @NonNull RelativeLayout topView,
      @NonNull HlSingleVolumeView uvProgress, @NonNull RelativeLayout uvView,
      @NonNull ImageButton voice1, @NonNull ImageButton voice2, @NonNull ImageButton voice3,
      @NonNull ImageButton voice4, @NonNull ImageButton voice5, @NonNull ImageButton voice6,
      @NonNull TextView voiceIcon, @NonNull LinearLayout voiceLevelTop,
      @NonNull ImageButton voiceLock, @NonNull RelativeLayout voiceMode,
      @NonNull LinearLayout voiceModeBottom, @NonNull RelativeLayout voiceOutgoing,
      @NonNull Switch voiceOutgoingSwitch, @NonNull TextView voiceOutgoingTitle,
      @NonNull LinearLayout voiceSeekbar, @NonNull RelativeLayout voiceSixLevelView,
      @NonNull RelativeLayout voiceView, @NonNull LinearLayout voiceViewGroup) {
    // Plain assignments with no checks. Several parameters share a type: lowLevel, monoMode,
    // neverTime, quarterTime, stereoMode and strongLevel are all Button. A swapped argument in
    // bind would therefore compile and silently bind the wrong button.
    this.rootView = rootView;
    this.battery1 = battery1;
    this.battery2 = battery2;
    this.batteryView = batteryView;
    this.connectTitle = connectTitle;
    this.deviceAd = deviceAd;
    this.deviceConnectmsg = deviceConnectmsg;
    this.deviceMic1 = deviceMic1;
    this.deviceMic2 = deviceMic2;
    this.deviceUpgrade = deviceUpgrade;
    this.lowLevel = lowLevel;
    this.mic1Battery = mic1Battery;
    this.mic1BatteryImg = mic1BatteryImg;
    this.mic2Battery = mic2Battery;
    this.mic2BatteryImg = mic2BatteryImg;
    this.monoMode = monoMode;
    this.neverTime = neverTime;
    this.noiseLevel = noiseLevel;
    this.noiseLevelBottom = noiseLevelBottom;
    this.noiseLevelSwitch = noiseLevelSwitch;
    this.noiseLevelTitle = noiseLevelTitle;
    this.noiseLevelTop = noiseLevelTop;
    this.quarterTime = quarterTime;
    this.scRoot = scRoot;
    this.shutdownTime = shutdownTime;
    this.shutdownTimeBottom = shutdownTimeBottom;
    this.stereoMode = stereoMode;
    this.strongLevel = strongLevel;
    this.topView = topView;
    this.uvProgress = uvProgress;
    this.uvView = uvView;
    this.voice1 = voice1;
    this.voice2 = voice2;
    this.voice3 = voice3;
    this.voice4 = voice4;
    this.voice5 = voice5;
    this.voice6 = voice6;
    this.voiceIcon = voiceIcon;
    this.voiceLevelTop = voiceLevelTop;
    this.voiceLock = voiceLock;
    this.voiceMode = voiceMode;
    this.voiceModeBottom = voiceModeBottom;
    this.voiceOutgoing = voiceOutgoing;
    this.voiceOutgoingSwitch = voiceOutgoingSwitch;
    this.voiceOutgoingTitle = voiceOutgoingTitle;
    this.voiceSeekbar = voiceSeekbar;
    this.voiceSixLevelView = voiceSixLevelView;
    this.voiceView = voiceView;
    this.voiceViewGroup = voiceViewGroup;
  }

  /**
   * Returns the ScrollView root, the view to hand to setContentView or add to a parent; it is the
   * same object as scRoot.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent the inflater produces no
   * LayoutParams for the root, and the caller decides where the tree goes.
   */
  @NonNull
  public static ActivityHldeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; parent may be null only when attachToParent is false,
   * because the attach step calls parent.addView on it.
   */
  @NonNull
  public static ActivityHldeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to that
    // parent without adding the view, leaving the attach decision to the next lines.
    View root = inflater.inflate(R.layout.activity_hldevice, parent, false);
    // The view is added before bind runs, so if bind then throws for a missing view, the root is
    // still left inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required view is absent from the inflated tree, so inflate either returns
    // a complete binding or throws.
    return bind(root);
  }

  /**
   * Binds an existing tree whose root is rootView by searching its descendants with
   * ViewBindings.findChildViewById. The lookups run in the order written, alphabetical by id, and
   * that order decides which id is reported when several are missing.
   */
  @NonNull
  public static ActivityHldeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error code
    // below. id is set before each lookup, so when the break happens it still holds the id of the
    // view that failed.
    missingId: {
      // Example: if the layout lacks device_ad, the five lookups from battery1 to connect_title
      // succeed. id is then set to R.id.device_ad and that lookup returns null. The break carries
      // R.id.device_ad to the error message, and the later ids are never checked.
      id = R.id.battery1;
      // The generic result is cast to the local's declared type, so a view found under this id
      // with an incompatible class throws ClassCastException here instead of returning null.
      GreenBatteryView battery1 = ViewBindings.findChildViewById(rootView, id);
      if (battery1 == null) {
        break missingId;
      }

      id = R.id.battery2;
      GreenBatteryView battery2 = ViewBindings.findChildViewById(rootView, id);
      if (battery2 == null) {
        break missingId;
      }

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

      id = R.id.device_ad;
      ImageView deviceAd = ViewBindings.findChildViewById(rootView, id);
      if (deviceAd == null) {
        break missingId;
      }

      id = R.id.device_connectmsg;
      TextView deviceConnectmsg = ViewBindings.findChildViewById(rootView, id);
      if (deviceConnectmsg == null) {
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

      id = R.id.low_level;
      Button lowLevel = ViewBindings.findChildViewById(rootView, id);
      if (lowLevel == null) {
        break missingId;
      }

      id = R.id.mic1_battery;
      TextView mic1Battery = ViewBindings.findChildViewById(rootView, id);
      if (mic1Battery == null) {
        break missingId;
      }

      id = R.id.mic1_battery_img;
      ImageView mic1BatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (mic1BatteryImg == null) {
        break missingId;
      }

      id = R.id.mic2_battery;
      TextView mic2Battery = ViewBindings.findChildViewById(rootView, id);
      if (mic2Battery == null) {
        break missingId;
      }

      id = R.id.mic2_battery_img;
      ImageView mic2BatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (mic2BatteryImg == null) {
        break missingId;
      }

      id = R.id.mono_mode;
      Button monoMode = ViewBindings.findChildViewById(rootView, id);
      if (monoMode == null) {
        break missingId;
      }

      id = R.id.never_time;
      Button neverTime = ViewBindings.findChildViewById(rootView, id);
      if (neverTime == null) {
        break missingId;
      }

      id = R.id.noise_level;
      RelativeLayout noiseLevel = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevel == null) {
        break missingId;
      }

      id = R.id.noise_level_bottom;
      LinearLayout noiseLevelBottom = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelBottom == null) {
        break missingId;
      }

      id = R.id.noise_level_switch;
      Switch noiseLevelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelSwitch == null) {
        break missingId;
      }

      id = R.id.noise_level_title;
      TextView noiseLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelTitle == null) {
        break missingId;
      }

      id = R.id.noise_level_top;
      LinearLayout noiseLevelTop = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelTop == null) {
        break missingId;
      }

      id = R.id.quarter_time;
      Button quarterTime = ViewBindings.findChildViewById(rootView, id);
      if (quarterTime == null) {
        break missingId;
      }

      // The root itself is used here, so there is no missing-id check for scRoot. The cast throws
      // ClassCastException when the root is not a ScrollView, before any of the remaining lookups
      // run.
      ScrollView scRoot = (ScrollView) rootView;

      id = R.id.shutdown_time;
      RelativeLayout shutdownTime = ViewBindings.findChildViewById(rootView, id);
      if (shutdownTime == null) {
        break missingId;
      }

      id = R.id.shutdown_time_bottom;
      LinearLayout shutdownTimeBottom = ViewBindings.findChildViewById(rootView, id);
      if (shutdownTimeBottom == null) {
        break missingId;
      }

      id = R.id.stereo_mode;
      Button stereoMode = ViewBindings.findChildViewById(rootView, id);
      if (stereoMode == null) {
        break missingId;
      }

      id = R.id.strong_level;
      Button strongLevel = ViewBindings.findChildViewById(rootView, id);
      if (strongLevel == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.uv_progress;
      HlSingleVolumeView uvProgress = ViewBindings.findChildViewById(rootView, id);
      if (uvProgress == null) {
        break missingId;
      }

      id = R.id.uv_view;
      RelativeLayout uvView = ViewBindings.findChildViewById(rootView, id);
      if (uvView == null) {
        break missingId;
      }

      id = R.id.voice_1;
      ImageButton voice1 = ViewBindings.findChildViewById(rootView, id);
      if (voice1 == null) {
        break missingId;
      }

      id = R.id.voice_2;
      ImageButton voice2 = ViewBindings.findChildViewById(rootView, id);
      if (voice2 == null) {
        break missingId;
      }

      id = R.id.voice_3;
      ImageButton voice3 = ViewBindings.findChildViewById(rootView, id);
      if (voice3 == null) {
        break missingId;
      }

      id = R.id.voice_4;
      ImageButton voice4 = ViewBindings.findChildViewById(rootView, id);
      if (voice4 == null) {
        break missingId;
      }

      id = R.id.voice_5;
      ImageButton voice5 = ViewBindings.findChildViewById(rootView, id);
      if (voice5 == null) {
        break missingId;
      }

      id = R.id.voice_6;
      ImageButton voice6 = ViewBindings.findChildViewById(rootView, id);
      if (voice6 == null) {
        break missingId;
      }

      id = R.id.voice_icon;
      TextView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = R.id.voice_level_top;
      LinearLayout voiceLevelTop = ViewBindings.findChildViewById(rootView, id);
      if (voiceLevelTop == null) {
        break missingId;
      }

      id = R.id.voice_lock;
      ImageButton voiceLock = ViewBindings.findChildViewById(rootView, id);
      if (voiceLock == null) {
        break missingId;
      }

      id = R.id.voice_mode;
      RelativeLayout voiceMode = ViewBindings.findChildViewById(rootView, id);
      if (voiceMode == null) {
        break missingId;
      }

      id = R.id.voice_mode_bottom;
      LinearLayout voiceModeBottom = ViewBindings.findChildViewById(rootView, id);
      if (voiceModeBottom == null) {
        break missingId;
      }

      id = R.id.voice_outgoing;
      RelativeLayout voiceOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoing == null) {
        break missingId;
      }

      id = R.id.voice_outgoing_switch;
      Switch voiceOutgoingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoingSwitch == null) {
        break missingId;
      }

      id = R.id.voice_outgoing_title;
      TextView voiceOutgoingTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceOutgoingTitle == null) {
        break missingId;
      }

      id = R.id.voice_seekbar;
      LinearLayout voiceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (voiceSeekbar == null) {
        break missingId;
      }

      id = R.id.voice_six_level_view;
      RelativeLayout voiceSixLevelView = ViewBindings.findChildViewById(rootView, id);
      if (voiceSixLevelView == null) {
        break missingId;
      }

      id = R.id.voice_view;
      RelativeLayout voiceView = ViewBindings.findChildViewById(rootView, id);
      if (voiceView == null) {
        break missingId;
      }

      id = R.id.voice_view_group;
      LinearLayout voiceViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (voiceViewGroup == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the constructor receives the root cast
      // to ScrollView and the same root again as scRoot.
      return new ActivityHldeviceBinding((ScrollView) rootView, battery1, battery2, batteryView,
          connectTitle, deviceAd, deviceConnectmsg, deviceMic1, deviceMic2, deviceUpgrade, lowLevel,
          mic1Battery, mic1BatteryImg, mic2Battery, mic2BatteryImg, monoMode, neverTime, noiseLevel,
          noiseLevelBottom, noiseLevelSwitch, noiseLevelTitle, noiseLevelTop, quarterTime, scRoot,
          shutdownTime, shutdownTimeBottom, stereoMode, strongLevel, topView, uvProgress, uvView,
          voice1, voice2, voice3, voice4, voice5, voice6, voiceIcon, voiceLevelTop, voiceLock,
          voiceMode, voiceModeBottom, voiceOutgoing, voiceOutgoingSwitch, voiceOutgoingTitle,
          voiceSeekbar, voiceSixLevelView, voiceView, voiceViewGroup);
    }
    // getResourceName turns the int id into its full resource name of package, type and entry, so
    // the message names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view yields the same exception type, with the message "Missing required view
    // with ID: " followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
