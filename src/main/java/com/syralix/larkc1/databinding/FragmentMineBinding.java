/*
 * Holds typed references to the views of the fragment_mine layout, so callers can reach them
 * without their own findViewById calls. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes an already inflated view to bind directly.
 * bind resolves each required child by its resource ID, including one included layout that it
 * wraps in its own ViewMyPresetsEntranceBinding. It builds an instance only once all of them are
 * found. The result never changes after creation: every reference is final and assigned once in
 * the private constructor, and getRoot returns the FrameLayout they all sit under.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.widget.AccountView;
import com.syralix.application.common.widget.PageHeader;
import com.syralix.larkc1.R;

/**
 * Implements ViewBinding so code that handles bindings in general can reach the layout through
 * getRoot. Instances come only from bind, because the constructor is private.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to FrameLayout there, so this is the same object the caller
   * passed in or the one inflate created.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a View but the binding of an included layout; its views are reached through this object,
   * and its root is the view found under device_file_view_include.
   */
  @NonNull
  public final ViewMyPresetsEntranceBinding deviceFileViewInclude;

  /**
   * Each field's declared type must match the class of its element in the layout.
   * findChildViewById returns a generic type, so a mismatch surfaces as a ClassCastException
   * inside bind rather than as a compile error.
   */
  @NonNull
  public final ImageView imgAppVersion;

  @NonNull
  public final ImageView imgPointsAddress;

  @NonNull
  public final ImageView imgPointsCheckIn;

  @NonNull
  public final ImageView imgPointsExchange;

  @NonNull
  public final ImageView imgPointsMall;

  @NonNull
  public final RelativeLayout itemAboutApp;

  @NonNull
  public final RelativeLayout itemAccountSettingLayout;

  @NonNull
  public final RelativeLayout itemContactUs;

  @NonNull
  public final RelativeLayout itemEnvSwitch;

  @NonNull
  public final RelativeLayout itemItSupport;

  @NonNull
  public final RelativeLayout itemLanguageSettingLayout;

  @NonNull
  public final RelativeLayout itemMineProductRepairService;

  @NonNull
  public final LinearLayout itemPointsAddressLayout;

  @NonNull
  public final LinearLayout itemPointsExchangeLayout;

  @NonNull
  public final LinearLayout itemPointsMallLayout;

  @NonNull
  public final LinearLayout itemPointsMineLayout;

  @NonNull
  public final RelativeLayout itemPrivacyManagement;

  @NonNull
  public final RelativeLayout itemProblemFeedback;

  @NonNull
  public final RelativeLayout itemVersion;

  @NonNull
  public final ImageView ivAppVersionArrow;

  @NonNull
  public final ImageView ivEnvSwitch;

  @NonNull
  public final ImageView ivIcAboutApp;

  @NonNull
  public final ImageView ivIcAccountSetting;

  @NonNull
  public final ImageView ivIcContactUs;

  @NonNull
  public final ImageView ivIcItSupport;

  @NonNull
  public final ImageView ivIcLanguageSetting;

  @NonNull
  public final ImageView ivIcProductRepairService;

  @NonNull
  public final ImageView ivIcVersion;

  @NonNull
  public final ImageView ivPrivacyManagement;

  @NonNull
  public final ImageView ivProblemFeedback;

  @NonNull
  public final ImageView ivScanAccount;

  @NonNull
  public final ImageView languageArrow;

  @NonNull
  public final LinearLayout llAccountStats;

  @NonNull
  public final LinearLayout llMenuLayout;

  @NonNull
  public final LinearLayout llMenuPorint;

  @NonNull
  public final LinearLayout llMenuServiceLayout;

  /**
   * Typed as RelativeLayout; bind assigns the ll_sign_out lookup to a RelativeLayout local, so the
   * layout element has to be that class or a subclass of it.
   */
  @NonNull
  public final RelativeLayout llSignOut;

  @NonNull
  public final LinearLayout mineContentRoot;

  /**
   * Declared as the custom PageHeader class, so the page_header element in the layout must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final PageHeader pageHeader;

  /**
   * Declared as the custom AccountView class; bind fails with a ClassCastException if the
   * rl_sign_up element is of another class.
   */
  @NonNull
  public final AccountView rlSignUp;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvIcItSupport;

  @NonNull
  public final TextView tvIcProductRepairService;

  @NonNull
  public final TextView tvLanguageName;

  @NonNull
  public final TextView tvLikedCount;

  @NonNull
  public final TextView tvMyPoints;

  @NonNull
  public final TextView tvPointsAddress;

  @NonNull
  public final TextView tvPointsCheckIn;

  @NonNull
  public final TextView tvPointsExchange;

  @NonNull
  public final TextView tvPointsMall;

  @NonNull
  public final TextView tvPublishCount;

  @NonNull
  public final TextView tvVersion;

  /**
   * Takes one argument per field, in field order. Several neighbouring parameters share a type, so
   * arguments swapped at the call in bind would still compile while pointing fields at the wrong
   * views.
   */
  private FragmentMineBinding(@NonNull FrameLayout rootView,
      @NonNull ViewMyPresetsEntranceBinding deviceFileViewInclude, @NonNull ImageView imgAppVersion,
      @NonNull ImageView imgPointsAddress, @NonNull ImageView imgPointsCheckIn,
      @NonNull ImageView imgPointsExchange, @NonNull ImageView imgPointsMall,
      @NonNull RelativeLayout itemAboutApp, @NonNull RelativeLayout itemAccountSettingLayout,
      @NonNull RelativeLayout itemContactUs, @NonNull RelativeLayout itemEnvSwitch,
      @NonNull RelativeLayout itemItSupport, @NonNull RelativeLayout itemLanguageSettingLayout,
      @NonNull RelativeLayout itemMineProductRepairService,
      @NonNull LinearLayout itemPointsAddressLayout,
      @NonNull LinearLayout itemPointsExchangeLayout, @NonNull LinearLayout itemPointsMallLayout,
      @NonNull LinearLayout itemPointsMineLayout, @NonNull RelativeLayout itemPrivacyManagement,
      @NonNull RelativeLayout itemProblemFeedback, @NonNull RelativeLayout itemVersion,
      @NonNull ImageView ivAppVersionArrow, @NonNull ImageView ivEnvSwitch,
      @NonNull ImageView ivIcAboutApp, @NonNull ImageView ivIcAccountSetting,
      @NonNull ImageView ivIcContactUs, @NonNull ImageView ivIcItSupport,
      @NonNull ImageView ivIcLanguageSetting, @NonNull ImageView ivIcProductRepairService,
      @NonNull ImageView ivIcVersion, @NonNull ImageView ivPrivacyManagement,
      @NonNull ImageView ivProblemFeedback, @NonNull ImageView ivScanAccount,
      @NonNull ImageView languageArrow, @NonNull LinearLayout llAccountStats,
      @NonNull LinearLayout llMenuLayout, @NonNull LinearLayout llMenuPorint,
      @NonNull LinearLayout llMenuServiceLayout, @NonNull RelativeLayout llSignOut,
      @NonNull LinearLayout mineContentRoot, @NonNull PageHeader pageHeader,
      @NonNull AccountView rlSignUp, @NonNull TextView tvFansCount,
      @NonNull TextView tvFollowCount, @NonNull TextView tvIcItSupport,
      @NonNull TextView tvIcProductRepairService, @NonNull TextView tvLanguageName,
      @NonNull TextView tvLikedCount, @NonNull TextView tvMyPoints, @NonNull TextView tvPointsAddress,
      @NonNull TextView tvPointsCheckIn, @NonNull TextView tvPointsExchange,
      @NonNull TextView tvPointsMall, @NonNull TextView tvPublishCount,
      @NonNull TextView tvVersion) {
    // Plain assignment with no checks of its own; every argument is already non-null, because bind
    // breaks out before reaching the constructor whenever a lookup returns null.
    this.rootView = rootView;
    this.deviceFileViewInclude = deviceFileViewInclude;
    this.imgAppVersion = imgAppVersion;
    this.imgPointsAddress = imgPointsAddress;
    this.imgPointsCheckIn = imgPointsCheckIn;
    this.imgPointsExchange = imgPointsExchange;
    this.imgPointsMall = imgPointsMall;
    this.itemAboutApp = itemAboutApp;
    this.itemAccountSettingLayout = itemAccountSettingLayout;
    this.itemContactUs = itemContactUs;
    this.itemEnvSwitch = itemEnvSwitch;
    this.itemItSupport = itemItSupport;
    this.itemLanguageSettingLayout = itemLanguageSettingLayout;
    this.itemMineProductRepairService = itemMineProductRepairService;
    this.itemPointsAddressLayout = itemPointsAddressLayout;
    this.itemPointsExchangeLayout = itemPointsExchangeLayout;
    this.itemPointsMallLayout = itemPointsMallLayout;
    this.itemPointsMineLayout = itemPointsMineLayout;
    this.itemPrivacyManagement = itemPrivacyManagement;
    this.itemProblemFeedback = itemProblemFeedback;
    this.itemVersion = itemVersion;
    this.ivAppVersionArrow = ivAppVersionArrow;
    this.ivEnvSwitch = ivEnvSwitch;
    this.ivIcAboutApp = ivIcAboutApp;
    this.ivIcAccountSetting = ivIcAccountSetting;
    this.ivIcContactUs = ivIcContactUs;
    this.ivIcItSupport = ivIcItSupport;
    this.ivIcLanguageSetting = ivIcLanguageSetting;
    this.ivIcProductRepairService = ivIcProductRepairService;
    this.ivIcVersion = ivIcVersion;
    this.ivPrivacyManagement = ivPrivacyManagement;
    this.ivProblemFeedback = ivProblemFeedback;
    this.ivScanAccount = ivScanAccount;
    this.languageArrow = languageArrow;
    this.llAccountStats = llAccountStats;
    this.llMenuLayout = llMenuLayout;
    this.llMenuPorint = llMenuPorint;
    this.llMenuServiceLayout = llMenuServiceLayout;
    this.llSignOut = llSignOut;
    this.mineContentRoot = mineContentRoot;
    this.pageHeader = pageHeader;
    this.rlSignUp = rlSignUp;
    this.tvFansCount = tvFansCount;
    this.tvFollowCount = tvFollowCount;
    this.tvIcItSupport = tvIcItSupport;
    this.tvIcProductRepairService = tvIcProductRepairService;
    this.tvLanguageName = tvLanguageName;
    this.tvLikedCount = tvLikedCount;
    this.tvMyPoints = tvMyPoints;
    this.tvPointsAddress = tvPointsAddress;
    this.tvPointsCheckIn = tvPointsCheckIn;
    this.tvPointsExchange = tvPointsExchange;
    this.tvPointsMall = tvPointsMall;
    this.tvPublishCount = tvPublishCount;
    this.tvVersion = tvVersion;
  }

  /**
   * Narrows the ViewBinding return type from View to FrameLayout, so callers need no cast. It
   * returns the view bind received, whether or not that view has a parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the layout's root element are not
   * applied. The caller must attach the returned root itself, for example by returning it from a
   * fragment's onCreateView.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent, so the root element's layout parameters are created for that parent.
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater, even when attaching. With true, inflate would return
    // the parent rather than the new view, and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching after inflation does not change what bind finds, since bind only searches the
    // inflated view's own descendants.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants include the required IDs, for example one inflated
   * elsewhere. It either returns a fully filled binding or throws; it never returns null or a
   * binding with missing views.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its ID.
    int id;
    // The label lets each failed lookup jump to the code after the block, where id still holds the
    // resource ID that was not found. The return at the end of the block is the only way out on
    // success.
    missingId: {
      // Each lookup refers to its ID through an R.id constant, so renaming an ID in the layout
      // without updating the matching line here fails at compile time rather than at runtime.
      id = R.id.device_file_view_include;
      // findChildViewById searches only the children of rootView and their descendants, not
      // rootView itself.
      View deviceFileViewInclude = ViewBindings.findChildViewById(rootView, id);
      if (deviceFileViewInclude == null) {
        break missingId;
      }
      // The included layout is bound as soon as it is found. If ViewMyPresetsEntranceBinding.bind
      // throws for a view missing inside the include, that exception escapes from here, and none
      // of the later lookups run.
      ViewMyPresetsEntranceBinding binding_deviceFileViewInclude = ViewMyPresetsEntranceBinding.bind(deviceFileViewInclude);

      // From here on the lookups follow the same alphabetical order as the fields. When several
      // views are missing, only the first in this order is reported.
      id = R.id.img_app_version;
      ImageView imgAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (imgAppVersion == null) {
        break missingId;
      }

      // Worked case: if img_points_address is absent, the break leaves id equal to
      // R.id.img_points_address. The views found so far are discarded, and the error message names
      // img_points_address rather than any later missing view.
      id = R.id.img_points_address;
      ImageView imgPointsAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgPointsAddress == null) {
        break missingId;
      }

      id = R.id.img_points_check_in;
      ImageView imgPointsCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (imgPointsCheckIn == null) {
        break missingId;
      }

      id = R.id.img_points_exchange;
      ImageView imgPointsExchange = ViewBindings.findChildViewById(rootView, id);
      if (imgPointsExchange == null) {
        break missingId;
      }

      id = R.id.img_points_mall;
      ImageView imgPointsMall = ViewBindings.findChildViewById(rootView, id);
      if (imgPointsMall == null) {
        break missingId;
      }

      // The item_ entries from here are RelativeLayout locals; each local's declared type is the
      // cast applied to the lookup result.
      id = R.id.item_about_app;
      RelativeLayout itemAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutApp == null) {
        break missingId;
      }

      id = R.id.item_account_setting_layout;
      RelativeLayout itemAccountSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemAccountSettingLayout == null) {
        break missingId;
      }

      id = R.id.item_contact_us;
      RelativeLayout itemContactUs = ViewBindings.findChildViewById(rootView, id);
      if (itemContactUs == null) {
        break missingId;
      }

      id = R.id.item_env_switch;
      RelativeLayout itemEnvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemEnvSwitch == null) {
        break missingId;
      }

      id = R.id.item_it_support;
      RelativeLayout itemItSupport = ViewBindings.findChildViewById(rootView, id);
      if (itemItSupport == null) {
        break missingId;
      }

      id = R.id.item_language_setting_layout;
      RelativeLayout itemLanguageSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLanguageSettingLayout == null) {
        break missingId;
      }

      id = R.id.item_mine_product_repair_service;
      RelativeLayout itemMineProductRepairService = ViewBindings.findChildViewById(rootView, id);
      if (itemMineProductRepairService == null) {
        break missingId;
      }

      // The four points entries switch to LinearLayout; changing one of them in the layout to
      // another container class would make this assignment throw.
      id = R.id.item_points_address_layout;
      LinearLayout itemPointsAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemPointsAddressLayout == null) {
        break missingId;
      }

      id = R.id.item_points_exchange_layout;
      LinearLayout itemPointsExchangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemPointsExchangeLayout == null) {
        break missingId;
      }

      id = R.id.item_points_mall_layout;
      LinearLayout itemPointsMallLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemPointsMallLayout == null) {
        break missingId;
      }

      id = R.id.item_points_mine_layout;
      LinearLayout itemPointsMineLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemPointsMineLayout == null) {
        break missingId;
      }

      id = R.id.item_privacy_management;
      RelativeLayout itemPrivacyManagement = ViewBindings.findChildViewById(rootView, id);
      if (itemPrivacyManagement == null) {
        break missingId;
      }

      id = R.id.item_problem_feedback;
      RelativeLayout itemProblemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemProblemFeedback == null) {
        break missingId;
      }

      id = R.id.item_version;
      RelativeLayout itemVersion = ViewBindings.findChildViewById(rootView, id);
      if (itemVersion == null) {
        break missingId;
      }

      // The iv_ lookups that follow all use ImageView locals; they differ only in ID and must
      // match ImageView elements in the layout.
      id = R.id.iv_app_version_arrow;
      ImageView ivAppVersionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAppVersionArrow == null) {
        break missingId;
      }

      id = R.id.iv_env_switch;
      ImageView ivEnvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivEnvSwitch == null) {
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

      id = R.id.iv_ic_contact_us;
      ImageView ivIcContactUs = ViewBindings.findChildViewById(rootView, id);
      if (ivIcContactUs == null) {
        break missingId;
      }

      id = R.id.iv_ic_it_support;
      ImageView ivIcItSupport = ViewBindings.findChildViewById(rootView, id);
      if (ivIcItSupport == null) {
        break missingId;
      }

      id = R.id.iv_ic_language_setting;
      ImageView ivIcLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivIcLanguageSetting == null) {
        break missingId;
      }

      id = R.id.iv_ic_product_repair_service;
      ImageView ivIcProductRepairService = ViewBindings.findChildViewById(rootView, id);
      if (ivIcProductRepairService == null) {
        break missingId;
      }

      id = R.id.iv_ic_version;
      ImageView ivIcVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivIcVersion == null) {
        break missingId;
      }

      id = R.id.iv_privacy_management;
      ImageView ivPrivacyManagement = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyManagement == null) {
        break missingId;
      }

      id = R.id.iv_problem_feedback;
      ImageView ivProblemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivProblemFeedback == null) {
        break missingId;
      }

      id = R.id.iv_scan_account;
      ImageView ivScanAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivScanAccount == null) {
        break missingId;
      }

      id = R.id.language_arrow;
      ImageView languageArrow = ViewBindings.findChildViewById(rootView, id);
      if (languageArrow == null) {
        break missingId;
      }

      // The ll_ section mixes container types: four LinearLayout lookups are followed by one
      // RelativeLayout at ll_sign_out, so the prefix does not tell which cast applies.
      id = R.id.ll_account_stats;
      LinearLayout llAccountStats = ViewBindings.findChildViewById(rootView, id);
      if (llAccountStats == null) {
        break missingId;
      }

      id = R.id.ll_menu_layout;
      LinearLayout llMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMenuLayout == null) {
        break missingId;
      }

      id = R.id.ll_menu_porint;
      LinearLayout llMenuPorint = ViewBindings.findChildViewById(rootView, id);
      if (llMenuPorint == null) {
        break missingId;
      }

      id = R.id.ll_menu_service_layout;
      LinearLayout llMenuServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMenuServiceLayout == null) {
        break missingId;
      }

      id = R.id.ll_sign_out;
      RelativeLayout llSignOut = ViewBindings.findChildViewById(rootView, id);
      if (llSignOut == null) {
        break missingId;
      }

      // mine_content_root is a LinearLayout found below rootView, distinct from the FrameLayout
      // root itself.
      id = R.id.mine_content_root;
      LinearLayout mineContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (mineContentRoot == null) {
        break missingId;
      }

      // page_header and rl_sign_up below are custom view classes. The lookup itself does not care
      // about the class, but the assignment casts the result, so the layout must use these
      // classes.
      id = R.id.page_header;
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.rl_sign_up;
      AccountView rlSignUp = ViewBindings.findChildViewById(rootView, id);
      if (rlSignUp == null) {
        break missingId;
      }

      // The tv_ lookups run last, in the same order as the tv fields; each must resolve to a
      // TextView or a subclass.
      id = R.id.tv_fans_count;
      TextView tvFansCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFansCount == null) {
        break missingId;
      }

      id = R.id.tv_follow_count;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      id = R.id.tv_ic_it_support;
      TextView tvIcItSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvIcItSupport == null) {
        break missingId;
      }

      id = R.id.tv_ic_product_repair_service;
      TextView tvIcProductRepairService = ViewBindings.findChildViewById(rootView, id);
      if (tvIcProductRepairService == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      id = R.id.tv_liked_count;
      TextView tvLikedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikedCount == null) {
        break missingId;
      }

      id = R.id.tv_my_points;
      TextView tvMyPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvMyPoints == null) {
        break missingId;
      }

      id = R.id.tv_points_address;
      TextView tvPointsAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsAddress == null) {
        break missingId;
      }

      id = R.id.tv_points_check_in;
      TextView tvPointsCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_points_exchange;
      TextView tvPointsExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsExchange == null) {
        break missingId;
      }

      id = R.id.tv_points_mall;
      TextView tvPointsMall = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsMall == null) {
        break missingId;
      }

      id = R.id.tv_publish_count;
      TextView tvPublishCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishCount == null) {
        break missingId;
      }

      // Last lookup. Passing this check means every required ID was found, and control moves on to
      // the constructor.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Only reached when all lookups have succeeded. The cast of rootView to FrameLayout comes
      // last, so a root of another class throws ClassCastException only after all children were
      // found. The argument list must stay in exact step with the constructor's parameter order.
      return new FragmentMineBinding((FrameLayout) rootView, binding_deviceFileViewInclude,
          imgAppVersion, imgPointsAddress, imgPointsCheckIn, imgPointsExchange, imgPointsMall,
          itemAboutApp, itemAccountSettingLayout, itemContactUs, itemEnvSwitch, itemItSupport,
          itemLanguageSettingLayout, itemMineProductRepairService, itemPointsAddressLayout,
          itemPointsExchangeLayout, itemPointsMallLayout, itemPointsMineLayout,
          itemPrivacyManagement, itemProblemFeedback, itemVersion, ivAppVersionArrow, ivEnvSwitch,
          ivIcAboutApp, ivIcAccountSetting, ivIcContactUs, ivIcItSupport, ivIcLanguageSetting,
          ivIcProductRepairService, ivIcVersion, ivPrivacyManagement, ivProblemFeedback,
          ivScanAccount, languageArrow, llAccountStats, llMenuLayout, llMenuPorint,
          llMenuServiceLayout, llSignOut, mineContentRoot, pageHeader, rlSignUp, tvFansCount,
          tvFollowCount, tvIcItSupport, tvIcProductRepairService, tvLanguageName, tvLikedCount,
          tvMyPoints, tvPointsAddress, tvPointsCheckIn, tvPointsExchange, tvPointsMall,
          tvPublishCount, tvVersion);
    }
    // Reached only through a break, with id still set to the last ID tried. getResourceName turns
    // that number into its full resource name, ending in id/ followed by the entry name, for
    // example id/tv_version. It throws Resources.NotFoundException if rootView's resources do not
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here instead of returning null, so callers never hold a
    // partly filled binding. The message is the fixed prefix followed by the resource name from
    // the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
