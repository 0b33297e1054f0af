/*
 * Binds the QR-code dialog layout to typed fields so callers can reach its four ConstraintLayout
 * panels, image views and text views without repeated lookups. Callers either inflate the layout
 * through one of the two inflate overloads or hand an already inflated root to bind. Both paths
 * end in bind, which looks up every child by resource ID and builds the instance only when all
 * fourteen are present. Otherwise it throws before any binding exists, naming the first ID it
 * could not find. The fields are final and filled once in the private constructor.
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

import com.syralix.account.R;

public final class DialogQrCodeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout clConfirm;
    @NonNull
    public final ConstraintLayout clContainer;
    @NonNull
    public final ConstraintLayout clInvalid;
    @NonNull
    public final ConstraintLayout clLoading;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final ImageView ivRefresh;
    @NonNull
    public final ImageView ivScanSuccess;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvLoading;
    @NonNull
    public final TextView tvRefresh;
    @NonNull
    public final TextView tvScanSuccess;
    @NonNull
    public final TextView tvScanSuccessTip;
    @NonNull
    public final TextView tvTitle;

    /**
     * Private so the only way to obtain an instance is through bind. The root is passed separately
     * from the children because it is not found by ID and is exposed only through getRoot.
     */
    private DialogQrCodeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clConfirm, @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clInvalid, @NonNull ConstraintLayout clLoading, @NonNull ImageView ivClose, @NonNull ImageView ivLoading, @NonNull ImageView ivQrCode, @NonNull ImageView ivRefresh, @NonNull ImageView ivScanSuccess, @NonNull TextView tvLoading, @NonNull TextView tvRefresh, @NonNull TextView tvScanSuccess, @NonNull TextView tvScanSuccessTip, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.clConfirm = clConfirm;
        this.clContainer = clContainer;
        this.clInvalid = clInvalid;
        this.clLoading = clLoading;
        this.ivClose = ivClose;
        this.ivLoading = ivLoading;
        this.ivQrCode = ivQrCode;
        this.ivRefresh = ivRefresh;
        this.ivScanSuccess = ivScanSuccess;
        this.tvLoading = tvLoading;
        this.tvRefresh = tvRefresh;
        this.tvScanSuccess = tvScanSuccess;
        this.tvScanSuccessTip = tvScanSuccessTip;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the view that was given to bind, which is the inflated layout's top element.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached; the caller must place it, for example with setContentView.
     */
    @NonNull
    public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because the root is added to it directly.
     */
    @NonNull
    public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given: the parent only supplies
        // layout params here. Attaching happens by hand just below, which keeps the returned View
        // as the layout root rather than the parent.
        View root = inflater.inflate(R.layout.dialog_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation and lookup share one path, so a layout missing any expected ID fails the same
        // way however it was created.
        return bind(root);
    }

    /**
     * Each lookup is nested inside the previous one's null check, so a lookup runs only when every
     * earlier view was found. findChildViewById searches the views under rootView for the given
     * ID.
     */
    @NonNull
    public static DialogQrCodeBinding bind(@NonNull View rootView) {
        // id always holds the most recently attempted ID, which is the one that came back null if
        // the method falls through. If cl_invalid is missing, for example, id still equals
        // R.id.cl_invalid when the exception is built.
        int id = R.id.cl_confirm;
        ConstraintLayout clConfirm = ViewBindings.findChildViewById(rootView, id);
        if (clConfirm != null) {
            id = R.id.cl_container;
            ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
            if (clContainer != null) {
                id = R.id.cl_invalid;
                ConstraintLayout clInvalid = ViewBindings.findChildViewById(rootView, id);
                if (clInvalid != null) {
                    id = R.id.cl_loading;
                    ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
                    if (clLoading != null) {
                        id = R.id.iv_close;
                        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
                        if (ivClose != null) {
                            id = R.id.iv_loading;
                            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
                            if (ivLoading != null) {
                                id = R.id.iv_qr_code;
                                ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
                                if (ivQrCode != null) {
                                    id = R.id.iv_refresh;
                                    ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
                                    if (ivRefresh != null) {
                                        id = R.id.iv_scan_success;
                                        ImageView ivScanSuccess = ViewBindings.findChildViewById(rootView, id);
                                        if (ivScanSuccess != null) {
                                            id = R.id.tv_loading;
                                            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
                                            if (tvLoading != null) {
                                                id = R.id.tv_refresh;
                                                TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
                                                if (tvRefresh != null) {
                                                    id = R.id.tv_scan_success;
                                                    TextView tvScanSuccess = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvScanSuccess != null) {
                                                        id = R.id.tv_scan_success_tip;
                                                        TextView tvScanSuccessTip = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvScanSuccessTip != null) {
                                                            id = R.id.tv_title;
                                                            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvTitle != null) {
                                                                // The cast requires the root passed to bind to be a
                                                                // ConstraintLayout; any other root type throws
                                                                // ClassCastException here, after every child has
                                                                // already been found.
                                                                return new DialogQrCodeBinding((ConstraintLayout) rootView, clConfirm, clContainer, clInvalid, clLoading, ivClose, ivLoading, ivQrCode, ivRefresh, ivScanSuccess, tvLoading, tvRefresh, tvScanSuccess, tvScanSuccessTip, tvTitle);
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
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its package:type/name form, so the message names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
