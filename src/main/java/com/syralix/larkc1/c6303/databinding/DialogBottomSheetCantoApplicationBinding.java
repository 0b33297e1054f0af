/*
 * Binds the dialog_bottom_sheet_canto_application layout. Either inflate overload creates the view
 * tree and passes it to bind, which looks up four child views by id and wraps them, together with
 * the LinearLayout root, in an immutable holder. Construction succeeds only if all four are found;
 * the first missing one ends bind with an exception naming its id.
 */
package com.syralix.larkc1.c6303.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.larkc1.c6303.R;

public final class DialogBottomSheetCantoApplicationBinding implements ViewBinding {
    @NonNull
    public final ImageView ivBottomLine;
    @NonNull
    public final RecyclerView rlvCantoMic;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvApplicationDesc;
    @NonNull
    public final TextView tvCameraRxTitle;

    private DialogBottomSheetCantoApplicationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBottomLine, @NonNull RecyclerView rlvCantoMic, @NonNull TextView tvApplicationDesc, @NonNull TextView tvCameraRxTitle) {
        this.rootView = rootView;
        this.ivBottomLine = ivBottomLine;
        this.rlvCantoMic = rlvCantoMic;
        this.tvApplicationDesc = tvApplicationDesc;
        this.tvCameraRxTitle = tvCameraRxTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomSheetCantoApplicationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBottomSheetCantoApplicationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies LayoutParams here, and attaching is a separate step. Passing
        // attachToParent true with a null viewGroup fails with NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_sheet_canto_application, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogBottomSheetCantoApplicationBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and stop at the first null; id always holds the lookup
        // being tried, for use in the error message.
        int id = R.id.iv_bottom_line;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.rlv_canto_mic;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.tv_application_desc;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.tv_camera_rx_title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        // The root itself is cast, not searched for, so a root that is not a
                        // LinearLayout throws ClassCastException here even when every child was
                        // found.
                        return new DialogBottomSheetCantoApplicationBinding((LinearLayout) view, imageView, recyclerView, textView, textView2);
                    }
                }
            }
        }
        // Reached only after a null lookup; the message carries the full resource name of that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
