/*
 * Concrete binding for the dark center popup. The constructor walks the inflated tree once through
 * mapBindings, using sViewsWithIds to place each id'd view in a fixed slot of an array. It then
 * hands those slots to the parent constructor in parameter order. Nothing is bound to expressions,
 * so the only state is mDirtyFlags: set at construction and by invalidateAll, cleared by
 * executeBindings, and read by hasPendingBindings, always under synchronized(this).
 */
package com.syralix.dialog.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syralix.dialog.R;

public class HdCenterPopupDialogDarkBindingImpl extends HdCenterPopupDialogDarkBinding {
    /**
     * Null means the layout has no include tags to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot; slot 0 is reserved for the root, which is why the
     * numbering starts at 1.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * A nonzero value means a rebind is pending.
     */
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.box_root, 1);
        sViewsWithIds.put(R.id.logo_iv, 2);
        sViewsWithIds.put(R.id.txt_dialog_title, 3);
        sViewsWithIds.put(R.id.txt_dialog_sub_title, 4);
        sViewsWithIds.put(R.id.txt_dialog_tip, 5);
        sViewsWithIds.put(R.id.box_custom, 6);
        sViewsWithIds.put(R.id.txt_input, 7);
        sViewsWithIds.put(R.id.txt_dialog_edit_tip, 8);
        sViewsWithIds.put(R.id.txt_dialog_sub_tip, 9);
        sViewsWithIds.put(R.id.box_button, 10);
        sViewsWithIds.put(R.id.btn_selectNegative, 11);
        sViewsWithIds.put(R.id.btn_selectPositive, 12);
        sViewsWithIds.put(R.id.close, 13);
    }

    public HdCenterPopupDialogDarkBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 14 is the root slot plus the highest slot 13; adding an id with a
        // larger slot without raising this would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private HdCenterPopupDialogDarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot put in sViewsWithIds, for example boxButton is slot 10
        // and txtInput slot 7; a mismatch gives a ClassCastException or the wrong view.
        super(bindingComponent, root, 0, (LinearLayout) bindings[10], (RelativeLayout) bindings[6], (LinearLayout) bindings[1], (TextView) bindings[11], (TextView) bindings[12], (ImageView) bindings[13], (ImageView) bindings[2], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (EditText) bindings[7]);
        // -1 sets every bit dirty before invalidateAll narrows it to 1.
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the tag the inflated root carried; setRootTag then records this binding on the
        // root view so later lookups of the same view find it.
        linearLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind, so executeBindings runs once even though it only clears the
        // flag.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so a change never triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value; executeBindings reads no variables.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind: no view property is written here.
            this.mDirtyFlags = 0L;
        }
    }
}
