/*
 * Binds the scanner layout's two views, a ZXing BarcodeView surface and a ViewfinderViewNothing,
 * to typed fields. inflate adds the layout to a parent and passes that parent to bind, which finds
 * both views by id under the root. It builds the binding only when both views exist, and otherwise
 * throws, naming the first id it could not find.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syralix.account.R;
import com.syralix.account.widget.ViewfinderViewNothing;
import com.journeyapps.barcodescanner.BarcodeView;

public final class QrZxingScannerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BarcodeView zxingBarcodeSurface;

  @NonNull
  public final ViewfinderViewNothing zxingViewfinderView;

  private QrZxingScannerLayoutBinding(@NonNull View rootView, @NonNull BarcodeView zxingBarcodeSurface,
      @NonNull ViewfinderViewNothing zxingViewfinderView) {
    this.rootView = rootView;
    this.zxingBarcodeSurface = zxingBarcodeSurface;
    this.zxingViewfinderView = zxingViewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // When the binding comes from inflate, this is the parent passed in, not a view from the
    // layout itself.
    return rootView;
  }

  @NonNull
  public static QrZxingScannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the layout is attached to parent, and parent becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null.
    inflater.inflate(R.layout.qr_zxing_scanner_layout, parent);
    return QrZxingScannerLayoutBinding.bind(parent);
  }

  @NonNull
  public static QrZxingScannerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A break skips the constructor and leaves id as the failed lookup, for example
    // zxing_viewfinder_view when the surface was found but the viewfinder was not.
    missingId: {
      id = R.id.zxing_barcode_surface;
      BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      ViewfinderViewNothing zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (zxingViewfinderView == null) {
        break missingId;
      }

      return new QrZxingScannerLayoutBinding(rootView, zxingBarcodeSurface, zxingViewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
