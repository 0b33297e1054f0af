/*
 * Binds the floating player layout, which has no root of its own: inflate adds the layout's views
 * straight into a caller-supplied parent, and that parent becomes the binding's root. bind then
 * finds the close and play buttons, the collapsed mic icon, the expanded layout, the progress
 * seekbar and the two time labels. Any missing child makes bind throw an exception naming it. Only
 * the parent-taking inflate exists, so the layout cannot be built detached.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201;

public final class ViewProfessionalFloatingPlayerBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, so any container type can serve as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageView ivCollapsedMic;

  @NonNull
  public final ConstraintLayout layoutExpanded;

  @NonNull
  public final HlAdvanceSeekbar6201 seekbarProgress;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  private ViewProfessionalFloatingPlayerBinding(@NonNull View rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnPlay,
      @NonNull ImageView ivCollapsedMic, @NonNull ConstraintLayout layoutExpanded,
      @NonNull HlAdvanceSeekbar6201 seekbarProgress, @NonNull TextView tvEndTime,
      @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlay = btnPlay;
    this.ivCollapsedMic = ivCollapsedMic;
    this.layoutExpanded = layoutExpanded;
    this.seekbarProgress = seekbarProgress;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfessionalFloatingPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this test turns a null parent into a
    // NullPointerException with the message parent before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so
    // they become its children.
    inflater.inflate(R.layout.view_professional_floating_player, parent);
    // The parent itself is bound, so getRoot returns the caller's container and the children are
    // searched among all of its children, including any it held before.
    return bind(parent);
  }

  @NonNull
  public static ViewProfessionalFloatingPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in order, and id is set before each one; if layout_expanded is missing,
    // for example, the error names it and the seekbar and time labels are never searched.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.iv_collapsed_mic;
      ImageView ivCollapsedMic = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapsedMic == null) {
        break missingId;
      }

      id = R.id.layout_expanded;
      ConstraintLayout layoutExpanded = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpanded == null) {
        break missingId;
      }

      id = R.id.seekbar_progress;
      // The declared type drives the generic cast, so a view of another class under
      // seekbar_progress throws ClassCastException.
      HlAdvanceSeekbar6201 seekbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekbarProgress == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The root is passed through without a cast, so no view type is required of it.
      return new ViewProfessionalFloatingPlayerBinding(rootView, btnClose, btnPlay, ivCollapsedMic,
          layoutExpanded, seekbarProgress, tvEndTime, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
