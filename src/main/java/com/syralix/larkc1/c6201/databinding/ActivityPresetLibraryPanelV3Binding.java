/*
 * Wraps one inflated panel layout and exposes its required child views as typed final fields, so
 * callers reach each view without looking it up again. Both inflate overloads end in bind. bind
 * searches the root for every expected id in a fixed order and calls the private constructor only
 * when all of them are found. The first id it cannot find aborts the bind with an exception naming
 * it. The root must be a FrameLayout, because bind casts it to one.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.component.audio_player.WavPlayerView;
import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLRecordActionView;
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView;

public final class ActivityPresetLibraryPanelV3Binding implements ViewBinding {
  /**
   * The same object bind received; kept private and handed out only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnSavePreset;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout ctTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPlayingMusic;

  @NonNull
  public final ImageView ivRecordHelp;

  @NonNull
  public final FrameLayout layoutApplyBar;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutRecordHeader;

  @NonNull
  public final ConstraintLayout layoutScrollContent;

  @NonNull
  public final LinearLayout llPreset;

  @NonNull
  public final HLRecordActionView recordActionView;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final HLTabTagBarView tabTagBar;

  @NonNull
  public final TextView tvRecordEdit;

  @NonNull
  public final TextView tvRecordTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBlurBackground;

  @NonNull
  public final WavPlayerView wavPlayerView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found under the root; the constructor itself just stores the references.
   */
  private ActivityPresetLibraryPanelV3Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnSavePreset, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout ctTitle, @NonNull ImageView ivClose,
      @NonNull ImageView ivPlayingMusic, @NonNull ImageView ivRecordHelp,
      @NonNull FrameLayout layoutApplyBar, @NonNull FrameLayout layoutContent,
      @NonNull ConstraintLayout layoutRecordHeader, @NonNull ConstraintLayout layoutScrollContent,
      @NonNull LinearLayout llPreset, @NonNull HLRecordActionView recordActionView,
      @NonNull NestedScrollView svContent, @NonNull HLTabTagBarView tabTagBar,
      @NonNull TextView tvRecordEdit, @NonNull TextView tvRecordTitle, @NonNull TextView tvTitle,
      @NonNull View viewBlurBackground, @NonNull WavPlayerView wavPlayerView) {
    this.rootView = rootView;
    this.btnSavePreset = btnSavePreset;
    this.clContent = clContent;
    this.ctTitle = ctTitle;
    this.ivClose = ivClose;
    this.ivPlayingMusic = ivPlayingMusic;
    this.ivRecordHelp = ivRecordHelp;
    this.layoutApplyBar = layoutApplyBar;
    this.layoutContent = layoutContent;
    this.layoutRecordHeader = layoutRecordHeader;
    this.layoutScrollContent = layoutScrollContent;
    this.llPreset = llPreset;
    this.recordActionView = recordActionView;
    this.svContent = svContent;
    this.tabTagBar = tabTagBar;
    this.tvRecordEdit = tvRecordEdit;
    this.tvRecordTitle = tvRecordTitle;
    this.tvTitle = tvTitle;
    this.viewBlurBackground = viewBlurBackground;
    this.wavPlayerView = wavPlayerView;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers need no cast to use the root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityPresetLibraryPanelV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it below.
   */
  @NonNull
  public static ActivityPresetLibraryPanelV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params that suit it, and the returned view stays the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_preset_library_panel_v3, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child, keeping the layout params made during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing; it only looks up views already under rootView, so it also accepts a tree
   * inflated elsewhere if that tree has every id below.
   */
  @NonNull
  public static ActivityPresetLibraryPanelV3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed.
      // Lookups run in this fixed order, so when several views are missing only the first in this
      // sequence is reported.
      id = R.id.btn_save_preset;
      LinearLayout btnSavePreset = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePreset == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ct_title;
      ConstraintLayout ctTitle = ViewBindings.findChildViewById(rootView, id);
      if (ctTitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_playing_music;
      ImageView ivPlayingMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayingMusic == null) {
        break missingId;
      }

      id = R.id.iv_record_help;
      ImageView ivRecordHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordHelp == null) {
        break missingId;
      }

      id = R.id.layout_apply_bar;
      FrameLayout layoutApplyBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutApplyBar == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_record_header;
      ConstraintLayout layoutRecordHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordHeader == null) {
        break missingId;
      }

      id = R.id.layout_scroll_content;
      ConstraintLayout layoutScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutScrollContent == null) {
        break missingId;
      }

      id = R.id.ll_preset;
      LinearLayout llPreset = ViewBindings.findChildViewById(rootView, id);
      if (llPreset == null) {
        break missingId;
      }

      // Custom view types are found the same way as platform widgets. If a view with this id
      // exists but has another class, the assignment throws a ClassCastException instead of the
      // missing-view error.
      id = R.id.recordActionView;
      HLRecordActionView recordActionView = ViewBindings.findChildViewById(rootView, id);
      if (recordActionView == null) {
        break missingId;
      }

      id = R.id.sv_content;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tabTagBar;
      HLTabTagBarView tabTagBar = ViewBindings.findChildViewById(rootView, id);
      if (tabTagBar == null) {
        break missingId;
      }

      id = R.id.tv_record_edit;
      TextView tvRecordEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordEdit == null) {
        break missingId;
      }

      id = R.id.tv_record_title;
      TextView tvRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_blur_background;
      View viewBlurBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBlurBackground == null) {
        break missingId;
      }

      id = R.id.wavPlayerView;
      WavPlayerView wavPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (wavPlayerView == null) {
        break missingId;
      }

      // Reached only when none of the lookups above returned null. The cast throws
      // ClassCastException if the root is some other view type.
      return new ActivityPresetLibraryPanelV3Binding((FrameLayout) rootView, btnSavePreset,
          clContent, ctTitle, ivClose, ivPlayingMusic, ivRecordHelp, layoutApplyBar, layoutContent,
          layoutRecordHeader, layoutScrollContent, llPreset, recordActionView, svContent, tabTagBar,
          tvRecordEdit, tvRecordTitle, tvTitle, viewBlurBackground, wavPlayerView);
    }
    // Turns the numeric id into its full resource name. For example, if iv_close was the first
    // lookup to fail, the message ends in "<package>:id/iv_close" rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so callers of bind and inflate need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
