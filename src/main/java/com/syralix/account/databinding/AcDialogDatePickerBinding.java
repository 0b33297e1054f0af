/*
 * Wraps an inflated date picker dialog layout and gives typed references to its cancel and submit
 * buttons, top bar, title text, timepicker container and six WheelView columns for year, month,
 * day, hour, minute and second. Both inflate overloads end in bind, and a caller can also pass an
 * already inflated root straight to bind. bind resolves every child by resource ID once and keeps
 * it in a final field, so later access needs no further lookups. If any required child is absent,
 * bind throws rather than return a partly filled binding.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.syralix.account.R;

public final class AcDialogDatePickerBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it typed as the LinearLayout at
   * the top of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDatepickerCancel;

  @NonNull
  public final ImageButton btnDatepickerSubmit;

  @NonNull
  public final FrameLayout datepickerTopbar;

  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WheelView year;

  private AcDialogDatePickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnDatepickerCancel, @NonNull ImageButton btnDatepickerSubmit,
      @NonNull FrameLayout datepickerTopbar, @NonNull WheelView day, @NonNull WheelView hour,
      @NonNull WheelView min, @NonNull WheelView month, @NonNull WheelView second,
      @NonNull LinearLayout timepicker, @NonNull TextView tvTitle, @NonNull WheelView year) {
    this.rootView = rootView;
    this.btnDatepickerCancel = btnDatepickerCancel;
    this.btnDatepickerSubmit = btnDatepickerSubmit;
    this.datepickerTopbar = datepickerTopbar;
    this.day = day;
    this.hour = hour;
    this.min = min;
    this.month = month;
    this.second = second;
    this.timepicker = timepicker;
    this.tvTitle = tvTitle;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be turned into LayoutParams, so a
    // caller that needs them should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent is still used to build LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.ac_dialog_date_picker, parent, false);
    if (attachToParent) {
      // A caller that passes true must also pass a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialogDatePickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The labeled block gives one exit for every failed lookup. id is reassigned before each
    // search, so after a break it still holds the ID that failed. For example, if day is absent,
    // id equals R.id.day, the lookups for hour through year never run, and the message names day.
    missingId: {
      id = R.id.btn_datepicker_cancel;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // instead of throwing when nothing matches.
      ImageButton btnDatepickerCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDatepickerCancel == null) {
        break missingId;
      }

      id = R.id.btn_datepicker_submit;
      ImageButton btnDatepickerSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnDatepickerSubmit == null) {
        break missingId;
      }

      id = R.id.datepicker_topbar;
      FrameLayout datepickerTopbar = ViewBindings.findChildViewById(rootView, id);
      if (datepickerTopbar == null) {
        break missingId;
      }

      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.timepicker;
      LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast assumes rootView is this layout's
      // LinearLayout root and fails with ClassCastException otherwise.
      return new AcDialogDatePickerBinding((LinearLayout) rootView, btnDatepickerCancel,
          btnDatepickerSubmit, datepickerTopbar, day, hour, min, month, second, timepicker, tvTitle,
          year);
    }
    // getResourceName turns the numeric ID back into its package:type/name form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
