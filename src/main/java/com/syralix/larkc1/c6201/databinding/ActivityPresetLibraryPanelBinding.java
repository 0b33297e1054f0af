/*
 * Binds the preset library panel layout, whose root is a FrameLayout rather than a
 * ConstraintLayout. inflate builds activity_preset_library_panel and passes its root to bind,
 * which looks up seventeen descendants by id and hands them, with the root, to the private
 * constructor. The views range from containers, icons and text labels to a NestedScrollView and
 * the custom HLRecordActionView, HLTabTagBarView and WavPlayerView types. Any missing id stops
 * bind before construction with an exception naming that id, so a binding never holds a null
 * field.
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

public final class ActivityPresetLibraryPanelBinding implements ViewBinding {
  /**
   * Layout root; unlike the other bindings here it is a FrameLayout, and bind casts the given view
   * to that type.
   */
  @NonNull
  private final FrameLayout rootView;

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

  /**
   * A FrameLayout found by id under the root; it is a separate view from rootView even though both
   * have the same type.
   */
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

  /**
   * Typed only as View, so callers get no subclass methods without a cast, and bind accepts
   * whatever view carries this id.
   */
  @NonNull
  public final View viewBlurBackground;

  @NonNull
  public final WavPlayerView wavPlayerView;

  /**
   * Private and called only by bind, after all seventeen lookups succeed; the arguments follow the
   * same order as the lookups.
   */
  private ActivityPresetLibraryPanelBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout ctTitle,
      @NonNull ImageView ivClose, @NonNull ImageView ivPlayingMusic,
      @NonNull ImageView ivRecordHelp, @NonNull FrameLayout layoutContent,
      @NonNull ConstraintLayout layoutRecordHeader, @NonNull ConstraintLayout layoutScrollContent,
      @NonNull LinearLayout llPreset, @NonNull HLRecordActionView recordActionView,
      @NonNull NestedScrollView svContent, @NonNull HLTabTagBarView tabTagBar,
      @NonNull TextView tvRecordEdit, @NonNull TextView tvRecordTitle, @NonNull TextView tvTitle,
      @NonNull View viewBlurBackground, @NonNull WavPlayerView wavPlayerView) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ctTitle = ctTitle;
    this.ivClose = ivClose;
    this.ivPlayingMusic = ivPlayingMusic;
    this.ivRecordHelp = ivRecordHelp;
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

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPresetLibraryPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresetLibraryPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then attached by addView below, so a true attachToParent needs a
    // non-null parent, or addView is called on null.
    View root = inflater.inflate(R.layout.activity_preset_library_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPresetLibraryPanelBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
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
      // Any view type carrying this id passes, since assigning to View needs no narrowing.
      View viewBlurBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBlurBackground == null) {
        break missingId;
      }

      id = R.id.wavPlayerView;
      WavPlayerView wavPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (wavPlayerView == null) {
        break missingId;
      }

      // If rootView is not a FrameLayout, this cast throws ClassCastException instead of the
      // missing-view exception below.
      return new ActivityPresetLibraryPanelBinding((FrameLayout) rootView, clContent, ctTitle,
          ivClose, ivPlayingMusic, ivRecordHelp, layoutContent, layoutRecordHeader,
          layoutScrollContent, llPreset, recordActionView, svContent, tabTagBar, tvRecordEdit,
          tvRecordTitle, tvTitle, viewBlurBackground, wavPlayerView);
    }
    // Runs only after a break out of missingId; getResourceName turns the stored numeric id into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
