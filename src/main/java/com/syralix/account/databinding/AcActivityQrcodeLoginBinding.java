/*
 * Holds the root ConstraintLayout of layout ac_activity_qrcode_login plus nine required children:
 * two Buttons, two nested ConstraintLayouts, two ImageViews, a TitleBar and two TextViews. The
 * inflate overloads inflate that layout and hand its root to bind. bind looks each child up by id
 * in a fixed order, then either returns a fully populated instance or throws, naming the first id
 * it could not find.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;

public final class AcActivityQrcodeLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLoginCancel;

  @NonNull
  public final Button btnLoginConfirm;

  @NonNull
  public final ConstraintLayout clContainerFailure;

  @NonNull
  public final ConstraintLayout clContainerSuccess;

  @NonNull
  public final ImageView ivAlertIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAlertMessage;

  @NonNull
  public final TextView tvConfirmLabel;

  /**
   * Private, so every instance comes from bind, which ensures all nine references are non-null.
   */
  private AcActivityQrcodeLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLoginCancel, @NonNull Button btnLoginConfirm,
      @NonNull ConstraintLayout clContainerFailure, @NonNull ConstraintLayout clContainerSuccess,
      @NonNull ImageView ivAlertIcon, @NonNull ImageView ivLogo, @NonNull TitleBar titleBar,
      @NonNull TextView tvAlertMessage, @NonNull TextView tvConfirmLabel) {
    this.rootView = rootView;
    this.btnLoginCancel = btnLoginCancel;
    this.btnLoginConfirm = btnLoginConfirm;
    this.clContainerFailure = clContainerFailure;
    this.clContainerSuccess = clContainerSuccess;
    this.ivAlertIcon = ivAlertIcon;
    this.ivLogo = ivLogo;
    this.titleBar = titleBar;
    this.tvAlertMessage = tvAlertMessage;
    this.tvConfirmLabel = tvConfirmLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcActivityQrcodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent-based layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcActivityQrcodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachToRoot is false; attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ac_activity_qrcode_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcActivityQrcodeLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id in "id".
    int id;
    missingId: {
      // Lookups run in field order, so if several views are missing the exception names
      // btn_login_cancel first, then btn_login_confirm, and so on.
      id = R.id.btn_login_cancel;
      Button btnLoginCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginCancel == null) {
        break missingId;
      }

      id = R.id.btn_login_confirm;
      Button btnLoginConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginConfirm == null) {
        break missingId;
      }

      id = R.id.cl_container_failure;
      ConstraintLayout clContainerFailure = ViewBindings.findChildViewById(rootView, id);
      if (clContainerFailure == null) {
        break missingId;
      }

      id = R.id.cl_container_success;
      ConstraintLayout clContainerSuccess = ViewBindings.findChildViewById(rootView, id);
      if (clContainerSuccess == null) {
        break missingId;
      }

      id = R.id.iv_alert_icon;
      ImageView ivAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // This id is titleBar, not snake case like its neighbours; the layout must use exactly that
      // name or bind throws here.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_alert_message;
      TextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      id = R.id.tv_confirm_label;
      TextView tvConfirmLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmLabel == null) {
        break missingId;
      }

      // Reaching this line means all nine lookups succeeded; the root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new AcActivityQrcodeLoginBinding((ConstraintLayout) rootView, btnLoginCancel,
          btnLoginConfirm, clContainerFailure, clContainerSuccess, ivAlertIcon, ivLogo, titleBar,
          tvAlertMessage, tvConfirmLabel);
    }
    // id still holds the value set just before the failed lookup, so the message carries that
    // view's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
