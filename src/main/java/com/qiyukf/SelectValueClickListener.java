/*
 * On click, submits the dialog's selected value when it differs from the field's current select
 * value, and otherwise just cancels the dialog.
 */
package com.qiyukf;

import android.view.View;

class SelectValueClickListener implements View.OnClickListener {
    final FieldEditDialog dialog;

    SelectValueClickListener(FieldEditDialog this$) {
        this.dialog = this$;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        FieldEditDialog this$ = this.dialog;
        String selecetValue = this$.getSelectedValue();
        if (!selecetValue.equals(this.dialog.field.getSelectValue())) {
            FieldEditDialog.submitValue(this$, selecetValue);
            return;
        }
        this.dialog.cancel();
    }
}
