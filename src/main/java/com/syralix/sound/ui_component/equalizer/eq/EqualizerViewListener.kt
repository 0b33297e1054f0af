/*
 * Callbacks through which the equalizer view reports edits: point selection, live parameter
 * changes, point creation and deletion, a refused creation together with its limit, and changes to
 * the foreground curve and the whole curve list. Points are named by curve id and index, with an
 * isExtraPoint flag that defaults to false. Drag start and drag end have empty default bodies, so
 * implementers may leave them out; every other member must be implemented.
 */
package com.syralix.sound.ui_component.equalizer.eq

interface EqualizerViewListener {
    /**
     * 当参数正在更改时回调
     */
    fun onParametersChanged(
        curveId: String,
        pointIndex: Int,
        params: EqualizerParams,
        isExtraPoint: Boolean = false
    )

    /**
     * 点位创建
     */
    fun onPointCreated(
        curveId: String,
        pointIndex: Int,
        equalizerParams: EqualizerParams,
        allCurves: List<EqualizerCurveInfo>,
        isExtraPoint: Boolean = false
    )

    /**
     * 点位创建受限
     */
    fun onPointCreateLimited(limit: Int)

    /**
     * 点位删除
     */
    fun onPointDeleted(
        curveId: String,
        pointIndex: Int,
        allCurves: List<EqualizerCurveInfo>,
        isExtraPoint: Boolean = false
    )

    /**
     * 点位被选中
     */
    fun onPointSelected(
        curveId: String,
        pointIndex: Int,
        params: EqualizerParams,
        isExtraPoint: Boolean = false
    )

    /**
     * 当前主曲线与所有曲线集合同时回调
     */
    fun onCurvesStateChanged(foregroundCurveId: String, allCurves: List<EqualizerCurveInfo>)

    /**
     * 点位拖动开始
     */
    fun onPointDragStart(
        curveId: String,
        pointIndex: Int,
        isExtraPoint: Boolean = false
    ) {}

    /**
     * 点位拖动结束
     */
    fun onPointDragEnd(
        curveId: String,
        pointIndex: Int,
        isExtraPoint: Boolean = false
    ) {}
}
