/*
 * Binds the views of the dialog_voice_recording_v2 layout to typed, non-null fields, so callers
 * need no findViewById calls or casts. Callers usually go through inflate, which inflates the
 * layout and hands the root to bind. bind can also be called directly on a root inflated
 * elsewhere. bind looks up twenty-nine child ids in a fixed order and builds the instance only if
 * every one is found. The first absent id stops the binding with an exception that names it, so a
 * caller never receives a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLRecordingVolumeListView6201;
import com.syralix.larkc1.c6201.widget.view.RecordProgressButton;

/**
 * The class is final and its constructor is private, so every instance comes from bind with all
 * twenty-nine references filled and none of them null.
 */
public final class DialogVoiceRecordingV2Binding implements ViewBinding {
  /**
   * This is the layout's top-level view, kept private and returned by getRoot. bind casts it to
   * ConstraintLayout, so a layout whose root has another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecordProgressButton btnPlayPause;

  @NonNull
  public final TextView btnStartRecording;

  @NonNull
  public final ImageView ivAudioReceiveSettingArrow;

  @NonNull
  public final ImageView ivComplete;

  @NonNull
  public final ImageView ivRerecord;

  @NonNull
  public final ImageView ivTipBg;

  @NonNull
  public final ImageView ivWaveform;

  @NonNull
  public final ConstraintLayout layoutAudioReceiveDevice;

  /**
   * It is typed as plain View, so any View subclass with this id in the layout satisfies the
   * lookup, but only View methods are available without a cast.
   */
  @NonNull
  public final View layoutBg;

  @NonNull
  public final LinearLayout layoutComplete;

  @NonNull
  public final ConstraintLayout layoutRecordingPanel;

  @NonNull
  public final LinearLayout layoutRerecord;

  @NonNull
  public final LinearLayout layoutStartRecording;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final ConstraintLayout layoutTip;

  @NonNull
  public final TextView tvAudioReceiveDevice;

  @NonNull
  public final TextView tvAudioReceiveSetting;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvMaxTime;

  @NonNull
  public final TextView tvRerecord;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvTipContent;

  /**
   * The view with id tv_tip_title_ ends up here, while the view with id tv_tip_title ends up in
   * tvTipTitle1 below. That pairing comes from the argument order in bind's constructor call, not
   * from the field names.
   */
  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final TextView tvTipTitle1;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewTopIndicator;

  @NonNull
  public final HLRecordingVolumeListView6201 viewVolume;

  /**
   * Each argument is stored as given. The parameter order must match the call at the end of bind:
   * many neighbouring parameters share a type, so a swap would still compile but would bind the
   * wrong view to a field.
   */
  private DialogVoiceRecordingV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecordProgressButton btnPlayPause, @NonNull TextView btnStartRecording,
      @NonNull ImageView ivAudioReceiveSettingArrow, @NonNull ImageView ivComplete,
      @NonNull ImageView ivRerecord, @NonNull ImageView ivTipBg, @NonNull ImageView ivWaveform,
      @NonNull ConstraintLayout layoutAudioReceiveDevice, @NonNull View layoutBg,
      @NonNull LinearLayout layoutComplete, @NonNull ConstraintLayout layoutRecordingPanel,
      @NonNull LinearLayout layoutRerecord, @NonNull LinearLayout layoutStartRecording,
      @NonNull LinearLayout layoutTime, @NonNull ConstraintLayout layoutTip,
      @NonNull TextView tvAudioReceiveDevice, @NonNull TextView tvAudioReceiveSetting,
      @NonNull TextView tvComplete, @NonNull TextView tvCurrentTime, @NonNull TextView tvDescription,
      @NonNull TextView tvMaxTime, @NonNull TextView tvRerecord, @NonNull TextView tvSeparator,
      @NonNull TextView tvTipContent, @NonNull TextView tvTipTitle, @NonNull TextView tvTipTitle1,
      @NonNull TextView tvTitle, @NonNull View viewTopIndicator,
      @NonNull HLRecordingVolumeListView6201 viewVolume) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.btnStartRecording = btnStartRecording;
    this.ivAudioReceiveSettingArrow = ivAudioReceiveSettingArrow;
    this.ivComplete = ivComplete;
    this.ivRerecord = ivRerecord;
    this.ivTipBg = ivTipBg;
    this.ivWaveform = ivWaveform;
    this.layoutAudioReceiveDevice = layoutAudioReceiveDevice;
    this.layoutBg = layoutBg;
    this.layoutComplete = layoutComplete;
    this.layoutRecordingPanel = layoutRecordingPanel;
    this.layoutRerecord = layoutRerecord;
    this.layoutStartRecording = layoutStartRecording;
    this.layoutTime = layoutTime;
    this.layoutTip = layoutTip;
    this.tvAudioReceiveDevice = tvAudioReceiveDevice;
    this.tvAudioReceiveSetting = tvAudioReceiveSetting;
    this.tvComplete = tvComplete;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDescription = tvDescription;
    this.tvMaxTime = tvMaxTime;
    this.tvRerecord = tvRerecord;
    this.tvSeparator = tvSeparator;
    this.tvTipContent = tvTipContent;
    this.tvTipTitle = tvTipTitle;
    this.tvTipTitle1 = tvTipTitle1;
    this.tvTitle = tvTitle;
    this.viewTopIndicator = viewTopIndicator;
    this.viewVolume = viewVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceRecordingV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-supplied layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceRecordingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only uses parent to build layout params for the root.
    // Attaching is done by hand below, which keeps root as the layout's own top view rather than
    // the parent.
    View root = inflater.inflate(R.layout.dialog_voice_recording_v2, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException, so
    // callers must pass a parent whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind resolves every child of the freshly inflated tree and throws if the layout lacks any of
    // them.
    return bind(root);
  }

  @NonNull
  public static DialogVoiceRecordingV2Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw at the end. The throw uses whichever id was set last. Lookups stop at the first miss:
    // if both btn_play_pause and view_volume were absent, only btn_play_pause would be reported.
    missingId: {
      id = R.id.btn_play_pause;
      // findChildViewById is generic, and its result is cast to the declared type at this
      // assignment. A view that has this id but a different class fails with a ClassCastException
      // instead of the missing-view error.
      RecordProgressButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_start_recording;
      TextView btnStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecording == null) {
        break missingId;
      }

      id = R.id.iv_audio_receive_setting_arrow;
      ImageView ivAudioReceiveSettingArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioReceiveSettingArrow == null) {
        break missingId;
      }

      id = R.id.iv_complete;
      ImageView ivComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivComplete == null) {
        break missingId;
      }

      id = R.id.iv_rerecord;
      ImageView ivRerecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRerecord == null) {
        break missingId;
      }

      id = R.id.iv_tip_bg;
      ImageView ivTipBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTipBg == null) {
        break missingId;
      }

      id = R.id.iv_waveform;
      ImageView ivWaveform = ViewBindings.findChildViewById(rootView, id);
      if (ivWaveform == null) {
        break missingId;
      }

      id = R.id.layout_audio_receive_device;
      ConstraintLayout layoutAudioReceiveDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioReceiveDevice == null) {
        break missingId;
      }

      id = R.id.layout_bg;
      View layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }

      id = R.id.layout_complete;
      LinearLayout layoutComplete = ViewBindings.findChildViewById(rootView, id);
      if (layoutComplete == null) {
        break missingId;
      }

      id = R.id.layout_recording_panel;
      ConstraintLayout layoutRecordingPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordingPanel == null) {
        break missingId;
      }

      id = R.id.layout_rerecord;
      LinearLayout layoutRerecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutRerecord == null) {
        break missingId;
      }

      id = R.id.layout_start_recording;
      LinearLayout layoutStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartRecording == null) {
        break missingId;
      }

      id = R.id.layout_time;
      LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.layout_tip;
      ConstraintLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.tv_audio_receive_device;
      TextView tvAudioReceiveDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioReceiveDevice == null) {
        break missingId;
      }

      id = R.id.tv_audio_receive_setting;
      TextView tvAudioReceiveSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioReceiveSetting == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_max_time;
      TextView tvMaxTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTime == null) {
        break missingId;
      }

      id = R.id.tv_rerecord;
      TextView tvRerecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRerecord == null) {
        break missingId;
      }

      id = R.id.tv_separator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      id = R.id.tv_tip_content;
      TextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipContent == null) {
        break missingId;
      }

      // This looks up the id with the trailing underscore. Its result is passed to the tvTipTitle
      // parameter, while the tv_tip_title lookup that follows fills tvTipTitle1.
      id = R.id.tv_tip_title_;
      TextView tvTipTitle_ = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle_ == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_top_indicator;
      View viewTopIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewTopIndicator == null) {
        break missingId;
      }

      id = R.id.view_volume;
      // This is the last lookup. Reaching the return below means all twenty-nine ids resolved.
      HLRecordingVolumeListView6201 viewVolume = ViewBindings.findChildViewById(rootView, id);
      if (viewVolume == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout. The arguments follow the
      // constructor's parameter order exactly, including tvTipTitle_ before tvTipTitle.
      return new DialogVoiceRecordingV2Binding((ConstraintLayout) rootView, btnPlayPause,
          btnStartRecording, ivAudioReceiveSettingArrow, ivComplete, ivRerecord, ivTipBg,
          ivWaveform, layoutAudioReceiveDevice, layoutBg, layoutComplete, layoutRecordingPanel,
          layoutRerecord, layoutStartRecording, layoutTime, layoutTip, tvAudioReceiveDevice,
          tvAudioReceiveSetting, tvComplete, tvCurrentTime, tvDescription, tvMaxTime, tvRerecord,
          tvSeparator, tvTipContent, tvTipTitle_, tvTipTitle, tvTitle, viewTopIndicator,
          viewVolume);
    }
    // Only a break reaches this line, so id still holds the lookup that failed. getResourceName
    // turns that id into its package:type/entry form so the message names the layout id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull return contract. A caller sees
    // the error at bind time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
