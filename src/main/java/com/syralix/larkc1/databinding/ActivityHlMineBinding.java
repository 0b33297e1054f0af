/*
 * Connects the activity_hl_mine layout to a typed holder with one required child, the LinearLayout
 * lin_mine_content, under a ConstraintLayout root. Both inflate overloads build the view tree and
 * pass its root to bind, and bind can also wrap a tree inflated elsewhere. If the child is absent,
 * bind throws a NullPointerException naming the missing resource instead of returning a partial
 * holder.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;

/**
 * 我的页面
 */
public final class ActivityHlMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linMineContent;

  private ActivityHlMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linMineContent) {
    this.rootView = rootView;
    this.linMineContent = linMineContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHlMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHlMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent still supplies layout params here even though attachToRoot is false.
    // Attaching happens separately below, so with a null parent attachToParent must stay false or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_hl_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHlMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lin_mine_content;
      LinearLayout linMineContent = ViewBindings.findChildViewById(rootView, id);
      if (linMineContent == null) {
        break missingId;
      }

      return new ActivityHlMineBinding((ConstraintLayout) rootView, linMineContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
