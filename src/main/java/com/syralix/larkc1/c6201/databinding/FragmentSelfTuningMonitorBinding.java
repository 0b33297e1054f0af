/*
 * Exposes the 19 child views of the monitor self-tuning layout as public final fields and hands
 * out its root ConstraintLayout through getRoot. Inflation goes through either inflate overload,
 * which ends in bind, or a caller can pass an existing root to bind directly. bind looks up each
 * child by ID in a fixed order and calls the private constructor only when every lookup succeeds,
 * so fields are never null. A missing view makes bind throw a NullPointerException that names that
 * view's resource ID.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201;

public final class FragmentSelfTuningMonitorBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, because bind casts the root to that type before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton arrowButton;

  @NonNull
  public final ConstraintLayout contentArea;

  @NonNull
  public final ConstraintLayout ctMonitorCard;

  @NonNull
  public final ConstraintLayout ctMonitorStageCard;

  @NonNull
  public final LinearLayout ctMonitorTabs;

  @NonNull
  public final LinearLayout ctMonitorTitleBar;

  @NonNull
  public final ConstraintLayout ctNoHearVoice;

  @NonNull
  public final ConstraintLayout ctStageMonitor;

  /**
   * The view under ct_volume_card must be a LinearLayout; bind's typed assignment enforces this
   * with a ClassCastException.
   */
  @NonNull
  public final LinearLayout ctVolumeCard;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMonitorIllustration;

  @NonNull
  public final ScrollView scMonitorTuning;

  @NonNull
  public final TextView tvMonitorDesc;

  @NonNull
  public final TextView tvMonitorTitle;

  @NonNull
  public final TextView tvNoHearVoice;

  @NonNull
  public final TextView tvTabWired;

  @NonNull
  public final TextView tvTabWireless;

  /**
   * volumeWired and volumeWireless share the HLVolumeItemView6201 type but come from two separate
   * IDs, each checked on its own.
   */
  @NonNull
  public final HLVolumeItemView6201 volumeWired;

  @NonNull
  public final HLVolumeItemView6201 volumeWireless;

  /**
   * Private, so instances only come from bind, after all 19 lookups have returned non-null views.
   */
  private FragmentSelfTuningMonitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrowButton, @NonNull ConstraintLayout contentArea,
      @NonNull ConstraintLayout ctMonitorCard, @NonNull ConstraintLayout ctMonitorStageCard,
      @NonNull LinearLayout ctMonitorTabs, @NonNull LinearLayout ctMonitorTitleBar,
      @NonNull ConstraintLayout ctNoHearVoice, @NonNull ConstraintLayout ctStageMonitor,
      @NonNull LinearLayout ctVolumeCard, @NonNull ImageView ivClose,
      @NonNull ImageView ivMonitorIllustration, @NonNull ScrollView scMonitorTuning,
      @NonNull TextView tvMonitorDesc, @NonNull TextView tvMonitorTitle,
      @NonNull TextView tvNoHearVoice, @NonNull TextView tvTabWired, @NonNull TextView tvTabWireless,
      @NonNull HLVolumeItemView6201 volumeWired, @NonNull HLVolumeItemView6201 volumeWireless) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.contentArea = contentArea;
    this.ctMonitorCard = ctMonitorCard;
    this.ctMonitorStageCard = ctMonitorStageCard;
    this.ctMonitorTabs = ctMonitorTabs;
    this.ctMonitorTitleBar = ctMonitorTitleBar;
    this.ctNoHearVoice = ctNoHearVoice;
    this.ctStageMonitor = ctStageMonitor;
    this.ctVolumeCard = ctVolumeCard;
    this.ivClose = ivClose;
    this.ivMonitorIllustration = ivMonitorIllustration;
    this.scMonitorTuning = scMonitorTuning;
    this.tvMonitorDesc = tvMonitorDesc;
    this.tvMonitorTitle = tvMonitorTitle;
    this.tvNoHearVoice = tvNoHearVoice;
    this.tvTabWired = tvTabWired;
    this.tvTabWireless = tvTabWireless;
    this.volumeWired = volumeWired;
    this.volumeWireless = volumeWireless;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfTuningMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is left without a container or
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfTuningMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater pick layout params that suit the
    // parent without adding the view; the lines below add it only when asked.
    View root = inflater.inflate(R.layout.fragment_self_tuning_monitor, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfTuningMonitorBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A miss breaks out of this labeled block to the code after it, skipping the return, with id
    // still holding the ID that failed.
    missingId: {
      id = R.id.arrow_button;
      ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.content_area;
      ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.ct_monitor_card;
      ConstraintLayout ctMonitorCard = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitorCard == null) {
        break missingId;
      }

      id = R.id.ct_monitor_stage_card;
      ConstraintLayout ctMonitorStageCard = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitorStageCard == null) {
        break missingId;
      }

      id = R.id.ct_monitor_tabs;
      LinearLayout ctMonitorTabs = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitorTabs == null) {
        break missingId;
      }

      // A view under ct_monitor_title_bar that is not a LinearLayout throws ClassCastException at
      // this assignment instead of reaching the missing-view message.
      id = R.id.ct_monitor_title_bar;
      LinearLayout ctMonitorTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (ctMonitorTitleBar == null) {
        break missingId;
      }

      id = R.id.ct_no_hear_voice;
      ConstraintLayout ctNoHearVoice = ViewBindings.findChildViewById(rootView, id);
      if (ctNoHearVoice == null) {
        break missingId;
      }

      id = R.id.ct_stage_monitor;
      ConstraintLayout ctStageMonitor = ViewBindings.findChildViewById(rootView, id);
      if (ctStageMonitor == null) {
        break missingId;
      }

      id = R.id.ct_volume_card;
      LinearLayout ctVolumeCard = ViewBindings.findChildViewById(rootView, id);
      if (ctVolumeCard == null) {
        break missingId;
      }

      // iv_close also exists as an ID name in the instrument layout; this lookup searches only
      // under the rootView passed in, so it cannot pick up a view from another layout.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_monitor_illustration;
      ImageView ivMonitorIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorIllustration == null) {
        break missingId;
      }

      id = R.id.sc_monitor_tuning;
      ScrollView scMonitorTuning = ViewBindings.findChildViewById(rootView, id);
      if (scMonitorTuning == null) {
        break missingId;
      }

      id = R.id.tv_monitor_desc;
      TextView tvMonitorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorDesc == null) {
        break missingId;
      }

      id = R.id.tv_monitor_title;
      TextView tvMonitorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_hear_voice;
      TextView tvNoHearVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHearVoice == null) {
        break missingId;
      }

      // If tv_tab_wired and volume_wireless were both absent, only tv_tab_wired would be reported,
      // since the checks run in this order and stop at the first miss.
      id = R.id.tv_tab_wired;
      TextView tvTabWired = ViewBindings.findChildViewById(rootView, id);
      if (tvTabWired == null) {
        break missingId;
      }

      id = R.id.tv_tab_wireless;
      TextView tvTabWireless = ViewBindings.findChildViewById(rootView, id);
      if (tvTabWireless == null) {
        break missingId;
      }

      id = R.id.volume_wired;
      HLVolumeItemView6201 volumeWired = ViewBindings.findChildViewById(rootView, id);
      if (volumeWired == null) {
        break missingId;
      }

      id = R.id.volume_wireless;
      HLVolumeItemView6201 volumeWireless = ViewBindings.findChildViewById(rootView, id);
      if (volumeWireless == null) {
        break missingId;
      }

      // Runs only when all 19 lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new FragmentSelfTuningMonitorBinding((ConstraintLayout) rootView, arrowButton,
          contentArea, ctMonitorCard, ctMonitorStageCard, ctMonitorTabs, ctMonitorTitleBar,
          ctNoHearVoice, ctStageMonitor, ctVolumeCard, ivClose, ivMonitorIllustration,
          scMonitorTuning, tvMonitorDesc, tvMonitorTitle, tvNoHearVoice, tvTabWired, tvTabWireless,
          volumeWired, volumeWireless);
    }
    // getResourceName gives the "package:id/name" form, so a missing volume_wired would produce
    // "Missing required view with ID: <package>:id/volume_wired".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
