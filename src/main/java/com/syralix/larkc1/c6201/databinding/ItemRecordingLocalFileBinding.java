/*
 * Binds the item_recording_local_file layout. It has the same root, text container, ImageView and
 * two TextViews as the cloud file item, plus a LinearLayout of primary actions and an apply-status
 * TextView. bind casts the ConstraintLayout root first, stores it as both rootView and layoutCard,
 * then looks up six children in a fixed order. The first child that cannot be found ends the
 * search with a NullPointerException naming its id, so a returned binding has all seven public
 * fields non-null.
 */
package com.syralix.larkc1.c6201.databinding;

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

import com.syralix.larkc1.c6201.R;

public final class ItemRecordingLocalFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutCard;

  @NonNull
  public final LinearLayout layoutPrimaryActions;

  @NonNull
  public final LinearLayout layoutTextContent;

  @NonNull
  public final TextView tvApplyStatus;

  @NonNull
  public final ImageView tvMore;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemRecordingLocalFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutCard, @NonNull LinearLayout layoutPrimaryActions,
      @NonNull LinearLayout layoutTextContent, @NonNull TextView tvApplyStatus,
      @NonNull ImageView tvMore, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
    this.layoutPrimaryActions = layoutPrimaryActions;
    this.layoutTextContent = layoutTextContent;
    this.tvApplyStatus = tvApplyStatus;
    this.tvMore = tvMore;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordingLocalFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no container is involved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordingLocalFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recording_local_file, parent, false);
    // Skipped when attachToParent is false, which leaves the returned root detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordingLocalFileBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // A root of any class other than ConstraintLayout throws ClassCastException here, before any
      // of the six lookups.
      ConstraintLayout layoutCard = (ConstraintLayout) rootView;

      id = R.id.layout_primary_actions;
      LinearLayout layoutPrimaryActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrimaryActions == null) {
        break missingId;
      }

      id = R.id.layout_text_content;
      LinearLayout layoutTextContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextContent == null) {
        break missingId;
      }

      // Example: if the actions and text containers exist but tv_apply_status does not, the search
      // stops here and tv_more, tv_subtitle and tv_title are never checked.
      id = R.id.tv_apply_status;
      TextView tvApplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyStatus == null) {
        break missingId;
      }

      id = R.id.tv_more;
      ImageView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root cast is repeated for the
      // rootView argument.
      return new ItemRecordingLocalFileBinding((ConstraintLayout) rootView, layoutCard,
          layoutPrimaryActions, layoutTextContent, tvApplyStatus, tvMore, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
