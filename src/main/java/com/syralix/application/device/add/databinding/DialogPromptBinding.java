/*
 * Binds the dialog_prompt layout and exposes eighteen of its child views as non-null fields: two
 * buttons, an inner ConstraintLayout, eleven text views, two plain images, a GIF view and a
 * constraint Group. bind resolves the ids one by one and constructs the binding only when every
 * lookup succeeds; the first id not found is reported in a NullPointerException. inflate builds
 * the tree from the layout and always routes it through bind, so freshly inflated and existing
 * views are checked the same way.
 */
package com.syralix.application.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.device.add.R;

import pl.droidsonroids.gif.GifImageView;

public final class DialogPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDialogCancel;

  @NonNull
  public final Button btnDialogPrompt;

  /**
   * A second ConstraintLayout found beneath the root; it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout ctTextPrompt;

  @NonNull
  public final TextView dialogBottomTip;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final ImageView imConnectPrompt;

  @NonNull
  public final ImageView ivContentImg;

  /**
   * GifImageView comes from the pl.droidsonroids.gif library and is an ImageView subclass that can
   * play animated GIFs.
   */
  @NonNull
  public final GifImageView ivPairing;

  @NonNull
  public final TextView numberOne;

  @NonNull
  public final TextView numberThree;

  @NonNull
  public final TextView numberTwo;

  /**
   * A ConstraintLayout Group draws nothing itself; it references other views by id so that its
   * visibility applies to all of them at once.
   */
  @NonNull
  public final Group pairView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView tvConnectPrompt;

  @NonNull
  public final TextView tvMicPairTip;

  @NonNull
  public final TextView tvRxPairTip;

  /**
   * Only stores references; all lookup and validation happen in bind, its sole caller, so every
   * field is non-null once constructed.
   */
  private DialogPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDialogCancel, @NonNull Button btnDialogPrompt,
      @NonNull ConstraintLayout ctTextPrompt, @NonNull TextView dialogBottomTip,
      @NonNull TextView dialogContent, @NonNull ImageView imConnectPrompt,
      @NonNull ImageView ivContentImg, @NonNull GifImageView ivPairing,
      @NonNull TextView numberOne, @NonNull TextView numberThree, @NonNull TextView numberTwo,
      @NonNull Group pairView, @NonNull TextView textOne, @NonNull TextView textThree,
      @NonNull TextView textTwo, @NonNull TextView tvConnectPrompt,
      @NonNull TextView tvMicPairTip, @NonNull TextView tvRxPairTip) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogPrompt = btnDialogPrompt;
    this.ctTextPrompt = ctTextPrompt;
    this.dialogBottomTip = dialogBottomTip;
    this.dialogContent = dialogContent;
    this.imConnectPrompt = imConnectPrompt;
    this.ivContentImg = ivContentImg;
    this.ivPairing = ivPairing;
    this.numberOne = numberOne;
    this.numberThree = numberThree;
    this.numberTwo = numberTwo;
    this.pairView = pairView;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
    this.tvConnectPrompt = tvConnectPrompt;
    this.tvMicPairTip = tvMicPairTip;
    this.tvRxPairTip = tvRxPairTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the returned view is the dialog's own root; attaching, if
    // requested, is done separately below.
    View root = inflater.inflate(R.layout.dialog_prompt, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, as it is used without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromptBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the throw below can name whichever view was not
    // found.
    int id;
    // The lookups run in a fixed order and the first null jumps past the constructor; for example,
    // if number_one is present but number_three is absent, the error names number_three and no
    // later id is checked.
    missingId: {
      id = R.id.btn_dialog_cancel;
      Button btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_prompt;
      Button btnDialogPrompt = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPrompt == null) {
        break missingId;
      }

      id = R.id.ct_text_prompt;
      ConstraintLayout ctTextPrompt = ViewBindings.findChildViewById(rootView, id);
      if (ctTextPrompt == null) {
        break missingId;
      }

      id = R.id.dialog_bottom_tip;
      TextView dialogBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogBottomTip == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.im_connect_prompt;
      ImageView imConnectPrompt = ViewBindings.findChildViewById(rootView, id);
      if (imConnectPrompt == null) {
        break missingId;
      }

      id = R.id.iv_content_img;
      ImageView ivContentImg = ViewBindings.findChildViewById(rootView, id);
      if (ivContentImg == null) {
        break missingId;
      }

      id = R.id.iv_pairing;
      // The generic lookup casts to GifImageView on assignment, so a plain ImageView at iv_pairing
      // throws ClassCastException rather than breaking out.
      GifImageView ivPairing = ViewBindings.findChildViewById(rootView, id);
      if (ivPairing == null) {
        break missingId;
      }

      id = R.id.number_one;
      TextView numberOne = ViewBindings.findChildViewById(rootView, id);
      if (numberOne == null) {
        break missingId;
      }

      id = R.id.number_three;
      TextView numberThree = ViewBindings.findChildViewById(rootView, id);
      if (numberThree == null) {
        break missingId;
      }

      id = R.id.number_two;
      TextView numberTwo = ViewBindings.findChildViewById(rootView, id);
      if (numberTwo == null) {
        break missingId;
      }

      id = R.id.pair_view;
      // The Group is required like any drawn view; a layout lacking pair_view fails even though
      // the Group renders nothing.
      Group pairView = ViewBindings.findChildViewById(rootView, id);
      if (pairView == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.tv_connect_prompt;
      TextView tvConnectPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectPrompt == null) {
        break missingId;
      }

      id = R.id.tv_mic_pair_tip;
      TextView tvMicPairTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMicPairTip == null) {
        break missingId;
      }

      id = R.id.tv_rx_pair_tip;
      TextView tvRxPairTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRxPairTip == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, which puts numberThree before
      // numberTwo; swapping two TextView arguments would still compile but bind the wrong views.
      return new DialogPromptBinding((ConstraintLayout) rootView, btnDialogCancel, btnDialogPrompt,
          ctTextPrompt, dialogBottomTip, dialogContent, imConnectPrompt, ivContentImg, ivPairing,
          numberOne, numberThree, numberTwo, pairView, textOne, textThree, textTwo,
          tvConnectPrompt, tvMicPairTip, tvRxPairTip);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
