/*
 * Binds the easy-adjust item layout, which holds a seekbar, a help icon, a switch and four text
 * views. The text views are the hertz readout, the name, and the start and end labels of the
 * range. Callers get each child as a typed final field instead of looking it up. inflate creates
 * the tree, bind checks that all seven children exist, and only then does the private constructor
 * store them next to the ConstraintLayout root that getRoot returns.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201;

public final class LayoutEasyAdjustItem6201Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HlAdvanceSeekbar6201 asEasyAdjustSeekbar;

  @NonNull
  public final ImageView ivEasyAdjustHelp;

  @NonNull
  public final SwitchMaterial switchEasyAdjust;

  @NonNull
  public final TextView tvEasyAdjustHz;

  @NonNull
  public final TextView tvEasyAdjustName;

  @NonNull
  public final TextView tvEasyAdjustRangeEnd;

  @NonNull
  public final TextView tvEasyAdjustRangeStart;

  private LayoutEasyAdjustItem6201Binding(@NonNull ConstraintLayout rootView,
      @NonNull HlAdvanceSeekbar6201 asEasyAdjustSeekbar, @NonNull ImageView ivEasyAdjustHelp,
      @NonNull SwitchMaterial switchEasyAdjust, @NonNull TextView tvEasyAdjustHz,
      @NonNull TextView tvEasyAdjustName, @NonNull TextView tvEasyAdjustRangeEnd,
      @NonNull TextView tvEasyAdjustRangeStart) {
    this.rootView = rootView;
    this.asEasyAdjustSeekbar = asEasyAdjustSeekbar;
    this.ivEasyAdjustHelp = ivEasyAdjustHelp;
    this.switchEasyAdjust = switchEasyAdjust;
    this.tvEasyAdjustHz = tvEasyAdjustHz;
    this.tvEasyAdjustName = tvEasyAdjustName;
    this.tvEasyAdjustRangeEnd = tvEasyAdjustRangeEnd;
    this.tvEasyAdjustRangeStart = tvEasyAdjustRangeStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEasyAdjustItem6201Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is neither attached nor given layout params from a parent,
    // so the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEasyAdjustItem6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when a parent is given; the explicit addView below does the
    // attaching, so the view is never added twice.
    View root = inflater.inflate(R.layout.layout_easy_adjust_item_6201, parent, false);
    // attachToParent true with a null parent throws at addView, so this flag needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEasyAdjustItem6201Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // The lookups run in field order, and the first null ends the block, so at most one id is ever
    // reported. Views after the missing one are not checked.
    missingId: {
      id = R.id.as_easy_adjust_seekbar;
      HlAdvanceSeekbar6201 asEasyAdjustSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (asEasyAdjustSeekbar == null) {
        break missingId;
      }

      id = R.id.iv_easy_adjust_help;
      ImageView ivEasyAdjustHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivEasyAdjustHelp == null) {
        break missingId;
      }

      id = R.id.switch_easy_adjust;
      SwitchMaterial switchEasyAdjust = ViewBindings.findChildViewById(rootView, id);
      if (switchEasyAdjust == null) {
        break missingId;
      }

      id = R.id.tv_easy_adjust_hz;
      TextView tvEasyAdjustHz = ViewBindings.findChildViewById(rootView, id);
      if (tvEasyAdjustHz == null) {
        break missingId;
      }

      id = R.id.tv_easy_adjust_name;
      TextView tvEasyAdjustName = ViewBindings.findChildViewById(rootView, id);
      if (tvEasyAdjustName == null) {
        break missingId;
      }

      id = R.id.tv_easy_adjust_range_end;
      TextView tvEasyAdjustRangeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEasyAdjustRangeEnd == null) {
        break missingId;
      }

      // This is the seventh and last lookup; once it passes, every constructor argument is known
      // to be non-null.
      id = R.id.tv_easy_adjust_range_start;
      TextView tvEasyAdjustRangeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvEasyAdjustRangeStart == null) {
        break missingId;
      }

      // The unchecked cast needs the layout's root element to be a ConstraintLayout; any other
      // root type throws ClassCastException.
      return new LayoutEasyAdjustItem6201Binding((ConstraintLayout) rootView, asEasyAdjustSeekbar,
          ivEasyAdjustHelp, switchEasyAdjust, tvEasyAdjustHz, tvEasyAdjustName,
          tvEasyAdjustRangeEnd, tvEasyAdjustRangeStart);
    }
    // Reached only through a break, so id is always the first id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
