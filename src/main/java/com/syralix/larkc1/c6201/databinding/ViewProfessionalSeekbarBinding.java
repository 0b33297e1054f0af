/*
 * Binds the seekbar layout by inflating its views straight into a required parent and then binding
 * that parent as the root. bind finds the SeekBar, its EditText input and the min and max labels
 * in a fixed order. It throws an exception that names the first child missing, so a returned
 * binding has all four set.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ViewProfessionalSeekbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SeekBar commonSeekbar;

  @NonNull
  public final EditText seekbarInput;

  @NonNull
  public final TextView tvMaxTag;

  @NonNull
  public final TextView tvMinTag;

  private ViewProfessionalSeekbarBinding(@NonNull View rootView, @NonNull SeekBar commonSeekbar,
      @NonNull EditText seekbarInput, @NonNull TextView tvMaxTag, @NonNull TextView tvMinTag) {
    this.rootView = rootView;
    this.commonSeekbar = commonSeekbar;
    this.seekbarInput = seekbarInput;
    this.tvMaxTag = tvMaxTag;
    this.tvMinTag = tvMinTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfessionalSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime, so this explicit test is what rejects a
    // null parent, with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root to this two-argument inflate attaches the layout's views to parent.
    inflater.inflate(R.layout.view_professional_seekbar, parent);
    // parent becomes the root, so getRoot returns the caller's container rather than a view
    // created here.
    return bind(parent);
  }

  @NonNull
  public static ViewProfessionalSeekbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup; if tv_max_tag is absent, the break leaves id at that value
    // and tv_min_tag is not searched.
    missingId: {
      id = R.id.common_seekbar;
      SeekBar commonSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (commonSeekbar == null) {
        break missingId;
      }

      id = R.id.seekbar_input;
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

      // No cast is applied to the root, so the caller's container may be of any view type.
      return new ViewProfessionalSeekbarBinding(rootView, commonSeekbar, seekbarInput, tvMaxTag,
          tvMinTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
