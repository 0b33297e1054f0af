/*
 * Binds the fragment_lc_mine layout to public final fields: a LinearLayout root holding a
 * FeedbackView, three RelativeLayout rows, seven ImageViews, a TitleBar and one TextView. inflate
 * builds the tree and passes its root to bind. bind resolves the thirteen children by id, in the
 * order the fields are declared, and returns a holder only if every one is present. The first
 * missing child stops the search and raises a NullPointerException carrying that id's resource
 * name. A layout change that drops or renames any of these ids therefore fails at bind time.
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
import com.syralix.feedback.view.FeedbackView;
import com.syralix.larkc1.R;

/**
 * 我的页面
 */
public final class FragmentLcMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FeedbackView fdView;

  @NonNull
  public final RelativeLayout itemAboutApp;

  @NonNull
  public final RelativeLayout itemContactUs;

  @NonNull
  public final RelativeLayout itemLanguageSettingLayout;

  @NonNull
  public final ImageView ivAppVersionArrow;

  @NonNull
  public final ImageView ivIcAboutApp;

  @NonNull
  public final ImageView ivIcAccountSetting;

  @NonNull
  public final ImageView ivIcAvatar;

  @NonNull
  public final ImageView ivIcContactUs;

  @NonNull
  public final ImageView ivIcLanguageSetting;

  @NonNull
  public final ImageView languageArrow;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvLanguageName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentLcMineBinding(@NonNull LinearLayout rootView, @NonNull FeedbackView fdView,
      @NonNull RelativeLayout itemAboutApp, @NonNull RelativeLayout itemContactUs,
      @NonNull RelativeLayout itemLanguageSettingLayout, @NonNull ImageView ivAppVersionArrow,
      @NonNull ImageView ivIcAboutApp, @NonNull ImageView ivIcAccountSetting,
      @NonNull ImageView ivIcAvatar, @NonNull ImageView ivIcContactUs,
      @NonNull ImageView ivIcLanguageSetting, @NonNull ImageView languageArrow,
      @NonNull TitleBar titleBar, @NonNull TextView tvLanguageName) {
    this.rootView = rootView;
    this.fdView = fdView;
    this.itemAboutApp = itemAboutApp;
    this.itemContactUs = itemContactUs;
    this.itemLanguageSettingLayout = itemLanguageSettingLayout;
    this.ivAppVersionArrow = ivAppVersionArrow;
    this.ivIcAboutApp = ivIcAboutApp;
    this.ivIcAccountSetting = ivIcAccountSetting;
    this.ivIcAvatar = ivIcAvatar;
    this.ivIcContactUs = ivIcContactUs;
    this.ivIcLanguageSetting = ivIcLanguageSetting;
    this.languageArrow = languageArrow;
    this.titleBar = titleBar;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLcMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLcMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent this still derives layout params from it. attachToRoot is false
    // because attaching is handled by addView just below.
    View root = inflater.inflate(R.layout.fragment_lc_mine, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLcMineBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw after it can read the id of the lookup that
    // failed.
    int id;
    missingId: {
      // Each lookup sets id first and then searches the descendants of rootView. A null result
      // breaks out with id still pointing at that child.
      id = R.id.fd_view;
      FeedbackView fdView = ViewBindings.findChildViewById(rootView, id);
      if (fdView == null) {
        break missingId;
      }

      id = R.id.item_about_app;
      RelativeLayout itemAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutApp == null) {
        break missingId;
      }

      id = R.id.item_contact_us;
      RelativeLayout itemContactUs = ViewBindings.findChildViewById(rootView, id);
      if (itemContactUs == null) {
        break missingId;
      }

      id = R.id.item_language_setting_layout;
      RelativeLayout itemLanguageSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLanguageSettingLayout == null) {
        break missingId;
      }

      id = R.id.iv_app_version_arrow;
      ImageView ivAppVersionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAppVersionArrow == null) {
        break missingId;
      }

      id = R.id.iv_ic_about_app;
      ImageView ivIcAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (ivIcAboutApp == null) {
        break missingId;
      }

      id = R.id.iv_ic_account_setting;
      ImageView ivIcAccountSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivIcAccountSetting == null) {
        break missingId;
      }

      id = R.id.iv_ic_avatar;
      ImageView ivIcAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivIcAvatar == null) {
        break missingId;
      }

      id = R.id.iv_ic_contact_us;
      ImageView ivIcContactUs = ViewBindings.findChildViewById(rootView, id);
      if (ivIcContactUs == null) {
        break missingId;
      }

      id = R.id.iv_ic_language_setting;
      ImageView ivIcLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivIcLanguageSetting == null) {
        break missingId;
      }

      id = R.id.language_arrow;
      ImageView languageArrow = ViewBindings.findChildViewById(rootView, id);
      if (languageArrow == null) {
        break missingId;
      }

      // This id is titleBar in camelCase, unlike the snake_case ids around it, so the layout must
      // use exactly that name.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a LinearLayout; a different root throws
      // ClassCastException even though all children were found.
      return new FragmentLcMineBinding((LinearLayout) rootView, fdView, itemAboutApp, itemContactUs,
          itemLanguageSettingLayout, ivAppVersionArrow, ivIcAboutApp, ivIcAccountSetting,
          ivIcAvatar, ivIcContactUs, ivIcLanguageSetting, languageArrow, titleBar, tvLanguageName);
    }
    // Reached only through a break. getResourceName gives the package:type/entry name, for example
    // one ending in id/tv_language_name if that TextView were the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
