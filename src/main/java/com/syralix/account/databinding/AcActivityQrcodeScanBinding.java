/*
 * Holds the root ConstraintLayout of layout ac_activity_qrcode_scan and seven required children:
 * two ImageButtons, an ImageView, a CameraX PreviewView, a TitleBar, a ViewfinderView and a plain
 * View. Both inflate overloads end in bind, which resolves each child by id in a fixed order and
 * throws on the first one missing. A returned instance therefore has every field set.
 */
package com.syralix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.syralix.account.R;
import com.king.view.viewfinderview.ViewfinderView;

public final class AcActivityQrcodeScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibAlbum;

  @NonNull
  public final ImageButton ibFlashlight;

  @NonNull
  public final ImageView ivQrScanner;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewfinderView viewFinder;

  /**
   * Typed as plain View, so any widget class with id view_qr_scanner_line satisfies the lookup.
   */
  @NonNull
  public final View viewQrScannerLine;

  private AcActivityQrcodeScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibAlbum, @NonNull ImageButton ibFlashlight,
      @NonNull ImageView ivQrScanner, @NonNull PreviewView previewView, @NonNull TitleBar titleBar,
      @NonNull ViewfinderView viewFinder, @NonNull View viewQrScannerLine) {
    this.rootView = rootView;
    this.ibAlbum = ibAlbum;
    this.ibFlashlight = ibFlashlight;
    this.ivQrScanner = ivQrScanner;
    this.previewView = previewView;
    this.titleBar = titleBar;
    this.viewFinder = viewFinder;
    this.viewQrScannerLine = viewQrScannerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-based layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.ac_activity_qrcode_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcActivityQrcodeScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id in "id".
    int id;
    missingId: {
      // The first missing view in this order decides the message: ib_album before ib_flashlight,
      // through to view_qr_scanner_line.
      id = R.id.ib_album;
      ImageButton ibAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ibAlbum == null) {
        break missingId;
      }

      id = R.id.ib_flashlight;
      ImageButton ibFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (ibFlashlight == null) {
        break missingId;
      }

      id = R.id.iv_qr_scanner;
      ImageView ivQrScanner = ViewBindings.findChildViewById(rootView, id);
      if (ivQrScanner == null) {
        break missingId;
      }

      // Like titleBar below, this id is camelCase, so the layout must use previewView exactly.
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_finder;
      ViewfinderView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.view_qr_scanner_line;
      View viewQrScannerLine = ViewBindings.findChildViewById(rootView, id);
      if (viewQrScannerLine == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new AcActivityQrcodeScanBinding((ConstraintLayout) rootView, ibAlbum, ibFlashlight,
          ivQrScanner, previewView, titleBar, viewFinder, viewQrScannerLine);
    }
    // getResourceName turns the last assigned id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
