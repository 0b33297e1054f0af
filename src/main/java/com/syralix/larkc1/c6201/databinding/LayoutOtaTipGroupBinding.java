/*
 * Binds the OTA tip group layout: a ConstraintLayout root with a title and two progress content
 * text views. bind accepts a tree from inflate or from elsewhere and resolves the three text views
 * by ID. It stores the root twice, as rootView and as clTipGroup. The structure and lookup order
 * match the success group binding; only the layout resource differs.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class LayoutOtaTipGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same view as rootView, so changes made through either reference affect one object.
   */
  @NonNull
  public final ConstraintLayout clTipGroup;

  @NonNull
  public final TextView tvOtaTipTitle;

  @NonNull
  public final TextView tvProgressTipContent1;

  @NonNull
  public final TextView tvProgressTipContent2;

  private LayoutOtaTipGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTipGroup, @NonNull TextView tvOtaTipTitle,
      @NonNull TextView tvProgressTipContent1, @NonNull TextView tvProgressTipContent2) {
    this.rootView = rootView;
    this.clTipGroup = clTipGroup;
    this.tvOtaTipTitle = tvOtaTipTitle;
    this.tvProgressTipContent1 = tvProgressTipContent1;
    this.tvProgressTipContent2 = tvProgressTipContent2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOtaTipGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOtaTipGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching only lends it to layout param creation. With
    // attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_ota_tip_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOtaTipGroupBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      // The cast is the root's only check, and it runs first. A root of any other class throws
      // ClassCastException before the text views are searched.
      ConstraintLayout clTipGroup = (ConstraintLayout) rootView;

      id = R.id.tv_ota_tip_title;
      // Lookup covers the root's descendants, not the root. A wrong view class surfaces as
      // ClassCastException here, not as the missing-ID exception.
      TextView tvOtaTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaTipTitle == null) {
        break missingId;
      }

      id = R.id.tv_progress_tip_content1;
      TextView tvProgressTipContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTipContent1 == null) {
        break missingId;
      }

      id = R.id.tv_progress_tip_content2;
      TextView tvProgressTipContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTipContent2 == null) {
        break missingId;
      }

      return new LayoutOtaTipGroupBinding((ConstraintLayout) rootView, clTipGroup, tvOtaTipTitle,
          tvProgressTipContent1, tvProgressTipContent2);
    }
    // Example: with the title and content1 present but tv_progress_tip_content2 absent, id is
    // R.id.tv_progress_tip_content2, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
