/*
 * Gives typed, non-null access to the views of the ac_fragment_login layout: account, password and
 * verification-code inputs, a policy checkbox, buttons, a WeChat image button and divider views.
 * The inflate methods inflate that layout and hand the root to bind. Callers can also call bind
 * directly on a root they inflated themselves. bind looks up each required child by id and either
 * builds the binding or throws, naming the first id it could not find. Every field is final and
 * set once in the private constructor, so a binding stays tied to the single view tree it was
 * built from.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;
import com.syralix.account.widget.FirstLineCheckBox;
import com.syralix.account.widget.InputText;

public final class AcFragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLoginType;

  @NonNull
  public final FirstLineCheckBox cbAllowPolicy;

  @NonNull
  public final ConstraintLayout clPassword;

  @NonNull
  public final ConstraintLayout clVerifyCode;

  @NonNull
  public final ConstraintLayout contentPanel;

  @NonNull
  public final ImageButton ibWechat;

  @NonNull
  public final InputText itAccount;

  @NonNull
  public final InputText itPassword;

  @NonNull
  public final InputText itVerifyCode;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvOtherLoginType;

  @NonNull
  public final TextView tvRetrievePassword;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLeftDivider;

  @NonNull
  public final View vRightDivider;

  private AcFragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnLoginType, @NonNull FirstLineCheckBox cbAllowPolicy,
      @NonNull ConstraintLayout clPassword, @NonNull ConstraintLayout clVerifyCode,
      @NonNull ConstraintLayout contentPanel, @NonNull ImageButton ibWechat,
      @NonNull InputText itAccount, @NonNull InputText itPassword, @NonNull InputText itVerifyCode,
      @NonNull TitleBar titleBar, @NonNull TextView tvOtherLoginType,
      @NonNull TextView tvRetrievePassword, @NonNull TextView tvTitle, @NonNull View vLeftDivider,
      @NonNull View vRightDivider) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLoginType = btnLoginType;
    this.cbAllowPolicy = cbAllowPolicy;
    this.clPassword = clPassword;
    this.clVerifyCode = clVerifyCode;
    this.contentPanel = contentPanel;
    this.ibWechat = ibWechat;
    this.itAccount = itAccount;
    this.itPassword = itPassword;
    this.itVerifyCode = itVerifyCode;
    this.titleBar = titleBar;
    this.tvOtherLoginType = tvOtherLoginType;
    this.tvRetrievePassword = tvRetrievePassword;
    this.tvTitle = tvTitle;
    this.vLeftDivider = vLeftDivider;
    this.vRightDivider = vRightDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // the root from it, while any attaching is done by the addView call below. When attachToParent
    // is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.ac_fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that when a check breaks out of this labeled block, id
    // still holds the id that failed. The lookups run in this order, so when several views are
    // absent only the first missing one is reported.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_type;
      Button btnLoginType = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginType == null) {
        break missingId;
      }

      id = R.id.cb_allow_policy;
      FirstLineCheckBox cbAllowPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbAllowPolicy == null) {
        break missingId;
      }

      id = R.id.cl_password;
      ConstraintLayout clPassword = ViewBindings.findChildViewById(rootView, id);
      if (clPassword == null) {
        break missingId;
      }

      id = R.id.cl_verify_code;
      ConstraintLayout clVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (clVerifyCode == null) {
        break missingId;
      }

      id = R.id.content_panel;
      ConstraintLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.ib_wechat;
      ImageButton ibWechat = ViewBindings.findChildViewById(rootView, id);
      if (ibWechat == null) {
        break missingId;
      }

      id = R.id.it_account;
      InputText itAccount = ViewBindings.findChildViewById(rootView, id);
      if (itAccount == null) {
        break missingId;
      }

      id = R.id.it_password;
      InputText itPassword = ViewBindings.findChildViewById(rootView, id);
      if (itPassword == null) {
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

      id = R.id.tv_other_login_type;
      TextView tvOtherLoginType = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLoginType == null) {
        break missingId;
      }

      id = R.id.tv_retrieve_password;
      TextView tvRetrievePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvRetrievePassword == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_left_divider;
      View vLeftDivider = ViewBindings.findChildViewById(rootView, id);
      if (vLeftDivider == null) {
        break missingId;
      }

      id = R.id.v_right_divider;
      View vRightDivider = ViewBindings.findChildViewById(rootView, id);
      if (vRightDivider == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view. A root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new AcFragmentLoginBinding((ConstraintLayout) rootView, btnLogin, btnLoginType,
          cbAllowPolicy, clPassword, clVerifyCode, contentPanel, ibWechat, itAccount, itPassword,
          itVerifyCode, titleBar, tvOtherLoginType, tvRetrievePassword, tvTitle, vLeftDivider,
          vRightDivider);
    }
    // Turns the numeric id into its full resource name for the message. For example, if only the
    // v_right_divider lookup fails, id still equals R.id.v_right_divider and the exception text
    // ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
