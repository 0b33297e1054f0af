/*
 * Gives typed access to the views of the activity_main layout, so callers need no repeated
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * eight required children by ID and creates the binding only if it finds all of them; otherwise it
 * throws and names the first missing ID. The fields are final, so each newly inflated tree needs
 * its own binding.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.ImagePager;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * bind casts the view it receives to RelativeLayout, so a layout whose root has another type
   * fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clBanner;

  @NonNull
  public final ImagePager connectAd;

  @NonNull
  public final TextView copyNotice;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final ConstraintLayout llVideoLayout;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final VideoView videoView;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clBanner,
      @NonNull ImagePager connectAd, @NonNull TextView copyNotice, @NonNull ImageView imgLogo,
      @NonNull LinearLayout indicator, @NonNull ConstraintLayout llVideoLayout,
      @NonNull TextView tvJump, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.clBanner = clBanner;
    this.connectAd = connectAd;
    this.copyNotice = copyNotice;
    this.imgLogo = imgLogo;
    this.indicator = indicator;
    this.llVideoLayout = llVideoLayout;
    this.tvJump = tvJump;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, so it returns the layout's own root rather than
    // the parent. Passing parent still lets it build layout params for that root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the ID that was
    // not found for the report after the block.
    missingId: {
      id = R.id.cl_banner;
      // The found view is cast to the declared type. A view with this ID but another class fails
      // with a ClassCastException.
      ConstraintLayout clBanner = ViewBindings.findChildViewById(rootView, id);
      if (clBanner == null) {
        break missingId;
      }

      id = R.id.connect_ad;
      ImagePager connectAd = ViewBindings.findChildViewById(rootView, id);
      if (connectAd == null) {
        break missingId;
      }

      id = R.id.copy_notice;
      TextView copyNotice = ViewBindings.findChildViewById(rootView, id);
      if (copyNotice == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_video_layout;
      ConstraintLayout llVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (llVideoLayout == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, clBanner, connectAd, copyNotice,
          imgLogo, indicator, llVideoLayout, tvJump, videoView);
    }
    // getResourceName turns the numeric ID into a readable name, so a missing tv_jump gives a
    // message ending in id/tv_jump.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
