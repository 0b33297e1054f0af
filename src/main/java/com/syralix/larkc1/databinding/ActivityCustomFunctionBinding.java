/*
 * Binds the views of the activity_custom_function layout, whose root is a ConstraintLayout, into
 * eighteen typed fields. inflate produces the view tree and forwards its root to bind. bind finds
 * each required child by id in turn, then either constructs the binding with all of them or throws
 * naming the first id it could not find. The binding sets no adapter, listener or content itself;
 * it only holds references for the code that uses it.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.R;

public final class ActivityCustomFunctionBinding implements ViewBinding {
  /**
   * getRoot returns this with its concrete type, so callers can use ConstraintLayout methods
   * without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTipView;

  @NonNull
  public final ConstraintLayout clTxLightView;

  @NonNull
  public final ImageView ivLightColor;

  @NonNull
  public final ImageView ivTipView;

  /**
   * bind only locates the RecyclerView; this class attaches nothing to it.
   */
  @NonNull
  public final RecyclerView rvCustomFunction;

  @NonNull
  public final ScrollView scCustomFunction;

  @NonNull
  public final TitleBar titleBarView;

  /**
   * Although prefixed tv, tv1LightPurple, tv1LightYellow and their tv2 counterparts are
   * ImageViews. Only tv1LightTitle and tv2LightTitle are text views.
   */
  @NonNull
  public final ImageView tv1LightPurple;

  @NonNull
  public final TextView tv1LightTitle;

  @NonNull
  public final ImageView tv1LightYellow;

  @NonNull
  public final ImageView tv2LightPurple;

  @NonNull
  public final TextView tv2LightTitle;

  @NonNull
  public final ImageView tv2LightYellow;

  @NonNull
  public final ImageView tx1PurpleChecked;

  @NonNull
  public final ImageView tx1YellowChecked;

  @NonNull
  public final ImageView tx2PurpleChecked;

  @NonNull
  public final ImageView tx2YellowChecked;

  @NonNull
  public final TextView txColorIdentify;

  /**
   * Nineteen parameters, matched by position to bind's call. Ten are ImageViews, so reordering one
   * in either place compiles yet binds the wrong image.
   */
  private ActivityCustomFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTipView, @NonNull ConstraintLayout clTxLightView,
      @NonNull ImageView ivLightColor, @NonNull ImageView ivTipView,
      @NonNull RecyclerView rvCustomFunction, @NonNull ScrollView scCustomFunction,
      @NonNull TitleBar titleBarView, @NonNull ImageView tv1LightPurple,
      @NonNull TextView tv1LightTitle, @NonNull ImageView tv1LightYellow,
      @NonNull ImageView tv2LightPurple, @NonNull TextView tv2LightTitle,
      @NonNull ImageView tv2LightYellow, @NonNull ImageView tx1PurpleChecked,
      @NonNull ImageView tx1YellowChecked, @NonNull ImageView tx2PurpleChecked,
      @NonNull ImageView tx2YellowChecked, @NonNull TextView txColorIdentify) {
    this.rootView = rootView;
    this.clTipView = clTipView;
    this.clTxLightView = clTxLightView;
    this.ivLightColor = ivLightColor;
    this.ivTipView = ivTipView;
    this.rvCustomFunction = rvCustomFunction;
    this.scCustomFunction = scCustomFunction;
    this.titleBarView = titleBarView;
    this.tv1LightPurple = tv1LightPurple;
    this.tv1LightTitle = tv1LightTitle;
    this.tv1LightYellow = tv1LightYellow;
    this.tv2LightPurple = tv2LightPurple;
    this.tv2LightTitle = tv2LightTitle;
    this.tv2LightYellow = tv2LightYellow;
    this.tx1PurpleChecked = tx1PurpleChecked;
    this.tx1YellowChecked = tx1YellowChecked;
    this.tx2PurpleChecked = tx2PurpleChecked;
    this.tx2YellowChecked = tx2YellowChecked;
    this.txColorIdentify = txColorIdentify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, which leaves the root without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself. When attachToParent is true, the root is
    // added to parent afterwards, so a null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.activity_custom_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomFunctionBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, and a null result breaks out with id naming that view. For
    // example, a layout lacking sc_custom_function passes the five lookups before it, then reports
    // sc_custom_function and leaves title_bar_view and the rest unchecked.
    missingId: {
      id = R.id.cl_tip_view;
      ConstraintLayout clTipView = ViewBindings.findChildViewById(rootView, id);
      if (clTipView == null) {
        break missingId;
      }

      id = R.id.cl_tx_light_view;
      ConstraintLayout clTxLightView = ViewBindings.findChildViewById(rootView, id);
      if (clTxLightView == null) {
        break missingId;
      }

      id = R.id.iv_light_color;
      ImageView ivLightColor = ViewBindings.findChildViewById(rootView, id);
      if (ivLightColor == null) {
        break missingId;
      }

      id = R.id.iv_tip_view;
      ImageView ivTipView = ViewBindings.findChildViewById(rootView, id);
      if (ivTipView == null) {
        break missingId;
      }

      id = R.id.rv_custom_function;
      RecyclerView rvCustomFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomFunction == null) {
        break missingId;
      }

      id = R.id.sc_custom_function;
      ScrollView scCustomFunction = ViewBindings.findChildViewById(rootView, id);
      if (scCustomFunction == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      // The lookup requires the view at this id to be a TitleBar, or the assignment's cast fails.
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv1_light_purple;
      ImageView tv1LightPurple = ViewBindings.findChildViewById(rootView, id);
      if (tv1LightPurple == null) {
        break missingId;
      }

      id = R.id.tv1_light_title;
      TextView tv1LightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tv1LightTitle == null) {
        break missingId;
      }

      id = R.id.tv1_light_yellow;
      ImageView tv1LightYellow = ViewBindings.findChildViewById(rootView, id);
      if (tv1LightYellow == null) {
        break missingId;
      }

      id = R.id.tv2_light_purple;
      ImageView tv2LightPurple = ViewBindings.findChildViewById(rootView, id);
      if (tv2LightPurple == null) {
        break missingId;
      }

      id = R.id.tv2_light_title;
      TextView tv2LightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tv2LightTitle == null) {
        break missingId;
      }

      id = R.id.tv2_light_yellow;
      ImageView tv2LightYellow = ViewBindings.findChildViewById(rootView, id);
      if (tv2LightYellow == null) {
        break missingId;
      }

      id = R.id.tx1_purple_checked;
      ImageView tx1PurpleChecked = ViewBindings.findChildViewById(rootView, id);
      if (tx1PurpleChecked == null) {
        break missingId;
      }

      id = R.id.tx1_yellow_checked;
      ImageView tx1YellowChecked = ViewBindings.findChildViewById(rootView, id);
      if (tx1YellowChecked == null) {
        break missingId;
      }

      id = R.id.tx2_purple_checked;
      ImageView tx2PurpleChecked = ViewBindings.findChildViewById(rootView, id);
      if (tx2PurpleChecked == null) {
        break missingId;
      }

      id = R.id.tx2_yellow_checked;
      ImageView tx2YellowChecked = ViewBindings.findChildViewById(rootView, id);
      if (tx2YellowChecked == null) {
        break missingId;
      }

      id = R.id.tx_color_identify;
      TextView txColorIdentify = ViewBindings.findChildViewById(rootView, id);
      if (txColorIdentify == null) {
        break missingId;
      }

      // The root cast requires bind's argument to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after all children were found.
      return new ActivityCustomFunctionBinding((ConstraintLayout) rootView, clTipView,
          clTxLightView, ivLightColor, ivTipView, rvCustomFunction, scCustomFunction, titleBarView,
          tv1LightPurple, tv1LightTitle, tv1LightYellow, tv2LightPurple, tv2LightTitle,
          tv2LightYellow, tx1PurpleChecked, tx1YellowChecked, tx2PurpleChecked, tx2YellowChecked,
          txColorIdentify);
    }
    // Resolves the failing id to its resource name for the exception text. An id unknown to these
    // Resources throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
