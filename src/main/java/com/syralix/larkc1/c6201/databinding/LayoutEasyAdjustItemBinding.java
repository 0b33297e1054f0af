/*
 * Binds the easy-adjust item layout that uses the HlAdvanceSeekbar type and holds five children.
 * These are the seekbar, a help icon, a switch, and text views for the hertz value and the name.
 * There are no range-start or range-end labels. inflate creates the views and calls bind, which
 * looks up each child by id and either builds the immutable binding or throws naming the first
 * absent view.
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
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar;

public final class LayoutEasyAdjustItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HlAdvanceSeekbar asEasyAdjustSeekbar;

  @NonNull
  public final ImageView ivEasyAdjustHelp;

  @NonNull
  public final SwitchMaterial switchEasyAdjust;

  @NonNull
  public final TextView tvEasyAdjustHz;

  @NonNull
  public final TextView tvEasyAdjustName;

  private LayoutEasyAdjustItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull HlAdvanceSeekbar asEasyAdjustSeekbar, @NonNull ImageView ivEasyAdjustHelp,
      @NonNull SwitchMaterial switchEasyAdjust, @NonNull TextView tvEasyAdjustHz,
      @NonNull TextView tvEasyAdjustName) {
    this.rootView = rootView;
    this.asEasyAdjustSeekbar = asEasyAdjustSeekbar;
    this.ivEasyAdjustHelp = ivEasyAdjustHelp;
    this.switchEasyAdjust = switchEasyAdjust;
    this.tvEasyAdjustHz = tvEasyAdjustHz;
    this.tvEasyAdjustName = tvEasyAdjustName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEasyAdjustItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEasyAdjustItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done separately below, when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.layout_easy_adjust_item, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEasyAdjustItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // id is updated before each lookup, so after a break it names the view that failed. Example:
    // if tv_easy_adjust_hz is absent, the first three lookups succeed and the throw reports that
    // id.
    missingId: {
      id = R.id.as_easy_adjust_seekbar;
      HlAdvanceSeekbar asEasyAdjustSeekbar = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast to ConstraintLayout without a check, so the layout's root element must be
      // of that type.
      return new LayoutEasyAdjustItemBinding((ConstraintLayout) rootView, asEasyAdjustSeekbar,
          ivEasyAdjustHelp, switchEasyAdjust, tvEasyAdjustHz, tvEasyAdjustName);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
