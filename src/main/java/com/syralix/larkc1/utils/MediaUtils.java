/*
 * Splits media items by their URLs: an item with a non-empty video URL counts as video, and one
 * with only an image URL counts as image. An item with both goes only to the video list, and one
 * with neither goes to no list.
 */
package com.syralix.larkc1.utils;

import android.text.TextUtils;

import com.syralix.application.httpcommon.http.entites.MediaItem;

import java.util.ArrayList;

public class MediaUtils {
    /**
     * 根据传递过来的是否含有视频链接，筛选视频
     */
    public static ArrayList<MediaItem> getVideoList(ArrayList<MediaItem> list) {
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (list == null || list.isEmpty()) return null;
        ArrayList<MediaItem> videoList = new ArrayList<>();
        for (MediaItem item : list) {
            if (!TextUtils.isEmpty(item.getVideoUrl())) {
                videoList.add(item);
            }
        }
        return videoList;
    }

    /**
     * 获取图片列表
     */
    public static ArrayList<MediaItem> getImageList(ArrayList<MediaItem> list) {
        if (list == null || list.isEmpty()) return null;
        ArrayList<MediaItem> items = new ArrayList<>();
        for (MediaItem item : list) {
            if (TextUtils.isEmpty(item.getVideoUrl()) && !TextUtils.isEmpty(item.getImgUrl())) {
                items.add(item);
            }
        }
        return items;
    }

}
