/*
 * Binds the activity_cancel_pair_device_6303 screen, a ConstraintLayout root. It holds a title
 * bar, two device RecyclerViews, an empty-state layout, pairing and cancel/help rows, a loading
 * image and a product model section. Code that shows the screen gets this binding from inflate, or
 * wraps an already inflated tree with bind. It then reaches each view through the public final
 * fields instead of repeated id lookups. bind resolves all sixteen child ids in one fixed order
 * and either returns a fully filled binding or throws for the first id it cannot find, so no field
 * is left null.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

public final class ActivityCancelPairDevice6303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPairStart;

  @NonNull
  public final ConstraintLayout clPairBottomView;

  @NonNull
  public final ConstraintLayout clProductModelView;

  @NonNull
  public final ImageView ivHelpIcon;

  @NonNull
  public final ImageView ivPairLoading;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final LinearLayout llPairBtn;

  @NonNull
  public final LinearLayout llPairCancel;

  @NonNull
  public final LinearLayout llPairHelp;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final TextView productModelTitle;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final RecyclerView rvDeviceListTx;

  /**
   * TitleBar comes from the com.hjq.bar library; the layout must place a view of that type under
   * title_bar_view.
   */
  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvPairHelp;

  @NonNull
  public final TextView tvPairStop;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the tree.
   */
  private ActivityCancelPairDevice6303Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPairStart, @NonNull ConstraintLayout clPairBottomView,
      @NonNull ConstraintLayout clProductModelView, @NonNull ImageView ivHelpIcon,
      @NonNull ImageView ivPairLoading, @NonNull LinearLayout llEmptyView,
      @NonNull LinearLayout llPairBtn, @NonNull LinearLayout llPairCancel,
      @NonNull LinearLayout llPairHelp, @NonNull NestedScrollView nsvContent,
      @NonNull TextView productModelTitle, @NonNull RecyclerView rvDeviceList,
      @NonNull RecyclerView rvDeviceListTx, @NonNull TitleBar titleBarView,
      @NonNull TextView tvPairHelp, @NonNull TextView tvPairStop) {
    this.rootView = rootView;
    this.btnPairStart = btnPairStart;
    this.clPairBottomView = clPairBottomView;
    this.clProductModelView = clProductModelView;
    this.ivHelpIcon = ivHelpIcon;
    this.ivPairLoading = ivPairLoading;
    this.llEmptyView = llEmptyView;
    this.llPairBtn = llPairBtn;
    this.llPairCancel = llPairCancel;
    this.llPairHelp = llPairHelp;
    this.nsvContent = nsvContent;
    this.productModelTitle = productModelTitle;
    this.rvDeviceList = rvDeviceList;
    this.rvDeviceListTx = rvDeviceListTx;
    this.titleBarView = titleBarView;
    this.tvPairHelp = tvPairHelp;
    this.tvPairStop = tvPairStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelPairDevice6303Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back unattached and without
    // layout params from a parent, and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelPairDevice6303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added by addView only when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cancel_pair_device_6303, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelPairDevice6303Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for all sixteen failures: each lookup writes its id first,
    // then breaks on null, so the code after the block can report which view was missing. With
    // btn_pair_start and cl_pair_bottom_view present but cl_product_model_view absent, id ends as
    // cl_product_model_view and the remaining thirteen lookups are skipped.
    missingId: {
      id = R.id.btn_pair_start;
      // The generic lookup takes its type from the variable. A view of another class under this id
      // fails with ClassCastException here instead of returning null.
      AppCompatButton btnPairStart = ViewBindings.findChildViewById(rootView, id);
      if (btnPairStart == null) {
        break missingId;
      }

      id = R.id.cl_pair_bottom_view;
      ConstraintLayout clPairBottomView = ViewBindings.findChildViewById(rootView, id);
      if (clPairBottomView == null) {
        break missingId;
      }

      id = R.id.cl_product_model_view;
      ConstraintLayout clProductModelView = ViewBindings.findChildViewById(rootView, id);
      if (clProductModelView == null) {
        break missingId;
      }

      id = R.id.iv_help_icon;
      ImageView ivHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpIcon == null) {
        break missingId;
      }

      id = R.id.iv_pair_loading;
      ImageView ivPairLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivPairLoading == null) {
        break missingId;
      }

      id = R.id.ll_empty_view;
      LinearLayout llEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.ll_pair_btn;
      LinearLayout llPairBtn = ViewBindings.findChildViewById(rootView, id);
      if (llPairBtn == null) {
        break missingId;
      }

      id = R.id.ll_pair_cancel;
      LinearLayout llPairCancel = ViewBindings.findChildViewById(rootView, id);
      if (llPairCancel == null) {
        break missingId;
      }

      id = R.id.ll_pair_help;
      LinearLayout llPairHelp = ViewBindings.findChildViewById(rootView, id);
      if (llPairHelp == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.product_model_title;
      TextView productModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (productModelTitle == null) {
        break missingId;
      }

      // The two device lists are looked up under separate ids, so the layout must contain both for
      // the screen to bind.
      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.rv_device_list_tx;
      RecyclerView rvDeviceListTx = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceListTx == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_pair_help;
      TextView tvPairHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvPairHelp == null) {
        break missingId;
      }

      id = R.id.tv_pair_stop;
      TextView tvPairStop = ViewBindings.findChildViewById(rootView, id);
      if (tvPairStop == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast still requires the root to be a
      // ConstraintLayout.
      return new ActivityCancelPairDevice6303Binding((ConstraintLayout) rootView, btnPairStart,
          clPairBottomView, clProductModelView, ivHelpIcon, ivPairLoading, llEmptyView, llPairBtn,
          llPairCancel, llPairHelp, nsvContent, productModelTitle, rvDeviceList, rvDeviceListTx,
          titleBarView, tvPairHelp, tvPairStop);
    }
    // getResourceName turns the numeric id into its full resource name for the message; the
    // failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
