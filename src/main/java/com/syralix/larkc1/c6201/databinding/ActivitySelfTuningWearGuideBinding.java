/*
 * Gives typed access to the views of the activity_self_tuning_wear_guide layout. inflate creates
 * the view tree and passes it to bind, which looks up thirteen views by id below the root and
 * hands them to the private constructor, so a binding exists only when all of them were found.
 * Unlike the self-tuning panel binding, no view here is wrapped in a nested binding, and the root
 * must be a ConstraintLayout.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201;

public final class ActivitySelfTuningWearGuideBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed ConstraintLayout because bind casts the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton arrowButton;

  /**
   * bind assigns the view found under cl_monitor_tabs to this LinearLayout type, so the layout
   * must hold a LinearLayout under that id or binding fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout clMonitorTabs;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ConstraintLayout clWearCard;

  @NonNull
  public final ConstraintLayout ctNoHearVoice;

  @NonNull
  public final HLHeadphoneVolumeListView6201 headphoneVolumeList;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ImageView ivWearIllustration;

  @NonNull
  public final TextView tvNoHearVoice;

  @NonNull
  public final TextView tvTabWired;

  @NonNull
  public final TextView tvTabWireless;

  @NonNull
  public final TextView tvWearDescription;

  @NonNull
  public final TextView tvWearTitle;

  /**
   * Private; only bind constructs it, after all thirteen lookups have returned non-null views.
   */
  private ActivitySelfTuningWearGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrowButton, @NonNull LinearLayout clMonitorTabs,
      @NonNull ConstraintLayout clTitleBar, @NonNull ConstraintLayout clWearCard,
      @NonNull ConstraintLayout ctNoHearVoice,
      @NonNull HLHeadphoneVolumeListView6201 headphoneVolumeList, @NonNull ImageView ivTitleBack,
      @NonNull ImageView ivWearIllustration, @NonNull TextView tvNoHearVoice,
      @NonNull TextView tvTabWired, @NonNull TextView tvTabWireless,
      @NonNull TextView tvWearDescription, @NonNull TextView tvWearTitle) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.clMonitorTabs = clMonitorTabs;
    this.clTitleBar = clTitleBar;
    this.clWearCard = clWearCard;
    this.ctNoHearVoice = ctNoHearVoice;
    this.headphoneVolumeList = headphoneVolumeList;
    this.ivTitleBack = ivTitleBack;
    this.ivWearIllustration = ivWearIllustration;
    this.tvNoHearVoice = tvNoHearVoice;
    this.tvTabWired = tvTabWired;
    this.tvTabWireless = tvTabWireless;
    this.tvWearDescription = tvWearDescription;
    this.tvWearTitle = tvWearTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfTuningWearGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching off so parent, when given, still sets the root's layout params; the
   * root is added by hand only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivitySelfTuningWearGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_self_tuning_wear_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order and reports only the first one missing; later ids are not looked up.
   */
  @NonNull
  public static ActivitySelfTuningWearGuideBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // A break exits this block with id still set to the failed lookup. If tv_tab_wired is missing,
    // for instance, the method skips the return and throws with R.id.tv_tab_wired resolved to its
    // resource name.
    missingId: {
      id = R.id.arrow_button;
      ImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.cl_monitor_tabs;
      LinearLayout clMonitorTabs = ViewBindings.findChildViewById(rootView, id);
      if (clMonitorTabs == null) {
        break missingId;
      }

      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_wear_card;
      ConstraintLayout clWearCard = ViewBindings.findChildViewById(rootView, id);
      if (clWearCard == null) {
        break missingId;
      }

      id = R.id.ct_no_hear_voice;
      ConstraintLayout ctNoHearVoice = ViewBindings.findChildViewById(rootView, id);
      if (ctNoHearVoice == null) {
        break missingId;
      }

      id = R.id.headphone_volume_list;
      HLHeadphoneVolumeListView6201 headphoneVolumeList = ViewBindings.findChildViewById(rootView, id);
      if (headphoneVolumeList == null) {
        break missingId;
      }

      id = R.id.iv_title_back;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.iv_wear_illustration;
      ImageView ivWearIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivWearIllustration == null) {
        break missingId;
      }

      id = R.id.tv_no_hear_voice;
      TextView tvNoHearVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHearVoice == null) {
        break missingId;
      }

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

      id = R.id.tv_wear_description;
      TextView tvWearDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvWearDescription == null) {
        break missingId;
      }

      id = R.id.tv_wear_title;
      TextView tvWearTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWearTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup passed, so a root of another type
      // fails here with ClassCastException rather than the missing-view message.
      return new ActivitySelfTuningWearGuideBinding((ConstraintLayout) rootView, arrowButton,
          clMonitorTabs, clTitleBar, clWearCard, ctNoHearVoice, headphoneVolumeList, ivTitleBack,
          ivWearIllustration, tvNoHearVoice, tvTabWired, tvTabWireless, tvWearDescription,
          tvWearTitle);
    }
    // Reached only via a break; getResourceName gives the full resource name of the id the break
    // left in place.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
