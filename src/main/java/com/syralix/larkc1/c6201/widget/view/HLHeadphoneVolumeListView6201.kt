/*
 * Displays volume controls for a wired and a wireless headphone output track, plus a placeholder
 * row with a connect hint that shows when neither track is online. Device data arrives through
 * three update calls. Heartbeat updates decide which tracks are online and so which rows are
 * visible, output status sets each row's slider and mute, and VU updates feed each row's level
 * meters. User actions on a row are forwarded through the three callback properties, tagged with
 * that row's Track. Those callbacks are cleared on detach, so the owner must assign them again
 * after reattaching.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HLHeadphoneVolumeListView6201 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val HEADPHONE_CONNECT_FAQ_URL =
            "https://res.vendor.example/faqPreview/index.html?assetKey=howtoconnectearphone"
    }


    /**
     * Tells the owner which row raised a callback; bindListeners captures one value per row.
     */
    enum class Track {
        WIRED,
        WIRELESS
    }

    private val rootView: View
    private val itemsContainer: LinearLayout
    private val wiredItem: HLVolumeItemView6201
    private val wirelessItem: HLVolumeItemView6201
    private val offlineItem: HLVolumeItemView6201
    private val titleView: TextView
    /**
     * Last online state seen for each track; updateHeartInfo compares against it so a row is
     * refreshed only when its state flips.
     */
    private var wiredOnline = false
    private var wirelessOnline = false
    /**
     * When true, both track rows show whatever their online state, and the offline row is hidden.
     */
    private var keepBothTracksVisible = false

    /**
     * Each callback receives the row's Track plus the value that row reported, or its mute
     * selection; all three are null until the owner assigns them.
     */
    var onVolumeProgressChanged: ((Track, Int) -> Unit)? = null
    var onVolumeChangeFinished: ((Track, Int) -> Unit)? = null
    var onMuteChanged: ((Track, Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        // With attachToRoot true the layout's children are added under this LinearLayout, so the
        // lookups below find them inside this view.
        rootView = LayoutInflater.from(context).inflate(
            R.layout.layout_headphone_volume_list_6201,
            this,
            true,
        )
        itemsContainer = rootView.findViewById(R.id.items_container)
        wiredItem = rootView.findViewById(R.id.wired_item)
        wirelessItem = rootView.findViewById(R.id.wireless_item)
        offlineItem = rootView.findViewById(R.id.offline_item)
        titleView = rootView.findViewById(R.id.tv_headphone_volume_title)
        // Only the offline row's connect hint is wired; it opens the connection FAQ.
        offlineItem.onConnectHintClickListener = {
            openConnectFaq()
        }
        bindListeners(wiredItem, Track.WIRED)
        bindListeners(wirelessItem, Track.WIRELESS)
        // Both tracks start offline, so the first pass shows only the offline row, except in edit
        // mode.
        updateVisibility()
    }

    fun setSectionTitleVisible(visible: Boolean) {
        titleView.visibility = if (visible) VISIBLE else GONE
    }

    fun setKeepBothTracksVisible(keepVisible: Boolean) {
        // An unchanged flag returns early, skipping the visibility and padding pass.
        if (keepBothTracksVisible == keepVisible) return
        keepBothTracksVisible = keepVisible
        updateVisibility()
    }

    fun setItemsBackground(@DrawableRes drawableRes: Int) {
        itemsContainer.setBackgroundResource(drawableRes)
    }

    fun updateHeartInfo(heartInfo: HLSoundHeartEntity) {
        // Wired counts as online only when conn35Online and conn35DirOut are both true; wireless
        // counts whenever earConnectState differs from NOT_CONNECT.
        val nextWired = heartInfo.conn35Online && heartInfo.conn35DirOut
        val nextWireless =
            heartInfo.earConnectState != DeviceControlConstant.HeartBleEarConnectState.NOT_CONNECT.value
        if (wiredOnline != nextWired) {
            wiredOnline = nextWired
            // The row's current mute selection is passed back unchanged, so only its online state
            // moves.
            wiredItem.updateItemState(nextWired, wiredItem.isMuteSelected())
        }
        if (wirelessOnline != nextWireless) {
            wirelessOnline = nextWireless
            wirelessItem.updateItemState(nextWireless, wirelessItem.isMuteSelected())
        }
        // This runs even when neither flag changed, so visibility and padding are reapplied on
        // every heartbeat.
        updateVisibility()
    }

    fun updateOutputStatus(status: HLAudioOutVoiceEntity) {
        // Volumes are passed to the rows as floats; mute is selected only when the status equals
        // the MUTE constant, and any other value deselects it.
        wiredItem.setSeekBarValue((status.conn35OutVol).toFloat())
        wiredItem.setMuteSelected(status.conn35OutMute == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value)
        wirelessItem.setSeekBarValue((status.owsVol).toFloat())
        wirelessItem.setMuteSelected(status.owsMute == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value)
    }

    fun updateVu(value: HLSoundChainInputAndOutputVU) {
        // The wired row's top and bottom meters take dacUacLVu and dacUacRVu; the wireless row's
        // take owsUacLVu and owsUacRVu.
        wiredItem.audioTopValue = value.outputVu.dacUacLVu.toFloat()
        wiredItem.audioBottomValue = value.outputVu.dacUacRVu.toFloat()
        wirelessItem.audioTopValue = value.outputVu.owsUacLVu.toFloat()
        wirelessItem.audioBottomValue = value.outputVu.owsUacRVu.toFloat()
    }

    private fun updateVisibility() {
        // isInEditMode makes the layout preview show both rows.
        if (keepBothTracksVisible || isInEditMode) {
            wiredItem.visibility = VISIBLE
            wirelessItem.visibility = VISIBLE
            offlineItem.visibility = GONE
            updateItemsContainerBottomPadding(hasLastItemConnectHint = false)
            return
        }
        wiredItem.visibility = if (wiredOnline) VISIBLE else GONE
        wirelessItem.visibility = if (wirelessOnline) VISIBLE else GONE
        // Example: wired online and wireless offline leaves the wired row visible and the other
        // two gone; the offline row appears only when both tracks are offline.
        offlineItem.visibility = if (!wiredOnline && !wirelessOnline) VISIBLE else GONE
        // Bottom padding grows only when the offline row is showing and its hint is visible.
        val hasLastItemConnectHint = offlineItem.visibility == VISIBLE && offlineItem.isHintVisible()
        updateItemsContainerBottomPadding(hasLastItemConnectHint)
    }

    private fun updateItemsContainerBottomPadding(hasLastItemConnectHint: Boolean) {
        // Picks 24dp when the offline row's connect hint is visible, otherwise 8dp.
        val targetPadding = resources.getDimensionPixelSize(
            if (hasLastItemConnectHint) {
                com.syralix.larkc1.shared_resource.R.dimen.common_24dp
            } else {
                com.syralix.larkc1.shared_resource.R.dimen.common_8dp
            }
        )
        // Returning when the padding already matches avoids calling setPadding with an unchanged
        // value.
        if (itemsContainer.paddingBottom == targetPadding) return
        itemsContainer.setPadding(
            itemsContainer.paddingLeft,
            itemsContainer.paddingTop,
            itemsContainer.paddingRight,
            targetPadding,
        )
    }

    override fun onDetachedFromWindow() {
        // The callbacks are cleared before the superclass detach, so the row listeners from
        // bindListeners stay attached but forward nothing until new callbacks are set.
        onVolumeProgressChanged = null
        onVolumeChangeFinished = null
        onMuteChanged = null
        super.onDetachedFromWindow()
    }

    private fun openConnectFaq() {
        // Without network a short toast asks the user to check the connection, and the FAQ is not
        // opened.
        if (!DeviceDataManager.isNetworkAvailable(context)) {
            AcToastUtils.showShortToast(context.getString(com.syralix.larkc1.shared_resource.R.string.check_network))
            return
        }
        C6201FaqNavigator.openFaq(HEADPHONE_CONNECT_FAQ_URL)
    }

    private fun bindListeners(itemView: HLVolumeItemView6201, track: Track) {
        itemView.setOnSeekBarProgressChangeListener { value ->
            onVolumeProgressChanged?.invoke(track, value)
        }
        itemView.setOnSeekBarChangeListener { value ->
            onVolumeChangeFinished?.invoke(track, value)
        }
        // The mute selection is read from the row when the click arrives, then the click is
        // reported to analytics tracking.
        itemView.setOnMuteChangeListener { view ->
            onMuteChanged?.invoke(track, itemView.isMuteSelected())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
