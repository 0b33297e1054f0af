/*
 * Binds the music style screen, exposing its style list, title bar and an included empty-state
 * layout under a ConstraintLayout root. bind checks rv_music_style_list, tb_mute_set and
 * view_music_style_empty in that order. The last is found as a plain View and then wrapped by
 * LayoutMusicStyleNoDataBinding.bind, the same nested type the music effect screen uses for its
 * empty state. Callers get either every reference or a NullPointerException naming the first
 * absent id.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6201.R;

public final class ActivityChangeMusicStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMusicStyleList;

  @NonNull
  public final TitleBar tbMuteSet;

  /**
   * Holds a nested binding, so the included layout's views are reached through this object rather
   * than as direct fields here.
   */
  @NonNull
  public final LayoutMusicStyleNoDataBinding viewMusicStyleEmpty;

  private ActivityChangeMusicStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMusicStyleList, @NonNull TitleBar tbMuteSet,
      @NonNull LayoutMusicStyleNoDataBinding viewMusicStyleEmpty) {
    this.rootView = rootView;
    this.rvMusicStyleList = rvMusicStyleList;
    this.tbMuteSet = tbMuteSet;
    this.viewMusicStyleEmpty = viewMusicStyleEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeMusicStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeMusicStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_music_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeMusicStyleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.rv_music_style_list;
      RecyclerView rvMusicStyleList = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicStyleList == null) {
        break missingId;
      }

      id = R.id.tb_mute_set;
      TitleBar tbMuteSet = ViewBindings.findChildViewById(rootView, id);
      if (tbMuteSet == null) {
        break missingId;
      }

      // The include's id is looked up in this layout, and the View found becomes the root handed
      // to the nested bind below.
      id = R.id.view_music_style_empty;
      View viewMusicStyleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewMusicStyleEmpty == null) {
        break missingId;
      }
      LayoutMusicStyleNoDataBinding binding_viewMusicStyleEmpty =
          LayoutMusicStyleNoDataBinding.bind(viewMusicStyleEmpty);

      return new ActivityChangeMusicStyleBinding((ConstraintLayout) rootView, rvMusicStyleList,
          tbMuteSet, binding_viewMusicStyleEmpty);
    }
    // This line is reached only through a break, so id always holds the lookup that failed; a
    // successful bind returns before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
