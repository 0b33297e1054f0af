/*
 * Binds the dialog_ac_permission_notify layout, a LinearLayout root with three TextViews and one
 * ImageView. inflate creates the view without attaching, adds it to the parent when asked, and
 * calls bind. bind looks up the four children in order and builds the binding only when all of
 * them are found.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class DialogAcPermissionNotifyBinding implements ViewBinding {
    public final TextView btnKnow;
    public final ImageView ivNotifyNo;
    /**
     * Typed as LinearLayout so that getRoot can return that type rather than plain View.
     */
    private final LinearLayout rootView;
    public final TextView tvNotifyTip;
    public final TextView tvNotifyType;

    private DialogAcPermissionNotifyBinding(LinearLayout rootView, TextView btnKnow, ImageView ivNotifyNo, TextView tvNotifyTip, TextView tvNotifyType) {
        this.rootView = rootView;
        this.btnKnow = btnKnow;
        this.ivNotifyNo = ivNotifyNo;
        this.tvNotifyTip = tvNotifyTip;
        this.tvNotifyType = tvNotifyType;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogAcPermissionNotifyBinding inflate(LayoutInflater layoutInflater) {
        // Uses no parent, so the root gets no layout params from a parent and stays detached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent, if given, supplies layout params. The view is added to it only when attachToParent is true,
     * and the parent must then be non-null.
     */
    public static DialogAcPermissionNotifyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.dialog_ac_permission_notify, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static DialogAcPermissionNotifyBinding bind(View view) {
        // Before each lookup, id is set to the view being sought. For example, if btn_know and
        // iv_notify_no exist but tv_notify_tip does not, the chain ends there with id equal to
        // R.id.tv_notify_tip.
        int id = R.id.btn_know;
        TextView btnKnow = ViewBindings.findChildViewById(view, id);
        if (btnKnow != null) {
            id = R.id.iv_notify_no;
            ImageView ivNotifyNo = ViewBindings.findChildViewById(view, id);
            if (ivNotifyNo != null) {
                id = R.id.tv_notify_tip;
                TextView tvNotifyTip = ViewBindings.findChildViewById(view, id);
                if (tvNotifyTip != null) {
                    id = R.id.tv_notify_type;
                    TextView tvNotifyType = ViewBindings.findChildViewById(view, id);
                    if (tvNotifyType != null) {
                        // The LinearLayout cast is done last, so a wrong root type shows up as
                        // ClassCastException only after all four children are found.
                        return new DialogAcPermissionNotifyBinding((LinearLayout) view, btnKnow, ivNotifyNo, tvNotifyTip, tvNotifyType);
                    }
                }
            }
        }
        // The message holds the resource name of the missing id, obtained from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
