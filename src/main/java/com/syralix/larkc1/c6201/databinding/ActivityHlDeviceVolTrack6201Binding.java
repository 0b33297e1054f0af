/*
 * Binds the activity_hl_device_vol_track_6201 layout to a ConstraintLayout root plus twenty-nine
 * typed child views, including several HL-prefixed custom view types and a WavPlayerView. Both
 * inflate overloads inflate the layout without attaching it through the inflater and then call
 * bind, which can also be used alone on a view inflated elsewhere. bind resolves the children one
 * id at a time. It either builds the instance with all of them or throws, naming the first id that
 * failed. Every public field of a returned instance is therefore non-null and, being final, never
 * reassigned.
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
import com.syralix.larkc1.c6201.widget.view.HLTrackEasyAdjustView;
import com.syralix.larkc1.c6201.widget.view.HLVolumeListView;

/**
 * Instances come only from bind through the private constructor; the fields are public and final,
 * so callers read them directly but cannot swap one view for another.
 */
public final class ActivityHlDeviceVolTrack6201Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivFirmwareUpgradeDot;

  @NonNull
  public final ImageView ivPlayingMusic;

  @NonNull
  public final ImageView ivRecordHelp;

  @NonNull
  public final ImageView ivRemoteControlArrow;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ImageView ivTitleConnect;

  @NonNull
  public final ImageView ivTitleHelp;

  /**
   * Despite the iv prefix, this reference is a FrameLayout, and bind casts the view with id
   * iv_title_setting to FrameLayout, so the layout must declare that id on a FrameLayout or a
   * subclass.
   */
  @NonNull
  public final FrameLayout ivTitleSetting;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutRecordHeader;

  @NonNull
  public final LinearLayout layoutRemoteControl;

  @NonNull
  public final ConstraintLayout layoutScrollContent;

  @NonNull
  public final LinearLayout layoutTitleActions;

  @NonNull
  public final HLTrackEasyAdjustView layoutTrackEasyAdjust;

  @NonNull
  public final LinearLayout llPreset;

  @NonNull
  public final HLRecordActionView recordActionView;

  /**
   * Shares the HLRecordActionView type with recordActionView; the two are told apart only by their
   * ids, save_preset and recordActionView.
   */
  @NonNull
  public final HLRecordActionView savePreset;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HLTabTagBarView tabTagBar;

  @NonNull
  public final TextView tvRecordEdit;

  @NonNull
  public final TextView tvRecordTitle;

  @NonNull
  public final TextView tvRemoteControl;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTuningTitle;

  @NonNull
  public final TextView tvVolumeTitle;

  /**
   * Typed as plain View, so any view class carrying view_page_gradient_bg satisfies the lookup.
   */
  @NonNull
  public final View viewPageGradientBg;

  @NonNull
  public final HLVolumeListView viewVolume;

  /**
   * The only field whose type comes from the com.syralix.component.audio_player package rather
   * than this module's widget package.
   */
  @NonNull
  public final WavPlayerView wavPlayerView;

  /**
   * Stores all thirty references unchanged; the argument order matches the single call in bind,
   * which passes the root first and then the children in lookup order.
   */
  private ActivityHlDeviceVolTrack6201Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivFirmwareUpgradeDot,
      @NonNull ImageView ivPlayingMusic, @NonNull ImageView ivRecordHelp,
      @NonNull ImageView ivRemoteControlArrow, @NonNull ImageView ivTitleBack,
      @NonNull ImageView ivTitleConnect, @NonNull ImageView ivTitleHelp,
      @NonNull FrameLayout ivTitleSetting, @NonNull FrameLayout layoutContent,
      @NonNull ConstraintLayout layoutRecordHeader, @NonNull LinearLayout layoutRemoteControl,
      @NonNull ConstraintLayout layoutScrollContent, @NonNull LinearLayout layoutTitleActions,
      @NonNull HLTrackEasyAdjustView layoutTrackEasyAdjust, @NonNull LinearLayout llPreset,
      @NonNull HLRecordActionView recordActionView, @NonNull HLRecordActionView savePreset,
      @NonNull NestedScrollView scrollView, @NonNull HLTabTagBarView tabTagBar,
      @NonNull TextView tvRecordEdit, @NonNull TextView tvRecordTitle,
      @NonNull TextView tvRemoteControl, @NonNull TextView tvTitle, @NonNull TextView tvTuningTitle,
      @NonNull TextView tvVolumeTitle, @NonNull View viewPageGradientBg,
      @NonNull HLVolumeListView viewVolume, @NonNull WavPlayerView wavPlayerView) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivFirmwareUpgradeDot = ivFirmwareUpgradeDot;
    this.ivPlayingMusic = ivPlayingMusic;
    this.ivRecordHelp = ivRecordHelp;
    this.ivRemoteControlArrow = ivRemoteControlArrow;
    this.ivTitleBack = ivTitleBack;
    this.ivTitleConnect = ivTitleConnect;
    this.ivTitleHelp = ivTitleHelp;
    this.ivTitleSetting = ivTitleSetting;
    this.layoutContent = layoutContent;
    this.layoutRecordHeader = layoutRecordHeader;
    this.layoutRemoteControl = layoutRemoteControl;
    this.layoutScrollContent = layoutScrollContent;
    this.layoutTitleActions = layoutTitleActions;
    this.layoutTrackEasyAdjust = layoutTrackEasyAdjust;
    this.llPreset = llPreset;
    this.recordActionView = recordActionView;
    this.savePreset = savePreset;
    this.scrollView = scrollView;
    this.tabTagBar = tabTagBar;
    this.tvRecordEdit = tvRecordEdit;
    this.tvRecordTitle = tvRecordTitle;
    this.tvRemoteControl = tvRemoteControl;
    this.tvTitle = tvTitle;
    this.tvTuningTitle = tvTuningTitle;
    this.tvVolumeTitle = tvVolumeTitle;
    this.viewPageGradientBg = viewPageGradientBg;
    this.viewVolume = viewVolume;
    this.wavPlayerView = wavPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, so a caller places this object, not one of the
    // child fields, when showing the whole bound hierarchy.
    return rootView;
  }

  @NonNull
  public static ActivityHlDeviceVolTrack6201Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attach, so layout_ attributes on the root element
    // are not converted into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHlDeviceVolTrack6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so inflate returns the new root
    // instead of the parent; with a non-null parent, the root still receives LayoutParams from it.
    View root = inflater.inflate(R.layout.activity_hl_device_vol_track_6201, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; this dereferences parent, so attachToParent true
      // with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHlDeviceVolTrack6201Binding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported.
    int id;
    // id is written before each lookup so that, after a break out of this block, it names exactly
    // the lookup that returned null, and later lookups are never attempted. For example, of the 29
    // lookups, if ll_preset is absent, the fifteen before it have succeeded and the thirteen after
    // it are skipped.
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself, so a view
      // nested inside scrollView is found like a direct child. A root that is not a ViewGroup
      // makes this first lookup fail, and the message then names cl_title_bar.
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_firmware_upgrade_dot;
      ImageView ivFirmwareUpgradeDot = ViewBindings.findChildViewById(rootView, id);
      if (ivFirmwareUpgradeDot == null) {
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

      id = R.id.iv_remote_control_arrow;
      ImageView ivRemoteControlArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteControlArrow == null) {
        break missingId;
      }

      id = R.id.iv_title_back;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.iv_title_connect;
      ImageView ivTitleConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleConnect == null) {
        break missingId;
      }

      id = R.id.iv_title_help;
      ImageView ivTitleHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleHelp == null) {
        break missingId;
      }

      id = R.id.iv_title_setting;
      // The lookup result is cast to the local's declared type on assignment, so a view with this
      // id of another class throws ClassCastException instead of taking the missing-view path.
      FrameLayout ivTitleSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSetting == null) {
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

      id = R.id.layout_remote_control;
      LinearLayout layoutRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoteControl == null) {
        break missingId;
      }

      id = R.id.layout_scroll_content;
      ConstraintLayout layoutScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutScrollContent == null) {
        break missingId;
      }

      id = R.id.layout_title_actions;
      LinearLayout layoutTitleActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleActions == null) {
        break missingId;
      }

      id = R.id.layout_track_easy_adjust;
      HLTrackEasyAdjustView layoutTrackEasyAdjust = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrackEasyAdjust == null) {
        break missingId;
      }

      id = R.id.ll_preset;
      LinearLayout llPreset = ViewBindings.findChildViewById(rootView, id);
      if (llPreset == null) {
        break missingId;
      }

      // This id, like those for scrollView, tabTagBar and wavPlayerView, is camelCase while the
      // rest are snake_case; each must match the id declared in the layout exactly, or the lookup
      // returns null and bind throws.
      id = R.id.recordActionView;
      HLRecordActionView recordActionView = ViewBindings.findChildViewById(rootView, id);
      if (recordActionView == null) {
        break missingId;
      }

      id = R.id.save_preset;
      HLRecordActionView savePreset = ViewBindings.findChildViewById(rootView, id);
      if (savePreset == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.tv_remote_control;
      TextView tvRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControl == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tuning_title;
      TextView tvTuningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningTitle == null) {
        break missingId;
      }

      id = R.id.tv_volume_title;
      TextView tvVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeTitle == null) {
        break missingId;
      }

      id = R.id.view_page_gradient_bg;
      View viewPageGradientBg = ViewBindings.findChildViewById(rootView, id);
      if (viewPageGradientBg == null) {
        break missingId;
      }

      id = R.id.view_volume;
      HLVolumeListView viewVolume = ViewBindings.findChildViewById(rootView, id);
      if (viewVolume == null) {
        break missingId;
      }

      // Last in the order, so it is only reported missing when all twenty-eight earlier lookups
      // succeeded.
      id = R.id.wavPlayerView;
      WavPlayerView wavPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (wavPlayerView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; it runs only after
      // all twenty-nine children have resolved.
      return new ActivityHlDeviceVolTrack6201Binding((ConstraintLayout) rootView, clTitleBar,
          ivFirmwareUpgradeDot, ivPlayingMusic, ivRecordHelp, ivRemoteControlArrow, ivTitleBack,
          ivTitleConnect, ivTitleHelp, ivTitleSetting, layoutContent, layoutRecordHeader,
          layoutRemoteControl, layoutScrollContent, layoutTitleActions, layoutTrackEasyAdjust,
          llPreset, recordActionView, savePreset, scrollView, tabTagBar, tvRecordEdit,
          tvRecordTitle, tvRemoteControl, tvTitle, tvTuningTitle, tvVolumeTitle, viewPageGradientBg,
          viewVolume, wavPlayerView);
    }
    // getResourceName yields the full package:type/entry name of the failed id for the message; an
    // id with no resource entry would make this call itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type is thrown whichever of the twenty-nine lookups failed, so the
    // message text is the only place that tells them apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
