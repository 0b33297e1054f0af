/*
 * Binds the adjust-control layout: an HlAdvanceSeekbar, an EditText for typed values, and min and
 * max labels under a LinearLayout root. Both inflate overloads inflate the layout and delegate to
 * bind. bind resolves the four children in order and either returns a binding with every field set
 * or throws an exception naming the first id it could not find.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar;

public final class ViewProfessionControlAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HlAdvanceSeekbar advanceSeekbar;

  @NonNull
  public final EditText seekbarInput;

  @NonNull
  public final TextView tvMaxTag;

  @NonNull
  public final TextView tvMinTag;

  private ViewProfessionControlAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull HlAdvanceSeekbar advanceSeekbar, @NonNull EditText seekbarInput,
      @NonNull TextView tvMaxTag, @NonNull TextView tvMinTag) {
    this.rootView = rootView;
    this.advanceSeekbar = advanceSeekbar;
    this.seekbarInput = seekbarInput;
    this.tvMaxTag = tvMaxTag;
    this.tvMinTag = tvMinTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfessionControlAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfessionControlAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; the explicit addView
    // below runs only for attachToParent set to true, and fails if parent is null.
    View root = inflater.inflate(R.layout.view_profession_control_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfessionControlAdjustBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the child currently being searched, so when seekbar_input is missing, for
    // example, the break leaves id at that value and the min and max tags are never looked up.
    missingId: {
      id = R.id.advance_seekbar;
      HlAdvanceSeekbar advanceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (advanceSeekbar == null) {
        break missingId;
      }

      id = R.id.seekbar_input;
      // Any view with this id that is not an EditText makes this assignment throw
      // ClassCastException rather than the missing-view error.
      EditText seekbarInput = ViewBindings.findChildViewById(rootView, id);
      if (seekbarInput == null) {
        break missingId;
      }

      id = R.id.tv_max_tag;
      TextView tvMaxTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTag == null) {
        break missingId;
      }

      id = R.id.tv_min_tag;
      TextView tvMinTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMinTag == null) {
        break missingId;
      }

      // The root is cast, not looked up, and throws ClassCastException if it is not a
      // LinearLayout.
      return new ViewProfessionControlAdjustBinding((LinearLayout) rootView, advanceSeekbar,
          seekbarInput, tvMaxTag, tvMinTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
