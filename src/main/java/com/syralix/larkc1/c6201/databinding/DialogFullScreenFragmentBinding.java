/*
 * Binds the dialog_full_screen_fragment layout: a ConstraintLayout root with a TextView action, a
 * close ImageView, a NestedScrollView and three more TextViews. Both inflate forms lead to bind,
 * which resolves the six ids one after another. The first id that cannot be found ends the lookup
 * and is reported by resource name in a NullPointerException. A binding therefore only exists when
 * all six children were found in the same tree.
 */
package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;

public final class DialogFullScreenFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so through this field only View and TextView methods are available.
   */
  @NonNull
  public final TextView btnPrimaryAction;

  @NonNull
  public final ImageView ivClose;

  /**
   * The NestedScrollView is checked third. If it is missing, the three message and name TextViews
   * after it are never searched.
   */
  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final TextView tvSingleMusicMessage;

  @NonNull
  public final TextView tvSingleMusicMessageFirst;

  @NonNull
  public final TextView tvSingleMusicName;

  private DialogFullScreenFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPrimaryAction, @NonNull ImageView ivClose,
      @NonNull NestedScrollView nsvContent, @NonNull TextView tvSingleMusicMessage,
      @NonNull TextView tvSingleMusicMessageFirst, @NonNull TextView tvSingleMusicName) {
    this.rootView = rootView;
    this.btnPrimaryAction = btnPrimaryAction;
    this.ivClose = ivClose;
    this.nsvContent = nsvContent;
    this.tvSingleMusicMessage = tvSingleMusicMessage;
    this.tvSingleMusicMessageFirst = tvSingleMusicMessageFirst;
    this.tvSingleMusicName = tvSingleMusicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullScreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is built without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullScreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params; attaching is left to the check below, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_full_screen_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullScreenFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Each step sets id before searching, so id always names the lookup that failed. For
      // example, a missing iv_close with btn_primary_action present leaves id at iv_close.
      id = R.id.btn_primary_action;
      TextView btnPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimaryAction == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.tv_single_music_message;
      TextView tvSingleMusicMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleMusicMessage == null) {
        break missingId;
      }

      // This id and tv_single_music_message are separate lookups; a layout that has only one of
      // them fails here or one step earlier.
      id = R.id.tv_single_music_message_first;
      TextView tvSingleMusicMessageFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleMusicMessageFirst == null) {
        break missingId;
      }

      id = R.id.tv_single_music_name;
      TextView tvSingleMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleMusicName == null) {
        break missingId;
      }

      // The cast requires the view passed in to be the dialog's ConstraintLayout root; another
      // type throws ClassCastException.
      return new DialogFullScreenFragmentBinding((ConstraintLayout) rootView, btnPrimaryAction, ivClose,
          nsvContent, tvSingleMusicMessage, tvSingleMusicMessageFirst, tvSingleMusicName);
    }
    // The resource name is looked up only after a miss, so a successful bind never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
