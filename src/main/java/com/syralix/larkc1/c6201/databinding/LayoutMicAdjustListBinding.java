/*
 * Gives typed, null-checked access to the fourteen required children of the mic adjust list
 * layout. These are button containers, five adjust item views with their container, and a set of
 * mask views. inflate builds the tree from the layout resource and hands it to bind, which can
 * also bind a tree built elsewhere. bind checks each child in the order the constructor takes them
 * and stops at the first absent one. A layout missing several views therefore reports only the
 * earliest in that order.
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
import com.syralix.larkc1.c6201.widget.view.HLEasyAdjustItemView;

public final class LayoutMicAdjustListBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. Every public field below is non-null once
   * construction succeeds, because bind rejects any absent child before calling the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adjustItemsContainer;

  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final LinearLayout btnFineTuning;

  @NonNull
  public final LinearLayout btnReset;

  @NonNull
  public final HLEasyAdjustItemView itemCompression;

  @NonNull
  public final HLEasyAdjustItemView itemHighFreq;

  @NonNull
  public final HLEasyAdjustItemView itemLowFreq;

  @NonNull
  public final HLEasyAdjustItemView itemMidFreq;

  @NonNull
  public final HLEasyAdjustItemView itemReverb;

  /**
   * ivMicAdjustMaskIcon, micAdjustMask and tvMicAdjustMaskMessage are looked up independently. A
   * hidden view still counts as present, since findViewById-style lookup ignores visibility.
   */
  @NonNull
  public final ImageView ivMicAdjustMaskIcon;

  @NonNull
  public final ConstraintLayout micAdjustContainer;

  @NonNull
  public final ConstraintLayout micAdjustMask;

  /**
   * Typed as LinearLayout here, while the instrument binding types toolbarLayout as
   * ConstraintLayout. Each binding casts to its own layout's class, so the two fields are not
   * interchangeable.
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final TextView tvMicAdjustMaskMessage;

  /**
   * Private: bind is the only caller, and it passes the views in the same order it looks them up.
   */
  private LayoutMicAdjustListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adjustItemsContainer, @NonNull LinearLayout btnCopy,
      @NonNull LinearLayout btnFineTuning, @NonNull LinearLayout btnReset,
      @NonNull HLEasyAdjustItemView itemCompression, @NonNull HLEasyAdjustItemView itemHighFreq,
      @NonNull HLEasyAdjustItemView itemLowFreq, @NonNull HLEasyAdjustItemView itemMidFreq,
      @NonNull HLEasyAdjustItemView itemReverb, @NonNull ImageView ivMicAdjustMaskIcon,
      @NonNull ConstraintLayout micAdjustContainer, @NonNull ConstraintLayout micAdjustMask,
      @NonNull LinearLayout toolbarLayout, @NonNull TextView tvMicAdjustMaskMessage) {
    this.rootView = rootView;
    this.adjustItemsContainer = adjustItemsContainer;
    this.btnCopy = btnCopy;
    this.btnFineTuning = btnFineTuning;
    this.btnReset = btnReset;
    this.itemCompression = itemCompression;
    this.itemHighFreq = itemHighFreq;
    this.itemLowFreq = itemLowFreq;
    this.itemMidFreq = itemMidFreq;
    this.itemReverb = itemReverb;
    this.ivMicAdjustMaskIcon = ivMicAdjustMaskIcon;
    this.micAdjustContainer = micAdjustContainer;
    this.micAdjustMask = micAdjustMask;
    this.toolbarLayout = toolbarLayout;
    this.tvMicAdjustMaskMessage = tvMicAdjustMaskMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMicAdjustListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMicAdjustListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the parent only supplies layout params. The explicit addView
    // then attaches the root, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_mic_adjust_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMicAdjustListBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.adjustItemsContainer;
      // Searches the descendants of rootView only. A view that carries this ID but has another
      // class fails with ClassCastException on assignment, not through the missing-ID path.
      LinearLayout adjustItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adjustItemsContainer == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnFineTuning;
      LinearLayout btnFineTuning = ViewBindings.findChildViewById(rootView, id);
      if (btnFineTuning == null) {
        break missingId;
      }

      id = R.id.btnReset;
      LinearLayout btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.itemCompression;
      HLEasyAdjustItemView itemCompression = ViewBindings.findChildViewById(rootView, id);
      if (itemCompression == null) {
        break missingId;
      }

      id = R.id.itemHighFreq;
      HLEasyAdjustItemView itemHighFreq = ViewBindings.findChildViewById(rootView, id);
      if (itemHighFreq == null) {
        break missingId;
      }

      id = R.id.itemLowFreq;
      HLEasyAdjustItemView itemLowFreq = ViewBindings.findChildViewById(rootView, id);
      if (itemLowFreq == null) {
        break missingId;
      }

      id = R.id.itemMidFreq;
      HLEasyAdjustItemView itemMidFreq = ViewBindings.findChildViewById(rootView, id);
      if (itemMidFreq == null) {
        break missingId;
      }

      id = R.id.itemReverb;
      HLEasyAdjustItemView itemReverb = ViewBindings.findChildViewById(rootView, id);
      if (itemReverb == null) {
        break missingId;
      }

      id = R.id.iv_mic_adjust_mask_icon;
      ImageView ivMicAdjustMaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMicAdjustMaskIcon == null) {
        break missingId;
      }

      id = R.id.mic_adjust_container;
      ConstraintLayout micAdjustContainer = ViewBindings.findChildViewById(rootView, id);
      if (micAdjustContainer == null) {
        break missingId;
      }

      id = R.id.mic_adjust_mask;
      ConstraintLayout micAdjustMask = ViewBindings.findChildViewById(rootView, id);
      if (micAdjustMask == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_mic_adjust_mask_message;
      TextView tvMicAdjustMaskMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMicAdjustMaskMessage == null) {
        break missingId;
      }

      // The root cast requires the tree to start with a ConstraintLayout. Any other root class
      // throws ClassCastException, even after all fourteen lookups have passed.
      return new LayoutMicAdjustListBinding((ConstraintLayout) rootView, adjustItemsContainer,
          btnCopy, btnFineTuning, btnReset, itemCompression, itemHighFreq, itemLowFreq,
          itemMidFreq, itemReverb, ivMicAdjustMaskIcon, micAdjustContainer, micAdjustMask,
          toolbarLayout, tvMicAdjustMaskMessage);
    }
    // Example: if the first nine lookups succeed and iv_mic_adjust_mask_icon is absent, id holds
    // R.id.iv_mic_adjust_mask_icon. The exception names that entry even when later views are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
