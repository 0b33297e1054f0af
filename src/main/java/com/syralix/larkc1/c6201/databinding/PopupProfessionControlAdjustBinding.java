/*
 * Wraps a popup layout whose FrameLayout root holds one ProfessionalSeekbarView, exposed as the
 * seekbar field. The inflate overloads build the tree and pass it to bind. bind constructs the
 * binding only if that child is found by id, and otherwise throws with the id's resource name.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.view.ProfessionalSeekbarView;

public final class PopupProfessionControlAdjustBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProfessionalSeekbarView seekbar;

  private PopupProfessionControlAdjustBinding(@NonNull FrameLayout rootView,
      @NonNull ProfessionalSeekbarView seekbar) {
    this.rootView = rootView;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupProfessionControlAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupProfessionControlAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that bind always receives the popup's own root;
    // parent, when given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.popup_profession_control_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupProfessionControlAdjustBinding bind(@NonNull View rootView) {
    // A missing view is reported by the id that was looked up last.
    int id;
    missingId: {
      id = R.id.seekbar;
      ProfessionalSeekbarView seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails this cast with
      // ClassCastException.
      return new PopupProfessionControlAdjustBinding((FrameLayout) rootView, seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With a single lookup, the reported name can only be the seekbar id, ending in id/seekbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
