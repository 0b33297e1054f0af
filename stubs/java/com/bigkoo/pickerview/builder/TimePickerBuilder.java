// Replacement for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview), which no registry
// serves: gathers the settings the app uses and builds a TimePickerView from them.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int layoutRes;
    public CustomListener customListener;
    public boolean isDialog;
    public boolean isOpen3D = true;
    public int backgroundRes;
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;
    public String titleText;
    public int titleColor = Color.BLACK;
    public int titleSize = 18;
    public int textSizeCenter = 17;
    public int textSizeOut = 15;
    public int textColorCenter = Color.BLACK;
    public int textColorOut = Color.GRAY;
    public int cancelColor = Color.BLACK;
    public int submitColor = Color.BLACK;
    public int subCalSize = 17;
    public int itemVisibleCount = 9;
    public int itemMinHeight;
    public int dividerColor = Color.LTGRAY;
    public int gravity = Gravity.BOTTOM;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder isOpen3D(boolean open3D) { this.isOpen3D = open3D; return this; }

    public TimePickerBuilder isDialog(boolean dialog) { this.isDialog = dialog; return this; }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setBackgroundResource(int res) { this.backgroundRes = res; return this; }

    public TimePickerBuilder setTitleBgColor(int color) { this.titleBgColor = color; return this; }

    public TimePickerBuilder setBgColor(int color) { this.bgColor = color; return this; }

    public TimePickerBuilder setTitleText(String text) { this.titleText = text; return this; }

    public TimePickerBuilder setTitleColor(int color) { this.titleColor = color; return this; }

    public TimePickerBuilder setTitleSize(int size) { this.titleSize = size; return this; }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    public TimePickerBuilder setTextSizeCenter(int size) { this.textSizeCenter = size; return this; }

    public TimePickerBuilder setTextSizeOut(int size) { this.textSizeOut = size; return this; }

    public TimePickerBuilder setTextColorCenter(int color) { this.textColorCenter = color; return this; }

    public TimePickerBuilder setTextColorOut(int color) { this.textColorOut = color; return this; }

    public TimePickerBuilder setCancelColor(int color) { this.cancelColor = color; return this; }

    public TimePickerBuilder setSubmitColor(int color) { this.submitColor = color; return this; }

    public TimePickerBuilder setSubCalSize(int size) { this.subCalSize = size; return this; }

    public TimePickerBuilder setItemVisibleCount(int count) { this.itemVisibleCount = count; return this; }

    public TimePickerBuilder setItemMinHeight(int height) { this.itemMinHeight = height; return this; }

    public TimePickerBuilder setDividerColor(int color) { this.dividerColor = color; return this; }

    public TimePickerBuilder setGravity(int gravity) { this.gravity = gravity; return this; }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
