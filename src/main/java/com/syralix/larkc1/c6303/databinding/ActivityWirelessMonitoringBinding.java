/*
 * Holds typed references to the views of the activity_wireless_monitoring layout, so callers can
 * reach each child without their own id lookups. A caller either inflates the layout through one
 * of the two inflate overloads, which both end in bind, or passes an already inflated root
 * straight to bind. bind resolves eighteen child ids in a fixed order and builds the object only
 * when every one is found; otherwise it throws before any instance exists. All fields are final
 * and set once in the private constructor, and getRoot hands back the top-level LinearLayout.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.larkc1.c6303.R;

/**
 * Instances come only from bind, so every public field is non-null for the life of the binding.
 * The references point into the single view tree that bind was given, and nothing here looks them
 * up again later.
 */
public final class ActivityWirelessMonitoringBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout ctMixing;
    @NonNull
    public final TextView ctSearchHeadphone;
    @NonNull
    public final ImageView ivListenerLoading;
    @NonNull
    public final ImageView ivListenerLoadingLogo;
    @NonNull
    public final ImageView ivOtherLoading;
    @NonNull
    public final LinearLayout llListenerLoading;
    @NonNull
    public final LinearLayout llMainListener;
    @NonNull
    public final LinearLayout llOtherTitleBar;
    /**
     * Same object as rootView: bind passes the cast root into both constructor slots, so this
     * field and getRoot return one LinearLayout.
     */
    @NonNull
    public final LinearLayout llWirelessMonitor;
    /**
     * Private and reachable only through getRoot; bind fills it by casting the view it receives,
     * not by an id lookup.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final NestedScrollView nsvDeviceList;
    @NonNull
    public final RecyclerView rlvBluetooth;
    @NonNull
    public final RecyclerView rlvOtherDevices;
    @NonNull
    public final TitleBar titleBarView;
    @NonNull
    public final TextView tvEnableWirelessNote;
    @NonNull
    public final TextView tvHistoryTitle;
    @NonNull
    public final TextView tvListenerLoadingDesc;
    @NonNull
    public final TextView tvOtherTitle;
    @NonNull
    public final Switch voiceMixingSwitch;
    @NonNull
    public final TextView voiceMixingTitle;

    /**
     * Private, so the only way to build an instance is through bind, which has already
     * null-checked every argument. Many parameters share a type, such as several TextView,
     * LinearLayout and ImageView slots, so a swapped argument would still compile; the order must
     * match the call in bind.
     */
    private ActivityWirelessMonitoringBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout ctMixing, @NonNull TextView ctSearchHeadphone, @NonNull ImageView ivListenerLoading, @NonNull ImageView ivListenerLoadingLogo, @NonNull ImageView ivOtherLoading, @NonNull LinearLayout llListenerLoading, @NonNull LinearLayout llMainListener, @NonNull LinearLayout llOtherTitleBar, @NonNull LinearLayout llWirelessMonitor, @NonNull NestedScrollView nsvDeviceList, @NonNull RecyclerView rlvBluetooth, @NonNull RecyclerView rlvOtherDevices, @NonNull TitleBar titleBarView, @NonNull TextView tvEnableWirelessNote, @NonNull TextView tvHistoryTitle, @NonNull TextView tvListenerLoadingDesc, @NonNull TextView tvOtherTitle, @NonNull Switch voiceMixingSwitch, @NonNull TextView voiceMixingTitle) {
        this.rootView = rootView;
        this.ctMixing = ctMixing;
        this.ctSearchHeadphone = ctSearchHeadphone;
        this.ivListenerLoading = ivListenerLoading;
        this.ivListenerLoadingLogo = ivListenerLoadingLogo;
        this.ivOtherLoading = ivOtherLoading;
        this.llListenerLoading = llListenerLoading;
        this.llMainListener = llMainListener;
        this.llOtherTitleBar = llOtherTitleBar;
        this.llWirelessMonitor = llWirelessMonitor;
        this.nsvDeviceList = nsvDeviceList;
        this.rlvBluetooth = rlvBluetooth;
        this.rlvOtherDevices = rlvOtherDevices;
        this.titleBarView = titleBarView;
        this.tvEnableWirelessNote = tvEnableWirelessNote;
        this.tvHistoryTitle = tvHistoryTitle;
        this.tvListenerLoadingDesc = tvListenerLoadingDesc;
        this.tvOtherTitle = tvOtherTitle;
        this.voiceMixingSwitch = voiceMixingSwitch;
        this.voiceMixingTitle = voiceMixingTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWirelessMonitoringBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the inflated root gets no LayoutParams from a container and is
        // not attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityWirelessMonitoringBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false here. LayoutInflater then uses viewGroup only to build the
        // root's LayoutParams and returns the inflated view itself rather than the parent, which
        // is what bind needs.
        View inflate = layoutInflater.inflate(R.layout.activity_wireless_monitoring, viewGroup, false);
        // viewGroup is nullable, but passing true with a null viewGroup throws
        // NullPointerException on the next line, so a caller that wants the view attached must
        // supply a parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Attaching happens before binding, so if bind throws, the view has already been added to
        // viewGroup.
        return bind(inflate);
    }

    @NonNull
    public static ActivityWirelessMonitoringBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so that, when a lookup returns null, the throw at
        // the end names the id that failed. Lookups stop at the first missing view. A view that
        // exists under an id but has another class fails its cast with ClassCastException instead.
        int id = R.id.ct_mixing;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.ct_search_headphone;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.iv_listener_loading;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.iv_listener_loading_logo;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView2 != null) {
                        id = R.id.iv_other_loading;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView3 != null) {
                            id = R.id.ll_listener_loading;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout != null) {
                                id = R.id.ll_main_listener;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout2 != null) {
                                    id = R.id.ll_other_title_bar;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (linearLayout3 != null) {
                                        // The root is not looked up: it is cast directly and
                                        // reused as llWirelessMonitor. A root that is not a
                                        // LinearLayout throws ClassCastException only at this
                                        // point, after the first eight lookups have passed.
                                        LinearLayout linearLayout4 = (LinearLayout) view;
                                        id = R.id.nsv_device_list;
                                        NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                        if (nestedScrollView != null) {
                                            id = R.id.rlv_bluetooth;
                                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                            if (recyclerView != null) {
                                                id = R.id.rlv_other_devices;
                                                RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                if (recyclerView2 != null) {
                                                    id = R.id.title_bar_view;
                                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                    if (titleBar != null) {
                                                        id = R.id.tv_enable_wireless_note;
                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView2 != null) {
                                                            id = R.id.tv_history_title;
                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (textView3 != null) {
                                                                id = R.id.tv_listener_loading_desc;
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (textView4 != null) {
                                                                    id = R.id.tv_other_title;
                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView5 != null) {
                                                                        id = R.id.voice_mixing_switch;
                                                                        Switch switchR = (Switch) ViewBindings.findChildViewById(view, id);
                                                                        if (switchR != null) {
                                                                            id = R.id.voice_mixing_title;
                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView6 != null) {
                                                                                // linearLayout4 appears twice because it fills both
                                                                                // the rootView slot and the llWirelessMonitor slot.
                                                                                return new ActivityWirelessMonitoringBinding(linearLayout4, constraintLayout, textView, imageView, imageView2, imageView3, linearLayout, linearLayout2, linearLayout3, linearLayout4, nestedScrollView, recyclerView, recyclerView2, titleBar, textView2, textView3, textView4, textView5, switchR, textView6);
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
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and id still holds that lookup's id. For
        // example, a layout lacking voice_mixing_switch fails after sixteen successful lookups,
        // and the message ends with that resource's full name in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
