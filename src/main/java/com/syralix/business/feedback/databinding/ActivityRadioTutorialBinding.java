/*
 * Wraps the activity_radio_tutorial layout so callers get typed references to its title bar, tab
 * strip, pager, refresh container, a linear container and an included no-network layout. Callers
 * either use inflate, which creates the view tree and hands it to bind, or call bind on a tree
 * they already have. bind looks up each view by ID in a fixed order and builds the object only
 * when all six are found; otherwise it throws, naming the first missing ID. The references are
 * final and are set once, in the private constructor.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.syralix.business.feedback.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityRadioTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNoNetworkBinding inRadioNoNet;

  @NonNull
  public final LinearLayout linearRadioShow;

  @NonNull
  public final TabLayout radioTabView;

  @NonNull
  public final ViewPager2 radioViewPager;

  @NonNull
  public final TitleBar titleRadioTutorial;

  @NonNull
  public final SmartRefreshLayout videoSmartRefreshLayout;

  private ActivityRadioTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoNetworkBinding inRadioNoNet, @NonNull LinearLayout linearRadioShow,
      @NonNull TabLayout radioTabView, @NonNull ViewPager2 radioViewPager,
      @NonNull TitleBar titleRadioTutorial,
      @NonNull SmartRefreshLayout videoSmartRefreshLayout) {
    this.rootView = rootView;
    this.inRadioNoNet = inRadioNoNet;
    this.linearRadioShow = linearRadioShow;
    this.radioTabView = radioTabView;
    this.radioViewPager = radioViewPager;
    this.titleRadioTutorial = titleRadioTutorial;
    this.videoSmartRefreshLayout = videoSmartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRadioTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRadioTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout parameters and
    // attaching happens separately below; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_radio_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRadioTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when a check breaks out of this block
    // id still names the view that was not found, and the code after the block turns it into the
    // message.
    missingId: {
      id = R.id.in_radio_no_net;
      View inRadioNoNet = ViewBindings.findChildViewById(rootView, id);
      if (inRadioNoNet == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the included layout's own binding is built
      // only when its view exists.
      LayoutNoNetworkBinding binding_inRadioNoNet = LayoutNoNetworkBinding.bind(inRadioNoNet);

      id = R.id.linear_radio_show;
      LinearLayout linearRadioShow = ViewBindings.findChildViewById(rootView, id);
      if (linearRadioShow == null) {
        break missingId;
      }

      id = R.id.radio_tab_view;
      TabLayout radioTabView = ViewBindings.findChildViewById(rootView, id);
      if (radioTabView == null) {
        break missingId;
      }

      id = R.id.radio_view_pager;
      ViewPager2 radioViewPager = ViewBindings.findChildViewById(rootView, id);
      if (radioViewPager == null) {
        break missingId;
      }

      id = R.id.title_radio_tutorial;
      TitleBar titleRadioTutorial = ViewBindings.findChildViewById(rootView, id);
      if (titleRadioTutorial == null) {
        break missingId;
      }

      id = R.id.video_smart_refresh_layout;
      SmartRefreshLayout videoSmartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoSmartRefreshLayout == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root fails here with
      // a ClassCastException even after every lookup succeeded.
      return new ActivityRadioTutorialBinding((ConstraintLayout) rootView, binding_inRadioNoNet,
          linearRadioShow, radioTabView, radioViewPager, titleRadioTutorial,
          videoSmartRefreshLayout);
    }
    // getResourceName returns the package-qualified name, so a missing radio_tab_view gives a
    // message ending in ":id/radio_tab_view"; lookups stop at the first failure, so only the first
    // missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
