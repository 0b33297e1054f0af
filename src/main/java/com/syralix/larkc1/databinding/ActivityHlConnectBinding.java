/*
 * Collects typed references to the views of the activity_hl_connect layout, whose root is a
 * RelativeLayout holding image views, text, a pager, an indicator, a refresh layout and a device
 * list. inflate turns the layout into a view tree and gives its root to bind. bind looks up all
 * thirteen child views one after another, keeping the id of the current lookup. It throws on the
 * first one that is missing, so any object it returns has every field filled.
 */
package com.syralix.larkc1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.R;
import com.syralix.larkc1.widget.ImagePager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityHlConnectBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the root to it; a layout whose top element has
     * another type raises ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout clTop;

    /**
     * Declared as the app's ImagePager type; the lookup result is cast on assignment, so the
     * element with this id must be that class or a subclass.
     */
    @NonNull
    public final ImagePager connectAdvertisement;

    @NonNull
    public final TextView connectTitle;

    @NonNull
    public final SmartRefreshLayout devicesRefresh;

    @NonNull
    public final ImageView eaglesTitle;

    @NonNull
    public final ConstraintLayout flBanner;

    @NonNull
    public final LinearLayout indicator;

    @NonNull
    public final ImageView ivCloseDeleteMode;

    @NonNull
    public final ImageView ivDeviceAdd;

    @NonNull
    public final ImageView ivDeviceDelete;

    @NonNull
    public final ImageView ivHomeSettings;

    /**
     * Same id name as the device list in ActivityDeviceModelBinding; each binding searches only
     * the tree it is given, so the two fields never point at one view.
     */
    @NonNull
    public final RecyclerView rvDeviceList;

    @NonNull
    public final TextView selectedDeviceTitle;

    /**
     * Private so objects are built only by bind, with arguments in field order; all fourteen
     * references are final.
     */
    private ActivityHlConnectBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout clTop, @NonNull ImagePager connectAdvertisement,
            @NonNull TextView connectTitle, @NonNull SmartRefreshLayout devicesRefresh,
            @NonNull ImageView eaglesTitle, @NonNull ConstraintLayout flBanner,
            @NonNull LinearLayout indicator, @NonNull ImageView ivCloseDeleteMode,
            @NonNull ImageView ivDeviceAdd, @NonNull ImageView ivDeviceDelete,
            @NonNull ImageView ivHomeSettings, @NonNull RecyclerView rvDeviceList,
            @NonNull TextView selectedDeviceTitle) {
        this.rootView = rootView;
        this.clTop = clTop;
        this.connectAdvertisement = connectAdvertisement;
        this.connectTitle = connectTitle;
        this.devicesRefresh = devicesRefresh;
        this.eaglesTitle = eaglesTitle;
        this.flBanner = flBanner;
        this.indicator = indicator;
        this.ivCloseDeleteMode = ivCloseDeleteMode;
        this.ivDeviceAdd = ivDeviceAdd;
        this.ivDeviceDelete = ivDeviceDelete;
        this.ivHomeSettings = ivHomeSettings;
        this.rvDeviceList = rvDeviceList;
        this.selectedDeviceTitle = selectedDeviceTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHlConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: nothing is attached and the root keeps no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHlConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the branch below is the only attach step;
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_hl_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHlConnectBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // A null lookup breaks out of this block to the throw after it, with id still naming the
        // view that was sought; only the return inside ends the method normally.
        missingId: {
            id = R.id.cl_top;
            // ViewBindings.findChildViewById searches the root's children and their descendants,
            // not the root itself, and gives null when none has the id.
            ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
            if (clTop == null) {
                break missingId;
            }

            id = R.id.connect_advertisement;
            ImagePager connectAdvertisement = ViewBindings.findChildViewById(rootView, id);
            if (connectAdvertisement == null) {
                break missingId;
            }

            id = R.id.connect_title;
            TextView connectTitle = ViewBindings.findChildViewById(rootView, id);
            if (connectTitle == null) {
                break missingId;
            }

            id = R.id.devices_refresh;
            SmartRefreshLayout devicesRefresh = ViewBindings.findChildViewById(rootView, id);
            if (devicesRefresh == null) {
                break missingId;
            }

            id = R.id.eagles_title;
            ImageView eaglesTitle = ViewBindings.findChildViewById(rootView, id);
            if (eaglesTitle == null) {
                break missingId;
            }

            id = R.id.fl_banner;
            ConstraintLayout flBanner = ViewBindings.findChildViewById(rootView, id);
            if (flBanner == null) {
                break missingId;
            }

            id = R.id.indicator;
            LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.iv_close_delete_mode;
            ImageView ivCloseDeleteMode = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseDeleteMode == null) {
                break missingId;
            }

            id = R.id.iv_device_add;
            ImageView ivDeviceAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceAdd == null) {
                break missingId;
            }

            id = R.id.iv_device_delete;
            ImageView ivDeviceDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceDelete == null) {
                break missingId;
            }

            id = R.id.iv_home_settings;
            ImageView ivHomeSettings = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeSettings == null) {
                break missingId;
            }

            id = R.id.rv_device_list;
            RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceList == null) {
                break missingId;
            }

            id = R.id.selected_device_title;
            TextView selectedDeviceTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectedDeviceTitle == null) {
                break missingId;
            }

            // If the root is not a RelativeLayout this cast fails here, after every lookup has
            // already succeeded.
            return new ActivityHlConnectBinding((RelativeLayout) rootView, clTop,
                    connectAdvertisement, connectTitle, devicesRefresh, eaglesTitle, flBanner,
                    indicator, ivCloseDeleteMode, ivDeviceAdd, ivDeviceDelete, ivHomeSettings,
                    rvDeviceList, selectedDeviceTitle);
        }
        // getResourceName turns the numeric id into its full name. For example, with the first
        // eleven views present and rv_device_list absent, the message ends in id/rv_device_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
