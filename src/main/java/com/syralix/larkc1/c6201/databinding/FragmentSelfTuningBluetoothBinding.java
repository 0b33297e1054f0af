/*
 * Holds typed references to the views of the fragment_self_tuning_bluetooth layout: a next button,
 * three numbered step groups and their scroll container. An instance comes either from inflate,
 * which builds the layout and passes its root to bind, or from bind called directly on a root that
 * is already inflated. bind looks up all thirteen children by id and builds an instance only when
 * every one is found; otherwise it throws, naming the first missing id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * Only steps two and three have a bound description field, so text for step one can't be reached
 * through this binding.
 */
public final class FragmentSelfTuningBluetoothBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ConstraintLayout ctStep1Card;

  /**
   * The step headers are LinearLayout while their cards are ConstraintLayout, so a header and its
   * card can share a variable only through a supertype such as ViewGroup.
   */
  @NonNull
  public final LinearLayout ctStep1Header;

  @NonNull
  public final ConstraintLayout ctStep2Card;

  @NonNull
  public final LinearLayout ctStep2Header;

  @NonNull
  public final ConstraintLayout ctStep3Card;

  @NonNull
  public final LinearLayout ctStep3Header;

  @NonNull
  public final ImageView ivStep1;

  @NonNull
  public final ImageView ivStep2;

  @NonNull
  public final ImageView ivStep3;

  @NonNull
  public final ScrollView scBtSteps;

  @NonNull
  public final TextView tvStep2Desc;

  @NonNull
  public final TextView tvStep3Desc;

  /**
   * Private, so only bind creates instances, after every argument has been found; the constructor
   * just stores the references.
   */
  private FragmentSelfTuningBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull ConstraintLayout ctStep1Card,
      @NonNull LinearLayout ctStep1Header, @NonNull ConstraintLayout ctStep2Card,
      @NonNull LinearLayout ctStep2Header, @NonNull ConstraintLayout ctStep3Card,
      @NonNull LinearLayout ctStep3Header, @NonNull ImageView ivStep1, @NonNull ImageView ivStep2,
      @NonNull ImageView ivStep3, @NonNull ScrollView scBtSteps, @NonNull TextView tvStep2Desc,
      @NonNull TextView tvStep3Desc) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ctStep1Card = ctStep1Card;
    this.ctStep1Header = ctStep1Header;
    this.ctStep2Card = ctStep2Card;
    this.ctStep2Header = ctStep2Header;
    this.ctStep3Card = ctStep3Card;
    this.ctStep3Header = ctStep3Header;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.ivStep3 = ivStep3;
    this.scBtSteps = scBtSteps;
    this.tvStep2Desc = tvStep2Desc;
    this.tvStep3Desc = tvStep3Desc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfTuningBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfTuningBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the inflater returns the layout root rather than the parent.
    // The parent still supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_self_tuning_bluetooth, parent, false);
    // attachToParent set to true with a null parent fails at addView, since nothing checks parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfTuningBluetoothBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that it still holds the failing id when control leaves the
    // block through a break.
    int id;
    // Any null lookup breaks out to the throw below, so the return is reached only with all
    // thirteen views present. For example, if iv_step2 is missing, the lookups for iv_step3 and
    // everything after it never run.
    missingId: {
      id = R.id.btn_next;
      // The assigned type fixes the generic result, so a view with this id but the wrong class
      // throws ClassCastException instead of the missing-id message.
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ct_step1_card;
      ConstraintLayout ctStep1Card = ViewBindings.findChildViewById(rootView, id);
      if (ctStep1Card == null) {
        break missingId;
      }

      id = R.id.ct_step1_header;
      LinearLayout ctStep1Header = ViewBindings.findChildViewById(rootView, id);
      if (ctStep1Header == null) {
        break missingId;
      }

      id = R.id.ct_step2_card;
      ConstraintLayout ctStep2Card = ViewBindings.findChildViewById(rootView, id);
      if (ctStep2Card == null) {
        break missingId;
      }

      id = R.id.ct_step2_header;
      LinearLayout ctStep2Header = ViewBindings.findChildViewById(rootView, id);
      if (ctStep2Header == null) {
        break missingId;
      }

      id = R.id.ct_step3_card;
      ConstraintLayout ctStep3Card = ViewBindings.findChildViewById(rootView, id);
      if (ctStep3Card == null) {
        break missingId;
      }

      id = R.id.ct_step3_header;
      LinearLayout ctStep3Header = ViewBindings.findChildViewById(rootView, id);
      if (ctStep3Header == null) {
        break missingId;
      }

      id = R.id.iv_step1;
      ImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step2;
      ImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.iv_step3;
      ImageView ivStep3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3 == null) {
        break missingId;
      }

      id = R.id.sc_bt_steps;
      ScrollView scBtSteps = ViewBindings.findChildViewById(rootView, id);
      if (scBtSteps == null) {
        break missingId;
      }

      id = R.id.tv_step2_desc;
      TextView tvStep2Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2Desc == null) {
        break missingId;
      }

      id = R.id.tv_step3_desc;
      TextView tvStep3Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3Desc == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a ConstraintLayout, even
      // though every child was found.
      return new FragmentSelfTuningBluetoothBinding((ConstraintLayout) rootView, btnNext,
          ctStep1Card, ctStep1Header, ctStep2Card, ctStep2Header, ctStep3Card, ctStep3Header,
          ivStep1, ivStep2, ivStep3, scBtSteps, tvStep2Desc, tvStep3Desc);
    }
    // Converts the integer id into its package:type/name form, so the exception names the missing
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
