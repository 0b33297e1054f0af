/*
 * Each click opens a fresh FieldEditDialog for one appended work-sheet field, built from the
 * holder's context and the field item. The dialog is bound to the holder and then shown, and
 * nothing is kept between clicks.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.protocol.attach.notification.SelectWorkSheetDetailNotifyAttachment;

class FieldClickListener implements View.OnClickListener {

    final FieldViewHolder holder;
    final SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem item;

    FieldClickListener(FieldViewHolder holder, SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FieldEditDialog dialog = new FieldEditDialog(holder.context, item);
        dialog.bindViewHolder(holder);
        dialog.show();
    }
}
