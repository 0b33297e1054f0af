/*
 * Builds photo-grid items from the chosen image URIs.
 */
@file:JvmName("PhotoItemKt")

package com.syralix.feedback.bean

// 将已选图片转换为网格项，未达上限时在末尾追加“添加”按钮
fun createPhotoGridItems(
    mediaUris: Collection<String>,
    maxItemCount: Int,
): List<PhotoItem> = buildList(mediaUris.size) {
    mediaUris.mapTo(this) { PhotoItem(it) }
    // size counts the items added so far; with 2 URIs and a maximum of 3 an add cell follows, with
    // 3 none does.
    if (size < maxItemCount) add(PhotoItem(isAddButton = true))
}
