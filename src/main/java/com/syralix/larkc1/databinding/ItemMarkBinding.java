/*
 * Binds the item_mark layout: a ConstraintLayout root with one TextView, tv_mark. inflate creates
 * the tree and bind looks up that single child. bind builds the holder when the child exists and
 * throws a NullPointerException with its resource name when it does not.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

/**
 * 标记点
 */
public final class ItemMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMark;

  private ItemMarkBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvMark) {
    this.rootView = rootView;
    this.tvMark = tvMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only lends layout params here; the root is added to it by addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_mark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new ItemMarkBinding((ConstraintLayout) rootView, tvMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
