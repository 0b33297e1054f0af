/*
 * Wraps the root of the ac_fragment_account_verify layout and holds typed references to eighteen
 * views found inside it. Both inflate overloads inflate that layout and hand the root to bind.
 * bind looks up each id under the root in a fixed order. It either builds a binding with every
 * view filled in, or throws with the resource name of the first id it could not find. Callers then
 * read views through the public final fields and take the root from getRoot; each instance is
 * fixed once built.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the root through
 * getRoot.
 */
public final class AcFragmentAccountVerifyBinding implements ViewBinding {

    /**
     * The inflated root. bind casts it to ConstraintLayout, so a layout whose top element has
     * another type fails with ClassCastException and never reaches this field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field here, it is final and set once by the constructor, so it points at
     * the same view object for the life of the binding.
     */
    @NonNull
    public final LinearLayout cvVerifyEmail;

    @NonNull
    public final LinearLayout cvVerifyPassword;

    @NonNull
    public final LinearLayout cvVerifyPhone;

    @NonNull
    public final ImageView ivVerifyEmailArrow;

    @NonNull
    public final ImageView ivVerifyEmailIcon;

    @NonNull
    public final ImageView ivVerifyPasswordArrow;

    @NonNull
    public final ImageView ivVerifyPasswordIcon;

    @NonNull
    public final ImageView ivVerifyPhoneArrow;

    @NonNull
    public final ImageView ivVerifyPhoneIcon;

    /**
     * Found by id ll_verify_options. bind treats it as required like the others, so removing it
     * from the layout makes bind throw.
     */
    @NonNull
    public final LinearLayout llVerifyOptions;

    /**
     * TitleBar from the com.hjq.bar library. It is looked up by the camelCase id titleBar, unlike
     * the snake_case ids used for the other views.
     */
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvVerifyEmailDesc;

    @NonNull
    public final TextView tvVerifyEmailTitle;

    @NonNull
    public final TextView tvVerifyPasswordDesc;

    @NonNull
    public final TextView tvVerifyPasswordTitle;

    @NonNull
    public final TextView tvVerifyPhoneDesc;

    @NonNull
    public final TextView tvVerifyPhoneTitle;

    private AcFragmentAccountVerifyBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull LinearLayout cvVerifyEmail,
                                           @NonNull LinearLayout cvVerifyPassword,
                                           @NonNull LinearLayout cvVerifyPhone,
                                           @NonNull ImageView ivVerifyEmailArrow,
                                           @NonNull ImageView ivVerifyEmailIcon,
                                           @NonNull ImageView ivVerifyPasswordArrow,
                                           @NonNull ImageView ivVerifyPasswordIcon,
                                           @NonNull ImageView ivVerifyPhoneArrow,
                                           @NonNull ImageView ivVerifyPhoneIcon,
                                           @NonNull LinearLayout llVerifyOptions,
                                           @NonNull TitleBar titleBar,
                                           @NonNull TextView tvDesc,
                                           @NonNull TextView tvVerifyEmailDesc,
                                           @NonNull TextView tvVerifyEmailTitle,
                                           @NonNull TextView tvVerifyPasswordDesc,
                                           @NonNull TextView tvVerifyPasswordTitle,
                                           @NonNull TextView tvVerifyPhoneDesc,
                                           @NonNull TextView tvVerifyPhoneTitle) {
        this.rootView = rootView;
        this.cvVerifyEmail = cvVerifyEmail;
        this.cvVerifyPassword = cvVerifyPassword;
        this.cvVerifyPhone = cvVerifyPhone;
        this.ivVerifyEmailArrow = ivVerifyEmailArrow;
        this.ivVerifyEmailIcon = ivVerifyEmailIcon;
        this.ivVerifyPasswordArrow = ivVerifyPasswordArrow;
        this.ivVerifyPasswordIcon = ivVerifyPasswordIcon;
        this.ivVerifyPhoneArrow = ivVerifyPhoneArrow;
        this.ivVerifyPhoneIcon = ivVerifyPhoneIcon;
        this.llVerifyOptions = llVerifyOptions;
        this.titleBar = titleBar;
        this.tvDesc = tvDesc;
        this.tvVerifyEmailDesc = tvVerifyEmailDesc;
        this.tvVerifyEmailTitle = tvVerifyEmailTitle;
        this.tvVerifyPasswordDesc = tvVerifyPasswordDesc;
        this.tvVerifyPasswordTitle = tvVerifyPasswordTitle;
        this.tvVerifyPhoneDesc = tvVerifyPhoneDesc;
        this.tvVerifyPhoneTitle = tvVerifyPhoneTitle;
    }

    /**
     * Returns the same ConstraintLayout that bind received. Use this to attach or return the
     * hierarchy, not one of the child fields.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root therefore gets no LayoutParams from a container and is
     * attached nowhere, and the caller must add it.
     */
    @NonNull
    public static AcFragmentAccountVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true needs a non-null parent, because parent.addView is then
     * called directly. With a null parent the flag must be false.
     */
    @NonNull
    public static AcFragmentAccountVerifyBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes a literal false to the inflater, so the returned View is the layout root itself
        // rather than the parent. parent only supplies LayoutParams here, and attaching is done by
        // hand on the next lines.
        View root = inflater.inflate(R.layout.ac_fragment_account_verify, parent, false);
        if (attachToParent) {
            // Adds the root as the parent's last child before bind runs. If a view is missing, the
            // exception comes after the root is already attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the required ids, including one inflated elsewhere,
     * because it does no inflation itself.
     */
    @NonNull
    public static AcFragmentAccountVerifyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Lookups run in field order and the first null ends the search. For example, if both
            // cv_verify_email and tv_desc are absent, only cv_verify_email is reported.
            id = R.id.cv_verify_email;
            LinearLayout cvVerifyEmail = ViewBindings.findChildViewById(rootView, id);
            if (cvVerifyEmail == null) {
                break missingId;
            }

            id = R.id.cv_verify_password;
            LinearLayout cvVerifyPassword = ViewBindings.findChildViewById(rootView, id);
            if (cvVerifyPassword == null) {
                break missingId;
            }

            id = R.id.cv_verify_phone;
            LinearLayout cvVerifyPhone = ViewBindings.findChildViewById(rootView, id);
            if (cvVerifyPhone == null) {
                break missingId;
            }

            id = R.id.iv_verify_email_arrow;
            ImageView ivVerifyEmailArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivVerifyEmailArrow == null) {
                break missingId;
            }

            id = R.id.iv_verify_email_icon;
            ImageView ivVerifyEmailIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVerifyEmailIcon == null) {
                break missingId;
            }

            id = R.id.iv_verify_password_arrow;
            ImageView ivVerifyPasswordArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivVerifyPasswordArrow == null) {
                break missingId;
            }

            id = R.id.iv_verify_password_icon;
            ImageView ivVerifyPasswordIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVerifyPasswordIcon == null) {
                break missingId;
            }

            id = R.id.iv_verify_phone_arrow;
            ImageView ivVerifyPhoneArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivVerifyPhoneArrow == null) {
                break missingId;
            }

            id = R.id.iv_verify_phone_icon;
            ImageView ivVerifyPhoneIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVerifyPhoneIcon == null) {
                break missingId;
            }

            id = R.id.ll_verify_options;
            LinearLayout llVerifyOptions = ViewBindings.findChildViewById(rootView, id);
            if (llVerifyOptions == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_verify_email_desc;
            TextView tvVerifyEmailDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyEmailDesc == null) {
                break missingId;
            }

            id = R.id.tv_verify_email_title;
            TextView tvVerifyEmailTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyEmailTitle == null) {
                break missingId;
            }

            id = R.id.tv_verify_password_desc;
            TextView tvVerifyPasswordDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyPasswordDesc == null) {
                break missingId;
            }

            id = R.id.tv_verify_password_title;
            TextView tvVerifyPasswordTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyPasswordTitle == null) {
                break missingId;
            }

            id = R.id.tv_verify_phone_desc;
            TextView tvVerifyPhoneDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyPhoneDesc == null) {
                break missingId;
            }

            id = R.id.tv_verify_phone_title;
            TextView tvVerifyPhoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyPhoneTitle == null) {
                break missingId;
            }

            // Reached only when every lookup above found a view. The rootView cast happens here,
            // after the child checks, so a wrong root type surfaces only when all the children
            // exist.
            return new AcFragmentAccountVerifyBinding((ConstraintLayout) rootView, cvVerifyEmail,
                    cvVerifyPassword, cvVerifyPhone, ivVerifyEmailArrow, ivVerifyEmailIcon,
                    ivVerifyPasswordArrow, ivVerifyPasswordIcon, ivVerifyPhoneArrow,
                    ivVerifyPhoneIcon, llVerifyOptions, titleBar, tvDesc, tvVerifyEmailDesc,
                    tvVerifyEmailTitle, tvVerifyPasswordDesc, tvVerifyPasswordTitle,
                    tvVerifyPhoneDesc, tvVerifyPhoneTitle);
        }
        // id still holds the value set just before the failed lookup. For example, with tv_desc
        // absent, the name resolves to an entry ending in id/tv_desc.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing id by name at bind time instead of leaving a later null dereference
        // in caller code.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
