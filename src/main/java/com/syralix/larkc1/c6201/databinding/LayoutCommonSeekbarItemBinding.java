/*
 * Binds the layout_common_seekbar_item layout to typed final fields: a SeekBar, two SwitchMaterial
 * views, a LinearLayout and several text and image views. Callers get a binding through inflate,
 * which builds the tree and passes its root to bind, or they call bind on a view inflated
 * elsewhere. bind is the only path to the private constructor. Every child is required, and the
 * first id that bind cannot find aborts with a NullPointerException carrying its resource name.
 * ctSeekbarChangeBg is the root itself, not a child, so it and getRoot return the same view.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.syralix.larkc1.c6201.R;

public final class LayoutCommonSeekbarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar commonSeekbar;

  @NonNull
  public final SwitchMaterial commonSwitch;

  @NonNull
  public final SwitchMaterial commonSwitchUnpair;

  /**
   * Holds the root view, not a child: bind assigns it by casting rootView.
   */
  @NonNull
  public final ConstraintLayout ctSeekbarChangeBg;

  /**
   * A separate ConstraintLayout found by id below the root. It is a different object from
   * ctSeekbarChangeBg.
   */
  @NonNull
  public final ConstraintLayout ctSeekbarItem;

  @NonNull
  public final ImageView imCommonSeekbarSign;

  @NonNull
  public final TextView numPunctuation;

  @NonNull
  public final LinearLayout tabLayoutLight;

  @NonNull
  public final TextView tvNameCustom;

  @NonNull
  public final TextView tvSeekbarNum;

  @NonNull
  public final TextView tvTabLightFifty;

  @NonNull
  public final TextView tvTabLightHundred;

  @NonNull
  public final TextView tvTabLightZero;

  /**
   * Private and does no checks of its own. bind has already made sure each argument is non-null
   * before calling it.
   */
  private LayoutCommonSeekbarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar commonSeekbar, @NonNull SwitchMaterial commonSwitch,
      @NonNull SwitchMaterial commonSwitchUnpair, @NonNull ConstraintLayout ctSeekbarChangeBg,
      @NonNull ConstraintLayout ctSeekbarItem, @NonNull ImageView imCommonSeekbarSign,
      @NonNull TextView numPunctuation, @NonNull LinearLayout tabLayoutLight,
      @NonNull TextView tvNameCustom, @NonNull TextView tvSeekbarNum,
      @NonNull TextView tvTabLightFifty, @NonNull TextView tvTabLightHundred,
      @NonNull TextView tvTabLightZero) {
    this.rootView = rootView;
    this.commonSeekbar = commonSeekbar;
    this.commonSwitch = commonSwitch;
    this.commonSwitchUnpair = commonSwitchUnpair;
    this.ctSeekbarChangeBg = ctSeekbarChangeBg;
    this.ctSeekbarItem = ctSeekbarItem;
    this.imCommonSeekbarSign = imCommonSeekbarSign;
    this.numPunctuation = numPunctuation;
    this.tabLayoutLight = tabLayoutLight;
    this.tvNameCustom = tvNameCustom;
    this.tvSeekbarNum = tvSeekbarNum;
    this.tvTabLightFifty = tvTabLightFifty;
    this.tvTabLightHundred = tvTabLightHundred;
    this.tvTabLightZero = tvTabLightZero;
  }

  /**
   * Returns the view that bind received, which is also ctSeekbarChangeBg.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached item with no layout params from a parent. Use the three-argument form when
   * the item must be sized for a container.
   */
  @NonNull
  public static LayoutCommonSeekbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonSeekbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the inflater returns the item root, which bind
    // needs. The parent only lends its layout params.
    View root = inflater.inflate(R.layout.layout_common_seekbar_item, parent, false);
    // The view is attached by hand after inflating. Passing true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as its root is a ConstraintLayout and every
   * required child id is present below it.
   */
  @NonNull
  public static LayoutCommonSeekbarItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // Each lookup first records its id, so after a break the error names the exact view. For
      // example, with common_switch missing, common_seekbar passes, id becomes common_switch, that
      // lookup returns null, and the message names common_switch.
      id = R.id.common_seekbar;
      SeekBar commonSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (commonSeekbar == null) {
        break missingId;
      }

      id = R.id.common_switch;
      SwitchMaterial commonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (commonSwitch == null) {
        break missingId;
      }

      id = R.id.common_switch_unpair;
      SwitchMaterial commonSwitchUnpair = ViewBindings.findChildViewById(rootView, id);
      if (commonSwitchUnpair == null) {
        break missingId;
      }

      // Cast instead of a lookup, which leaves id at common_switch_unpair. The next step reassigns
      // id before any break, so the message never names the wrong view.
      ConstraintLayout ctSeekbarChangeBg = (ConstraintLayout) rootView;

      id = R.id.ct_seekbar_item;
      ConstraintLayout ctSeekbarItem = ViewBindings.findChildViewById(rootView, id);
      if (ctSeekbarItem == null) {
        break missingId;
      }

      id = R.id.im_common_seekbar_sign;
      ImageView imCommonSeekbarSign = ViewBindings.findChildViewById(rootView, id);
      if (imCommonSeekbarSign == null) {
        break missingId;
      }

      id = R.id.num_punctuation;
      TextView numPunctuation = ViewBindings.findChildViewById(rootView, id);
      if (numPunctuation == null) {
        break missingId;
      }

      id = R.id.tab_layout_light;
      // A view with this id that is not a LinearLayout makes this assignment throw
      // ClassCastException rather than take the break.
      LinearLayout tabLayoutLight = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutLight == null) {
        break missingId;
      }

      id = R.id.tv_name_custom;
      TextView tvNameCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCustom == null) {
        break missingId;
      }

      id = R.id.tv_seekbar_num;
      TextView tvSeekbarNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekbarNum == null) {
        break missingId;
      }

      id = R.id.tv_tab_light_fifty;
      TextView tvTabLightFifty = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLightFifty == null) {
        break missingId;
      }

      id = R.id.tv_tab_light_hundred;
      TextView tvTabLightHundred = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLightHundred == null) {
        break missingId;
      }

      id = R.id.tv_tab_light_zero;
      TextView tvTabLightZero = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLightZero == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views. rootView is cast again for
      // the root field.
      return new LayoutCommonSeekbarItemBinding((ConstraintLayout) rootView, commonSeekbar,
          commonSwitch, commonSwitchUnpair, ctSeekbarChangeBg, ctSeekbarItem, imCommonSeekbarSign,
          numPunctuation, tabLayoutLight, tvNameCustom, tvSeekbarNum, tvTabLightFifty,
          tvTabLightHundred, tvTabLightZero);
    }
    // Resolves the failed id to its resource name, so the message names the layout id rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
