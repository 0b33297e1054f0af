/*
 * Holds typed references to the views of one reverb item row under a LinearLayout root: a delete
 * icon, a title, a text input, start and end tags, and a TrackSeekbarView. inflate builds the view
 * tree and defers to bind. bind looks each view up in a fixed order and constructs the object only
 * when all six are present.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.sound.ui_component.equalizer.TrackSeekbarView;

public final class DialogProfessionalReverbItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final EditText seekbarInput;

  @NonNull
  public final TextView seekbarTagEnd;

  @NonNull
  public final TextView seekbarTagStart;

  @NonNull
  public final TrackSeekbarView trackSeekbar;

  /**
   * The constructor is private, so bind is the only way to build an instance, and that keeps every
   * field non-null.
   */
  private DialogProfessionalReverbItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconDelete, @NonNull TextView itemTitle, @NonNull EditText seekbarInput,
      @NonNull TextView seekbarTagEnd, @NonNull TextView seekbarTagStart,
      @NonNull TrackSeekbarView trackSeekbar) {
    this.rootView = rootView;
    this.iconDelete = iconDelete;
    this.itemTitle = itemTitle;
    this.seekbarInput = seekbarInput;
    this.seekbarTagEnd = seekbarTagEnd;
    this.seekbarTagStart = seekbarTagStart;
    this.trackSeekbar = trackSeekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes are not turned into layout params here.
   */
  @NonNull
  public static DialogProfessionalReverbItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfessionalReverbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_professional_reverb_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only below rootView. Each one stores its identifier in id first, so a failure
   * reports the exact view that was missing.
   */
  @NonNull
  public static DialogProfessionalReverbItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_delete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.seekbar_input;
      // The result is cast to the declared type on assignment. A view with this id but of another
      // type fails with ClassCastException, not the missing-view exception.
      EditText seekbarInput = ViewBindings.findChildViewById(rootView, id);
      if (seekbarInput == null) {
        break missingId;
      }

      id = R.id.seekbar_tag_end;
      TextView seekbarTagEnd = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTagEnd == null) {
        break missingId;
      }

      id = R.id.seekbar_tag_start;
      TextView seekbarTagStart = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTagStart == null) {
        break missingId;
      }

      id = R.id.track_seekbar;
      TrackSeekbarView trackSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (trackSeekbar == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so with a non-LinearLayout root a missing child
      // is still reported first.
      return new DialogProfessionalReverbItemBinding((LinearLayout) rootView, iconDelete, itemTitle,
          seekbarInput, seekbarTagEnd, seekbarTagStart, trackSeekbar);
    }
    // Example: if item_title is absent, id is R.id.item_title here, and the message ends with that
    // id's package:id/item_title resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
