/*
 * Keeps a StateFlow of the preview screen state in step with the device. Each refresh reads the
 * latest heartbeat, or none when forced offline, and maps it to node states through
 * SignalChainPreviewStateMapper. It also copies the four input flags. Heartbeat notifications,
 * highlight changes and non-success statuses on the active transport each trigger a refresh, while
 * a selection change only updates the chosen module and track.
 */
package com.syralix.larkc1.c6201.v2.ui.professional

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.ConnectStatus
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.widget.view.SignalChainGraphSpec
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SignalChainPreviewViewModel : BaseViewModel6201<IUiIntent>() {
    private val _uiState = MutableStateFlow(SignalChainPreviewUiState())
    val uiState: StateFlow<SignalChainPreviewUiState> = _uiState.asStateFlow()

    init {
        // Runs once at creation, so the first state reflects the current heartbeat instead of the
        // all-offline defaults.
        refresh()
    }

    fun select(
        module: SignalChainGraphSpec.Module = _uiState.value.selectedModule,
        track: SignalChainGraphSpec.Track = _uiState.value.selectedTrack
    ) {
        _uiState.value = _uiState.value.copy(selectedModule = module, selectedTrack = track)
    }

    fun setHighlightNode(nodeId: String?) {
        // Skipping an unchanged id avoids a needless re-read and re-map of the heartbeat.
        if (_uiState.value.highlightNodeId == nodeId) return
        _uiState.value = _uiState.value.copy(highlightNodeId = nodeId)
        refresh()
    }

    fun refresh(forceOffline: Boolean = false) {
        // A null heart makes every track offline, both here and in the mapper.
        val heart = if (forceOffline) null else DeviceRuntimeCoordinator.getHeartBeatData()
        val mic1 = heart?.mic1Online == true
        val mic2 = heart?.mic2Online == true
        // These four checks repeat the mapper's online rules, so each flag matches
        // runtimeState.online for its track.
        val instrument = heart != null && heart.conn35Online && !heart.conn35DirOut
        val accompaniment = heart?.owsOnline == true
        val runtimeState = SignalChainPreviewStateMapper.mapState(heart, _uiState.value.highlightNodeId)
        _uiState.value = _uiState.value.copy(
            runtimeState = runtimeState,
            nodeStates = runtimeState.nodeStates,
            mic1Online = mic1,
            mic2Online = mic2,
            instrumentOnline = instrument,
            accompanimentOnline = accompaniment
        )
    }

    override suspend fun handleUserIntent(intent: IUiIntent) = Unit

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        if (result is ProtocolData.HeartBeatData) refresh()
    }

    override suspend fun handleDeviceConnectStatus(
        status: ConnectStatus,
        type: DeviceDataType
    ) {
        super.handleDeviceConnectStatus(status, type)
        // Only a disconnect of the transport currently in use marks everything offline.
        val isCurrentConnection = if (ServiceManager.bleService().isBle()) {
            type == DeviceDataType.BLE
        } else {
            type == DeviceDataType.USB
        }
        // Any status other than CONNECT_SUCCESS on the active transport turns the whole display
        // offline. For example, a USB drop while not on BLE does this.
        if (isCurrentConnection && status != ConnectStatus.CONNECT_SUCCESS) {
            refresh(forceOffline = true)
        }
    }
}
