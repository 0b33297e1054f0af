/*
 * Binds a screen layout with a title bar, two tab labels each paired with an indicator view, a
 * ViewPager2 and an included overlay layout that is exposed as a nested binding. bind looks up
 * nine ids in a fixed order. It wraps the overlay's root through
 * LayoutRecordingTransferOverlayBinding.bind as soon as that root is found. The instance is built
 * only once every lookup succeeds; otherwise bind throws, naming the first id it could not find.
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
import androidx.viewpager2.widget.ViewPager2;

import com.syralix.larkc1.c6201.R;

public final class ActivityRecordingFileListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * Typed as a plain View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View indicatorCloud;

  @NonNull
  public final View indicatorLocal;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ConstraintLayout layoutTabContainer;

  /**
   * Holds the nested binding for the included overlay, not the overlay view itself; its own fields
   * give access to the views inside.
   */
  @NonNull
  public final LayoutRecordingTransferOverlayBinding transferOverlay;

  @NonNull
  public final TextView tvCloudTab;

  @NonNull
  public final TextView tvLocalTab;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityRecordingFileListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull View indicatorCloud,
      @NonNull View indicatorLocal, @NonNull ImageView ivTitleBack,
      @NonNull ConstraintLayout layoutTabContainer,
      @NonNull LayoutRecordingTransferOverlayBinding transferOverlay, @NonNull TextView tvCloudTab,
      @NonNull TextView tvLocalTab, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.indicatorCloud = indicatorCloud;
    this.indicatorLocal = indicatorLocal;
    this.ivTitleBack = ivTitleBack;
    this.layoutTabContainer = layoutTabContainer;
    this.transferOverlay = transferOverlay;
    this.tvCloudTab = tvCloudTab;
    this.tvLocalTab = tvLocalTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordingFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's own root. A true attachToParent with
    // a null parent fails at the addView call.
    View root = inflater.inflate(R.layout.activity_recording_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingFileListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the listed order, so which missing id gets reported depends on its position
    // in this sequence.
    missingId: {
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.indicator_cloud;
      View indicatorCloud = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCloud == null) {
        break missingId;
      }

      id = R.id.indicator_local;
      View indicatorLocal = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLocal == null) {
        break missingId;
      }

      id = R.id.iv_title_back;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.layout_tab_container;
      ConstraintLayout layoutTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabContainer == null) {
        break missingId;
      }

      id = R.id.transfer_overlay;
      View transferOverlay = ViewBindings.findChildViewById(rootView, id);
      if (transferOverlay == null) {
        break missingId;
      }
      // The overlay is wrapped before the tab labels and pager are checked. Any exception from the
      // nested bind therefore leaves before those three lookups run.
      LayoutRecordingTransferOverlayBinding binding_transferOverlay = LayoutRecordingTransferOverlayBinding.bind(transferOverlay);

      id = R.id.tv_cloud_tab;
      TextView tvCloudTab = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTab == null) {
        break missingId;
      }

      id = R.id.tv_local_tab;
      TextView tvLocalTab = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Passes the nested binding object, not the raw overlay view. The cast requires the layout
      // root to be a ConstraintLayout.
      return new ActivityRecordingFileListBinding((ConstraintLayout) rootView, clTitleBar,
          indicatorCloud, indicatorLocal, ivTitleBack, layoutTabContainer, binding_transferOverlay,
          tvCloudTab, tvLocalTab, viewPager);
    }
    // If view_pager is the only missing id, the eight earlier lookups succeed and the overlay is
    // already wrapped. That wrapper is then discarded, and the message names
    // <package>:id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
