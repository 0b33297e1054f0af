/*
 * Binds the activity_env_switch layout, which has a LinearLayout root holding four
 * AppCompatButtons, a TitleBar and a TextView. inflate produces the tree and passes the root to
 * bind; bind resolves all six children by id and constructs the binding only when every one is
 * present. Because the constructor is private, every instance comes through bind and has no null
 * field.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

public final class ActivityEnvSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnEnvPre;

  @NonNull
  public final AppCompatButton btnEnvProduct;

  @NonNull
  public final AppCompatButton btnEnvReset;

  @NonNull
  public final AppCompatButton btnEnvTest;

  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final TextView tvCurrentEnv;

  private ActivityEnvSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnEnvPre, @NonNull AppCompatButton btnEnvProduct,
      @NonNull AppCompatButton btnEnvReset, @NonNull AppCompatButton btnEnvTest,
      @NonNull TitleBar titleBarView, @NonNull TextView tvCurrentEnv) {
    this.rootView = rootView;
    this.btnEnvPre = btnEnvPre;
    this.btnEnvProduct = btnEnvProduct;
    this.btnEnvReset = btnEnvReset;
    this.btnEnvTest = btnEnvTest;
    this.titleBarView = titleBarView;
    this.tvCurrentEnv = tvCurrentEnv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, the view to hand to setContentView or add to a container.
    return rootView;
  }

  @NonNull
  public static ActivityEnvSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout params from a container are absent and it is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnvSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; this keeps its return value the layout root for
    // bind, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_env_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnvSwitchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // Six lookups run in order, each storing its id first; the first one that returns null
      // leaves the block, so only that view is reported even when later ones are missing too.
      id = R.id.btn_env_pre;
      AppCompatButton btnEnvPre = ViewBindings.findChildViewById(rootView, id);
      if (btnEnvPre == null) {
        break missingId;
      }

      id = R.id.btn_env_product;
      AppCompatButton btnEnvProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnEnvProduct == null) {
        break missingId;
      }

      id = R.id.btn_env_reset;
      AppCompatButton btnEnvReset = ViewBindings.findChildViewById(rootView, id);
      if (btnEnvReset == null) {
        break missingId;
      }

      id = R.id.btn_env_test;
      AppCompatButton btnEnvTest = ViewBindings.findChildViewById(rootView, id);
      if (btnEnvTest == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_current_env;
      TextView tvCurrentEnv = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentEnv == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, unlike the ConstraintLayout roots of the sibling
      // bindings; any other type throws ClassCastException.
      return new ActivityEnvSwitchBinding((LinearLayout) rootView, btnEnvPre, btnEnvProduct,
          btnEnvReset, btnEnvTest, titleBarView, tvCurrentEnv);
    }
    // Only the break path gets here; the id left in id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
