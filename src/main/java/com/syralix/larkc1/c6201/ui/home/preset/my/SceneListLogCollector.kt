/*
 * Logs the scene list whenever the flow emits one that differs from the last logged summary, which
 * is kept in the view model's lastPresetMatchSceneLog.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

internal class SceneListLogCollector(private val model: MyPresetHomeViewModel) : FlowCollector<List<PresetDisplayItem>> {

    override suspend fun emit(items: List<PresetDisplayItem>) {
        // Holds the count plus id|name pairs, e.g. two items give "scene list(2)[a|A,b|B]".
        val summary = StringBuilder().append("scene list(").append(items.size).append(")[")
            .append(items.joinToString(",") { "${it.id}|${it.name}" }).append(']').toString()
        // Only log when the scene list actually changed
        if (summary != this.model.lastPresetMatchSceneLog) {
            this.model.lastPresetMatchSceneLog = summary
            LogUtil.i(this.model.TAG) { "[PresetMatch] home $summary" }
        }
    }
}
