/*
 * Binds the views of the activity_contract_us_oversea layout into typed fields. inflate builds the
 * tree and passes the root to bind, which resolves twenty-one child views by id in a fixed order:
 * region texts, email texts, a facebook text, four logos, the email and facebook containers, then
 * three trailing views. The result keeps final references only. If any id is absent from the tree,
 * bind throws before constructing anything, so a caller never gets a partly bound object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ActivityContractUsOverseaBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The email fields form four parallel groups named all, ap, eu and us. Each group has a region
   * text, an email text, a logo and a ConstraintLayout container.
   */
  @NonNull
  public final TextView emailAllTextRegion;

  @NonNull
  public final TextView emailApTextRegion;

  @NonNull
  public final TextView emailEuTextRegion;

  @NonNull
  public final TextView emailTextAll;

  @NonNull
  public final TextView emailTextAp;

  @NonNull
  public final TextView emailTextEu;

  @NonNull
  public final TextView emailTextUs;

  @NonNull
  public final TextView emailUsTextRegion;

  @NonNull
  public final TextView facebookText;

  @NonNull
  public final ImageView imgAllLogo;

  @NonNull
  public final ImageView imgApLogo;

  @NonNull
  public final ImageView imgEuLogo;

  @NonNull
  public final ImageView imgUsLogo;

  @NonNull
  public final ConstraintLayout llAllEmail;

  @NonNull
  public final ConstraintLayout llApEmail;

  @NonNull
  public final ConstraintLayout llEuEmail;

  /**
   * llFacebook is a LinearLayout, while the four email containers are ConstraintLayouts. Each
   * field's declared class must match the layout, or binding fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout llFacebook;

  @NonNull
  public final ConstraintLayout llUsEmail;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final ImageView tvContactBack;

  @NonNull
  public final TextView tvPrivacyTerms;

  /**
   * Twenty-two parameters, root first, each assigned to its field. bind's call passes them in the
   * same order, and since many share a type, a swap would compile but wire the wrong view.
   */
  private ActivityContractUsOverseaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emailAllTextRegion, @NonNull TextView emailApTextRegion,
      @NonNull TextView emailEuTextRegion, @NonNull TextView emailTextAll,
      @NonNull TextView emailTextAp, @NonNull TextView emailTextEu, @NonNull TextView emailTextUs,
      @NonNull TextView emailUsTextRegion, @NonNull TextView facebookText,
      @NonNull ImageView imgAllLogo, @NonNull ImageView imgApLogo, @NonNull ImageView imgEuLogo,
      @NonNull ImageView imgUsLogo, @NonNull ConstraintLayout llAllEmail,
      @NonNull ConstraintLayout llApEmail, @NonNull ConstraintLayout llEuEmail,
      @NonNull LinearLayout llFacebook, @NonNull ConstraintLayout llUsEmail,
      @NonNull TextView tvCompanyName, @NonNull ImageView tvContactBack,
      @NonNull TextView tvPrivacyTerms) {
    this.rootView = rootView;
    this.emailAllTextRegion = emailAllTextRegion;
    this.emailApTextRegion = emailApTextRegion;
    this.emailEuTextRegion = emailEuTextRegion;
    this.emailTextAll = emailTextAll;
    this.emailTextAp = emailTextAp;
    this.emailTextEu = emailTextEu;
    this.emailTextUs = emailTextUs;
    this.emailUsTextRegion = emailUsTextRegion;
    this.facebookText = facebookText;
    this.imgAllLogo = imgAllLogo;
    this.imgApLogo = imgApLogo;
    this.imgEuLogo = imgEuLogo;
    this.imgUsLogo = imgUsLogo;
    this.llAllEmail = llAllEmail;
    this.llApEmail = llApEmail;
    this.llEuEmail = llEuEmail;
    this.llFacebook = llFacebook;
    this.llUsEmail = llUsEmail;
    this.tvCompanyName = tvCompanyName;
    this.tvContactBack = tvContactBack;
    this.tvPrivacyTerms = tvPrivacyTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContractUsOverseaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the root is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractUsOverseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws. The root is added to
    // it after inflation, so this method still binds the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_contract_us_oversea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContractUsOverseaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first null. For example, if the first eight text views
    // resolve but facebook_text does not, id ends as R.id.facebook_text, the block is left, and
    // the logos and containers after it are never searched.
    missingId: {
      id = R.id.email_all_text_region;
      // findChildViewById searches the views under rootView. Its generic result is cast to the
      // declared variable type on assignment.
      TextView emailAllTextRegion = ViewBindings.findChildViewById(rootView, id);
      if (emailAllTextRegion == null) {
        break missingId;
      }

      id = R.id.email_ap_text_region;
      TextView emailApTextRegion = ViewBindings.findChildViewById(rootView, id);
      if (emailApTextRegion == null) {
        break missingId;
      }

      id = R.id.email_eu_text_region;
      TextView emailEuTextRegion = ViewBindings.findChildViewById(rootView, id);
      if (emailEuTextRegion == null) {
        break missingId;
      }

      id = R.id.email_text_all;
      TextView emailTextAll = ViewBindings.findChildViewById(rootView, id);
      if (emailTextAll == null) {
        break missingId;
      }

      id = R.id.email_text_ap;
      TextView emailTextAp = ViewBindings.findChildViewById(rootView, id);
      if (emailTextAp == null) {
        break missingId;
      }

      id = R.id.email_text_eu;
      TextView emailTextEu = ViewBindings.findChildViewById(rootView, id);
      if (emailTextEu == null) {
        break missingId;
      }

      id = R.id.email_text_us;
      TextView emailTextUs = ViewBindings.findChildViewById(rootView, id);
      if (emailTextUs == null) {
        break missingId;
      }

      id = R.id.email_us_text_region;
      TextView emailUsTextRegion = ViewBindings.findChildViewById(rootView, id);
      if (emailUsTextRegion == null) {
        break missingId;
      }

      id = R.id.facebook_text;
      TextView facebookText = ViewBindings.findChildViewById(rootView, id);
      if (facebookText == null) {
        break missingId;
      }

      id = R.id.img_all_logo;
      ImageView imgAllLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAllLogo == null) {
        break missingId;
      }

      id = R.id.img_ap_logo;
      ImageView imgApLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgApLogo == null) {
        break missingId;
      }

      id = R.id.img_eu_logo;
      ImageView imgEuLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgEuLogo == null) {
        break missingId;
      }

      id = R.id.img_us_logo;
      ImageView imgUsLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgUsLogo == null) {
        break missingId;
      }

      id = R.id.ll_all_email;
      ConstraintLayout llAllEmail = ViewBindings.findChildViewById(rootView, id);
      if (llAllEmail == null) {
        break missingId;
      }

      id = R.id.ll_ap_email;
      ConstraintLayout llApEmail = ViewBindings.findChildViewById(rootView, id);
      if (llApEmail == null) {
        break missingId;
      }

      id = R.id.ll_eu_email;
      ConstraintLayout llEuEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEuEmail == null) {
        break missingId;
      }

      id = R.id.ll_facebook;
      LinearLayout llFacebook = ViewBindings.findChildViewById(rootView, id);
      if (llFacebook == null) {
        break missingId;
      }

      id = R.id.ll_us_email;
      ConstraintLayout llUsEmail = ViewBindings.findChildViewById(rootView, id);
      if (llUsEmail == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_contact_back;
      ImageView tvContactBack = ViewBindings.findChildViewById(rootView, id);
      if (tvContactBack == null) {
        break missingId;
      }

      id = R.id.tv_privacy_terms;
      TextView tvPrivacyTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTerms == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups are non-null. The root cast throws
      // ClassCastException if bind was handed a view that is not a LinearLayout.
      return new ActivityContractUsOverseaBinding((LinearLayout) rootView, emailAllTextRegion,
          emailApTextRegion, emailEuTextRegion, emailTextAll, emailTextAp, emailTextEu,
          emailTextUs, emailUsTextRegion, facebookText, imgAllLogo, imgApLogo, imgEuLogo,
          imgUsLogo, llAllEmail, llApEmail, llEuEmail, llFacebook, llUsEmail, tvCompanyName,
          tvContactBack, tvPrivacyTerms);
    }
    // The message carries the resource name of the missing id, resolved through the root's
    // Resources, so a failure identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
