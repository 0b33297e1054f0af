package com.syralix.larkc1.c6201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6201.R;
import com.syralix.larkc1.c6201.widget.VerticalProgressSliderView;
import com.syralix.larkc1.c6201.widget.view.WrappedImageTextView;

/**
 * View-binding holder for activity_remote_control_panel: each public field is a required child of
 * the layout, resolved once in bind(), so none of them is ever null once an instance exists.
 */
public final class ActivityRemoteControlPanelBinding implements ViewBinding {
    public final ConstraintLayout clCenterControls;
    public final ConstraintLayout clContent;
    public final ConstraintLayout ctRemoteTitle;
    public final ConstraintLayout ctTitle;
    public final ImageView ivClose;
    public final LinearLayout llRemoteContainer;
    public final LinearLayout llReverb;
    public final LinearLayout llWirelessControlLink;
    public final LinearLayout llWirelessMonitor;
    public final RecyclerView rlRemoteControl;
    public final RecyclerView rvDeviceList;
    public final VerticalProgressSliderView sliderReverb;
    public final VerticalProgressSliderView sliderWirelessMonitor;
    public final NestedScrollView svContent;
    public final TextView tvDodge;
    public final TextView tvMuteInRemote;
    public final TextView tvRemote;
    public final TextView tvRemoteEdit;
    public final TextView tvRemoteKeySetting;
    public final TextView tvReverbLabel;
    public final TextView tvTitle;
    public final WrappedImageTextView tvWirelessControlLink;
    public final TextView tvWirelessMonitorLabel;
    public final View viewGuide;
    public final View viewPageGradientBg;
    /**
     * The root is kept private and exposed only through getRoot(), whose return type narrows
     * ViewBinding's View to FrameLayout.
     */
    private final FrameLayout rootView;

    /**
     * Arguments follow the exact order of the fields below; several share a type (four
     * ConstraintLayouts, eight TextViews), so swapping two would still compile but wire the wrong
     * views.
     */
    private ActivityRemoteControlPanelBinding(FrameLayout frameLayout, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, RecyclerView recyclerView, RecyclerView recyclerView2, VerticalProgressSliderView verticalProgressSliderView, VerticalProgressSliderView verticalProgressSliderView2, NestedScrollView nestedScrollView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, WrappedImageTextView wrappedImageTextView, TextView textView8, View view, View view2) {

        this.rootView = frameLayout;
        this.clCenterControls = constraintLayout;
        this.clContent = constraintLayout2;
        this.ctRemoteTitle = constraintLayout3;
        this.ctTitle = constraintLayout4;
        this.ivClose = imageView;
        this.llRemoteContainer = linearLayout;
        this.llReverb = linearLayout2;
        this.llWirelessControlLink = linearLayout3;
        this.llWirelessMonitor = linearLayout4;
        this.rlRemoteControl = recyclerView;
        this.rvDeviceList = recyclerView2;
        this.sliderReverb = verticalProgressSliderView;
        this.sliderWirelessMonitor = verticalProgressSliderView2;
        this.svContent = nestedScrollView;
        this.tvDodge = textView;
        this.tvMuteInRemote = textView2;
        this.tvRemote = textView3;
        this.tvRemoteEdit = textView4;
        this.tvRemoteKeySetting = textView5;
        this.tvReverbLabel = textView6;
        this.tvTitle = textView7;
        this.tvWirelessControlLink = wrappedImageTextView;
        this.tvWirelessMonitorLabel = textView8;
        this.viewGuide = view;
        this.viewPageGradientBg = view2;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root's layout parameters from the XML are not applied
     * until a caller adds it to a container.
     */
    public static ActivityRemoteControlPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated with attachToParent false and added manually afterwards, so
     * bind() receives the layout's own root rather than the parent; parent must be non-null
     * whenever attachToParent is true, or addView throws.
     */
    public static ActivityRemoteControlPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_remote_control_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up every required child by ID in the order the fields are declared and stops at the
     * first one missing. The variable id always holds the ID that was last searched, so after a
     * failed lookup it names exactly the missing view.
     */
    public static ActivityRemoteControlPanelBinding bind(View rootView) {
        // Adding a view to this binding means adding both a lookup here and a matching constructor
        // argument and field; a view absent from some layout variant would make bind() throw for
        // that variant.
        int id = R.id.cl_center_controls;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout != null) {
            id = R.id.cl_content;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 != null) {
                id = R.id.ct_remote_title;
                ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
                if (constraintLayout3 != null) {
                    id = R.id.ct_title;
                    ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
                    if (constraintLayout4 != null) {
                        id = R.id.iv_close;
                        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                        if (imageView != null) {
                            id = R.id.ll_remote_container;
                            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                            if (linearLayout != null) {
                                id = R.id.ll_reverb;
                                LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
                                if (linearLayout2 != null) {
                                    id = R.id.ll_wireless_control_link;
                                    LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
                                    if (linearLayout3 != null) {
                                        id = R.id.ll_wireless_monitor;
                                        LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
                                        if (linearLayout4 != null) {
                                            id = R.id.rl_remote_control;
                                            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                            if (recyclerView != null) {
                                                id = R.id.rv_device_list;
                                                RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
                                                if (recyclerView2 != null) {
                                                    id = R.id.slider_reverb;
                                                    VerticalProgressSliderView verticalProgressSliderView = ViewBindings.findChildViewById(rootView, id);
                                                    if (verticalProgressSliderView != null) {
                                                        id = R.id.slider_wireless_monitor;
                                                        VerticalProgressSliderView verticalProgressSliderView2 = ViewBindings.findChildViewById(rootView, id);
                                                        if (verticalProgressSliderView2 != null) {
                                                            id = R.id.sv_content;
                                                            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
                                                            if (nestedScrollView != null) {
                                                                id = R.id.tv_dodge;
                                                                TextView textView = ViewBindings.findChildViewById(rootView, id);
                                                                if (textView != null) {
                                                                    id = R.id.tv_mute_in_remote;
                                                                    TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView2 != null) {
                                                                        id = R.id.tv_remote;
                                                                        TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView3 != null) {
                                                                            id = R.id.tv_remote_edit;
                                                                            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (textView4 != null) {
                                                                                id = R.id.tv_remote_key_setting;
                                                                                TextView textView5 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textView5 != null) {
                                                                                    id = R.id.tv_reverb_label;
                                                                                    TextView textView6 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textView6 != null) {
                                                                                        id = R.id.tv_title;
                                                                                        TextView textView7 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textView7 != null) {
                                                                                            id = R.id.tv_wireless_control_link;
                                                                                            WrappedImageTextView wrappedImageTextView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (wrappedImageTextView != null) {
                                                                                                id = R.id.tv_wireless_monitor_label;
                                                                                                TextView textView8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (textView8 != null) {
                                                                                                    id = R.id.view_guide;
                                                                                                    View view = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (view != null) {
                                                                                                        id = R.id.view_page_gradient_bg;
                                                                                                        View view2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (view2 != null) {
                                                                                                            // Reached only when all 25 lookups succeeded; the
                                                                                                            // cast assumes the layout root is a FrameLayout and
                                                                                                            // throws ClassCastException otherwise.
                                                                                                            return new ActivityRemoteControlPanelBinding((FrameLayout) rootView, constraintLayout, constraintLayout2, constraintLayout3, constraintLayout4, imageView, linearLayout, linearLayout2, linearLayout3, linearLayout4, recyclerView, recyclerView2, verticalProgressSliderView, verticalProgressSliderView2, nestedScrollView, textView, textView2, textView3, textView4, textView5, textView6, textView7, wrappedImageTextView, textView8, view, view2);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Falls through here from any failed lookup. getResourceName resolves the ID to its
        // package-qualified name, so the message shows which layout child is missing rather than a
        // raw number.
        String resourceName = rootView.getResources().getResourceName(id);
        // Missing views are reported as NullPointerException, which matches what callers would
        // otherwise see when dereferencing a null view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
