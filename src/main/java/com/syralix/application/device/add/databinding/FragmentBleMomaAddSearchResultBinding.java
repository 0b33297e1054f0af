/*
 * Gives the device search-result screen typed fields for its views, so callers do not repeat
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind finds each
 * required child and binds the three included sub-layouts and the title bar through their own
 * binding classes. It builds the object only when every view is present. The first missing id
 * stops binding with an exception that names that id, so a layout edit that drops or renames one
 * of these ids fails when the binding is created rather than when a field is later used.
 */
package com.syralix.application.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.device.add.R;
import com.syralix.larkc1.shared_resource.databinding.CommonTitleBarBinding;

/**
 * The constructor is private, so instances come only from bind, and every public field therefore
 * holds a view that bind actually found.
 */
public final class FragmentBleMomaAddSearchResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a nested binding rather than a view, so the included layout's own children are
     * reached through it, for example layoutConnectError.ivFailedShow.
     */
    @NonNull
    public final ViewConnectResultBinding layoutConnectError;

    @NonNull
    public final ViewSearchingRetryBinding linSearchingRetry;

    @NonNull
    public final RecyclerView rvSearchResult;

    @NonNull
    public final ViewSearchingBinding searchDevice;

    @NonNull
    public final CommonTitleBarBinding titleBar;

    @NonNull
    public final TextView tvDeviceResult;

    /**
     * Only bind calls this, and only after each argument has been checked, which is why the
     * NonNull annotations hold.
     */
    private FragmentBleMomaAddSearchResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewConnectResultBinding layoutConnectError,
            @NonNull ViewSearchingRetryBinding linSearchingRetry,
            @NonNull RecyclerView rvSearchResult, @NonNull ViewSearchingBinding searchDevice,
            @NonNull CommonTitleBarBinding titleBar, @NonNull TextView tvDeviceResult) {
        this.rootView = rootView;
        this.layoutConnectError = layoutConnectError;
        this.linSearchingRetry = linSearchingRetry;
        this.rvSearchResult = rvSearchResult;
        this.searchDevice = searchDevice;
        this.titleBar = titleBar;
        this.tvDeviceResult = tvDeviceResult;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This overload inflates with no parent, so the result is detached and its root gets no layout
     * params derived from a container; the caller must add getRoot() somewhere itself.
     */
    @NonNull
    public static FragmentBleMomaAddSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBleMomaAddSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed as false here, even when the caller asks to attach. The
        // parent is still given so the inflater can build the root's layout params from it, and
        // any attaching happens below instead.
        View root = inflater.inflate(R.layout.fragment_ble_moma_add_search_result, parent, false);
        // If attachToParent is true and parent is null, this addView call throws
        // NullPointerException; the one-argument overload avoids it by passing false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBleMomaAddSearchResultBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id holding exactly
        // the missing view's id. For example, if layout_connect_error and lin_searching_retry are
        // found but rv_search_result is not, id is R.id.rv_search_result when the block exits.
        missingId: {
            id = R.id.layout_connect_error;
            View layoutConnectError = ViewBindings.findChildViewById(rootView, id);
            if (layoutConnectError == null) {
                break missingId;
            }
            // The included view becomes the root for the nested bind, so that binding looks up its
            // own children only under this view. A missing child there throws from the nested bind
            // before the remaining ids here are checked.
            ViewConnectResultBinding binding_layoutConnectError = ViewConnectResultBinding.bind(layoutConnectError);

            id = R.id.lin_searching_retry;
            View linSearchingRetry = ViewBindings.findChildViewById(rootView, id);
            if (linSearchingRetry == null) {
                break missingId;
            }
            ViewSearchingRetryBinding binding_linSearchingRetry = ViewSearchingRetryBinding.bind(linSearchingRetry);

            id = R.id.rv_search_result;
            // The generic lookup result is cast to RecyclerView on assignment, so a view with this
            // id of another class fails with ClassCastException, not with the missing-view
            // exception.
            RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchResult == null) {
                break missingId;
            }

            id = R.id.search_device;
            View searchDevice = ViewBindings.findChildViewById(rootView, id);
            if (searchDevice == null) {
                break missingId;
            }
            ViewSearchingBinding binding_searchDevice = ViewSearchingBinding.bind(searchDevice);

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            CommonTitleBarBinding binding_titleBar = CommonTitleBarBinding.bind(titleBar);

            id = R.id.tv_device_result;
            TextView tvDeviceResult = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceResult == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; bind on a root of another type
            // throws ClassCastException even when every child was found.
            return new FragmentBleMomaAddSearchResultBinding((ConstraintLayout) rootView, binding_layoutConnectError, binding_linSearchingRetry, rvSearchResult, binding_searchDevice, binding_titleBar, tvDeviceResult);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, so the message says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
