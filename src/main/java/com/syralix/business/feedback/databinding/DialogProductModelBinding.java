/*
 * Wraps the dialog_product_model layout, giving typed access to a confirm button, a close image, a
 * list and a title text inside a LinearLayout root. inflate creates the tree and passes it to
 * bind, which finds the four child views by ID and throws, naming the first missing one. The root
 * itself is exposed twice: as getRoot and as layoutProductModelDialog.
 */
package com.syralix.business.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.business.feedback.R;

public final class DialogProductModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnProductModelConfirm;

  @NonNull
  public final ImageView ivProductModelClose;

  /**
   * Not looked up by ID: bind sets it to the root view itself, so it always equals getRoot and can
   * never be missing.
   */
  @NonNull
  public final LinearLayout layoutProductModelDialog;

  /**
   * Required like the other child views; bind throws if the layout lacks rv_product_models, so
   * this is never null.
   */
  @NonNull
  public final RecyclerView rvProductModels;

  @NonNull
  public final TextView tvProductModelTitle;

  /**
   * Private, so instances come only from bind after every child lookup succeeded.
   */
  private DialogProductModelBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnProductModelConfirm, @NonNull ImageView ivProductModelClose,
      @NonNull LinearLayout layoutProductModelDialog, @NonNull RecyclerView rvProductModels,
      @NonNull TextView tvProductModelTitle) {
    this.rootView = rootView;
    this.btnProductModelConfirm = btnProductModelConfirm;
    this.ivProductModelClose = ivProductModelClose;
    this.layoutProductModelDialog = layoutProductModelDialog;
    this.rvProductModels = rvProductModels;
    this.tvProductModelTitle = tvProductModelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_product_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductModelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the ID being searched before each lookup, so a break leaves it naming the missing
    // view for the code after this block.
    missingId: {
      id = R.id.btn_product_model_confirm;
      Button btnProductModelConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnProductModelConfirm == null) {
        break missingId;
      }

      id = R.id.iv_product_model_close;
      ImageView ivProductModelClose = ViewBindings.findChildViewById(rootView, id);
      if (ivProductModelClose == null) {
        break missingId;
      }

      // The root carries the layout_product_model_dialog ID itself, so it is taken directly
      // instead of searched for among its children. This cast runs before the last two lookups, so
      // a non-LinearLayout root fails here with a ClassCastException, not with the missing-view
      // message.
      LinearLayout layoutProductModelDialog = (LinearLayout) rootView;

      id = R.id.rv_product_models;
      RecyclerView rvProductModels = ViewBindings.findChildViewById(rootView, id);
      if (rvProductModels == null) {
        break missingId;
      }

      id = R.id.tv_product_model_title;
      TextView tvProductModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductModelTitle == null) {
        break missingId;
      }

      // Casting the same root again gives the rootView field; both fields end up holding the same
      // object.
      return new DialogProductModelBinding((LinearLayout) rootView, btnProductModelConfirm,
          ivProductModelClose, layoutProductModelDialog, rvProductModels, tvProductModelTitle);
    }
    // For example, a missing tv_product_model_title is found only after the button, the close
    // image and the list were found, and the message ends with that ID's qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
