/*
 * Binds the dialog_avatar_change layout, a ConstraintLayout root with two divider views and three
 * TextViews. inflate creates the view detached, adds it to the parent only when attachToParent is
 * true, and then calls bind. bind resolves the five children one after another and throws at the
 * first missing one.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;

public final class DialogAvatarChangeBinding implements ViewBinding {
    /**
     * Both dividers are typed as plain View, so any view class carrying these ids in the layout is
     * accepted.
     */
    public final View avatarDivider;
    public final View groupDivider;
    private final ConstraintLayout rootView;
    public final TextView tvAlbum;
    public final TextView tvCamera;
    public final TextView tvCancel;

    private DialogAvatarChangeBinding(ConstraintLayout rootView, View avatarDivider, View groupDivider, TextView tvAlbum, TextView tvCamera, TextView tvCancel) {
        this.rootView = rootView;
        this.avatarDivider = avatarDivider;
        this.groupDivider = groupDivider;
        this.tvAlbum = tvAlbum;
        this.tvCamera = tvCamera;
        this.tvCancel = tvCancel;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DialogAvatarChangeBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching, which leaves the caller to add the root.
        return inflate(layoutInflater, null, false);
    }

    /**
     * With attachToParent true the view is added to viewGroup, so viewGroup must be non-null in that case.
     */
    public static DialogAvatarChangeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.dialog_avatar_change, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static DialogAvatarChangeBinding bind(View view) {
        // Each step sets id before searching, so a failure leaves id at the missing view and skips
        // the later lookups. For example, id is R.id.tv_camera when only that TextView is absent.
        int id = R.id.avatar_divider;
        View avatarDivider = ViewBindings.findChildViewById(view, id);
        if (avatarDivider != null) {
            id = R.id.group_divider;
            View groupDivider = ViewBindings.findChildViewById(view, id);
            if (groupDivider != null) {
                id = R.id.tv_album;
                TextView tvAlbum = ViewBindings.findChildViewById(view, id);
                if (tvAlbum != null) {
                    id = R.id.tv_camera;
                    TextView tvCamera = ViewBindings.findChildViewById(view, id);
                    if (tvCamera != null) {
                        id = R.id.tv_cancel;
                        TextView tvCancel = ViewBindings.findChildViewById(view, id);
                        if (tvCancel != null) {
                            // The cast comes last, so a root that is not a ConstraintLayout throws
                            // ClassCastException here.
                            return new DialogAvatarChangeBinding((ConstraintLayout) view, avatarDivider, groupDivider, tvAlbum, tvCamera, tvCancel);
                        }
                    }
                }
            }
        }
        // Reached only on a null lookup. getResourceName gives the message the full name of the
        // missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
