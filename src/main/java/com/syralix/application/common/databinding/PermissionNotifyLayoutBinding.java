/*
 * Binds the permission notice layout: a ConstraintLayout root with an icon, a title and a content
 * text. inflate loads the layout and passes its root to bind, which resolves the three children in
 * order and wraps them with the root in a holder whose fields are final, or throws a
 * NullPointerException naming the first absent view.
 */
package com.syralix.application.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.R;

/**
 * Use the {@link PermissionNotifyLayoutBinding#inflate(LayoutInflater)}
 * or {@link PermissionNotifyLayoutBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * to create an instance of this class.
 */
@SuppressWarnings("unused")
public final class PermissionNotifyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same img_icon ID as the toast binding; each binding searches only inside its own
   * root, so the two lookups never see each other's views.
   */
  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvPermissionContent;

  @NonNull
  public final TextView tvPermissionTitle;

  private PermissionNotifyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIcon, @NonNull TextView tvPermissionContent,
      @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvPermissionContent = tvPermissionContent;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout parameters here; attaching is done separately, and attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.permission_notify_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionNotifyLayoutBinding bind(@NonNull View rootView) {
    // Jumps to the error path with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // If both texts are missing, the error names tv_permission_content because it is checked
      // before the title.
      id = R.id.tv_permission_content;
      TextView tvPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionContent == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new PermissionNotifyLayoutBinding((ConstraintLayout) rootView, imgIcon,
          tvPermissionContent, tvPermissionTitle);
    }
    // Turns the ID into a name ending in, for example, :id/tv_permission_title so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
