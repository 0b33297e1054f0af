/*
 * Gives typed access to the ten views of the user-info layout: a TitleBar, two FrameLayouts, two
 * ImageViews, three PreferenceViews, a TextView and a nested ConstraintLayout. bind finds them by
 * id in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * Otherwise it builds an instance whose final fields all point into the given root. The inflate
 * methods inflate ac_fragment_user_info and hand the result to bind, so every path to an instance
 * goes through the same checks.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;
import com.syralix.account.widget.PreferenceView;

public final class AcFragmentUserInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout profileAvatarContainer;

    @NonNull
    public final FrameLayout profileEditBadge;

    /**
     * A TextView in the layout, not a Toast object; it is found and typed like any other child
     * view.
     */
    @NonNull
    public final TextView profileToast;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ImageView userInfoAvatar;

    @NonNull
    public final ImageView userInfoAvatarRing;

    @NonNull
    public final PreferenceView userInfoBirthday;

    @NonNull
    public final PreferenceView userInfoGender;

    @NonNull
    public final PreferenceView userInfoName;

    /**
     * A ConstraintLayout nested under the root, separate from rootView even though both share a
     * type.
     */
    @NonNull
    public final ConstraintLayout userInfoNameLayout;

    /**
     * Private; bind is its only caller and passes the views in the same order as the fields are
     * declared.
     */
    private AcFragmentUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout profileAvatarContainer, @NonNull FrameLayout profileEditBadge, @NonNull TextView profileToast, @NonNull TitleBar titleBar, @NonNull ImageView userInfoAvatar, @NonNull ImageView userInfoAvatarRing, @NonNull PreferenceView userInfoBirthday, @NonNull PreferenceView userInfoGender, @NonNull PreferenceView userInfoName, @NonNull ConstraintLayout userInfoNameLayout) {
        this.rootView = rootView;
        this.profileAvatarContainer = profileAvatarContainer;
        this.profileEditBadge = profileEditBadge;
        this.profileToast = profileToast;
        this.titleBar = titleBar;
        this.userInfoAvatar = userInfoAvatar;
        this.userInfoAvatarRing = userInfoAvatarRing;
        this.userInfoBirthday = userInfoBirthday;
        this.userInfoGender = userInfoGender;
        this.userInfoName = userInfoName;
        this.userInfoNameLayout = userInfoNameLayout;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcFragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout parameters are generated for the root until a
        // container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcFragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the layout's root. Attaching is done below by hand, which
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.ac_fragment_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcFragmentUserInfoBinding bind(@NonNull View rootView) {
        // The id variable trails the lookups: it is set just before each search, so on failure it
        // already holds the id that came back null. With profile_toast missing, for example, the
        // first two lookups succeed, the third returns null and the message names profile_toast.
        int id = R.id.profile_avatar_container;
        FrameLayout profileAvatarContainer = ViewBindings.findChildViewById(rootView, id);
        if (profileAvatarContainer != null) {
            id = R.id.profile_edit_badge;
            FrameLayout profileEditBadge = ViewBindings.findChildViewById(rootView, id);
            if (profileEditBadge != null) {
                id = R.id.profile_toast;
                TextView profileToast = ViewBindings.findChildViewById(rootView, id);
                if (profileToast != null) {
                    id = R.id.titleBar;
                    TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                    if (titleBar != null) {
                        id = R.id.user_info_avatar;
                        ImageView userInfoAvatar = ViewBindings.findChildViewById(rootView, id);
                        if (userInfoAvatar != null) {
                            id = R.id.user_info_avatar_ring;
                            ImageView userInfoAvatarRing = ViewBindings.findChildViewById(rootView, id);
                            if (userInfoAvatarRing != null) {
                                id = R.id.user_info_birthday;
                                PreferenceView userInfoBirthday = ViewBindings.findChildViewById(rootView, id);
                                if (userInfoBirthday != null) {
                                    id = R.id.user_info_gender;
                                    PreferenceView userInfoGender = ViewBindings.findChildViewById(rootView, id);
                                    if (userInfoGender != null) {
                                        id = R.id.user_info_name;
                                        PreferenceView userInfoName = ViewBindings.findChildViewById(rootView, id);
                                        if (userInfoName != null) {
                                            id = R.id.user_info_name_layout;
                                            ConstraintLayout userInfoNameLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (userInfoNameLayout != null) {
                                                // Every lookup succeeded; a root that is not a
                                                // ConstraintLayout fails at this cast with
                                                // ClassCastException.
                                                return new AcFragmentUserInfoBinding((ConstraintLayout) rootView, profileAvatarContainer, profileEditBadge, profileToast, titleBar, userInfoAvatar, userInfoAvatarRing, userInfoBirthday, userInfoGender, userInfoName, userInfoNameLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message text is the fixed prefix joined to the resource name of the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
