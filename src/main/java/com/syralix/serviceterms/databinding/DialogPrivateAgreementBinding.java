/*
 * Binds the privacy agreement dialog layout to typed fields for its top image, title, content
 * text, bottom bar and cancel and confirm buttons. inflate builds the tree from the dialog layout
 * and passes it to bind, which resolves each child by id in a fixed order. The first child that
 * cannot be found stops binding with an exception naming its id.
 */
package com.syralix.serviceterms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.serviceterms.R;

public final class DialogPrivateAgreementBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout dialogBottom;

    public final ImageView ivTop;

    public final TextView privateContent;

    public final TextView privateTitle;

    public final TextView tvPrivateCancel;

    public final TextView tvPrivateConfirm;

    private DialogPrivateAgreementBinding(LinearLayout rootView, LinearLayout dialogBottom,
            ImageView ivTop, TextView privateContent, TextView privateTitle,
            TextView tvPrivateCancel, TextView tvPrivateConfirm) {
        this.rootView = rootView;
        this.dialogBottom = dialogBottom;
        this.ivTop = ivTop;
        this.privateContent = privateContent;
        this.privateTitle = privateTitle;
        this.tvPrivateCancel = tvPrivateCancel;
        this.tvPrivateConfirm = tvPrivateConfirm;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogPrivateAgreementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Inflating with attach set to false and then calling addView keeps the return value the
     * inflated root rather than the parent; with attachToParent true the parent must not be null.
     */
    public static DialogPrivateAgreementBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_private_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order bottom bar, top image, content, title, cancel, confirm, and each id
     * is stored before its lookup, so a failure leaves that id for the message.
     */
    public static DialogPrivateAgreementBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.dialog_bottom;
            LinearLayout dialogBottom = ViewBindings.findChildViewById(rootView, id);
            if (dialogBottom != null) {
                id = R.id.iv_top;
                ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
                if (ivTop != null) {
                    id = R.id.private_content;
                    TextView privateContent = ViewBindings.findChildViewById(rootView, id);
                    if (privateContent != null) {
                        id = R.id.private_title;
                        TextView privateTitle = ViewBindings.findChildViewById(rootView, id);
                        if (privateTitle != null) {
                            id = R.id.tv_private_cancel;
                            TextView tvPrivateCancel = ViewBindings.findChildViewById(rootView, id);
                            if (tvPrivateCancel != null) {
                                id = R.id.tv_private_confirm;
                                TextView tvPrivateConfirm = ViewBindings.findChildViewById(rootView, id);
                                if (tvPrivateConfirm != null) {
                                    // Only reached when all six children exist; the root cast
                                    // assumes the layout's top element is a LinearLayout and fails
                                    // otherwise.
                                    return new DialogPrivateAgreementBinding((LinearLayout) rootView, dialogBottom, ivTop, privateContent, privateTitle, tvPrivateCancel, tvPrivateConfirm);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed id into its full resource name for the message; the
        // exception is always a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
