/*
 * Limits a popup to at most two showings, spaced at least a set interval apart, by keeping the
 * show count and the last show time in SPUtils preferences. Callers ask shouldShowPopup, then call
 * recordPopup after actually showing it; reset clears both values.
 */
package com.ralvimex.feedlibrary;

public class ContentDialogHelper {

    private String KEY_POPUP_COUNT = "popup_count";
    private String KEY_LAST_POPUP_TIME = "last_popup_time";
    private static final int MAX_POPUP_COUNT = 2;
    private long daysMillis = 24 * 60 * 60 * 1000; // 天数的毫秒数


    // 判断是否需要弹出弹窗
    public boolean shouldShowPopup() {
        int popupCount = SPUtils.getInstance().getInt(KEY_POPUP_COUNT, 0);
        long lastPopupTime = SPUtils.getInstance().getLong(KEY_LAST_POPUP_TIME, 0);
        long currentTime = System.currentTimeMillis();

        // Example with the one-day default: count 1 and last shown 25 hours ago gives true; once
        // count reaches 2 it stays false until reset.
        return popupCount < MAX_POPUP_COUNT && (currentTime - lastPopupTime) >= daysMillis;
    }

    // 设置两次弹窗之间的间隔天数
    public void setMillis(int day) {
        // The 24L makes the product long, so large day counts do not overflow int; the interval
        // lives only in this instance and is not stored.
        daysMillis = day * 24L * 60 * 60 * 1000;
    }

    // 记录弹窗弹出信息
    public void recordPopup() {
        int popupCount = SPUtils.getInstance().getInt(KEY_POPUP_COUNT, 0);
        // 确保次数不超过最大值
        popupCount = Math.min(popupCount + 1, MAX_POPUP_COUNT);
        SPUtils.getInstance().put(KEY_LAST_POPUP_TIME, System.currentTimeMillis());
        SPUtils.getInstance().put(KEY_POPUP_COUNT, popupCount);
        SPUtils.getInstance().apply();
    }

    public void reset() {
        // A last time of 0 makes the elapsed-time check pass at once on the next shouldShowPopup.
        SPUtils.getInstance().put(KEY_LAST_POPUP_TIME, 0L);
        SPUtils.getInstance().put(KEY_POPUP_COUNT, 0);
        SPUtils.getInstance().apply();
    }



}
