/*
 * Binds the views of the activity_about_app layout into typed fields. inflate builds the view tree
 * from that layout and passes its root to bind, which looks up six child views by id and stores
 * them with the root. The object holds only these final references, and getRoot is the view to
 * display. bind throws a NullPointerException naming the first id it cannot find rather than
 * return a partly filled binding.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.R;

public final class ActivityAboutAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout itemAgreement;

  @NonNull
  public final RelativeLayout itemAppVersion;

  @NonNull
  public final RelativeLayout itemPrivacyPolicy;

  @NonNull
  public final ImageView ivAppVersionArrow;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so instances come only from bind, which has already checked every reference for null.
   */
  private ActivityAboutAppBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout itemAgreement, @NonNull RelativeLayout itemAppVersion,
      @NonNull RelativeLayout itemPrivacyPolicy, @NonNull ImageView ivAppVersionArrow,
      @NonNull TitleBar titleBar, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.itemAgreement = itemAgreement;
    this.itemAppVersion = itemAppVersion;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.ivAppVersionArrow = ivAppVersionArrow;
    this.titleBar = titleBar;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout params from a container and
   * stays detached.
   */
  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root instead of the parent, and
    // bind needs that root. The parent is still passed so its layout params apply, and the root is
    // added to it by hand afterwards. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutAppBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id set to
    // the first missing view. For example, if item_agreement is found but item_app_version is not,
    // the message names item_app_version and the later ids are never checked.
    missingId: {
      id = R.id.item_agreement;
      RelativeLayout itemAgreement = ViewBindings.findChildViewById(rootView, id);
      if (itemAgreement == null) {
        break missingId;
      }

      id = R.id.item_app_version;
      RelativeLayout itemAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (itemAppVersion == null) {
        break missingId;
      }

      id = R.id.item_privacy_policy;
      RelativeLayout itemPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.iv_app_version_arrow;
      ImageView ivAppVersionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAppVersionArrow == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityAboutAppBinding((LinearLayout) rootView, itemAgreement, itemAppVersion,
          itemPrivacyPolicy, ivAppVersionArrow, titleBar, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
