/*
 * Opens a date-time picker for one form field of a WorkSheetDialog, starting at the time last
 * chosen for that field or at the current time. On selection, it stores the chosen Date's
 * milliseconds in the dialog's selectedTimes under the form id and passes the formatted text back
 * to the dialog. Errors while building or showing the picker are logged instead of thrown.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;
import com.qiyukf.unicorn.widget.timepicker.TimeSelector;

import java.util.Date;

class WorkSheetTimeClickListener implements View.OnClickListener {
    WorkSheetTimeClickListener(WorkSheetDialog owner, WorkSheetTemplate.FormsBean form) {
        this.owner = owner;
        this.form = form;
    }
    final WorkSheetDialog owner;
    final WorkSheetTemplate.FormsBean form;

    @Override
    public void onClick(final View view) {
        try {
            // The range bounds, the five true flags and the pattern passed here fix what can be
            // picked and how the returned text is formatted.
            TimeSelector cc = new TimeSelector(owner.context, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time, Date time2) {
                    owner.selectedTimes.put(form.getId(), time2.getTime());   //设置当前的日期

                    WorkSheetDialog.access$49100(owner, String.valueOf(form.getId()), time);
                }
            }, "1900-01-01 00:00:00", "2050-12-31 00:00:00",
                    true, true, true, true, true, "yyyy-MM-dd HH:mm",
                    form.getLabel());

            // selectedTimes is shared with the handler above, so reopening the picker shows the
            // last value chosen for this form.
            cc.setCurrentData(owner.selectedTimes.get(form.getId()) == null ? new Date() : new Date(owner.selectedTimes.get(form.getId())));
            cc.show();
        } catch (Exception e) {
            AbsUnicornLog.e("WorkSheetDialog", "TimeSelector onClick: ", e);
        }
    }
}
