/*
 * Binds the layout_no_net_no_message layout: a Button, two ConstraintLayout groups, two ImageViews
 * and two TextViews, all under a ConstraintLayout root. inflate creates the view tree and hands
 * its root to bind. bind looks up the seven ids in a fixed order. It builds the binding only if
 * every view exists, and otherwise throws with the name of the first id it did not find. All
 * fields are final and assigned once in the private constructor, so the object keeps the same
 * views for its whole lifetime.
 */
package com.syralix.blemic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.blemic.R;

public final class LayoutNoNetNoMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReconnect;

  /**
   * These two fields are typed as ConstraintLayout, so callers can use container methods on them,
   * and a change such as visibility applies to the group together with all its children.
   */
  @NonNull
  public final ConstraintLayout ctModeDisconnect;

  @NonNull
  public final ConstraintLayout ctNoMessage;

  @NonNull
  public final ImageView imgModeDisconnect;

  @NonNull
  public final ImageView imgNoMessage;

  @NonNull
  public final TextView textDisconnect;

  @NonNull
  public final TextView textNoNet;

  private LayoutNoNetNoMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReconnect, @NonNull ConstraintLayout ctModeDisconnect,
      @NonNull ConstraintLayout ctNoMessage, @NonNull ImageView imgModeDisconnect,
      @NonNull ImageView imgNoMessage, @NonNull TextView textDisconnect,
      @NonNull TextView textNoNet) {
    this.rootView = rootView;
    this.btnReconnect = btnReconnect;
    this.ctModeDisconnect = ctModeDisconnect;
    this.ctNoMessage = ctNoMessage;
    this.imgModeDisconnect = imgModeDisconnect;
    this.imgNoMessage = imgNoMessage;
    this.textDisconnect = textDisconnect;
    this.textNoNet = textNoNet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetNoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves the root detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoNetNoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step the parent, when given, only supplies layout params; the attaching happens on
    // the next line, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_no_net_no_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoNetNoMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A lookup that finds no view stops the checks at once. If ct_no_message is missing, the four
    // ids after it are never searched and the message names ct_no_message.
    missingId: {
      id = R.id.btn_reconnect;
      Button btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.ct_mode_disconnect;
      ConstraintLayout ctModeDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (ctModeDisconnect == null) {
        break missingId;
      }

      id = R.id.ct_no_message;
      ConstraintLayout ctNoMessage = ViewBindings.findChildViewById(rootView, id);
      if (ctNoMessage == null) {
        break missingId;
      }

      id = R.id.img_mode_disconnect;
      ImageView imgModeDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (imgModeDisconnect == null) {
        break missingId;
      }

      id = R.id.img_no_message;
      ImageView imgNoMessage = ViewBindings.findChildViewById(rootView, id);
      if (imgNoMessage == null) {
        break missingId;
      }

      id = R.id.text_disconnect;
      TextView textDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (textDisconnect == null) {
        break missingId;
      }

      id = R.id.text_no_net;
      TextView textNoNet = ViewBindings.findChildViewById(rootView, id);
      if (textNoNet == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type passed to bind throws a
      // ClassCastException here.
      return new LayoutNoNetNoMessageBinding((ConstraintLayout) rootView, btnReconnect,
          ctModeDisconnect, ctNoMessage, imgModeDisconnect, imgNoMessage, textDisconnect,
          textNoNet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
