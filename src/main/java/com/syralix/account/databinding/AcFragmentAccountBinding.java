/*
 * Binds the account settings fragment layout. Its ConstraintLayout root holds an account security
 * section, a logout TextView, four PreferenceView rows for email, phone, password and account
 * deletion, a bound-app RecyclerView with its title and a Group, a TitleBar and a settings title.
 * Both inflate overloads end in bind, which resolves all eleven children by ID once and stores
 * them in final fields. When a child is not found, bind throws NullPointerException with that
 * child's resource name instead of returning a partial binding.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;
import com.syralix.account.widget.PreferenceView;

public final class AcFragmentAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accountSecurityLayout;

  @NonNull
  public final TextView btnLogout;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so this one field
   * can show or hide several views together.
   */
  @NonNull
  public final Group groupBindApp;

  @NonNull
  public final PreferenceView pvBindEmail;

  @NonNull
  public final PreferenceView pvBindPhone;

  @NonNull
  public final PreferenceView pvDeleteAccount;

  @NonNull
  public final PreferenceView pvPassword;

  @NonNull
  public final RecyclerView rvBindAppList;

  /**
   * TitleBar comes from the com.hjq.bar library. The SMS verify layout uses the same
   * R.id.titleBar, and each lookup is limited to its own root.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBindAppTitle;

  @NonNull
  public final TextView tvSettingTitle;

  private AcFragmentAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountSecurityLayout, @NonNull TextView btnLogout,
      @NonNull Group groupBindApp, @NonNull PreferenceView pvBindEmail,
      @NonNull PreferenceView pvBindPhone, @NonNull PreferenceView pvDeleteAccount,
      @NonNull PreferenceView pvPassword, @NonNull RecyclerView rvBindAppList,
      @NonNull TitleBar titleBar, @NonNull TextView tvBindAppTitle,
      @NonNull TextView tvSettingTitle) {
    this.rootView = rootView;
    this.accountSecurityLayout = accountSecurityLayout;
    this.btnLogout = btnLogout;
    this.groupBindApp = groupBindApp;
    this.pvBindEmail = pvBindEmail;
    this.pvBindPhone = pvBindPhone;
    this.pvDeleteAccount = pvDeleteAccount;
    this.pvPassword = pvPassword;
    this.rvBindAppList = rvBindAppList;
    this.titleBar = titleBar;
    this.tvBindAppTitle = tvBindAppTitle;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. attachToRoot is false, so the returned view is
    // the layout root that bind expects.
    View root = inflater.inflate(R.layout.ac_fragment_account, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The lookups run in the order written, and after a break id holds the ID that failed. For
    // example, if pv_bind_phone is missing, the message names it and the six later lookups never
    // run.
    missingId: {
      id = R.id.account_security_layout;
      ConstraintLayout accountSecurityLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityLayout == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.group_bind_app;
      Group groupBindApp = ViewBindings.findChildViewById(rootView, id);
      if (groupBindApp == null) {
        break missingId;
      }

      id = R.id.pv_bind_email;
      PreferenceView pvBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (pvBindEmail == null) {
        break missingId;
      }

      id = R.id.pv_bind_phone;
      PreferenceView pvBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (pvBindPhone == null) {
        break missingId;
      }

      id = R.id.pv_delete_account;
      PreferenceView pvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (pvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.pv_password;
      PreferenceView pvPassword = ViewBindings.findChildViewById(rootView, id);
      if (pvPassword == null) {
        break missingId;
      }

      id = R.id.rv_bind_app_list;
      RecyclerView rvBindAppList = ViewBindings.findChildViewById(rootView, id);
      if (rvBindAppList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bind_app_title;
      TextView tvBindAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBindAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      // Only reached when all eleven children are non-null. The cast requires the root passed in
      // to be a ConstraintLayout.
      return new AcFragmentAccountBinding((ConstraintLayout) rootView, accountSecurityLayout,
          btnLogout, groupBindApp, pvBindEmail, pvBindPhone, pvDeleteAccount, pvPassword,
          rvBindAppList, titleBar, tvBindAppTitle, tvSettingTitle);
    }
    // Converts the failing numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
