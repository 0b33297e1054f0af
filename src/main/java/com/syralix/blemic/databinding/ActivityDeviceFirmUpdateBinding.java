/*
 * Holds fixed references to the eleven required child views of the layout
 * activity_device_firm_update and to its ConstraintLayout root. A caller gets an instance from
 * inflate, which inflates that layout and passes the root to bind, or by calling bind on a root it
 * already has. bind resolves each id in a fixed order and builds the object only when every view
 * exists. Otherwise it throws, naming the first id it could not find.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.blemic.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityDeviceFirmUpdateBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as ViewBinding requires; it is the same view bind received, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so that
   * set can be shown or hidden in one call.
   */
  @NonNull
  public final Group attentionView;

  @NonNull
  public final ConstraintLayout clDownLayout;

  @NonNull
  public final GifImageView ivFirmUpdate;

  @NonNull
  public final ImageView ivUpdateResult;

  @NonNull
  public final TitleBar titleBarFirmUpdate;

  @NonNull
  public final TextView tvAttentionOne;

  @NonNull
  public final TextView tvAttentionPre;

  @NonNull
  public final TextView tvAttentionTwo;

  @NonNull
  public final TextView tvFirmCheck;

  @NonNull
  public final TextView tvFirmUpdate;

  @NonNull
  public final TextView tvTitleAttention;

  private ActivityDeviceFirmUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group attentionView, @NonNull ConstraintLayout clDownLayout,
      @NonNull GifImageView ivFirmUpdate, @NonNull ImageView ivUpdateResult,
      @NonNull TitleBar titleBarFirmUpdate, @NonNull TextView tvAttentionOne,
      @NonNull TextView tvAttentionPre, @NonNull TextView tvAttentionTwo,
      @NonNull TextView tvFirmCheck, @NonNull TextView tvFirmUpdate,
      @NonNull TextView tvTitleAttention) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.clDownLayout = clDownLayout;
    this.ivFirmUpdate = ivFirmUpdate;
    this.ivUpdateResult = ivUpdateResult;
    this.titleBarFirmUpdate = titleBarFirmUpdate;
    this.tvAttentionOne = tvAttentionOne;
    this.tvAttentionPre = tvAttentionPre;
    this.tvAttentionTwo = tvAttentionTwo;
    this.tvFirmCheck = tvFirmCheck;
    this.tvFirmUpdate = tvFirmUpdate;
    this.tvTitleAttention = tvTitleAttention;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFirmUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout parameters and is not attached; the caller
    // adds it, for example through setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceFirmUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies layout parameters and the
    // returned view is the layout root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.activity_device_firm_update, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceFirmUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      // id is set before each lookup so that, after a failed lookup, it still holds the id that
      // failed for the message below.
      id = R.id.attention_view;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null instead of throwing when nothing matches.
      Group attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.id.cl_down_layout;
      ConstraintLayout clDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (clDownLayout == null) {
        break missingId;
      }

      id = R.id.iv_firm_update;
      GifImageView ivFirmUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivFirmUpdate == null) {
        break missingId;
      }

      id = R.id.iv_update_result;
      ImageView ivUpdateResult = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateResult == null) {
        break missingId;
      }

      id = R.id.title_bar_firm_update;
      TitleBar titleBarFirmUpdate = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFirmUpdate == null) {
        break missingId;
      }

      id = R.id.tv_attention_one;
      TextView tvAttentionOne = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionOne == null) {
        break missingId;
      }

      id = R.id.tv_attention_pre;
      TextView tvAttentionPre = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionPre == null) {
        break missingId;
      }

      id = R.id.tv_attention_two;
      TextView tvAttentionTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionTwo == null) {
        break missingId;
      }

      id = R.id.tv_firm_check;
      TextView tvFirmCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmCheck == null) {
        break missingId;
      }

      id = R.id.tv_firm_update;
      TextView tvFirmUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmUpdate == null) {
        break missingId;
      }

      id = R.id.tv_title_attention;
      TextView tvTitleAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAttention == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityDeviceFirmUpdateBinding((ConstraintLayout) rootView, attentionView,
          clDownLayout, ivFirmUpdate, ivUpdateResult, titleBarFirmUpdate, tvAttentionOne,
          tvAttentionPre, tvAttentionTwo, tvFirmCheck, tvFirmUpdate, tvTitleAttention);
    }
    // Example: with tv_attention_pre absent, the six checks before it pass, id still holds
    // R.id.tv_attention_pre, and getResourceName turns it into a name of the form
    // package:id/tv_attention_pre.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
