/*
 * Turns a layout resource id and its inflated root view into a data binding, using one known
 * layout. The resource id is first mapped to a small internal constant. The root view's tag is
 * then checked, and a matching tag yields a new HdCenterPopupDialogDarkBindingImpl. Tag strings
 * map back to resource ids through a nested lookup class, and binding-variable id 0 maps to
 * "_all".
 */
package com.syralix.dialog;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syralix.dialog.databinding.HdCenterPopupDialogDarkBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_HDCENTERPOPUPDIALOGDARK = 1;

  /**
   * SparseIntArray.get returns 0 for a missing key, so internal constants start at 1 and any
   * unknown layout reads as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_center_popup_dialog_dark, LAYOUT_HDCENTERPOPUPDIALOGDARK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout not in the table gets 0 here and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HDCENTERPOPUPDIALOGDARK: {
          // Only the exact tag with the _0 suffix is accepted; any other tag on this known layout
          // throws instead of returning null.
          if ("layout/hd_center_popup_dialog_dark_0".equals(tag)) {
            return new HdCenterPopupDialogDarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hd_center_popup_dialog_dark is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For multi-root layouts the tag is only checked for null; no binding is built, so this path
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The qualified name is needed because the dependency has the same simple name as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/hd_center_popup_dialog_dark_0", R.layout.hd_center_popup_dialog_dark);
    }
  }
}
