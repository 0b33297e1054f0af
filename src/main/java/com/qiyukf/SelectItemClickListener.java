/*
 * Handles taps in a dialog's option list: in multi-select mode it toggles items in the owner's
 * selected list, and otherwise it hands the single choice back to the owner.
 */
package com.qiyukf;

import android.view.View;
import android.widget.AdapterView;

import com.qiyukf.unicorn.R;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
    final WorkSheetCustomFieldDialog owner;

    SelectItemClickListener(WorkSheetCustomFieldDialog instance) {
        owner = instance;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) owner.menuItems.get(position);
        // type 2 allows several items to be checked
        if (owner.form.getType() == 2) {
            // The unselect entry clears every other choice, and picking any real item removes it
            // again.
            if (owner.context.getString(R.string.ysf_unselect_str).equals(item)) {
                owner.selected.clear();
                owner.selected.add(owner.context.getString(R.string.ysf_unselect_str));
            } else {
                owner.selected.remove(owner.context.getString(R.string.ysf_unselect_str));
                if (owner.selected.contains(item)) {
                    owner.selected.remove(item);
                } else {
                    owner.selected.add(item);
                }
            }
            owner.adapter.notifyDataSetChanged();

            // OK is enabled only while at least one entry, possibly the unselect one, is selected.
            int length = owner.selected.size();
            if (length == 0) {
                owner.okButton.setEnabled(false);
            } else {
                owner.okButton.setEnabled(true);
            }
        } else {
            // Position 0 reports an empty string instead of its label.
            String ret = position == 0 ? "" : item;
            owner.onFieldChosen(ret);
        }
    }
}
