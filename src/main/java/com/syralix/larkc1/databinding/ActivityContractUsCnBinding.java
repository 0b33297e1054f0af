/*
 * Binds the views of the activity_contract_us_cn layout into typed fields. inflate creates the
 * tree, and bind finds six required children by id and keeps them with the LinearLayout root. A
 * missing id makes bind throw before any object is built, and nothing changes after construction.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ActivityContractUsCnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final LinearLayout linAppRegistrationNo;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final ImageView tvContactBack;

  @NonNull
  public final TextView tvPrivacyTerms;

  @NonNull
  public final TextView tvSupport;

  /**
   * Reached only through bind, which passes arguments in this order. Several arguments share
   * ImageView or TextView types, so a swap would still compile but wire the wrong view.
   */
  private ActivityContractUsCnBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivContact, @NonNull LinearLayout linAppRegistrationNo,
      @NonNull TextView tvCompanyName, @NonNull ImageView tvContactBack,
      @NonNull TextView tvPrivacyTerms, @NonNull TextView tvSupport) {
    this.rootView = rootView;
    this.ivContact = ivContact;
    this.linAppRegistrationNo = linAppRegistrationNo;
    this.tvCompanyName = tvCompanyName;
    this.tvContactBack = tvContactBack;
    this.tvPrivacyTerms = tvPrivacyTerms;
    this.tvSupport = tvSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContractUsCnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractUsCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets its layout params shape the root. Attaching
    // afterwards keeps the root, not the parent, as what bind receives. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_contract_us_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContractUsCnBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the failure exit. Any null lookup breaks to the code after it, with id
    // still holding that lookup's value.
    missingId: {
      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.lin_app_registration_no;
      LinearLayout linAppRegistrationNo = ViewBindings.findChildViewById(rootView, id);
      if (linAppRegistrationNo == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_contact_back;
      // Typed as ImageView. If the layout holds another class at this id, the implicit cast of the
      // generic result throws ClassCastException.
      ImageView tvContactBack = ViewBindings.findChildViewById(rootView, id);
      if (tvContactBack == null) {
        break missingId;
      }

      id = R.id.tv_privacy_terms;
      TextView tvPrivacyTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTerms == null) {
        break missingId;
      }

      id = R.id.tv_support;
      TextView tvSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }

      return new ActivityContractUsCnBinding((LinearLayout) rootView, ivContact,
          linAppRegistrationNo, tvCompanyName, tvContactBack, tvPrivacyTerms, tvSupport);
    }
    // getResourceName turns the numeric id into its full resource name for the message. If the id
    // has no resource entry, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
