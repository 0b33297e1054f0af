/*
 * Binds the music effect screen: a RecyclerView for effects, a title bar, and two included layouts
 * for the empty state and the no-network state, each wrapped in its own nested binding class.
 * inflate builds R.layout.activity_change_music_effect and calls bind, which looks up four ids in
 * order. For the two included roots, bind first finds the plain View, then hands it to that
 * layout's bind and stores the nested binding instead of the View. Any absent id ends in a
 * NullPointerException naming it.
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

public final class ActivityChangeMusicEffectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMusicEffectList;

  @NonNull
  public final TitleBar tbMuteSet;

  /**
   * Typed as a binding rather than a View, so callers work with the included empty-state layout
   * through that object.
   */
  @NonNull
  public final LayoutMusicStyleNoDataBinding viewMusicEffectEmpty;

  @NonNull
  public final LayoutSoundEffectNoNetBinding viewMusicEffectNoNet;

  private ActivityChangeMusicEffectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMusicEffectList, @NonNull TitleBar tbMuteSet,
      @NonNull LayoutMusicStyleNoDataBinding viewMusicEffectEmpty,
      @NonNull LayoutSoundEffectNoNetBinding viewMusicEffectNoNet) {
    this.rootView = rootView;
    this.rvMusicEffectList = rvMusicEffectList;
    this.tbMuteSet = tbMuteSet;
    this.viewMusicEffectEmpty = viewMusicEffectEmpty;
    this.viewMusicEffectNoNet = viewMusicEffectNoNet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeMusicEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeMusicEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_music_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeMusicEffectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.rv_music_effect_list;
      RecyclerView rvMusicEffectList = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicEffectList == null) {
        break missingId;
      }

      // tb_mute_set is also used by the music style screen; there is no conflict because each
      // lookup is scoped to this rootView.
      id = R.id.tb_mute_set;
      TitleBar tbMuteSet = ViewBindings.findChildViewById(rootView, id);
      if (tbMuteSet == null) {
        break missingId;
      }

      id = R.id.view_music_effect_empty;
      View viewMusicEffectEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewMusicEffectEmpty == null) {
        break missingId;
      }
      // This nested bind runs before view_music_effect_no_net is looked up. If that later view is
      // missing, the empty-state binding has already been built and is dropped when the exception
      // is thrown.
      LayoutMusicStyleNoDataBinding binding_viewMusicEffectEmpty = LayoutMusicStyleNoDataBinding.bind(viewMusicEffectEmpty);

      id = R.id.view_music_effect_no_net;
      View viewMusicEffectNoNet = ViewBindings.findChildViewById(rootView, id);
      if (viewMusicEffectNoNet == null) {
        break missingId;
      }
      LayoutSoundEffectNoNetBinding binding_viewMusicEffectNoNet = LayoutSoundEffectNoNetBinding.bind(viewMusicEffectNoNet);

      return new ActivityChangeMusicEffectBinding((ConstraintLayout) rootView, rvMusicEffectList,
          tbMuteSet, binding_viewMusicEffectEmpty, binding_viewMusicEffectNoNet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
