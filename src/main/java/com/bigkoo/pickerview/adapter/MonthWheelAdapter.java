/*
 * Supplies a wheel picker with the months minValue through maxValue, each formatted as text by a
 * pattern read from string resources; getItem maps a wheel position to a label and indexOf maps a
 * month number back to a position.
 */
package com.bigkoo.pickerview.adapter;

import android.content.Context;

import com.bigkoo.pickerview.R;
import com.contrarywind.adapter.WheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MonthWheelAdapter implements WheelAdapter {

    private int maxValue, minValue;
    private Context mContext;


    public MonthWheelAdapter(Context context, int minValue, int maxValue) {
        this.mContext = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }


    @Override
    public int getItemsCount() {
        // Both bounds count, so 1 to 12 gives 12 positions.
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Minus one suits Date's zero-based months: with minValue 1, index 0 formats month 0,
            // January.
            return getLocalMonth(minValue + index - 1);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        try {
            // A non-Integer or null argument is caught and gives -1.
            return (int) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
    private String getLocalMonth(int month){
        Date date = new Date();
        // First day of the month, so short months do not roll over
        date.setDate(1);
        date.setMonth(month);
        String format = mContext.getString(R.string.pickerview_month_format);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }


}
