/*
 * Wraps layout ac_custom_qrcode_scanner, exposing only its ConstraintLayout root; no children are
 * looked up, so bind succeeds for any non-null ConstraintLayout root.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syralix.account.R;

public final class AcCustomQrcodeScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AcCustomQrcodeScannerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcCustomQrcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcCustomQrcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root to parent here, so parent must not be null then.
    View root = inflater.inflate(R.layout.ac_custom_qrcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcCustomQrcodeScannerBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation; a root that is not a
    // ConstraintLayout still fails below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AcCustomQrcodeScannerBinding((ConstraintLayout) rootView);
  }
}
