/*
 * Holds typed references to the views of the activity_device_model layout so callers can reach
 * them without their own id lookups. An instance comes from inflate, which builds the view tree
 * from the layout and hands its root to bind, or from bind on a tree that already exists. bind
 * looks up each required child in a fixed order and wraps the two nested views in their own
 * binding objects. It throws on the first absent view, so a returned object has every field
 * non-null.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;
import com.syralix.larkc1.shared_resource.databinding.CommonTitleBarBinding;

public final class ActivityDeviceModelBinding implements ViewBinding {
    /**
     * Top view of the layout; bind stores this same object here and in main, and getRoot returns
     * it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnMissingDeviceArrow;

    @NonNull
    public final ConstraintLayout main;

    /**
     * Built by that binding's own bind, so a view missing inside the banner makes this class's
     * bind fail there rather than at the missing-id throw below.
     */
    @NonNull
    public final LayoutMicFailBannerBinding micFailBanner;

    @NonNull
    public final RecyclerView rvDeviceList;

    @NonNull
    public final CommonTitleBarBinding titleBar;

    @NonNull
    public final ConstraintLayout tvMissingDevice;

    @NonNull
    public final TextView tvMissingDeviceText;

    @NonNull
    public final TextView tvSelectDeviceModel;

    /**
     * Private, so instances exist only after bind has found every view.
     */
    private ActivityDeviceModelBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnMissingDeviceArrow, @NonNull ConstraintLayout main,
            @NonNull LayoutMicFailBannerBinding micFailBanner, @NonNull RecyclerView rvDeviceList,
            @NonNull CommonTitleBarBinding titleBar, @NonNull ConstraintLayout tvMissingDevice,
            @NonNull TextView tvMissingDeviceText, @NonNull TextView tvSelectDeviceModel) {
        this.rootView = rootView;
        this.btnMissingDeviceArrow = btnMissingDeviceArrow;
        this.main = main;
        this.micFailBanner = micFailBanner;
        this.rvDeviceList = rvDeviceList;
        this.titleBar = titleBar;
        this.tvMissingDevice = tvMissingDevice;
        this.tvMissingDeviceText = tvMissingDeviceText;
        this.tvSelectDeviceModel = tvSelectDeviceModel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching even when attachToParent is true, so the parent only supplies
        // layout params and the root is then added by hand. Passing attachToParent true with a
        // null parent fails at addView with NullPointerException.
        View root = inflater.inflate(R.layout.activity_device_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceModelBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // A failed lookup leaves this labeled block by break and reaches the throw after it, while
        // full success returns from inside the block; there is no other way out.
        missingId: {
            id = R.id.btn_missing_device_arrow;
            ImageButton btnMissingDeviceArrow = ViewBindings.findChildViewById(rootView, id);
            if (btnMissingDeviceArrow == null) {
                break missingId;
            }

            // No lookup here: main is the root itself, so a root that is not a ConstraintLayout
            // fails with ClassCastException.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.mic_fail_banner;
            View micFailBanner = ViewBindings.findChildViewById(rootView, id);
            if (micFailBanner == null) {
                break missingId;
            }
            LayoutMicFailBannerBinding binding_micFailBanner = LayoutMicFailBannerBinding.bind(micFailBanner);

            id = R.id.rv_device_list;
            RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceList == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            CommonTitleBarBinding binding_titleBar = CommonTitleBarBinding.bind(titleBar);

            id = R.id.tv_missing_device;
            ConstraintLayout tvMissingDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvMissingDevice == null) {
                break missingId;
            }

            id = R.id.tv_missing_device_text;
            TextView tvMissingDeviceText = ViewBindings.findChildViewById(rootView, id);
            if (tvMissingDeviceText == null) {
                break missingId;
            }

            id = R.id.tv_select_device_model;
            TextView tvSelectDeviceModel = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectDeviceModel == null) {
                break missingId;
            }

            return new ActivityDeviceModelBinding((ConstraintLayout) rootView, btnMissingDeviceArrow,
                    main, binding_micFailBanner, rvDeviceList, binding_titleBar, tvMissingDevice,
                    tvMissingDeviceText, tvSelectDeviceModel);
        }
        // Lookups run in the order above, so the first absent id is the one reported. For example,
        // if btn_missing_device_arrow and mic_fail_banner exist but rv_device_list does not, id is
        // R.id.rv_device_list and the message ends in id/rv_device_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
