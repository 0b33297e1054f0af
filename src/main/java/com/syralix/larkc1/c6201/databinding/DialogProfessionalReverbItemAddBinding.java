/*
 * Wraps a row whose root is a LinearLayout, exposing that root and one nested LinearLayout as
 * typed fields. The inflate methods create the view and pass it to bind, which resolves the nested
 * view or throws, so a built instance never holds a null field.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class DialogProfessionalReverbItemAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for it.
   */
  @NonNull
  public final LinearLayout layoutSendAdd;

  @NonNull
  public final LinearLayout layoutSendAddContent;

  private DialogProfessionalReverbItemAddBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutSendAdd, @NonNull LinearLayout layoutSendAddContent) {
    this.rootView = rootView;
    this.layoutSendAdd = layoutSendAdd;
    this.layoutSendAddContent = layoutSendAddContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfessionalReverbItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfessionalReverbItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns this layout's own root rather than parent, and
    // parent still supplies layout params. Attaching is done by hand below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_professional_reverb_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfessionalReverbItemAddBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // instead of the missing-view exception.
    LinearLayout layoutSendAdd = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.layout_send_add_content;
      LinearLayout layoutSendAddContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSendAddContent == null) {
        break missingId;
      }

      return new DialogProfessionalReverbItemAddBinding((LinearLayout) rootView, layoutSendAdd,
          layoutSendAddContent);
    }
    // id still holds the identifier that failed, and this turns it into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
