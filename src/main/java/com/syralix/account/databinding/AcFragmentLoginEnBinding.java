/*
 * Binds the views of the ac_fragment_login_en layout into typed, non-null fields. This login
 * screen has account and password inputs, a sign-up button, a third-party login container with
 * face and Google image buttons, a policy checkbox and dividers. The inflate methods inflate that
 * layout and pass its root to bind; bind can also be called on an existing root. bind resolves
 * each required id in a fixed order and either constructs the binding or throws, naming the first
 * id it could not find.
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

public final class AcFragmentLoginEnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final FirstLineCheckBox cbAllowPolicy;

  @NonNull
  public final ConstraintLayout clThirdLogin;

  @NonNull
  public final ConstraintLayout contentPanel;

  @NonNull
  public final ImageButton ibFace;

  @NonNull
  public final ImageButton ibGoogle;

  @NonNull
  public final InputText itAccount;

  @NonNull
  public final InputText itPassword;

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

  /**
   * Only bind calls this constructor, after each view has been found, so no field is ever null.
   */
  private AcFragmentLoginEnBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnSignUp, @NonNull FirstLineCheckBox cbAllowPolicy,
      @NonNull ConstraintLayout clThirdLogin, @NonNull ConstraintLayout contentPanel,
      @NonNull ImageButton ibFace, @NonNull ImageButton ibGoogle, @NonNull InputText itAccount,
      @NonNull InputText itPassword, @NonNull TitleBar titleBar,
      @NonNull TextView tvOtherLoginType, @NonNull TextView tvRetrievePassword,
      @NonNull TextView tvTitle, @NonNull View vLeftDivider, @NonNull View vRightDivider) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.cbAllowPolicy = cbAllowPolicy;
    this.clThirdLogin = clThirdLogin;
    this.contentPanel = contentPanel;
    this.ibFace = ibFace;
    this.ibGoogle = ibGoogle;
    this.itAccount = itAccount;
    this.itPassword = itPassword;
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
  public static AcFragmentLoginEnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentLoginEnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here because attach is false; the
    // separate addView below does the attaching. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ac_fragment_login_en, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentLoginEnBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and lands on the exception code. Because id is
    // updated before every lookup, it names the view that was missing.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.cb_allow_policy;
      FirstLineCheckBox cbAllowPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbAllowPolicy == null) {
        break missingId;
      }

      id = R.id.cl_third_login;
      ConstraintLayout clThirdLogin = ViewBindings.findChildViewById(rootView, id);
      if (clThirdLogin == null) {
        break missingId;
      }

      id = R.id.content_panel;
      ConstraintLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.ib_face;
      ImageButton ibFace = ViewBindings.findChildViewById(rootView, id);
      if (ibFace == null) {
        break missingId;
      }

      id = R.id.ib_google;
      ImageButton ibGoogle = ViewBindings.findChildViewById(rootView, id);
      if (ibGoogle == null) {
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

      // Only reached when every lookup succeeded. The cast of rootView throws a ClassCastException
      // if the root is some other view type.
      return new AcFragmentLoginEnBinding((ConstraintLayout) rootView, btnLogin, btnSignUp,
          cbAllowPolicy, clThirdLogin, contentPanel, ibFace, ibGoogle, itAccount, itPassword,
          titleBar, tvOtherLoginType, tvRetrievePassword, tvTitle, vLeftDivider, vRightDivider);
    }
    // getResourceName gives the readable "package:type/entry" form of the failing id. For example,
    // a layout lacking ib_google, with all earlier ids present, produces a message naming
    // ib_google.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
