/*
 * Binds the activity_hlprivate layout, a LinearLayout root with one ImageView and two TextViews,
 * to final fields. inflate builds the tree and hands it to bind, which looks up ivPrivateBack,
 * tvPrivateContent and tvPrivateTitle in that order. The binding is built only if all three are
 * found; otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

public final class ActivityHlprivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPrivateBack;

  @NonNull
  public final TextView tvPrivateContent;

  @NonNull
  public final TextView tvPrivateTitle;

  private ActivityHlprivateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPrivateBack, @NonNull TextView tvPrivateContent,
      @NonNull TextView tvPrivateTitle) {
    this.rootView = rootView;
    this.ivPrivateBack = ivPrivateBack;
    this.tvPrivateContent = tvPrivateContent;
    this.tvPrivateTitle = tvPrivateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHlprivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHlprivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hlprivate, parent, false);
    // parent must be non-null when attachToParent is true; the view is added before bind runs, so
    // a failed bind still leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHlprivateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id holds the id being looked up, so a break reports exactly the first view found missing.
    // For example, if only tv_private_title is absent, the first two lookups pass and the message
    // names tv_private_title.
    missingId: {
      id = R.id.iv_private_back;
      ImageView ivPrivateBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivateBack == null) {
        break missingId;
      }

      id = R.id.tv_private_content;
      TextView tvPrivateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateContent == null) {
        break missingId;
      }

      id = R.id.tv_private_title;
      TextView tvPrivateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type throws
      // ClassCastException after all three lookups have succeeded.
      return new ActivityHlprivateBinding((LinearLayout) rootView, ivPrivateBack, tvPrivateContent,
          tvPrivateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
