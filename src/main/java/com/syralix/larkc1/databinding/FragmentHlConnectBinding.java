/*
 * Binds the fragment_hl_connect layout, a RelativeLayout root with twenty-one bound children.
 * These include a RecyclerView, a SmartRefreshLayout, an ImagePager, a VideoView and an included
 * banner wrapped in LayoutMicFailBannerBinding. Both inflate overloads end in bind, which looks
 * the children up one by one in field order. It returns a binding only when all of them are
 * present. The first missing view stops the lookups with a NullPointerException carrying that
 * view's resource name. The fields are final, so a binding keeps pointing at the views it was
 * built from even after the layout is inflated again.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.widget.PageHeader;
import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.ImagePager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHlConnectBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's root element must be a RelativeLayout
   * or a subclass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clAddDevice;

  @NonNull
  public final ConstraintLayout clNoDevBanner;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ImagePager connectNoDevAd;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View deviceLayoutBg;

  @NonNull
  public final SmartRefreshLayout devicesRefresh;

  @NonNull
  public final ImageView imgAddDevice;

  @NonNull
  public final ImageView imgToolbarDeviceAdd;

  @NonNull
  public final ImageView ivCloseDeleteMode;

  /**
   * This is typed as FrameLayout, so the view with this ID must be a FrameLayout or a subclass, or
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final FrameLayout ivDeviceAdd;

  @NonNull
  public final ImageView ivDeviceDelete;

  @NonNull
  public final ImageView ivHomeSettings;

  /**
   * This holds a nested binding rather than a view, and it was built from the included container
   * found by ID.
   */
  @NonNull
  public final LayoutMicFailBannerBinding micFailBanner;

  @NonNull
  public final View noDevBannerMaskDown;

  @NonNull
  public final View noDevBannerMaskUp;

  @NonNull
  public final LinearLayout noDevIndicator;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView selectedDeviceTitle;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final VideoView videoView;

  /**
   * The constructor is private, so only bind creates instances, and only after every lookup has
   * returned a non-null view; no field is ever null.
   */
  private FragmentHlConnectBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clAddDevice, @NonNull ConstraintLayout clNoDevBanner,
      @NonNull ConstraintLayout clTop, @NonNull ImagePager connectNoDevAd,
      @NonNull View deviceLayoutBg, @NonNull SmartRefreshLayout devicesRefresh,
      @NonNull ImageView imgAddDevice, @NonNull ImageView imgToolbarDeviceAdd,
      @NonNull ImageView ivCloseDeleteMode, @NonNull FrameLayout ivDeviceAdd,
      @NonNull ImageView ivDeviceDelete, @NonNull ImageView ivHomeSettings,
      @NonNull LayoutMicFailBannerBinding micFailBanner, @NonNull View noDevBannerMaskDown,
      @NonNull View noDevBannerMaskUp, @NonNull LinearLayout noDevIndicator,
      @NonNull PageHeader pageHeader, @NonNull RecyclerView rvDeviceList,
      @NonNull TextView selectedDeviceTitle, @NonNull TextView tvAddDevice,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.clAddDevice = clAddDevice;
    this.clNoDevBanner = clNoDevBanner;
    this.clTop = clTop;
    this.connectNoDevAd = connectNoDevAd;
    this.deviceLayoutBg = deviceLayoutBg;
    this.devicesRefresh = devicesRefresh;
    this.imgAddDevice = imgAddDevice;
    this.imgToolbarDeviceAdd = imgToolbarDeviceAdd;
    this.ivCloseDeleteMode = ivCloseDeleteMode;
    this.ivDeviceAdd = ivDeviceAdd;
    this.ivDeviceDelete = ivDeviceDelete;
    this.ivHomeSettings = ivHomeSettings;
    this.micFailBanner = micFailBanner;
    this.noDevBannerMaskDown = noDevBannerMaskDown;
    this.noDevBannerMaskUp = noDevBannerMaskUp;
    this.noDevIndicator = noDevIndicator;
    this.pageHeader = pageHeader;
    this.rvDeviceList = rvDeviceList;
    this.selectedDeviceTitle = selectedDeviceTitle;
    this.tvAddDevice = tvAddDevice;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHlConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHlConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches here. The result is always the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.fragment_hl_connect, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHlConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step assigns id before searching. A break therefore leaves the failing ID in id for
    // the report after the block, and no later ID is checked.
    missingId: {
      id = R.id.cl_add_device;
      ConstraintLayout clAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (clAddDevice == null) {
        break missingId;
      }

      id = R.id.cl_no_dev_banner;
      ConstraintLayout clNoDevBanner = ViewBindings.findChildViewById(rootView, id);
      if (clNoDevBanner == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.connect_no_dev_ad;
      // The lookup's result is cast to ImagePager, so the view with this ID must be that widget or
      // a subclass.
      ImagePager connectNoDevAd = ViewBindings.findChildViewById(rootView, id);
      if (connectNoDevAd == null) {
        break missingId;
      }

      id = R.id.device_layout_bg;
      View deviceLayoutBg = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayoutBg == null) {
        break missingId;
      }

      id = R.id.devices_refresh;
      // SmartRefreshLayout comes from an external library, and the cast requires the XML element
      // to be that class or a subclass.
      SmartRefreshLayout devicesRefresh = ViewBindings.findChildViewById(rootView, id);
      if (devicesRefresh == null) {
        break missingId;
      }

      id = R.id.img_add_device;
      ImageView imgAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgAddDevice == null) {
        break missingId;
      }

      id = R.id.img_toolbar_device_add;
      ImageView imgToolbarDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarDeviceAdd == null) {
        break missingId;
      }

      id = R.id.iv_close_delete_mode;
      ImageView ivCloseDeleteMode = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDeleteMode == null) {
        break missingId;
      }

      id = R.id.iv_device_add;
      FrameLayout ivDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAdd == null) {
        break missingId;
      }

      id = R.id.iv_device_delete;
      ImageView ivDeviceDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceDelete == null) {
        break missingId;
      }

      id = R.id.iv_home_settings;
      ImageView ivHomeSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeSettings == null) {
        break missingId;
      }

      id = R.id.mic_fail_banner;
      // An included layout is found by its include ID as a plain View, and its children are bound
      // next.
      View micFailBanner = ViewBindings.findChildViewById(rootView, id);
      if (micFailBanner == null) {
        break missingId;
      }
      // This nested bind runs only once the container exists. An exception from it passes straight
      // out and bypasses the missing-ID report, so the report covers only this layout's own IDs.
      LayoutMicFailBannerBinding binding_micFailBanner = LayoutMicFailBannerBinding.bind(micFailBanner);

      id = R.id.no_dev_banner_mask_down;
      View noDevBannerMaskDown = ViewBindings.findChildViewById(rootView, id);
      if (noDevBannerMaskDown == null) {
        break missingId;
      }

      id = R.id.no_dev_banner_mask_up;
      View noDevBannerMaskUp = ViewBindings.findChildViewById(rootView, id);
      if (noDevBannerMaskUp == null) {
        break missingId;
      }

      id = R.id.no_dev_indicator;
      LinearLayout noDevIndicator = ViewBindings.findChildViewById(rootView, id);
      if (noDevIndicator == null) {
        break missingId;
      }

      id = R.id.page_header;
      // PageHeader comes from another package; a view of any other class with this ID fails the
      // cast.
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.selected_device_title;
      TextView selectedDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.video_view;
      // This is the last of the twenty-one lookups, and reaching the return below means every
      // earlier one succeeded.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several neighbours share a
      // type, such as the ImageViews and the two mask Views, so a swap would still compile but
      // bind the wrong views.
      return new FragmentHlConnectBinding((RelativeLayout) rootView, clAddDevice, clNoDevBanner,
          clTop, connectNoDevAd, deviceLayoutBg, devicesRefresh, imgAddDevice, imgToolbarDeviceAdd,
          ivCloseDeleteMode, ivDeviceAdd, ivDeviceDelete, ivHomeSettings, binding_micFailBanner,
          noDevBannerMaskDown, noDevBannerMaskUp, noDevIndicator, pageHeader, rvDeviceList,
          selectedDeviceTitle, tvAddDevice, videoView);
    }
    // For example, if no_dev_indicator is absent, id holds that ID, the lookups for page_header
    // and later IDs never run, and the message ends in id/no_dev_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
