/*
 * Wraps layout ac_dialog_agree_terms, exposing only its LinearLayout root; bind does no child
 * lookups, so any non-null LinearLayout root yields an instance.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syralix.account.R;

public final class AcDialogAgreeTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AcDialogAgreeTermsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialogAgreeTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialogAgreeTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.ac_dialog_agree_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialogAgreeTermsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // An unchecked cast: a root that is not a LinearLayout throws ClassCastException.
    return new AcDialogAgreeTermsBinding((LinearLayout) rootView);
  }
}
