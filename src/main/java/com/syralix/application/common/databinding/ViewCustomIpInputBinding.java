/*
 * Binds an IP input layout: a LinearLayout root with four EditText fields. inflate loads the
 * layout and passes its root to bind, which finds IP_1 to IP_4 in order and returns a holder of
 * final references, or throws a NullPointerException naming the first missing field. The class
 * only holds references; it reads no text.
 */
package com.syralix.application.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.application.common.R;

/**
 * Use the {@link ViewCustomIpInputBinding#inflate(LayoutInflater)}
 * or {@link ViewCustomIpInputBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * to create an instance of this class.
 */
@SuppressWarnings("unused")
public final class ViewCustomIpInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.IP_1; the other three fields follow the same pattern with IP_2 to IP_4.
   */
  @NonNull
  public final EditText IP1;

  @NonNull
  public final EditText IP2;

  @NonNull
  public final EditText IP3;

  @NonNull
  public final EditText IP4;

  /**
   * All four arguments are EditText, so the compiler cannot catch a swapped order; keep it
   * matching IP1 to IP4.
   */
  private ViewCustomIpInputBinding(@NonNull LinearLayout rootView, @NonNull EditText IP1,
      @NonNull EditText IP2, @NonNull EditText IP3, @NonNull EditText IP4) {
    this.rootView = rootView;
    this.IP1 = IP1;
    this.IP2 = IP2;
    this.IP3 = IP3;
    this.IP4 = IP4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomIpInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomIpInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent; attaching is done via addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_custom_ip_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomIpInputBinding bind(@NonNull View rootView) {
    // Jumps to the error path with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.IP_1;
      EditText IP1 = ViewBindings.findChildViewById(rootView, id);
      if (IP1 == null) {
        break missingId;
      }

      id = R.id.IP_2;
      EditText IP2 = ViewBindings.findChildViewById(rootView, id);
      if (IP2 == null) {
        break missingId;
      }

      id = R.id.IP_3;
      EditText IP3 = ViewBindings.findChildViewById(rootView, id);
      if (IP3 == null) {
        break missingId;
      }

      id = R.id.IP_4;
      EditText IP4 = ViewBindings.findChildViewById(rootView, id);
      if (IP4 == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ViewCustomIpInputBinding((LinearLayout) rootView, IP1, IP2, IP3, IP4);
    }
    // If only IP_3 is missing, id holds IP_3 here and the message ends with a resource name ending
    // in :id/IP_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
