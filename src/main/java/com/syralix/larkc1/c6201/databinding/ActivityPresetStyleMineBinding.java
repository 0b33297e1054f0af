/*
 * Binds a screen layout with a ConstraintLayout root to six typed view fields. inflate inflates
 * the layout and hands its root to bind. bind finds each required id under the root in a fixed
 * order, then either builds the binding with all six views or throws naming the first id that is
 * missing. The instance holds only these view references, so it is tied to the one tree it was
 * built from.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ActivityPresetStyleMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * Holds only the container view; this binding neither adds nor looks up any fragment in it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ImageView ivTrialStatusIcon;

  @NonNull
  public final LinearLayout layoutTitleCenter;

  @NonNull
  public final TextView tvTrialStatus;

  private ActivityPresetStyleMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ImageView ivTitleBack, @NonNull ImageView ivTrialStatusIcon,
      @NonNull LinearLayout layoutTitleCenter, @NonNull TextView tvTrialStatus) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.fragmentContainer = fragmentContainer;
    this.ivTitleBack = ivTitleBack;
    this.ivTrialStatusIcon = ivTrialStatusIcon;
    this.layoutTitleCenter = layoutTitleCenter;
    this.tvTrialStatus = tvTrialStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPresetStyleMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresetStyleMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned. Attaching happens on the next
    // line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_preset_style_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPresetStyleMineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // When all six views are found, control reaches the return inside this block. Any null breaks
    // to the lines after it, with id set to the lookup that failed.
    missingId: {
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_title_back;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.iv_trial_status_icon;
      ImageView ivTrialStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrialStatusIcon == null) {
        break missingId;
      }

      id = R.id.layout_title_center;
      LinearLayout layoutTitleCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleCenter == null) {
        break missingId;
      }

      id = R.id.tv_trial_status;
      TextView tvTrialStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialStatus == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException instead of the missing-view error.
      return new ActivityPresetStyleMineBinding((ConstraintLayout) rootView, clTitleBar,
          fragmentContainer, ivTitleBack, ivTrialStatusIcon, layoutTitleCenter, tvTrialStatus);
    }
    // If tv_trial_status is absent while the five ids before it exist, id still equals
    // R.id.tv_trial_status here, and the message ends in a name of the form
    // <package>:id/tv_trial_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
