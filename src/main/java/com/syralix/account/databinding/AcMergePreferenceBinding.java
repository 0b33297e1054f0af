/*
 * Binds the views of the ac_merge_preference layout into typed fields. The layout is inflated
 * straight into a parent supplied by the caller, and six required child ids are then looked up
 * under that parent. Because the parent itself becomes the root, getRoot returns the ViewGroup
 * passed to inflate, or whatever view was passed to bind. Both inflate and bind end in the private
 * constructor, and only after every lookup has succeeded.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class AcMergePreferenceBinding implements ViewBinding {
    public final ConstraintLayout clTag;
    public final ImageView ivArrow;
    public final ImageView ivIcon;
    /**
     * Holds the view the lookups ran against. With inflate this is the parent, not a view from the
     * layout, and it is typed as plain View because bind accepts any View.
     */
    private final View rootView;
    public final TextView tvContent;
    public final TextView tvDesc;
    public final TextView tvTitle;

    private AcMergePreferenceBinding(View rootView, ConstraintLayout clTag, ImageView ivArrow, ImageView ivIcon, TextView tvContent, TextView tvDesc, TextView tvTitle) {
        this.rootView = rootView;
        this.clTag = clTag;
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.tvContent = tvContent;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static AcMergePreferenceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The two-argument LayoutInflater.inflate attaches the inflated views to viewGroup
            // because viewGroup is non-null here, so the children end up inside the parent and
            // bind then searches the parent.
            layoutInflater.inflate(R.layout.ac_merge_preference, viewGroup);
            return bind(viewGroup);
        }
        // A null parent is rejected, since there would be nowhere to attach the inflated views,
        // and the message names the missing parameter.
        throw new NullPointerException("parent");
    }

    public static AcMergePreferenceBinding bind(View view) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds that
        // view's id and the exception names the first missing view. For example, if cl_tag and
        // iv_arrow are found but iv_icon is not, id is R.id.iv_icon at the throw.
        int id = R.id.cl_tag;
        ConstraintLayout clTag = ViewBindings.findChildViewById(view, id);
        if (clTag != null) {
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(view, id);
            if (ivArrow != null) {
                id = R.id.iv_icon;
                ImageView ivIcon = ViewBindings.findChildViewById(view, id);
                if (ivIcon != null) {
                    id = R.id.tv_content;
                    TextView tvContent = ViewBindings.findChildViewById(view, id);
                    if (tvContent != null) {
                        id = R.id.tv_desc;
                        TextView tvDesc = ViewBindings.findChildViewById(view, id);
                        if (tvDesc != null) {
                            id = R.id.tv_title;
                            TextView tvTitle = ViewBindings.findChildViewById(view, id);
                            if (tvTitle != null) {
                                return new AcMergePreferenceBinding(view, clTag, ivArrow, ivIcon, tvContent, tvDesc, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
