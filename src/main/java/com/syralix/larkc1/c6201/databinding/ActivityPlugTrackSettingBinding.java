/*
 * Binds the plug-track setting layout. inflate builds activity_plug_track_setting and passes its
 * root to bind, which finds seven children by id and stores them with the root: two
 * ConstraintLayout rows, their ImageViews and TextViews, and a TitleBar. Either every reference is
 * filled or bind throws on the first missing id, so no field is ever left null.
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

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityPlugTrackSettingBinding implements ViewBinding {
  /**
   * Layout root, cast to ConstraintLayout in bind and reached from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContinueHistory;

  @NonNull
  public final ConstraintLayout clEveryRemind;

  @NonNull
  public final ImageView ivContinueHistory;

  @NonNull
  public final ImageView ivEveryRemind;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvContinueHistory;

  @NonNull
  public final TextView tvEveryRemind;

  /**
   * Private, so only bind creates instances, after all seven lookups have returned non-null views.
   */
  private ActivityPlugTrackSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContinueHistory, @NonNull ConstraintLayout clEveryRemind,
      @NonNull ImageView ivContinueHistory, @NonNull ImageView ivEveryRemind,
      @NonNull TitleBar titleBarView, @NonNull TextView tvContinueHistory,
      @NonNull TextView tvEveryRemind) {
    this.rootView = rootView;
    this.clContinueHistory = clContinueHistory;
    this.clEveryRemind = clEveryRemind;
    this.ivContinueHistory = ivContinueHistory;
    this.ivEveryRemind = ivEveryRemind;
    this.titleBarView = titleBarView;
    this.tvContinueHistory = tvContinueHistory;
    this.tvEveryRemind = tvEveryRemind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlugTrackSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlugTrackSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps attaching separate from inflation;
    // when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_plug_track_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlugTrackSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_continue_history;
      ConstraintLayout clContinueHistory = ViewBindings.findChildViewById(rootView, id);
      if (clContinueHistory == null) {
        break missingId;
      }

      id = R.id.cl_every_remind;
      ConstraintLayout clEveryRemind = ViewBindings.findChildViewById(rootView, id);
      if (clEveryRemind == null) {
        break missingId;
      }

      id = R.id.iv_continue_history;
      ImageView ivContinueHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivContinueHistory == null) {
        break missingId;
      }

      id = R.id.iv_every_remind;
      ImageView ivEveryRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivEveryRemind == null) {
        break missingId;
      }

      // The lookup is scoped to rootView, so the title_bar_view id, which the pair-device layout
      // also uses, resolves to this layout's own TitleBar.
      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_continue_history;
      TextView tvContinueHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueHistory == null) {
        break missingId;
      }

      id = R.id.tv_every_remind;
      TextView tvEveryRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvEveryRemind == null) {
        break missingId;
      }

      return new ActivityPlugTrackSettingBinding((ConstraintLayout) rootView, clContinueHistory,
          clEveryRemind, ivContinueHistory, ivEveryRemind, titleBarView, tvContinueHistory,
          tvEveryRemind);
    }
    // Reached only through a break, with id still holding the lookup that failed; its resource
    // name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
