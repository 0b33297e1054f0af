/*
 * Wraps the item_recording_cloud_file layout. Its ConstraintLayout root is exposed twice, through
 * getRoot and as layoutCard, alongside a LinearLayout text container, an ImageView and two
 * TextViews. Construction goes through inflate or bind; bind casts the root, then looks up the
 * four children in a fixed order and stops at the first one that is absent. The thrown
 * NullPointerException carries the resource name of that id, and a root of the wrong class fails
 * the cast before any lookup.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ItemRecordingCloudFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutCard;

  @NonNull
  public final LinearLayout layoutTextContent;

  @NonNull
  public final ImageView tvMore;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemRecordingCloudFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutCard, @NonNull LinearLayout layoutTextContent,
      @NonNull ImageView tvMore, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
    this.layoutTextContent = layoutTextContent;
    this.tvMore = tvMore;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordingCloudFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordingCloudFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent because attachToRoot is false; attaching
    // happens in the next step when requested.
    View root = inflater.inflate(R.layout.item_recording_cloud_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordingCloudFileBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // layoutCard is the root itself, cast before any lookup, so it needs no id check.
      ConstraintLayout layoutCard = (ConstraintLayout) rootView;

      id = R.id.layout_text_content;
      LinearLayout layoutTextContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextContent == null) {
        break missingId;
      }

      id = R.id.tv_more;
      // Assigning to ImageView casts the found view, so tv_more must be an ImageView or a
      // subclass, or bind throws ClassCastException.
      ImageView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and layoutCard, so both fields reference the same
      // view.
      return new ItemRecordingCloudFileBinding((ConstraintLayout) rootView, layoutCard,
          layoutTextContent, tvMore, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
