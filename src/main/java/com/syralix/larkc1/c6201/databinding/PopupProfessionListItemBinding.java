/*
 * Gives typed access to one row of a popup list: a LinearLayout root holding an icon, a selection
 * marker image and a name label. Rows come from either inflate overload, or from bind applied to
 * an existing view. bind finds the three children by id in order and builds the binding only if
 * all three are present. Inflating with a parent but attachToParent false lets the row take layout
 * parameters from that parent without being added to it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class PopupProfessionListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelectedTag;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null.
   */
  private PopupProfessionListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivSelectedTag, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSelectedTag = ivSelectedTag;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupProfessionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's attributes that need a parent's layout parameters are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupProfessionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_profession_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupProfessionListItemBinding bind(@NonNull View rootView) {
    // A missing view is reported by the id that was looked up last.
    int id;
    // The first missing child ends the search: if iv_selected_tag and tv_name were both absent,
    // only iv_selected_tag would be reported.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_selected_tag;
      ImageView ivSelectedTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedTag == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new PopupProfessionListItemBinding((LinearLayout) rootView, ivIcon, ivSelectedTag,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example one ending in
    // id/tv_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
