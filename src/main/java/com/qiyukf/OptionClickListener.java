/*
 * Handles the confirm click of the work-sheet field dialog: it submits the joined selection only
 * when it differs from the form's current value, and cancels otherwise.
 */
package com.qiyukf;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final WorkSheetCustomFieldDialog owner;

    OptionClickListener(WorkSheetCustomFieldDialog dialogInst) {
        owner = dialogInst;
    }

    @Override
    public void onClick(View view) {
        String v = owner.joinSelected();
        if (!v.equals(owner.form.getSelectValue())) {
            WorkSheetCustomFieldDialog.onFieldChosen(owner, v);
        } else {
            owner.cancel();
        }
    }
}
