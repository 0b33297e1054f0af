/*
 * Links the item_music_style_level_three layout to typed view references: bind finds the single
 * text view tv_music_level_three_name under the ConstraintLayout root, and the private constructor
 * pairs it with that root.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class ItemMusicStyleLevelThreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMusicLevelThreeName;

  private ItemMusicStyleLevelThreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMusicLevelThreeName) {
    this.rootView = rootView;
    this.tvMusicLevelThreeName = tvMusicLevelThreeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root comes back detached, with its layout params not resolved against a
   * parent.
   */
  @NonNull
  public static ItemMusicStyleLevelThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params. addView attaches the row afterwards, and
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ItemMusicStyleLevelThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_style_level_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup, the missing-view error can name only tv_music_level_three_name. The
   * ConstraintLayout cast follows that lookup.
   */
  @NonNull
  public static ItemMusicStyleLevelThreeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_music_level_three_name;
      TextView tvMusicLevelThreeName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicLevelThreeName == null) {
        break missingId;
      }

      return new ItemMusicStyleLevelThreeBinding((ConstraintLayout) rootView, tvMusicLevelThreeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
