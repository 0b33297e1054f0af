/*
 * Binds the layout shown while a search is running: an animated GIF view with a title text and a
 * tip text. Both inflate overloads delegate to bind, as does the search-result binding, which
 * passes its included view. bind looks up the three ids in turn and builds the object only if all
 * three are found; otherwise it throws an exception naming the first missing id.
 */
package com.syralix.application.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.device.add.R;

import pl.droidsonroids.gif.GifImageView;

public final class ViewSearchingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This field is typed as GifImageView from the pl.droidsonroids.gif library rather than as a
     * plain ImageView, so the view with this id in the layout must be of that class.
     */
    @NonNull
    public final GifImageView ivSearchingScaning;

    @NonNull
    public final TextView tvSearchingTip;

    @NonNull
    public final TextView tvSearchingTitle;

    private ViewSearchingBinding(@NonNull ConstraintLayout rootView,
            @NonNull GifImageView ivSearchingScaning, @NonNull TextView tvSearchingTip,
            @NonNull TextView tvSearchingTitle) {
        this.rootView = rootView;
        this.ivSearchingScaning = ivSearchingScaning;
        this.tvSearchingTip = tvSearchingTip;
        this.tvSearchingTitle = tvSearchingTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSearchingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; it is attached below, and only when the
        // caller asks.
        View root = inflater.inflate(R.layout.view_searching, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Searches run in the order iv_searching_scaning, tv_searching_tip, tv_searching_title.
        // For example, if the tip is missing, id holds R.id.tv_searching_tip at the break, and the
        // title is never looked up.
        missingId: {
            id = R.id.iv_searching_scaning;
            // Assigning the lookup to a GifImageView casts it, so an ordinary ImageView under this
            // id throws ClassCastException rather than being reported as missing.
            GifImageView ivSearchingScaning = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchingScaning == null) {
                break missingId;
            }

            id = R.id.tv_searching_tip;
            TextView tvSearchingTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchingTip == null) {
                break missingId;
            }

            id = R.id.tv_searching_title;
            TextView tvSearchingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchingTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type fails at this cast.
            return new ViewSearchingBinding((ConstraintLayout) rootView, ivSearchingScaning,
                    tvSearchingTip, tvSearchingTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
