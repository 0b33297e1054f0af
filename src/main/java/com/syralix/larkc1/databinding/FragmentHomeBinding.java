/*
 * Binds the fragment_home layout to final fields: a RelativeLayout root with an ImagePager, a
 * GifImageView, a LinearLayout and five TextViews. The inflate overloads create the tree and hand
 * its root to bind. bind looks up each child by id in a fixed order and stops at the first one
 * absent. Only when all eight are found is the holder built; otherwise a NullPointerException
 * names the missing resource.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.ImagePager;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImagePager connectAdvertisement;

  @NonNull
  public final GifImageView connectAnimation;

  @NonNull
  public final TextView connectMessage;

  @NonNull
  public final TextView connectTitle;

  @NonNull
  public final TextView copyNotice;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView tvPrivate;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImagePager connectAdvertisement, @NonNull GifImageView connectAnimation,
      @NonNull TextView connectMessage, @NonNull TextView connectTitle,
      @NonNull TextView copyNotice, @NonNull LinearLayout indicator, @NonNull TextView rightText,
      @NonNull TextView tvPrivate) {
    this.rootView = rootView;
    this.connectAdvertisement = connectAdvertisement;
    this.connectAnimation = connectAnimation;
    this.connectMessage = connectMessage;
    this.connectTitle = connectTitle;
    this.copyNotice = copyNotice;
    this.indicator = indicator;
    this.rightText = rightText;
    this.tvPrivate = tvPrivate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params without attaching.
    // addView below does the attaching, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose view
    // was not found.
    int id;
    missingId: {
      // The first absent view ends the search: if connect_title and tv_private were both missing,
      // the error would name connect_title only.
      id = R.id.connect_advertisement;
      ImagePager connectAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (connectAdvertisement == null) {
        break missingId;
      }

      id = R.id.connect_animation;
      GifImageView connectAnimation = ViewBindings.findChildViewById(rootView, id);
      if (connectAnimation == null) {
        break missingId;
      }

      id = R.id.connect_message;
      TextView connectMessage = ViewBindings.findChildViewById(rootView, id);
      if (connectMessage == null) {
        break missingId;
      }

      id = R.id.connect_title;
      TextView connectTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectTitle == null) {
        break missingId;
      }

      id = R.id.copy_notice;
      TextView copyNotice = ViewBindings.findChildViewById(rootView, id);
      if (copyNotice == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_private;
      TextView tvPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivate == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; another root type throws
      // ClassCastException.
      return new FragmentHomeBinding((RelativeLayout) rootView, connectAdvertisement,
          connectAnimation, connectMessage, connectTitle, copyNotice, indicator, rightText,
          tvPrivate);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
