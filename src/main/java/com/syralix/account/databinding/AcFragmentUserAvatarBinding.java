/*
 * Gives typed access to the two views of the user-avatar layout, a TitleBar and an ImageView,
 * through final fields set only by bind once both lookups succeed. The inflate methods end in
 * bind, and getRoot returns the ConstraintLayout root.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;

public final class AcFragmentUserAvatarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ImageView userAvatarDisplay;

    /**
     * The ImageView argument becomes userAvatarDisplay. The parameter names differ from the
     * fields, but their order matches bind's call.
     */
    private AcFragmentUserAvatarBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TitleBar titleBar, @NonNull ImageView imageView) {
        this.rootView = constraintLayout;
        this.titleBar = titleBar;
        this.userAvatarDisplay = imageView;
    }

    @NonNull
    public static AcFragmentUserAvatarBinding bind(@NonNull View view) {
        // titleBar is looked up first, so if both views are absent the exception names titleBar.
        // If only user_avatar_display is absent, id has moved on and the message names it.
        int id = R.id.titleBar;
        TitleBar titleBar = ViewBindings.findChildViewById(view, id);
        if (titleBar != null) {
            id = R.id.user_avatar_display;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                return new AcFragmentUserAvatarBinding((ConstraintLayout) view, titleBar, imageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static AcFragmentUserAvatarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcFragmentUserAvatarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only lends layout parameters; attaching, when asked, needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.ac_fragment_user_avatar, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
