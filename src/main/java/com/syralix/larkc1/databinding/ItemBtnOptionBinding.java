/*
 * Wraps the item_btn_option layout, a ConstraintLayout with an icon, a name label and a separate
 * View with id line_btn, in typed final fields. Callers either inflate the layout or bind an
 * existing view, and both paths pass through bind. bind looks up the three children in order and
 * throws a NullPointerException naming the first missing id, rather than returning a binding with
 * some fields unset.
 */
package com.syralix.larkc1.databinding;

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

import com.syralix.larkc1.R;

public final class ItemBtnOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnOptionIcon;

  @NonNull
  public final TextView btnOptionName;

  /**
   * Held as a plain View, so a view of any type with id line_btn satisfies the lookup.
   */
  @NonNull
  public final View lineBtn;

  private ItemBtnOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnOptionIcon, @NonNull TextView btnOptionName, @NonNull View lineBtn) {
    this.rootView = rootView;
    this.btnOptionIcon = btnOptionIcon;
    this.btnOptionName = btnOptionName;
    this.lineBtn = lineBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBtnOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBtnOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the row itself; if attachToParent is true the caller must
    // supply a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_btn_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBtnOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_option_icon;
      ImageView btnOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionIcon == null) {
        break missingId;
      }

      id = R.id.btn_option_name;
      TextView btnOptionName = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionName == null) {
        break missingId;
      }

      id = R.id.line_btn;
      View lineBtn = ViewBindings.findChildViewById(rootView, id);
      if (lineBtn == null) {
        break missingId;
      }

      // All three lookups succeeded; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new ItemBtnOptionBinding((ConstraintLayout) rootView, btnOptionIcon, btnOptionName,
          lineBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
