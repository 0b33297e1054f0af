/*
 * Binds the views of the ac_fragment_reset_password layout into typed, non-null fields: account,
 * email, password, password-confirm and verification-code inputs, a reset button, a title bar and
 * a tip text. The inflate methods inflate that layout and call bind; bind can also wrap a root the
 * caller inflated. bind looks up each required id and either builds the binding or throws, naming
 * the first id that was missing.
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

public final class AcFragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnResetPassword;

  @NonNull
  public final ConstraintLayout clVerifyCode;

  @NonNull
  public final InputText itAccount;

  @NonNull
  public final InputText itAccountEmail;

  @NonNull
  public final InputText itPassword;

  @NonNull
  public final InputText itPasswordConfirm;

  @NonNull
  public final InputText itVerifyCode;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so the only route to an instance is bind after all nine lookups succeed.
   */
  private AcFragmentResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnResetPassword, @NonNull ConstraintLayout clVerifyCode,
      @NonNull InputText itAccount, @NonNull InputText itAccountEmail,
      @NonNull InputText itPassword, @NonNull InputText itPasswordConfirm,
      @NonNull InputText itVerifyCode, @NonNull TitleBar titleBar, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnResetPassword = btnResetPassword;
    this.clVerifyCode = clVerifyCode;
    this.itAccount = itAccount;
    this.itAccountEmail = itAccountEmail;
    this.itPassword = itPassword;
    this.itPasswordConfirm = itPasswordConfirm;
    this.itVerifyCode = itVerifyCode;
    this.titleBar = titleBar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params; the caller must add the returned root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, since attach is false here. When attachToParent
    // is true, the parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.ac_fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentResetPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup means the break leaves it pointing at the failed id. The
    // lookup order decides which id is reported when more than one is missing.
    missingId: {
      id = R.id.btn_reset_password;
      Button btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.cl_verify_code;
      ConstraintLayout clVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (clVerifyCode == null) {
        break missingId;
      }

      id = R.id.it_account;
      InputText itAccount = ViewBindings.findChildViewById(rootView, id);
      if (itAccount == null) {
        break missingId;
      }

      id = R.id.it_account_email;
      InputText itAccountEmail = ViewBindings.findChildViewById(rootView, id);
      if (itAccountEmail == null) {
        break missingId;
      }

      id = R.id.it_password;
      InputText itPassword = ViewBindings.findChildViewById(rootView, id);
      if (itPassword == null) {
        break missingId;
      }

      id = R.id.it_password_confirm;
      InputText itPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (itPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.it_verify_code;
      InputText itVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (itVerifyCode == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all nine views were found.
      return new AcFragmentResetPasswordBinding((ConstraintLayout) rootView, btnResetPassword,
          clVerifyCode, itAccount, itAccountEmail, itPassword, itPasswordConfirm, itVerifyCode,
          titleBar, tvTip);
    }
    // The id is converted to its resource name so the exception says which view the layout lacks,
    // rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
