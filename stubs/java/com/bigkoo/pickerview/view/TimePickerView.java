// Replacement for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
// serves: shows the given layout in a dialog and fills its wheels (ids year, month, day, hour,
// min, second) with the dates of the range; returnData hands the chosen date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[WHEEL_IDS.length];

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, null, false);
        if (options.backgroundRes != 0) {
            contentView.setBackgroundResource(options.backgroundRes);
        }
        TextView title = findByName("tvTitle");
        if (title != null && options.titleText != null) {
            title.setText(options.titleText);
            title.setTextColor(options.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSize);
        }
        Calendar start = options.startDate != null ? options.startDate : yearsFromNow(-100);
        Calendar end = options.endDate != null ? options.endDate : yearsFromNow(100);
        Calendar selected = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        for (int i = 0; i < WHEEL_IDS.length; i++) {
            WheelView wheel = findByName(WHEEL_IDS[i]);
            wheels[i] = wheel;
            if (wheel == null) {
                continue;
            }
            boolean shown = i < options.type.length && options.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            float density = options.context.getResources().getDisplayMetrics().scaledDensity;
            wheel.setTextSizeCenter(options.textSizeCenter * density);
            wheel.setTextSizeOut(options.textSizeOut * density);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setDividerColor(options.dividerColor);
            wheel.setItemsVisibleCount(options.itemVisibleCount);
            if (options.itemMinHeight > 0) {
                wheel.setItemHeight(options.itemMinHeight);
            }
            int min = i == 0 ? start.get(Calendar.YEAR) : (i == 2 ? 1 : 0);
            int max = i == 0 ? end.get(Calendar.YEAR) : selected.getActualMaximum(FIELDS[i]);
            wheel.setAdapter(new NumberAdapter(i == 1 ? 1 : min, i == 1 ? 12 : max));
            int value = selected.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheel.setCurrentItem(value - (i == 1 ? 1 : min));
        }
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(options.gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static Calendar yearsFromNow(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findByName(String name) {
        int id = options.context.getResources().getIdentifier(name, "id", options.context.getPackageName());
        return id == 0 ? null : (T) contentView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The wheels' date, kept inside the range, handed to the listener. */
    public void returnData() {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar calendar = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < WHEEL_IDS.length; i++) {
            WheelView wheel = wheels[i];
            if (wheel == null || wheel.getVisibility() != View.VISIBLE || i == 2) {
                continue;
            }
            NumberAdapter adapter = (NumberAdapter) wheel.getAdapter();
            calendar.set(FIELDS[i], adapter.getItem(wheel.getCurrentItem()) - (i == 1 ? 1 : 0));
        }
        if (wheels[2] != null && wheels[2].getVisibility() == View.VISIBLE) {
            NumberAdapter days = (NumberAdapter) wheels[2].getAdapter();
            int day = days.getItem(wheels[2].getCurrentItem());
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (options.startDate != null && calendar.before(options.startDate)) {
            calendar = (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && calendar.after(options.endDate)) {
            calendar = (Calendar) options.endDate.clone();
        }
        options.timeSelectListener.onTimeSelect(calendar.getTime(), contentView);
    }

    private static class NumberAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - min;
        }
    }
}
