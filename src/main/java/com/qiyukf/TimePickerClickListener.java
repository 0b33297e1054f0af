/*
 * Click handler for a work-sheet date-time field: it opens a TimeSelector bounded from 1900-01-01
 * to 2050-12-31, formatted yyyy-MM-dd HH:mm, titled with the field name and starting at the
 * current time.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.protocol.attach.notification.SelectWorkSheetDetailNotifyAttachment;
import com.qiyukf.unicorn.widget.timepicker.TimeSelector;

import java.util.Date;

class TimePickerClickListener implements View.OnClickListener {
    final FieldViewHolder holder;

    final SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem field;

    TimePickerClickListener(FieldViewHolder fieldViewHolder, SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem workSheetAppendFieldItem) {
        this.holder = fieldViewHolder;
        this.field = workSheetAppendFieldItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimeSelector timeSelector = new TimeSelector(this.holder.context, new TimeSelector.ResultHandler() {
            @Override // com.qiyukf.unicorn.widget.timepicker.TimeSelector.ResultHandler
            public final void handle(String time, Date d10) {
                // The picked moment is kept in milliseconds on the holder, while the formatted
                // string is stored as the value keyed by the field's custom id as decimal text.
                holder.pickedTime = d10.getTime();
                holder.setFieldValue(String.valueOf(field.getCustomFieldId()), time);
            }
        }, "1900-01-01 00:00:00", "2050-12-31 00:00:00", true, true, true, true, true, "yyyy-MM-dd HH:mm", this.field.getName());
        timeSelector.setCurrentData(new Date());
        timeSelector.show();
    }
}
