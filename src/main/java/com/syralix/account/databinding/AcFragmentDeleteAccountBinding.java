/*
 * Binds the root of ac_fragment_delete_account and holds typed references to seven views inside
 * it: a TextView stored as btnDeleteAccount, an ImageView, a TitleBar and four label TextViews.
 * Both inflate overloads inflate the layout and pass the root to bind. bind resolves each id in
 * order and either returns a complete binding or throws naming the first missing id.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;

public final class AcFragmentDeleteAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Typed as TextView, not Button, because bind looks it up and stores it as a TextView. Any
     * click handling set on it goes through the TextView API.
     */
    @NonNull
    public final TextView btnDeleteAccount;
    @NonNull
    public final ImageView ivAlertIcon;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvAlertLabel1;
    @NonNull
    public final TextView tvAlertLabel2;
    @NonNull
    public final TextView tvAlertLabel3;
    @NonNull
    public final TextView tvAlertLabel4;

    /**
     * Private, and reached only from bind once every lookup has succeeded. Five TextView
     * parameters sit in this list, so their order must match the call in bind exactly or labels
     * will be bound to the wrong fields without a compile error.
     */
    private AcFragmentDeleteAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDeleteAccount, @NonNull ImageView ivAlertIcon, @NonNull TitleBar titleBar, @NonNull TextView tvAlertLabel1, @NonNull TextView tvAlertLabel2, @NonNull TextView tvAlertLabel3, @NonNull TextView tvAlertLabel4) {
        this.rootView = rootView;
        this.btnDeleteAccount = btnDeleteAccount;
        this.ivAlertIcon = ivAlertIcon;
        this.titleBar = titleBar;
        this.tvAlertLabel1 = tvAlertLabel1;
        this.tvAlertLabel2 = tvAlertLabel2;
        this.tvAlertLabel3 = tvAlertLabel3;
        this.tvAlertLabel4 = tvAlertLabel4;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AcFragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent. The caller must attach the returned root and supply its layout
        // parameters through that container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcFragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root comes back rather than parent. When
        // attachToParent is true, parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.ac_fragment_delete_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Inflates nothing itself and wraps whatever subtree holds these ids under a ConstraintLayout
     * root.
     */
    @NonNull
    public static AcFragmentDeleteAccountBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The first null lookup ends the checks. For example, with btn_delete_account and
            // tv_alert_label4 both absent, only btn_delete_account is reported.
            id = R.id.btn_delete_account;
            TextView btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteAccount == null) {
                break missingId;
            }

            id = R.id.iv_alert_icon;
            ImageView ivAlertIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAlertIcon == null) {
                break missingId;
            }

            // Uses the camelCase id titleBar, while the other ids in this layout are snake_case.
            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_alert_label1;
            TextView tvAlertLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (tvAlertLabel1 == null) {
                break missingId;
            }

            id = R.id.tv_alert_label2;
            TextView tvAlertLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (tvAlertLabel2 == null) {
                break missingId;
            }

            id = R.id.tv_alert_label3;
            TextView tvAlertLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (tvAlertLabel3 == null) {
                break missingId;
            }

            id = R.id.tv_alert_label4;
            TextView tvAlertLabel4 = ViewBindings.findChildViewById(rootView, id);
            if (tvAlertLabel4 == null) {
                break missingId;
            }

            // The rootView cast runs only after all seven children are found. A root of another
            // type fails here with ClassCastException.
            return new AcFragmentDeleteAccountBinding((ConstraintLayout) rootView, btnDeleteAccount, ivAlertIcon, titleBar, tvAlertLabel1, tvAlertLabel2, tvAlertLabel3, tvAlertLabel4);
        }
        // id holds the last value assigned before the break. For example, a missing
        // tv_alert_label2 resolves to a name ending in id/tv_alert_label2, which is added to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
