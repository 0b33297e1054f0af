/*
 * Turns the instrument self-tuning layout into an object whose public final fields hold its eight
 * child views, so callers get typed views without their own lookups. A caller either inflates the
 * layout through an inflate overload, which hands the new root to bind, or passes an already
 * inflated root straight to bind. bind resolves every child by ID before calling the private
 * constructor, so a returned object never holds a null view. If any lookup fails, bind throws
 * instead of returning a partly filled object.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.syralix.larkc1.c6201.R;

public final class FragmentSelfTuningInstrumentBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; bind casts it to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ConstraintLayout ctNoiseGateCard;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivInstrumentIllustration;

  @NonNull
  public final SwitchMaterial switchNoiseGate;

  @NonNull
  public final TextView tvInstrumentHint;

  @NonNull
  public final TextView tvInstrumentTitle;

  @NonNull
  public final TextView tvNoiseGate;

  /**
   * Private, so bind is the only way to get an instance and every field has been checked non-null
   * first.
   */
  private FragmentSelfTuningInstrumentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNext, @NonNull ConstraintLayout ctNoiseGateCard, @NonNull ImageView ivClose,
      @NonNull ImageView ivInstrumentIllustration, @NonNull SwitchMaterial switchNoiseGate,
      @NonNull TextView tvInstrumentHint, @NonNull TextView tvInstrumentTitle,
      @NonNull TextView tvNoiseGate) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ctNoiseGateCard = ctNoiseGateCard;
    this.ivClose = ivClose;
    this.ivInstrumentIllustration = ivInstrumentIllustration;
    this.switchNoiseGate = switchNoiseGate;
    this.tvInstrumentHint = tvInstrumentHint;
    this.tvInstrumentTitle = tvInstrumentTitle;
    this.tvNoiseGate = tvNoiseGate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfTuningInstrumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfTuningInstrumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it build layout params that suit
    // that parent without adding the view; the attaching, if wanted, happens below.
    View root = inflater.inflate(R.layout.fragment_self_tuning_instrument, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfTuningInstrumentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block past the return, leaving id set to the ID
    // that failed. If iv_close and tv_noise_gate were both absent, only iv_close would be
    // reported, because checking stops at the first miss.
    missingId: {
      id = R.id.btn_next;
      // The view's type comes from this assignment, so a view under this ID that is not a Button
      // throws ClassCastException instead of the missing-view message.
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ct_noise_gate_card;
      ConstraintLayout ctNoiseGateCard = ViewBindings.findChildViewById(rootView, id);
      if (ctNoiseGateCard == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_instrument_illustration;
      ImageView ivInstrumentIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivInstrumentIllustration == null) {
        break missingId;
      }

      id = R.id.switch_noise_gate;
      SwitchMaterial switchNoiseGate = ViewBindings.findChildViewById(rootView, id);
      if (switchNoiseGate == null) {
        break missingId;
      }

      id = R.id.tv_instrument_hint;
      TextView tvInstrumentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrumentHint == null) {
        break missingId;
      }

      id = R.id.tv_instrument_title;
      TextView tvInstrumentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInstrumentTitle == null) {
        break missingId;
      }

      id = R.id.tv_noise_gate;
      TextView tvNoiseGate = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseGate == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentSelfTuningInstrumentBinding((LinearLayout) rootView, btnNext,
          ctNoiseGateCard, ivClose, ivInstrumentIllustration, switchNoiseGate, tvInstrumentHint,
          tvInstrumentTitle, tvNoiseGate);
    }
    // getResourceName returns the "package:id/name" form, giving a message like "Missing required
    // view with ID: <package>:id/btn_next".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
