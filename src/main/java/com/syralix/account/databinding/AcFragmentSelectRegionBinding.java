/*
 * Binds the views of the ac_fragment_select_region layout into typed, non-null fields: a search
 * input, two RecyclerViews (a region list and a slide list), a content container, a title bar and
 * a text view. The inflate methods inflate that layout and pass its root to bind, which resolves
 * the six required ids in order. bind either builds the binding or throws, naming the first id
 * that was not found.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;
import com.syralix.account.widget.InputText;

public final class AcFragmentSelectRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final InputText itSearch;

  @NonNull
  public final RecyclerView rvRegionList;

  @NonNull
  public final RecyclerView rvSlideList;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvNameEx;

  /**
   * Only bind creates instances, once every lookup has returned a view.
   */
  private AcFragmentSelectRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull InputText itSearch,
      @NonNull RecyclerView rvRegionList, @NonNull RecyclerView rvSlideList,
      @NonNull TitleBar titleBar, @NonNull TextView tvNameEx) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.itSearch = itSearch;
    this.rvRegionList = rvRegionList;
    this.rvSlideList = rvSlideList;
    this.titleBar = titleBar;
    this.tvNameEx = tvNameEx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFragmentSelectRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so that the optional addView below does the attaching. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ac_fragment_select_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentSelectRegionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so after a break it still holds the id of the missing view.
    // The order here decides which id is reported first.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.it_search;
      InputText itSearch = ViewBindings.findChildViewById(rootView, id);
      if (itSearch == null) {
        break missingId;
      }

      id = R.id.rv_region_list;
      RecyclerView rvRegionList = ViewBindings.findChildViewById(rootView, id);
      if (rvRegionList == null) {
        break missingId;
      }

      id = R.id.rv_slide_list;
      RecyclerView rvSlideList = ViewBindings.findChildViewById(rootView, id);
      if (rvSlideList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_name_ex;
      TextView tvNameEx = ViewBindings.findChildViewById(rootView, id);
      if (tvNameEx == null) {
        break missingId;
      }

      // All six lookups succeeded. The cast throws a ClassCastException if the root is not a
      // ConstraintLayout.
      return new AcFragmentSelectRegionBinding((ConstraintLayout) rootView, clContent, itSearch,
          rvRegionList, rvSlideList, titleBar, tvNameEx);
    }
    // For example, a root lacking rv_slide_list but holding the three ids before it reports
    // rv_slide_list's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
