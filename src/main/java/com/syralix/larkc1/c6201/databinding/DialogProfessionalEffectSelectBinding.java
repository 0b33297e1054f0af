/*
 * Binds the dialog_professional_effect_select layout, whose root is a LinearLayout. inflate builds
 * the view tree and passes its root to bind. bind looks up the HlFlowLayout with ID effect_chain
 * and stores it, with the root, in a new binding. If that view is missing, bind throws a
 * NullPointerException that names the missing resource.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.flow_layout.HlFlowLayout;

public final class DialogProfessionalEffectSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HlFlowLayout effectChain;

  private DialogProfessionalEffectSelectBinding(@NonNull LinearLayout rootView,
      @NonNull HlFlowLayout effectChain) {
    this.rootView = rootView;
    this.effectChain = effectChain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfessionalEffectSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfessionalEffectSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching happens below,
    // and attachToParent true needs a non-null parent because parent.addView is called directly.
    View root = inflater.inflate(R.layout.dialog_professional_effect_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfessionalEffectSelectBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means a lookup failed, and id still holds the ID of that view.
    missingId: {
      id = R.id.effect_chain;
      HlFlowLayout effectChain = ViewBindings.findChildViewById(rootView, id);
      if (effectChain == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout; any other class throws
      // ClassCastException here.
      return new DialogProfessionalEffectSelectBinding((LinearLayout) rootView, effectChain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
