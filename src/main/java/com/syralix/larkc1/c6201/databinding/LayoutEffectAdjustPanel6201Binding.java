/*
 * Binds the effect-adjust panel layout, a LinearLayout root. The root holds copy and reset
 * buttons, item and page containers, a tab bar, a toolbar, a local-loading frame and icon, a
 * tuning entry row, and three titles. It also holds one included sub-layout, the track mask, which
 * is exposed as its own binding rather than as a view. inflate builds the tree and calls bind.
 * bind resolves the fifteen children in a fixed order and delegates the mask's inner views to
 * ViewEffectAdjustOfflineMask6201Binding.bind before the remaining lookups. The panel binding is
 * created only after every lookup succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.HLEasyAdjustTabBarView;

public final class LayoutEffectAdjustPanel6201Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnEasyAdjustCopy;

  @NonNull
  public final LinearLayout btnEasyAdjustReset;

  @NonNull
  public final LinearLayout easyAdjustItemsContainer;

  @NonNull
  public final LinearLayout easyAdjustPageContainer;

  @NonNull
  public final HLEasyAdjustTabBarView easyAdjustTabBar;

  @NonNull
  public final LinearLayout easyAdjustToolbar;

  /**
   * Unlike the other fields, this holds a nested binding. The mask's inner views are reached
   * through it, and its root is whatever view carried the easy_adjust_track_mask id.
   */
  @NonNull
  public final ViewEffectAdjustOfflineMask6201Binding easyAdjustTrackMask;

  @NonNull
  public final ImageView ivLocalLoading;

  @NonNull
  public final ImageView ivTuningEntryIcon;

  @NonNull
  public final ConstraintLayout layoutEasyAdjust;

  @NonNull
  public final FrameLayout layoutLocalLoading;

  @NonNull
  public final LinearLayout layoutTuningEntry;

  @NonNull
  public final TextView tvEasyAdjustCopy;

  @NonNull
  public final TextView tvEffectAdjustTitle;

  @NonNull
  public final TextView tvTuningEntryTitle;

  private LayoutEffectAdjustPanel6201Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnEasyAdjustCopy, @NonNull LinearLayout btnEasyAdjustReset,
      @NonNull LinearLayout easyAdjustItemsContainer, @NonNull LinearLayout easyAdjustPageContainer,
      @NonNull HLEasyAdjustTabBarView easyAdjustTabBar, @NonNull LinearLayout easyAdjustToolbar,
      @NonNull ViewEffectAdjustOfflineMask6201Binding easyAdjustTrackMask,
      @NonNull ImageView ivLocalLoading, @NonNull ImageView ivTuningEntryIcon,
      @NonNull ConstraintLayout layoutEasyAdjust, @NonNull FrameLayout layoutLocalLoading,
      @NonNull LinearLayout layoutTuningEntry, @NonNull TextView tvEasyAdjustCopy,
      @NonNull TextView tvEffectAdjustTitle, @NonNull TextView tvTuningEntryTitle) {
    this.rootView = rootView;
    this.btnEasyAdjustCopy = btnEasyAdjustCopy;
    this.btnEasyAdjustReset = btnEasyAdjustReset;
    this.easyAdjustItemsContainer = easyAdjustItemsContainer;
    this.easyAdjustPageContainer = easyAdjustPageContainer;
    this.easyAdjustTabBar = easyAdjustTabBar;
    this.easyAdjustToolbar = easyAdjustToolbar;
    this.easyAdjustTrackMask = easyAdjustTrackMask;
    this.ivLocalLoading = ivLocalLoading;
    this.ivTuningEntryIcon = ivTuningEntryIcon;
    this.layoutEasyAdjust = layoutEasyAdjust;
    this.layoutLocalLoading = layoutLocalLoading;
    this.layoutTuningEntry = layoutTuningEntry;
    this.tvEasyAdjustCopy = tvEasyAdjustCopy;
    this.tvEffectAdjustTitle = tvEffectAdjustTitle;
    this.tvTuningEntryTitle = tvTuningEntryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectAdjustPanel6201Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached and receives no layout params from a parent, so
    // the caller has to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectAdjustPanel6201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that the only attaching is the explicit addView below. The
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_effect_adjust_panel_6201, parent, false);
    // A true attachToParent with a null parent fails at this addView call, so callers that attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectAdjustPanel6201Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // Each lookup sets id first, and a null breaks out of the block, so the throw below always
    // names the first view, in this order, that is missing.
    missingId: {
      id = R.id.btn_easy_adjust_copy;
      LinearLayout btnEasyAdjustCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnEasyAdjustCopy == null) {
        break missingId;
      }

      id = R.id.btn_easy_adjust_reset;
      LinearLayout btnEasyAdjustReset = ViewBindings.findChildViewById(rootView, id);
      if (btnEasyAdjustReset == null) {
        break missingId;
      }

      id = R.id.easy_adjust_items_container;
      LinearLayout easyAdjustItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (easyAdjustItemsContainer == null) {
        break missingId;
      }

      id = R.id.easy_adjust_page_container;
      LinearLayout easyAdjustPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (easyAdjustPageContainer == null) {
        break missingId;
      }

      id = R.id.easy_adjust_tab_bar;
      HLEasyAdjustTabBarView easyAdjustTabBar = ViewBindings.findChildViewById(rootView, id);
      if (easyAdjustTabBar == null) {
        break missingId;
      }

      id = R.id.easy_adjust_toolbar;
      LinearLayout easyAdjustToolbar = ViewBindings.findChildViewById(rootView, id);
      if (easyAdjustToolbar == null) {
        break missingId;
      }

      // The mask is looked up as a plain View because its typed children are resolved by the
      // nested bind call that follows.
      id = R.id.easy_adjust_track_mask;
      View easyAdjustTrackMask = ViewBindings.findChildViewById(rootView, id);
      if (easyAdjustTrackMask == null) {
        break missingId;
      }
      // This nested bind runs before the lookups below it. Any exception it throws for a view
      // missing inside the mask propagates from here, ahead of any missing-id report for later
      // panel views.
      ViewEffectAdjustOfflineMask6201Binding binding_easyAdjustTrackMask = ViewEffectAdjustOfflineMask6201Binding.bind(easyAdjustTrackMask);

      // Lookups resume on the panel root after the mask is bound; id is reset here, so a later
      // failure is never reported under the mask's id.
      id = R.id.iv_local_loading;
      ImageView ivLocalLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalLoading == null) {
        break missingId;
      }

      id = R.id.iv_tuning_entry_icon;
      ImageView ivTuningEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTuningEntryIcon == null) {
        break missingId;
      }

      id = R.id.layout_easy_adjust;
      ConstraintLayout layoutEasyAdjust = ViewBindings.findChildViewById(rootView, id);
      if (layoutEasyAdjust == null) {
        break missingId;
      }

      id = R.id.layout_local_loading;
      FrameLayout layoutLocalLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocalLoading == null) {
        break missingId;
      }

      id = R.id.layout_tuning_entry;
      LinearLayout layoutTuningEntry = ViewBindings.findChildViewById(rootView, id);
      if (layoutTuningEntry == null) {
        break missingId;
      }

      id = R.id.tv_easy_adjust_copy;
      TextView tvEasyAdjustCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvEasyAdjustCopy == null) {
        break missingId;
      }

      id = R.id.tv_effect_adjust_title;
      TextView tvEffectAdjustTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectAdjustTitle == null) {
        break missingId;
      }

      // This is the last of the fifteen lookups. Passing it means every view argument to the
      // constructor is non-null.
      id = R.id.tv_tuning_entry_title;
      TextView tvTuningEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningEntryTitle == null) {
        break missingId;
      }

      // The nested mask binding, not the raw mask view, is passed in that field's slot. The root
      // is cast to LinearLayout without a check, so another root type throws ClassCastException.
      return new LayoutEffectAdjustPanel6201Binding((LinearLayout) rootView, btnEasyAdjustCopy,
          btnEasyAdjustReset, easyAdjustItemsContainer, easyAdjustPageContainer, easyAdjustTabBar,
          easyAdjustToolbar, binding_easyAdjustTrackMask, ivLocalLoading, ivTuningEntryIcon,
          layoutEasyAdjust, layoutLocalLoading, layoutTuningEntry, tvEasyAdjustCopy,
          tvEffectAdjustTitle, tvTuningEntryTitle);
    }
    // Reached only by a break, so id is the failing lookup's id. It is turned into a resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
