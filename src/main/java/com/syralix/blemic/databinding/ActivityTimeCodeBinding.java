/*
 * Binds the views of the activity_time_code layout to typed fields, so callers can reach the
 * time-code screen's controls without their own id lookups. Both inflate overloads inflate the
 * layout and pass its root to bind. bind resolves every required child id in a fixed order and
 * builds the instance through the private constructor, or throws if any view is absent. The
 * resulting object holds only final references, so a binding always stays tied to the one view
 * tree it was built from.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

/**
 * Instances come only from inflate or bind, which guarantee that every field below refers to a
 * non-null view found under one root.
 */
public final class ActivityTimeCodeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as the ViewBinding contract
   * requires; bind sets it by casting the bound root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clReset;

  @NonNull
  public final ConstraintLayout clTcMode;

  @NonNull
  public final ConstraintLayout clTimeFps;

  @NonNull
  public final ConstraintLayout clTimeMode;

  @NonNull
  public final ConstraintLayout clTimingMethod;

  @NonNull
  public final ConstraintLayout clTimingView;

  @NonNull
  public final LinearLayout fpsBottomView;

  @NonNull
  public final LinearLayout fpsTopView;

  /**
   * A ConstraintLayout Group: changing its visibility or elevation applies to all the views it
   * references in the layout, not to a view of its own.
   */
  @NonNull
  public final Group groupTcMode;

  @NonNull
  public final ImageView ivTimeMode;

  @NonNull
  public final TextView ivTimeModeDesc;

  @NonNull
  public final ImageView ivTiming;

  /**
   * The platform Switch widget, not a compat subclass, so its checked state and listeners use the
   * android.widget API.
   */
  @NonNull
  public final Switch tcModeSwitch;

  @NonNull
  public final TextView tcModeTitle;

  @NonNull
  public final LinearLayout timeModeView;

  @NonNull
  public final LinearLayout timingBtnView;

  @NonNull
  public final ScrollView timingModeView;

  /**
   * The title bar view from the com.hjq.bar library, found in the layout like any other child.
   */
  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvDividingLine1;

  @NonNull
  public final TextView tvDividingLine2;

  @NonNull
  public final TextView tvDividingLine3;

  @NonNull
  public final TextView tvFps23;

  @NonNull
  public final TextView tvFps24;

  @NonNull
  public final TextView tvFps25;

  @NonNull
  public final TextView tvFps29;

  @NonNull
  public final TextView tvFps29df;

  @NonNull
  public final TextView tvFps30;

  @NonNull
  public final TextView tvFps30df;

  @NonNull
  public final TextView tvFps50;

  @NonNull
  public final TextView tvFps60;

  @NonNull
  public final TextView tvFromZero;

  @NonNull
  public final TextView tvRealTime;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTimeFps;

  @NonNull
  public final TextView tvTimeMode;

  @NonNull
  public final TextView tvTimeModeOne;

  @NonNull
  public final TextView tvTimeModeThree;

  @NonNull
  public final TextView tvTimeModeTwo;

  @NonNull
  public final TextView tvTimingFrame;

  @NonNull
  public final TextView tvTimingHour;

  @NonNull
  public final TextView tvTimingMethod;

  @NonNull
  public final TextView tvTimingMinute;

  @NonNull
  public final TextView tvTimingSecond;

  /**
   * Only stores the views it is given; all lookup and null checks happen in bind before this runs,
   * so every argument here is already non-null.
   */
  private ActivityTimeCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clReset, @NonNull ConstraintLayout clTcMode,
      @NonNull ConstraintLayout clTimeFps, @NonNull ConstraintLayout clTimeMode,
      @NonNull ConstraintLayout clTimingMethod, @NonNull ConstraintLayout clTimingView,
      @NonNull LinearLayout fpsBottomView, @NonNull LinearLayout fpsTopView,
      @NonNull Group groupTcMode, @NonNull ImageView ivTimeMode,
      @NonNull TextView ivTimeModeDesc, @NonNull ImageView ivTiming, @NonNull Switch tcModeSwitch,
      @NonNull TextView tcModeTitle, @NonNull LinearLayout timeModeView,
      @NonNull LinearLayout timingBtnView, @NonNull ScrollView timingModeView,
      @NonNull TitleBar titleBarView, @NonNull TextView tvDividingLine1,
      @NonNull TextView tvDividingLine2, @NonNull TextView tvDividingLine3,
      @NonNull TextView tvFps23, @NonNull TextView tvFps24, @NonNull TextView tvFps25,
      @NonNull TextView tvFps29, @NonNull TextView tvFps29df, @NonNull TextView tvFps30,
      @NonNull TextView tvFps30df, @NonNull TextView tvFps50, @NonNull TextView tvFps60,
      @NonNull TextView tvFromZero, @NonNull TextView tvRealTime, @NonNull TextView tvReset,
      @NonNull TextView tvTimeFps, @NonNull TextView tvTimeMode, @NonNull TextView tvTimeModeOne,
      @NonNull TextView tvTimeModeThree, @NonNull TextView tvTimeModeTwo,
      @NonNull TextView tvTimingFrame, @NonNull TextView tvTimingHour,
      @NonNull TextView tvTimingMethod, @NonNull TextView tvTimingMinute,
      @NonNull TextView tvTimingSecond) {
    // The argument order matches the call in bind exactly; adding or removing a view means
    // changing the field, this parameter list and that call together.
    this.rootView = rootView;
    this.clReset = clReset;
    this.clTcMode = clTcMode;
    this.clTimeFps = clTimeFps;
    this.clTimeMode = clTimeMode;
    this.clTimingMethod = clTimingMethod;
    this.clTimingView = clTimingView;
    this.fpsBottomView = fpsBottomView;
    this.fpsTopView = fpsTopView;
    this.groupTcMode = groupTcMode;
    this.ivTimeMode = ivTimeMode;
    this.ivTimeModeDesc = ivTimeModeDesc;
    this.ivTiming = ivTiming;
    this.tcModeSwitch = tcModeSwitch;
    this.tcModeTitle = tcModeTitle;
    this.timeModeView = timeModeView;
    this.timingBtnView = timingBtnView;
    this.timingModeView = timingModeView;
    this.titleBarView = titleBarView;
    this.tvDividingLine1 = tvDividingLine1;
    this.tvDividingLine2 = tvDividingLine2;
    this.tvDividingLine3 = tvDividingLine3;
    this.tvFps23 = tvFps23;
    this.tvFps24 = tvFps24;
    this.tvFps25 = tvFps25;
    this.tvFps29 = tvFps29;
    this.tvFps29df = tvFps29df;
    this.tvFps30 = tvFps30;
    this.tvFps30df = tvFps30df;
    this.tvFps50 = tvFps50;
    this.tvFps60 = tvFps60;
    this.tvFromZero = tvFromZero;
    this.tvRealTime = tvRealTime;
    this.tvReset = tvReset;
    this.tvTimeFps = tvTimeFps;
    this.tvTimeMode = tvTimeMode;
    this.tvTimeModeOne = tvTimeModeOne;
    this.tvTimeModeThree = tvTimeModeThree;
    this.tvTimeModeTwo = tvTimeModeTwo;
    this.tvTimingFrame = tvTimingFrame;
    this.tvTimingHour = tvTimingHour;
    this.tvTimingMethod = tvTimingMethod;
    this.tvTimingMinute = tvTimingMinute;
    this.tvTimingSecond = tvTimingSecond;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the view an activity would pass
   * to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so the root is left detached and its XML
   * layout parameters are not resolved against any container.
   */
  @NonNull
  public static ActivityTimeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lets the caller supply a parent for layout parameters while choosing whether the root is added
   * to it; parent may be null only when attachToParent is false, since attaching dereferences it.
   */
  @NonNull
  public static ActivityTimeCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, even when the caller asked to attach, so the root view
    // itself is returned and attachment can be done explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_time_code, parent, false);
    // Attaches by addView only after inflation; with a null parent and attachToParent true this
    // throws a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root, so a layout missing a required view fails here
    // rather than later in the caller.
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose tree holds all the required ids, such as a root set
   * through setContentView; the root itself must be a ConstraintLayout or the cast at the end
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityTimeCodeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception below.
    int id;
    // A labeled block acts as a single failure exit: any lookup that returns null breaks out with
    // id still set to that view's id, and control reaches the code after the block only on
    // failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so when several ids
      // are absent only the earliest one in this sequence is reported.
      id = R.id.cl_reset;
      // ViewBindings.findChildViewById searches the views below rootView for the id and returns
      // null when none matches, which is what the check that follows relies on.
      ConstraintLayout clReset = ViewBindings.findChildViewById(rootView, id);
      if (clReset == null) {
        break missingId;
      }

      id = R.id.cl_tc_mode;
      ConstraintLayout clTcMode = ViewBindings.findChildViewById(rootView, id);
      if (clTcMode == null) {
        break missingId;
      }

      id = R.id.cl_time_fps;
      ConstraintLayout clTimeFps = ViewBindings.findChildViewById(rootView, id);
      if (clTimeFps == null) {
        break missingId;
      }

      id = R.id.cl_time_mode;
      ConstraintLayout clTimeMode = ViewBindings.findChildViewById(rootView, id);
      if (clTimeMode == null) {
        break missingId;
      }

      id = R.id.cl_timing_method;
      ConstraintLayout clTimingMethod = ViewBindings.findChildViewById(rootView, id);
      if (clTimingMethod == null) {
        break missingId;
      }

      id = R.id.cl_timing_view;
      ConstraintLayout clTimingView = ViewBindings.findChildViewById(rootView, id);
      if (clTimingView == null) {
        break missingId;
      }

      id = R.id.fps_bottom_view;
      LinearLayout fpsBottomView = ViewBindings.findChildViewById(rootView, id);
      if (fpsBottomView == null) {
        break missingId;
      }

      id = R.id.fps_top_view;
      LinearLayout fpsTopView = ViewBindings.findChildViewById(rootView, id);
      if (fpsTopView == null) {
        break missingId;
      }

      id = R.id.group_tc_mode;
      Group groupTcMode = ViewBindings.findChildViewById(rootView, id);
      if (groupTcMode == null) {
        break missingId;
      }

      id = R.id.iv_time_mode;
      ImageView ivTimeMode = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeMode == null) {
        break missingId;
      }

      id = R.id.iv_time_mode_desc;
      TextView ivTimeModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeModeDesc == null) {
        break missingId;
      }

      id = R.id.iv_timing;
      ImageView ivTiming = ViewBindings.findChildViewById(rootView, id);
      if (ivTiming == null) {
        break missingId;
      }

      id = R.id.tc_mode_switch;
      Switch tcModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tcModeSwitch == null) {
        break missingId;
      }

      id = R.id.tc_mode_title;
      TextView tcModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tcModeTitle == null) {
        break missingId;
      }

      id = R.id.time_mode_view;
      LinearLayout timeModeView = ViewBindings.findChildViewById(rootView, id);
      if (timeModeView == null) {
        break missingId;
      }

      id = R.id.timing_btn_view;
      LinearLayout timingBtnView = ViewBindings.findChildViewById(rootView, id);
      if (timingBtnView == null) {
        break missingId;
      }

      id = R.id.timing_mode_view;
      ScrollView timingModeView = ViewBindings.findChildViewById(rootView, id);
      if (timingModeView == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_dividingLine1;
      TextView tvDividingLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDividingLine1 == null) {
        break missingId;
      }

      id = R.id.tv_dividingLine2;
      TextView tvDividingLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDividingLine2 == null) {
        break missingId;
      }

      id = R.id.tv_dividingLine3;
      TextView tvDividingLine3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDividingLine3 == null) {
        break missingId;
      }

      // The fps TextViews are looked up one by one like the others; for example, if tv_fps_29 were
      // absent, the break after its lookup would leave id equal to R.id.tv_fps_29 and the message
      // would name that id.
      id = R.id.tv_fps_23;
      TextView tvFps23 = ViewBindings.findChildViewById(rootView, id);
      if (tvFps23 == null) {
        break missingId;
      }

      id = R.id.tv_fps_24;
      TextView tvFps24 = ViewBindings.findChildViewById(rootView, id);
      if (tvFps24 == null) {
        break missingId;
      }

      id = R.id.tv_fps_25;
      TextView tvFps25 = ViewBindings.findChildViewById(rootView, id);
      if (tvFps25 == null) {
        break missingId;
      }

      id = R.id.tv_fps_29;
      TextView tvFps29 = ViewBindings.findChildViewById(rootView, id);
      if (tvFps29 == null) {
        break missingId;
      }

      id = R.id.tv_fps_29df;
      TextView tvFps29df = ViewBindings.findChildViewById(rootView, id);
      if (tvFps29df == null) {
        break missingId;
      }

      id = R.id.tv_fps_30;
      TextView tvFps30 = ViewBindings.findChildViewById(rootView, id);
      if (tvFps30 == null) {
        break missingId;
      }

      id = R.id.tv_fps_30df;
      TextView tvFps30df = ViewBindings.findChildViewById(rootView, id);
      if (tvFps30df == null) {
        break missingId;
      }

      id = R.id.tv_fps_50;
      TextView tvFps50 = ViewBindings.findChildViewById(rootView, id);
      if (tvFps50 == null) {
        break missingId;
      }

      id = R.id.tv_fps_60;
      TextView tvFps60 = ViewBindings.findChildViewById(rootView, id);
      if (tvFps60 == null) {
        break missingId;
      }

      id = R.id.tv_from_zero;
      TextView tvFromZero = ViewBindings.findChildViewById(rootView, id);
      if (tvFromZero == null) {
        break missingId;
      }

      id = R.id.tv_real_time;
      TextView tvRealTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTime == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_time_fps;
      TextView tvTimeFps = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFps == null) {
        break missingId;
      }

      id = R.id.tv_time_mode;
      TextView tvTimeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMode == null) {
        break missingId;
      }

      id = R.id.tv_time_mode_one;
      TextView tvTimeModeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeModeOne == null) {
        break missingId;
      }

      id = R.id.tv_time_mode_three;
      TextView tvTimeModeThree = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeModeThree == null) {
        break missingId;
      }

      id = R.id.tv_time_mode_two;
      TextView tvTimeModeTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeModeTwo == null) {
        break missingId;
      }

      id = R.id.tv_timing_frame;
      TextView tvTimingFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingFrame == null) {
        break missingId;
      }

      id = R.id.tv_timing_hour;
      TextView tvTimingHour = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingHour == null) {
        break missingId;
      }

      id = R.id.tv_timing_method;
      TextView tvTimingMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingMethod == null) {
        break missingId;
      }

      id = R.id.tv_timing_minute;
      TextView tvTimingMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingMinute == null) {
        break missingId;
      }

      // This is the last lookup; passing its check means every required view was found and the
      // block goes on to build the binding.
      id = R.id.tv_timing_second;
      TextView tvTimingSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingSecond == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast assumes the root is a ConstraintLayout,
      // matching the type of the private root field.
      return new ActivityTimeCodeBinding((ConstraintLayout) rootView, clReset, clTcMode, clTimeFps,
          clTimeMode, clTimingMethod, clTimingView, fpsBottomView, fpsTopView, groupTcMode,
          ivTimeMode, ivTimeModeDesc, ivTiming, tcModeSwitch, tcModeTitle, timeModeView,
          timingBtnView, timingModeView, titleBarView, tvDividingLine1, tvDividingLine2,
          tvDividingLine3, tvFps23, tvFps24, tvFps25, tvFps29, tvFps29df, tvFps30, tvFps30df,
          tvFps50, tvFps60, tvFromZero, tvRealTime, tvReset, tvTimeFps, tvTimeMode, tvTimeModeOne,
          tvTimeModeThree, tvTimeModeTwo, tvTimingFrame, tvTimingHour, tvTimingMethod,
          tvTimingMinute, tvTimingSecond);
    }
    // Turns the numeric id of the first missing view into its full resource name, of the form
    // package:id/entry, so the error names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, so a caller sees a missing view as a failure at bind time
    // and never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
