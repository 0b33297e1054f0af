/*
 * Binds the logo image and text of the view_text_logo_tile layout, a FrameLayout root, so callers
 * get both as non-null fields. Both inflate overloads feed into bind, which looks up the two
 * children by id and throws if either is absent.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ViewTextLogoTileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTileLogo;

  @NonNull
  public final TextView tvTileText;

  private ViewTextLogoTileBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTileLogo,
      @NonNull TextView tvTileText) {
    this.rootView = rootView;
    this.ivTileLogo = ivTileLogo;
    this.tvTileText = tvTileText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextLogoTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextLogoTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachToParent set to true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.view_text_logo_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextLogoTileBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If iv_tile_logo is found but tv_tile_text is not, the
    // exception carries the tv_tile_text resource name.
    missingId: {
      id = R.id.iv_tile_logo;
      ImageView ivTileLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTileLogo == null) {
        break missingId;
      }

      id = R.id.tv_tile_text;
      TextView tvTileText = ViewBindings.findChildViewById(rootView, id);
      if (tvTileText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a FrameLayout.
      return new ViewTextLogoTileBinding((FrameLayout) rootView, ivTileLogo, tvTileText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
