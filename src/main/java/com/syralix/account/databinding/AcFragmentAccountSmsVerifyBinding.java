/*
 * Binds the account SMS verification fragment layout, exposing a next Button, an InputText field,
 * a TitleBar and a description TextView under a ConstraintLayout root. The inflate overloads
 * inflate the layout and hand the root to bind. bind looks each of the four children up by ID once
 * and fails with a NullPointerException naming the first absent one.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;
import com.syralix.account.widget.InputText;

public final class AcFragmentAccountSmsVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  /**
   * InputText is a project widget; the binding only stores the reference and sets nothing on it.
   */
  @NonNull
  public final InputText etInput;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDesc;

  private AcFragmentAccountSmsVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull InputText etInput, @NonNull TitleBar titleBar,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etInput = etInput;
    this.titleBar = titleBar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFragmentAccountSmsVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentAccountSmsVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the layout root itself comes back for bind. The parent, if any, only
    // shapes its LayoutParams before the optional addView below.
    View root = inflater.inflate(R.layout.ac_fragment_account_sms_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentAccountSmsVerifyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Every failed lookup breaks here with id naming the missing child. For example, a layout
    // lacking tv_desc passes the first three lookups and reports tv_desc.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_input;
      InputText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast ties bind to views whose root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AcFragmentAccountSmsVerifyBinding((ConstraintLayout) rootView, btnNext, etInput,
          titleBar, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
