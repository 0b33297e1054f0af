/*
 * Binds the OTA success group layout, a ConstraintLayout root holding a title and two content text
 * views. inflate creates the tree from the layout resource. bind resolves the three text views by
 * ID and reuses the root itself as clTipGroup. The fields and lookup order match the tip group
 * binding one for one; only the inflated resource differs.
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

public final class LayoutOtaSucGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and as getRoot(); it has no lookup of its own and so can never be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout clTipGroup;

  @NonNull
  public final TextView tvOtaTipTitle;

  @NonNull
  public final TextView tvProgressTipContent1;

  @NonNull
  public final TextView tvProgressTipContent2;

  private LayoutOtaSucGroupBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutOtaSucGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOtaSucGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params. addView attaches the root only when
    // asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_ota_suc_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOtaSucGroupBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      // A non-ConstraintLayout root fails here with ClassCastException before any child lookup
      // runs.
      ConstraintLayout clTipGroup = (ConstraintLayout) rootView;

      id = R.id.tv_ota_tip_title;
      // Searches below the root only. A view with this ID but another class throws
      // ClassCastException on assignment instead of reaching the null check.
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

      return new LayoutOtaSucGroupBinding((ConstraintLayout) rootView, clTipGroup, tvOtaTipTitle,
          tvProgressTipContent1, tvProgressTipContent2);
    }
    // Example: if tv_ota_tip_title is found but tv_progress_tip_content1 is not, id is
    // R.id.tv_progress_tip_content1, and content2 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
