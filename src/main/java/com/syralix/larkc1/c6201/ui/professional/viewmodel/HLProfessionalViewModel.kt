/*
 * Drives a professional effect-chain screen for a multi-track audio device. It keeps local copies
 * of the device's per-track effect switches, mix routing, side-compress input selection and
 * monitor settings, and turns user intents into device messages, preset-coordinator updates and UI
 * states. Startup runs as a chain: Init asks the device for the switch map, and each reply in
 * handleNotification requests the next item (mix, then side-compress selection) before heartbeat
 * data is used to build the track list. switchMap, soundMixEntity and the mutable node list
 * currentTrackAllEffectChain are shared by many handlers, so the switch map must arrive before any
 * intent that reads it. Monitor changes go through the two setChainMonitor overloads, which also
 * remember the last monitor state that was not effected-signal monitoring so later selections can
 * restore it.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.MultiShared6201ViewModel
import com.syralix.larkc1.c6201.ui.professional.AudioTrackData
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode
import com.syralix.larkc1.c6201.util.BaseApplication
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioMonitorType
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.data.HLAudioUACStream
import com.syralix.protocol.core.sound.data.HLMonitorControlEntity
import com.syralix.protocol.core.sound.data.HLMonitorEffectConfigEntity
import com.syralix.protocol.core.sound.data.HLSideCompressInputSelEntity
import com.syralix.protocol.core.sound.data.HLSoundChinaVUType
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundAccEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundPreBusEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundVoiceEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class HLProfessionalViewModel :
    MultiShared6201ViewModel<HlProfessionalIntent, HlProfessionalFragmentIntent>() {

    /**
     * Set once the side-compress selection reply arrives, which is the last step of the startup
     * request chain; until then heartbeat notifications are ignored so the track list is never
     * built from a half-loaded switch map.
     */
    private var initOnce = false

    /**
     * Assigned only by the HlSwitchAllChainSet notification. Any intent or helper that reads it
     * before that reply arrives makes Kotlin throw for an uninitialized lateinit property.
     * Handlers change its nested switch entities in place and then send the whole map back to the
     * device.
     */
    private lateinit var switchMap: HLSwitchAllChainEntity

    /**
     * Delegates to the switch map, so it carries the same precondition: the switch map reply must
     * have been received.
     */
    fun isSpaceEffectInnerOpen() = switchMap.isSpaceEffectInnerOpen()
    /**
     * Nodes for the currently shown track, in catalog order. The same node objects are mutated in
     * place by the refresh helpers and handed to the UI, so positions matter: for vocal tracks
     * index 6, and for the instrument track index 3, is the node that holds the reverb/pre-bus
     * pages.
     */
    private var currentTrackAllEffectChain: List<ProfessionalEffectNode> = emptyList()

    /**
     * Track list from the last connection change; its selected entry is used to keep the same
     * track selected when the list is rebuilt.
     */
    private var currentTrackList: List<AudioTrackData> = emptyList()

    /**
     * Track whose chain is currently shown and targeted by monitor commands. It is changed only in
     * requestEffectChain, together with PresetRuntimeCoordinator.selectAudioStreamType.
     */
    private var chainEffectStreamType = AudioStreamType.TYPE_VOCAL_TRACK_ONE

    /**
     * Last heartbeat seen. It is null until the first one, and deviceConnectChange treats null as
     * a change.
     */
    private var heartBeatData: HLSoundHeartEntity? = null

    /**
     * Mutated field by field by UserSelectSideCompressTrack and always sent to the device as a
     * whole, so the other channels keep their last values.
     */
    private var sideCompressInputSelEntity = HLSideCompressInputSelEntity()
    /**
     * Mix routing that decides whether each vocal or instrument track feeds the reverb node. It is
     * replaced wholesale by device replies and UpdateMixEntity, but changeEffectChainSelect edits
     * it in place.
     */
    var soundMixEntity = HLSoundVoiceInsMixEntity()


    /**
     * 用户切换监听的效果链
     */
    private var monitorControlEntity = HLMonitorControlEntity().apply {
        // Starts disabled, so an ObtainMonitorData request before any monitor change reports
        // EffectMonitorMode.OFF.
        monitorEnable = false
    }

    /**
     * Last monitor state that was not an enabled effected-signal monitor. It stays null until the
     * first setChainMonitor call, and while it is null the restore branches below do nothing.
     */
    private var lastMonitorControlEntity: HLMonitorControlEntity? = null

    /**
     * Each intent is handled in full here. Several branches share one rule: if effected-signal
     * monitoring is active, selecting another track or node restores lastMonitorControlEntity,
     * retargeted to the current chain.
     */
    override suspend fun handleUserIntent(intent: HlProfessionalIntent) {
        when (intent) {
            is HlProfessionalIntent.UserSelectTrack -> {
                // Must run before the monitor checks below: it updates chainEffectStreamType to
                // the newly selected track, so every chain value written afterwards targets the
                // new track. Passing true forces the node list to be reloaded from the catalog.
                val result = requestEffectChain(intent.trackData.type,true)
                // Effected-signal monitoring is temporary: it falls back to the remembered state,
                // retargeted to the new track.
                if (monitorControlEntity.type == AudioMonitorType.EFFECTED_SIGNAL_MONITORING.value) {
                    lastMonitorControlEntity?.let {
                        it.chain = chainEffectStreamType.value
                        setChainMonitor(it)
                    }
                } else if (chainEffectStreamType == AudioStreamType.TYPE_BUS && monitorControlEntity.monitorEnable && monitorControlEntity.type == AudioMonitorType.TRACK_MONITOR.value) {
                    // Track monitoring on the bus chain is replaced by a disabled source monitor.
                    // Example: with TRACK_MONITOR enabled and the user picking TYPE_BUS, the
                    // device gets chain = bus, type = SOURCE_MONITOR, monitor off.
                    setChainMonitor(
                        chainEffectStreamType,
                        AudioMonitorType.SOURCE_MONITOR,
                        HLMonitorEffectConfigEntity(),
                        false
                    )
                } else {
                    // In any other case the current monitor mode is kept and only its chain is
                    // moved to the new track.
                    monitorControlEntity.chain = chainEffectStreamType.value
                    setChainMonitor(monitorControlEntity)
                }
                // The result is empty if the track type has no chain in requestEffectChain; no
                // node is marked as selected.
                sendUiState { HlProfessionalState.UpdateEffectChain(result, null) }
            }

            is HlProfessionalIntent.UserSelectSideCompressTrack -> {
                // Which track's side-compress channel is set depends on the chain being edited.
                // TYPE_ACC and any other type fall into the accompaniment field.
                when (intent.chainStream) {
                    AudioStreamType.TYPE_PRE_BUS -> {
                        sideCompressInputSelEntity.prebusSideCompressChannel =
                            AudioStreamType.toSideCompressInputSel(intent.selectStreamType)
                    }

                    AudioStreamType.TYPE_INS -> {
                        sideCompressInputSelEntity.instChannel =
                            AudioStreamType.toSideCompressInputSel(intent.selectStreamType)
                    }

                    else -> sideCompressInputSelEntity.accSideCompressChannel =
                        AudioStreamType.toSideCompressInputSel(intent.selectStreamType)
                }
                // The whole entity is sent, so channels set earlier for other chains are re-sent
                // unchanged.
                sendMsgToDevice {
                    obtainMessenger().setSideCompressInputSel(sideCompressInputSelEntity)
                }
            }

            is HlProfessionalIntent.Init -> {
                // Sent directly, before the request chain starts, with rxMasterDownstream turned
                // off.
                obtainMessenger().setRxUACStream(
                    HLAudioUACStream(
                        rxMasterDownstream = false
                    )
                )
                //拉取当前效果链
                sendMsgToDevice { obtainMessenger().getSwitchAllChainVoice() }
            }

            is HlProfessionalIntent.Start -> {
                // The heartbeat loop is also started by the side-compress reply when the
                // coordinator has no heartbeat cached.
                startHeartLoop()
            }

            is HlProfessionalIntent.Stop -> {
                stopHeartLoop()
            }


            is HlProfessionalIntent.ChangeEffectChainSwitchMap -> {
                changeEffectChainSelect(intent.data)
            }

            is HlProfessionalIntent.ChangeSpaceEffectChainSwitchMap -> {
                changeSpaceEffectChainSelect(intent.data)
            }

            is HlProfessionalIntent.ChangePreBusEffectChainSwitchMap -> {
                changePreBusEffectChainSelect(intent.data)
            }

            is HlProfessionalIntent.EffectEmptyNodeSelect -> {
                // Does nothing unless some node in the current chain is marked selected.
                val selectNode = currentTrackAllEffectChain.find { it.selected }
                if (selectNode != null) {
                    if (monitorControlEntity.type == AudioMonitorType.EFFECTED_SIGNAL_MONITORING.value) {
                        lastMonitorControlEntity?.let {
                            it.chain = chainEffectStreamType.value
                            setChainMonitor(it)
                        }
                    } else if (monitorControlEntity.type == AudioMonitorType.TRACK_MONITOR.value && monitorControlEntity.monitorEnable) {
                        // Only a selected reverb node cancels track monitoring. Other nodes keep
                        // the current monitor state.
                        if (selectNode.id == ProfessionalEffectId.VOCAL1_REVERB || selectNode.id == ProfessionalEffectId.VOCAL2_REVERB || selectNode.id == ProfessionalEffectId.INS_REVERB) {
                            setChainMonitor(
                                chainEffectStreamType,
                                AudioMonitorType.SOURCE_MONITOR,
                                HLMonitorEffectConfigEntity(),
                                false
                            )
                        }
                    }
                }
            }

            is HlProfessionalIntent.InputEffectNodeSelect -> {
                // The monitor is restored only when the caller asks for it and effected-signal
                // monitoring is active. The VU target below is always updated.
                if (intent.updateMonitor) {
                    if (monitorControlEntity.type == AudioMonitorType.EFFECTED_SIGNAL_MONITORING.value) {
                        lastMonitorControlEntity?.let {
                            it.chain = chainEffectStreamType.value
                            setChainMonitor(it)
                        }
                    }
                }
                // The position of the node in the current chain picks the VU flag. A node not in
                // the list gives index -1, which matches no branch and sends a VU type with no
                // flag set.
                changeInputUvType(index = currentTrackAllEffectChain.indexOf(intent.selectNode))
            }

            is HlProfessionalIntent.ReverbEffectNodeSelect -> {
                // Same monitor fallback as for a track change: restore the remembered state, or
                // cancel enabled track monitoring by switching to a disabled source monitor.
                if (monitorControlEntity.type == AudioMonitorType.EFFECTED_SIGNAL_MONITORING.value) {
                    lastMonitorControlEntity?.let {
                        it.chain = chainEffectStreamType.value
                        setChainMonitor(it)
                    }
                } else if (monitorControlEntity.type == AudioMonitorType.TRACK_MONITOR.value && monitorControlEntity.monitorEnable) {
                    setChainMonitor(
                        chainEffectStreamType,
                        AudioMonitorType.SOURCE_MONITOR,
                        HLMonitorEffectConfigEntity(),
                        false
                    )
                }
                // The space node itself has no pre-bus VU target. Any other reverb-page node is
                // mapped to a pre-bus flag.
                if (intent.value.id != ProfessionalEffectId.REVERB_SPACE) {
                    changePreBusUvType(value = intent.value)
                }
            }

            is HlProfessionalIntent.ObtainSpaceData -> {
                // Hands the child the live mix entity and space switch objects, not copies.
                dispatchChild(
                    HlProfessionalFragmentIntent.ReverbData(
                        ProfessionalEffectId.REVERB_SPACE,
                        soundMixEntity,
                        switchMap.spaceSwitch
                    )
                )
            }

            is HlProfessionalIntent.UpdateMixEntity -> {
                updateMixEntity(intent)
            }

            is HlProfessionalIntent.UpdateSpaceSwitch -> {
                // The preset is marked as user-customized before the switch map or the preset's
                // space switch is changed.
                PresetRuntimeCoordinator.enterUserCustomByAdjustment()
                switchMap.spaceSwitch = intent.spaceSwitch
                PresetRuntimeCoordinator.reverbSwitchOperator.updateSpaceSwitch { intent.spaceSwitch }
                sendMsgToDevice {
                    obtainMessenger().setSwitchAllChainVoice(switchMap)
                }
                // Refreshes page checks and enable flags on the reverb node so they follow the new
                // space switch.
                updatePreBusChainState()
            }

            is HlProfessionalIntent.ShowAddEffectDialog -> {
                sendUiState { HlProfessionalState.ShowAddEffectDialog() }
            }

            is HlProfessionalIntent.ShowReverbEffectDialog -> {
                sendUiState { HlProfessionalState.ShowReverbEffectChainWindow() }
            }

            is HlProfessionalIntent.ObtainHeartData -> {
                // Requires a heartbeat to have been stored already, either from a HeartBeatData
                // notification or from the coordinator during startup; otherwise the !! throws.
                dispatchChild(HlProfessionalFragmentIntent.HeartData(intent.effectId, heartBeatData!!))
            }

            is HlProfessionalIntent.ObtainDisplayCutout -> {
                sendUiState { HlProfessionalState.ObtainDisplayCutout() }
            }

            is HlProfessionalIntent.ObtainMonitorData -> {
                // Prefers the remembered state, so while effected-signal monitoring is active the
                // child sees the mode that will be restored.
                val data = lastMonitorControlEntity ?: monitorControlEntity
                // Mapping: disabled gives OFF, enabled SOURCE_MONITOR gives ON_BYPASS, and any
                // other enabled type gives ON_PASS. ChangeEffectChainMonitorState maps these back.
                val mode = if (!data.monitorEnable) {
                    EffectMonitorMode.OFF
                } else {
                    if (data.type == AudioMonitorType.SOURCE_MONITOR.value) {
                        EffectMonitorMode.ON_BYPASS
                    } else {
                        EffectMonitorMode.ON_PASS
                    }
                }
                dispatchChild(
                    HlProfessionalFragmentIntent.MonitorData(
                        intent.effectId,
                        mode,
                        data.copy()
                    )
                )
            }

            is HlProfessionalIntent.ChangeEffectChainMonitorState -> {
                // Inverse of the mapping in ObtainMonitorData. ON_PASS becomes an enabled
                // TRACK_MONITOR, ON_BYPASS an enabled SOURCE_MONITOR, and OFF a disabled
                // SOURCE_MONITOR. A default effect config is always sent.
                setChainMonitor(
                    chainEffectStreamType,
                    if (intent.value == EffectMonitorMode.ON_PASS) AudioMonitorType.TRACK_MONITOR else AudioMonitorType.SOURCE_MONITOR,
                    HLMonitorEffectConfigEntity(),
                    intent.value != EffectMonitorMode.OFF
                )
            }

            is HlProfessionalIntent.UpdateMonitorData -> {
                // A null stream type falls back to the chain currently shown.
                setChainMonitor(
                    intent.streamType ?: chainEffectStreamType,
                    intent.type,
                    intent.effectType,
                    intent.enable
                )
            }

            is HlProfessionalIntent.UpdateMonitorPrimitive -> {
                // The entity is copied inside setChainMonitor, so later changes by the caller do
                // not affect stored state.
                setChainMonitor(intent.monitorEntity)
            }
        }
    }

    /**
     * Recomputes the reverb node's pages after a space or mix change. Page 0 mirrors the reverb
     * switch. Pages 1 to 3 (pre-bus EQ, de-esser, compressor) are checked only when their stored
     * switch is on and reverbPreBusEffectEnable holds, and they are disabled otherwise. Example:
     * reverb on but datverb, delay and room all off leaves pages 1 to 3 unchecked and disabled,
     * while the stored preBusSwitch values stay as they were. ACC and bus chains have no such node
     * and are left alone.
     */
    private fun updatePreBusChainState() {
        if (chainEffectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_ONE || chainEffectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_TWO) {
            // Assumes the vocal chain has at least seven nodes and that the seventh carries at
            // least five pages.
            val item = currentTrackAllEffectChain[6]
            item.pages!![0].isChecked = switchMap.spaceSwitch.reverbSwitch
            item.pages!![1].isChecked = reverbPreBusEffectEnable() && switchMap.preBusSwitch.eqSwitch
            item.pages!![1].enable = reverbPreBusEffectEnable()
            item.pages!![2].isChecked =
                reverbPreBusEffectEnable() && switchMap.preBusSwitch.deEsserSwitch
            item.pages!![2].enable = reverbPreBusEffectEnable()
            item.pages!![3].isChecked =
                reverbPreBusEffectEnable() && switchMap.preBusSwitch.compressSwitch
            item.pages!![3].enable = reverbPreBusEffectEnable()
            updateReverbSideCompressEnable()
        } else if (chainEffectStreamType == AudioStreamType.TYPE_INS) {
            // The instrument chain keeps its reverb node at index 3.
            val item = currentTrackAllEffectChain[3]
            item.pages!![0].isChecked = switchMap.spaceSwitch.reverbSwitch
            item.pages!![1].isChecked = reverbPreBusEffectEnable() && switchMap.preBusSwitch.eqSwitch
            item.pages!![1].enable = reverbPreBusEffectEnable()
            item.pages!![2].isChecked =
                reverbPreBusEffectEnable() && switchMap.preBusSwitch.deEsserSwitch
            item.pages!![2].enable = reverbPreBusEffectEnable()
            item.pages!![3].isChecked =
                reverbPreBusEffectEnable() && switchMap.preBusSwitch.compressSwitch
            item.pages!![3].enable = reverbPreBusEffectEnable()
            updateReverbSideCompressEnable()
        }
    }

    /**
     * VU notifications are stopped whenever the screen pauses.
     */
    override suspend fun onPause() {
        super.onPause()
        stopVuNotify()
    }

    private fun stopVuNotify() {
        obtainMessenger().stopCmdNotify()
    }

    /**
     * The new mix entity goes to the preset coordinator only; nothing here sends it to the device.
     */
    private fun updateMixEntity(intent: HlProfessionalIntent.UpdateMixEntity) {
        soundMixEntity = intent.mixEntity
        PresetRuntimeCoordinator.spaceSrcSelOperator.set(soundMixEntity)
        // True only when the mix feed of the currently shown track has just been turned off. ACC
        // and bus tracks never match.
        val needUpdate =
            (chainEffectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_ONE && !soundMixEntity.voice1MixSwitch)
                    || (chainEffectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_TWO && !soundMixEntity.voice2MixSwitch)
                    || (chainEffectStreamType == AudioStreamType.TYPE_INS && !soundMixEntity.insMixSwitch)
        // Clears the reverb node so the UI does not show it as active for a track that no longer
        // feeds it.
        if (needUpdate) {
            val reverbNode =
                currentTrackAllEffectChain.find { it.id == ProfessionalEffectId.VOCAL1_REVERB || it.id == ProfessionalEffectId.VOCAL2_REVERB || it.id == ProfessionalEffectId.INS_REVERB }
            if (reverbNode != null) {
                // The node is reported as the selection only if it was selected before it was
                // cleared, so the UI can close its detail view; otherwise null is sent.
                val selectNode = if (reverbNode.selected) reverbNode else null
                reverbNode.selected = false
                reverbNode.isChecked = false
                sendUiState { HlProfessionalState.UpdateEffectChain(currentTrackAllEffectChain, selectNode) }
            }
        }
        // Runs even when nothing changed above, because the side-compress page depends on both
        // vocal mix switches.
        updateReverbSideCompressEnable()
    }

    /**
     * Only the reverb master switch comes from the node. The other space switches are kept as they
     * are.
     */
    private fun changeSpaceEffectChainSelect(data: ProfessionalEffectNode) {
        switchMap.spaceSwitch.reverbSwitch = data.isChecked
        sendMsgToDevice {
            obtainMessenger().setSwitchAllChainVoice(switchMap)
        }
        PresetRuntimeCoordinator.reverbSwitchOperator.updateSpaceSwitch { switchMap.spaceSwitch }
        updatePreBusChainState()
    }

    /**
     * Expects the four pre-bus nodes in the order EQ, de-esser, compressor, side compressor. A
     * null or empty list leaves everything unchanged, and fewer than four entries throws.
     */
    private fun changePreBusEffectChainSelect(data: List<ProfessionalEffectNode>?) {
        if (data.isNullOrEmpty()) {           return         }
        switchMap.preBusSwitch.eqSwitch = data[0].isChecked
        switchMap.preBusSwitch.deEsserSwitch = data[1].isChecked
        switchMap.preBusSwitch.compressSwitch = data[2].isChecked
        switchMap.preBusSwitch.sideCompressSwitch = data[3].isChecked
        sendMsgToDevice {
            obtainMessenger().setSwitchAllChainVoice(switchMap)
        }
        PresetRuntimeCoordinator.reverbSwitchOperator.updatePreBusSwitch { switchMap.preBusSwitch }
    }

    /**
     * The list must be in the catalog order of the current chain: 7 nodes for vocal tracks, 4 for
     * the instrument, 1 for ACC and 4 for the bus. A null or empty list returns before anything is
     * sent.
     */
    private fun changeEffectChainSelect(data: List<ProfessionalEffectNode>?) {
        if (data.isNullOrEmpty()) {           return         }
        // Each branch rebuilds the track's switch entity from the checked flags and pushes it to
        // the preset coordinator. The whole switch map is sent once after the when. An unlisted
        // stream type still re-sends the map unchanged.
        when (chainEffectStreamType) {
            AudioStreamType.TYPE_VOCAL_TRACK_ONE -> {
                switchMap.vocal1Switch = HLSwitchSoundVoiceEntity(
                    eq1Switch = data[0].isChecked,
                    mtbdCompressSwitch = data[1].isChecked,
                    compress1Switch = data[2].isChecked,
                    compress2Switch = data[3].isChecked,
                    eq2Switch = data[4].isChecked,
                    deEsserSwitch = data[5].isChecked
                )
                // The seventh vocal node is the mix-to-reverb toggle. Its state goes into the mix
                // entity, which is sent to the device separately from the switch map.
                soundMixEntity.voice1MixSwitch = data[6].isChecked
                // The fifth page of the reverb node (pre-bus side compressor) is enabled only when
                // enablePreBusSideCompressSwitch holds.
                data[6].pages!![4].enable = enablePreBusSideCompressSwitch()
                PresetRuntimeCoordinator.spaceSrcSelOperator.set(soundMixEntity)
                sendMsgToDevice {
                    obtainMessenger().setMixVoiceIns(soundMixEntity)
                }
                PresetRuntimeCoordinator.voice1SwitchOperator.set(switchMap.vocal1Switch)
            }

            AudioStreamType.TYPE_VOCAL_TRACK_TWO -> {
                switchMap.vocal2Switch = HLSwitchSoundVoiceEntity(
                    eq1Switch = data[0].isChecked,
                    mtbdCompressSwitch = data[1].isChecked,
                    compress1Switch = data[2].isChecked,
                    compress2Switch = data[3].isChecked,
                    eq2Switch = data[4].isChecked,
                    deEsserSwitch = data[5].isChecked
                )
                soundMixEntity.voice2MixSwitch = data[6].isChecked
                data[6].pages!![4].enable = enablePreBusSideCompressSwitch()
                PresetRuntimeCoordinator.spaceSrcSelOperator.set(soundMixEntity)
                sendMsgToDevice {  obtainMessenger().setMixVoiceIns(soundMixEntity) }
                PresetRuntimeCoordinator.voice2SwitchOperator.set(switchMap.vocal2Switch)
            }

            AudioStreamType.TYPE_INS -> {
                // The instrument limiter is always sent as on, whatever the UI shows.
                switchMap.instSwitch = HLSwitchSoundMusicalEntity(
                    eq1Switch = data[0].isChecked,
                    compressSwitch = data[1].isChecked,
                    sideCompressSwitch = data[2].isChecked,
                    limiterSwitch = true
                )
                // For the instrument, the fourth node is the mix-to-reverb toggle.
                soundMixEntity.insMixSwitch = data[3].isChecked
                data[3].pages!![4].enable = enablePreBusSideCompressSwitch()
                PresetRuntimeCoordinator.spaceSrcSelOperator.set(soundMixEntity)
                sendMsgToDevice {  obtainMessenger().setMixVoiceIns(soundMixEntity) }
                PresetRuntimeCoordinator.insSwitchOperator.set(switchMap.instSwitch)
            }

            // The ACC chain has one node, the side compressor.
            AudioStreamType.TYPE_ACC -> {
                switchMap.accSwitch = HLSwitchSoundAccEntity(
                    sideCompressSwitch = data[0].isChecked
                )
                PresetRuntimeCoordinator.accSwitchOperator.set(switchMap.accSwitch)
            }

            // Bus node order: compressor, EQ, distortion, M/S EQ.
            AudioStreamType.TYPE_BUS -> {
                switchMap.busSwitch = HLSwitchSoundBusEntity(
                    compressSwitch = data[0].isChecked,
                    eqSwitch = data[1].isChecked,
                    distortionSwitch = data[2].isChecked,
                    msEqSwitch = data[3].isChecked
                )
                PresetRuntimeCoordinator.busSwitchOperator.set(switchMap.busSwitch)
            }

            else -> {}
        }
        // Sent after any mix message above, so the device receives mix routing first and the full
        // switch map second.
        sendMsgToDevice {
            obtainMessenger().setSwitchAllChainVoice(switchMap)
        }
    }


    /**
     * Builds a fresh VU type with at most one pre-bus flag raised for the given node. Any id that
     * is not a pre-bus node sends a VU type with no flag set.
     */
    private fun changePreBusUvType(value: ProfessionalEffectNode) {
        val voType = HLSoundChinaVUType()
        if (value.id == ProfessionalEffectId.PRE_BUS_EQ) {
            voType.preBus.eqSwitch = true
        }
        if (value.id == ProfessionalEffectId.PRE_BUS_DE_ESSER) {
            voType.preBus.deEsserSwitch = true
        }
        if (value.id == ProfessionalEffectId.PRE_BUS_COMPRESS) {
            voType.preBus.compressSwitch = true
        }
        if (value.id == ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS) {
            voType.preBus.sideCompressSwitch = true
        }
        sendMsgToDevice {
            obtainMessenger().setVuChainType(voType)
        }
    }

    /**
     * Maps a node position to one VU flag for the track stored in
     * PresetRuntimeCoordinator.selectAudioStreamType. Example: index 2 on vocal track one sets
     * only vocal1.compress1Switch. Positions with no branch, and unlisted track types, send a VU
     * type with no flag set.
     */
    private fun changeInputUvType(index: Int) {
        val voType = HLSoundChinaVUType()
        // Reads the coordinator's track, which requestEffectChain keeps equal to
        // chainEffectStreamType.
        when (PresetRuntimeCoordinator.selectAudioStreamType) {
            AudioStreamType.TYPE_VOCAL_TRACK_ONE -> {
                when (index) {
                    0 -> {
                        voType.vocal1.eq1Switch = true
                    }

                    1 -> {
                        voType.vocal1.mtbdCompressSwitch = true
                    }

                    2 -> {
                        voType.vocal1.compress1Switch = true
                    }

                    3 -> {
                        voType.vocal1.compress2Switch = true
                    }

                    4 -> {
                        voType.vocal1.eq2Switch = true
                    }

                    5 -> {
                        voType.vocal1.deEsserSwitch = true
                    }

                    6 -> {
                        voType.vocal1.limiterSwitch = true
                    }

                    else -> {}
                }
            }

            AudioStreamType.TYPE_VOCAL_TRACK_TWO -> {
                when (index) {
                    0 -> {
                        voType.vocal2.eq1Switch = true
                    }

                    1 -> {
                        voType.vocal2.mtbdCompressSwitch = true
                    }

                    2 -> {
                        voType.vocal2.compress1Switch = true
                    }

                    3 -> {
                        voType.vocal2.compress2Switch = true
                    }

                    4 -> {
                        voType.vocal2.eq2Switch = true
                    }

                    5 -> {
                        voType.vocal2.deEsserSwitch = true
                    }

                    6 -> {
                        voType.vocal2.limiterSwitch = true
                    }

                    else -> {}
                }
            }

            AudioStreamType.TYPE_INS -> {
                when (index) {
                    0 -> {
                        voType.instrument.eq1Switch = true
                    }

                    1 -> {
                        voType.instrument.compressSwitch = true
                    }

                    2 -> {
                        voType.instrument.sideCompressSwitch = true
                    }
                    else -> {}
                }
            }

            AudioStreamType.TYPE_ACC -> {
                when (index) {
                    0 -> {
                        voType.acc.sideCompressSwitch = true
                    }
                    1 -> {
                        voType.acc.limiterSwitch = true
                    }

                    else -> {}
                }
            }

            AudioStreamType.TYPE_BUS -> {
                when (index) {
                    0 -> {
                        voType.bus.compressSwitch = true
                    }

                    1 -> {
                        voType.bus.eqSwitch = true
                    }

                    2 -> {
                        voType.bus.distortionSwitch = true
                    }

                    3 -> {
                        voType.bus.msEqSwitch = true
                    }

                    4 -> {
                        voType.bus.limiterSwitch = true
                    }

                    else -> {}
                }
            }

            else -> {}
        }
        sendMsgToDevice {
            obtainMessenger().setVuChainType(voType)
        }
    }


    /**
     * Rebuilds the track list only when connectChange is true, and returns without effect if the
     * application instance is not available. The instrument counts as online only when the 3.5 mm
     * port is connected and not set to output.
     */
    private fun showTrackData(connectChange: Boolean, heartBeatData: HLSoundHeartEntity) {
        if (connectChange) {
            val applica = BaseApplication.myApplication ?: return
            val newList = ProfessionalCatalog.getTrackList(
                context = applica,
                selectStreamType = PresetRuntimeCoordinator.selectAudioStreamType,
                mic1Online = heartBeatData.mic1Online,
                mic2Online = heartBeatData.mic2Online,
                instOnline = !heartBeatData.conn35DirOut && heartBeatData.conn35Online,
                owsOnline = heartBeatData.owsOnline
            )

            // Captured before the list is replaced, so the change flags below compare the old and
            // new selection.
            val oldSelectTrack = currentTrackList.find { it.isSelected }
            // On first build the catalog's own selection is used. Later, the new track with the
            // old selected type is selected. If neither gives a track, the first entry is
            // selected, which requires the catalog list to be non-empty.
            val selectTrack = if (currentTrackList.isEmpty()) {
                newList.find { it.isSelected }
            } else {
                newList.find { new ->
                    currentTrackList.any { old -> old.type == new.type && old.isSelected }
                }?.apply {
                    isSelected = true
                }
            } ?: run {
                newList[0].apply { isSelected = true }
            }
            // Stored before the state is sent, so code that reads the coordinator's track sees the
            // new selection.
            PresetRuntimeCoordinator.selectAudioStreamType = selectTrack.type
            currentTrackList = newList
            // The flag is true when the selected type changed, including the first build, where
            // the old selection is null.
            dispatchChild(
                HlProfessionalFragmentIntent.DeviceConnectChange(
                    heartBeatData,
                    oldSelectTrack?.type != selectTrack.type
                )
            )
            // The effect chain is reloaded from the catalog only when the selection changed;
            // otherwise the existing node list is refreshed in place.
            sendUiState {
                HlProfessionalState.UpdateTrackData(
                    oldSelectTrack?.type != selectTrack.type,
                    selectTrack,
                    currentTrackList,
                    heartBeatData,
                    sideCompressInputSelEntity,
                    requestEffectChain(selectTrack.type,oldSelectTrack?.type != selectTrack.type)
                )
            }
        }
    }

    /**
     * Builds the new monitor state from the current one with chain, type and effect config
     * replaced and enable passed as copy's first positional parameter. The state is sent to the
     * device and the remembered state is reported to the child.
     */
    fun setChainMonitor(
        streamType: AudioStreamType,
        audioMonitorType: AudioMonitorType,
        effectEntity:HLMonitorEffectConfigEntity,
        enable:Boolean=true
    ) {
        // The old object is kept, not copied, so that an enabled effected-signal request can
        // remember it as the state to restore.
        val preEntity = monitorControlEntity
        monitorControlEntity =  monitorControlEntity.copy(
                enable,
                chain = streamType.value,
                type = audioMonitorType.value,
                effectType = effectEntity
        )
        // Disabled states and any type other than effected-signal monitoring are remembered as a
        // copy of the new state. An enabled effected-signal state leaves the previous state as the
        // one to fall back to.
        lastMonitorControlEntity = if (!enable || audioMonitorType != AudioMonitorType.EFFECTED_SIGNAL_MONITORING) {
            monitorControlEntity.copy()
        } else {
            preEntity
        }
        // Sent directly, not through sendMsgToDevice.
        obtainMessenger().setMonitorControlParam(monitorControlEntity)
        lastMonitorControlEntity?.let {
            dispatchChild(HlProfessionalFragmentIntent.NotifyPreMonitorData(it))
        }
    }

     /**
      * Same bookkeeping as the overload above, but the caller supplies the whole entity. The
      * restore branches in handleUserIntent use this overload to reapply lastMonitorControlEntity
      * after retargeting its chain.
      */
     fun setChainMonitor(
        entity: HLMonitorControlEntity
    ) {
        val preEntity = monitorControlEntity
        monitorControlEntity =  entity.copy()
        // Example: when restoring a remembered TRACK_MONITOR entity, the type is not
        // effected-signal, so the remembered state becomes a copy of the one just applied.
        lastMonitorControlEntity = if (!entity.monitorEnable || entity.type != AudioMonitorType.EFFECTED_SIGNAL_MONITORING.value) {
            monitorControlEntity.copy()
        } else {
            preEntity
        }
        obtainMessenger().setMonitorControlParam(monitorControlEntity)
        lastMonitorControlEntity?.let {
            dispatchChild(HlProfessionalFragmentIntent.NotifyPreMonitorData(it))
        }
    }

    /**
     * For the five known track types, sets both the coordinator's selected track and
     * chainEffectStreamType and then returns the refreshed chain. Any other type leaves state
     * unchanged and yields an empty list.
     */
    private fun requestEffectChain(streamType: AudioStreamType,changeChain:Boolean): List<ProfessionalEffectNode> {
        // Returned only for track types with no branch below.
        val result = emptyList<ProfessionalEffectNode>()
        when (streamType) {
            AudioStreamType.TYPE_VOCAL_TRACK_ONE -> {
                // Assigned before the chain helper runs, because that helper reads
                // chainEffectStreamType to decide the mix node's checked state.
                PresetRuntimeCoordinator.selectAudioStreamType = streamType
                chainEffectStreamType = streamType
                return getTrackHumanApplyEffectChain(
                    streamType,
                    switchMap.vocal1Switch,
                    switchMap.spaceSwitch,
                    switchMap.preBusSwitch,
                    changeChain
                )
            }

            AudioStreamType.TYPE_VOCAL_TRACK_TWO -> {
                PresetRuntimeCoordinator.selectAudioStreamType = streamType
                chainEffectStreamType = streamType
                return getTrackHumanApplyEffectChain(
                    streamType,
                    switchMap.vocal2Switch,
                    switchMap.spaceSwitch,
                    switchMap.preBusSwitch,
                    changeChain
                )
            }

            AudioStreamType.TYPE_INS -> {
                PresetRuntimeCoordinator.selectAudioStreamType = streamType
                chainEffectStreamType = streamType
                return getTrackMusicalApplyEffectChain(
                    switchMap.instSwitch,
                    switchMap.spaceSwitch,
                    switchMap.preBusSwitch,
                    changeChain
                )
            }

            AudioStreamType.TYPE_ACC -> {
                PresetRuntimeCoordinator.selectAudioStreamType = streamType
                chainEffectStreamType = streamType
                return getTrackACCApplyEffectChain(switchMap.accSwitch,changeChain)
            }

            AudioStreamType.TYPE_BUS -> {
                PresetRuntimeCoordinator.selectAudioStreamType = streamType
                chainEffectStreamType = streamType
                return getTrackOutputEffectChain(switchMap.busSwitch,changeChain)
            }

            else -> {}
        }
        return result
    }

    /**
     * Handles the startup reply chain: switch map, then mix, then side-compress selection, each
     * reply requesting the next item. Heartbeats are applied only after the chain has finished.
     */
    override suspend fun handleNotification(
        data: IProtocolData,
        type: DeviceDataType
    ) {
        when (data) {
            is ProtocolData.HlSwitchAllChainSet -> {
                // The device's switch map replaces the local one wholesale, and the mix entity is
                // requested next.
                switchMap = data.value
                sendMsgToDevice {  obtainMessenger().getMixVoiceIns() }
            }

            is ProtocolData.HlMixVoiceInsSet -> {
                soundMixEntity = data.value
                sendMsgToDevice {  obtainMessenger().getSideCompressInputSel() }
            }

            is ProtocolData.HLSideCompressInputSelSet -> {
                LogUtil.i(TAG) { "professional HLSideCompressInputSelSet" }
                sideCompressInputSelEntity = data.value
                // Uses the coordinator's cached heartbeat to build the track list at once. If none
                // is cached, the heartbeat loop is started and the first heartbeat will build the
                // list.
                DeviceRuntimeCoordinator.getHeartBeatData()?.let {
                    this@HLProfessionalViewModel.heartBeatData = it
                    showTrackData(true, it)
                } ?: startHeartLoop()
                // Set even when no heartbeat was cached, so the next heartbeat notification is
                // processed.
                initOnce =true
            }

            is ProtocolData.HeartBeatData -> {
                // Heartbeats that arrive before the startup chain finishes are dropped.
                if (!initOnce){
                    return
                }
                LogUtil.i(TAG) { "professional HeartBeatData" }
                // Compared against the previous heartbeat before it is overwritten on the next
                // line.
                val connectChange = deviceConnectChange(data.heartBeatData)
                this@HLProfessionalViewModel.heartBeatData = data.heartBeatData
                showTrackData(connectChange, data.heartBeatData)
            }

            else -> {}
        }
    }

    /**
     * Returns true on the first heartbeat, and otherwise when any of mic1, mic2, 3.5 mm
     * connection, 3.5 mm direction or ows presence differs. Other heartbeat fields are ignored.
     */
    private fun deviceConnectChange(heartData: HLSoundHeartEntity): Boolean {
        val old = heartBeatData ?: return true
        return !(old.mic1Online == heartData.mic1Online &&
                old.mic2Online == heartData.mic2Online &&
                old.conn35Online == heartData.conn35Online &&
                old.conn35DirOut == heartData.conn35DirOut &&
                old.owsOnline == heartData.owsOnline)
    }

    /**
     * False without a heartbeat. Otherwise true only when at least one vocal mix feed is on, at
     * least one mic is online and the pre-bus is enabled. Example: voice1 mix on, mic2 online,
     * reverb on with delay on gives true, while the same with both mics offline gives false. The
     * instrument mix switch is not checked.
     */
    private fun enablePreBusSideCompressSwitch(): Boolean {
        val heartData = heartBeatData ?: return false
        return (soundMixEntity.voice1MixSwitch || soundMixEntity.voice2MixSwitch)
                && (heartData.mic1Online || heartData.mic2Online)
                && reverbPreBusEffectEnable()
    }

    /**
     * True only when the reverb master switch is on and at least one of datverb, delay or room is
     * on.
     */
    private fun reverbPreBusEffectEnable(): Boolean {
        return (switchMap.spaceSwitch.reverbSwitch)&&(switchMap.spaceSwitch.datverbSwitch || switchMap.spaceSwitch.delaySwitch || switchMap.spaceSwitch.roomSwitch  )
    }
    /**
     * Applies the side-compress page (index 4 of the reverb node's pages) for vocal and instrument
     * chains. It is checked only when the stored pre-bus side-compress switch is on and the
     * feature is currently enabled. ACC and bus chains are skipped.
     */
    private fun updateReverbSideCompressEnable() {
        if (chainEffectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_ONE || chainEffectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_TWO){
            val item = currentTrackAllEffectChain[6]
            item.pages!![4].isChecked = switchMap.preBusSwitch.sideCompressSwitch && enablePreBusSideCompressSwitch()
            item.pages!![4].enable = enablePreBusSideCompressSwitch()
        }else if (chainEffectStreamType == AudioStreamType.TYPE_INS){
            val item = currentTrackAllEffectChain[3]
            item.pages!![4].isChecked = switchMap.preBusSwitch.sideCompressSwitch && enablePreBusSideCompressSwitch()
            item.pages!![4].enable = enablePreBusSideCompressSwitch()
        }
    }



    /**
     * Loads the catalog chain when none is held or when a new chain is requested, then copies the
     * vocal switches onto nodes 0 to 5 and refreshes the reverb node at index 6 and its pages.
     */
    private fun getTrackHumanApplyEffectChain(
        streamType: AudioStreamType,
        result: HLSwitchSoundVoiceEntity,
        spaceSwitch: HLSwitchSoundSpaceEntity,
        preBusSwitch: HLSwitchSoundPreBusEntity,
        changeChain:Boolean
    ): List<ProfessionalEffectNode> {
        // When changeChain is false and a list is already held, the existing nodes are reused and
        // only their flags are rewritten.
        if (currentTrackAllEffectChain.isEmpty() || changeChain){
            currentTrackAllEffectChain = ProfessionalCatalog.getEffectChainList(streamType)
        }
        currentTrackAllEffectChain[0].isChecked = result.eq1Switch
        currentTrackAllEffectChain[1].isChecked = result.mtbdCompressSwitch
        currentTrackAllEffectChain[2].isChecked = result.compress1Switch
        currentTrackAllEffectChain[3].isChecked = result.compress2Switch
        currentTrackAllEffectChain[4].isChecked = result.eq2Switch
        currentTrackAllEffectChain[5].isChecked = result.deEsserSwitch
        // The mix node is checked only when the mix feed of the track in chainEffectStreamType is
        // on, so the caller must set that field first.
        currentTrackAllEffectChain[6].isChecked =
            (chainEffectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_ONE && soundMixEntity.voice1MixSwitch) ||
                    (chainEffectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_TWO && soundMixEntity.voice2MixSwitch)
        // Pages 1 to 3 follow the same gating as in updatePreBusChainState, which recomputes them
        // after later space-switch changes.
        val item = currentTrackAllEffectChain[6]
        item.pages!![0].isChecked = spaceSwitch.reverbSwitch
        item.pages!![1].isChecked = reverbPreBusEffectEnable() &&  preBusSwitch.eqSwitch
        item.pages!![1].enable = reverbPreBusEffectEnable()
        item.pages!![2].isChecked= reverbPreBusEffectEnable()&&  preBusSwitch.deEsserSwitch
        item.pages!![2].enable = reverbPreBusEffectEnable()
        item.pages!![3].isChecked = reverbPreBusEffectEnable()&&  preBusSwitch.compressSwitch
        item.pages!![3].enable = reverbPreBusEffectEnable()
        updateReverbSideCompressEnable()
        return this.currentTrackAllEffectChain
    }

    /**
     * Instrument counterpart: nodes 0 to 2 take the instrument switches and node 3 is the
     * mix-to-reverb node with the pre-bus pages.
     */
    private fun getTrackMusicalApplyEffectChain(
        result: HLSwitchSoundMusicalEntity,
        spaceSwitch: HLSwitchSoundSpaceEntity,
        preBusSwitch: HLSwitchSoundPreBusEntity,
        changeChain:Boolean
    ): List<ProfessionalEffectNode> {
        if (currentTrackAllEffectChain.isEmpty() || changeChain){
            currentTrackAllEffectChain =
                ProfessionalCatalog.getEffectChainList(AudioStreamType.TYPE_INS)
        }
        currentTrackAllEffectChain[0].isChecked = result.eq1Switch
        currentTrackAllEffectChain[1].isChecked = result.compressSwitch
        currentTrackAllEffectChain[2].isChecked = result.sideCompressSwitch
        // Checked only when the current chain is the instrument and its mix feed is on.
        currentTrackAllEffectChain[3].isChecked = chainEffectStreamType == AudioStreamType.TYPE_INS && soundMixEntity.insMixSwitch

        val item = currentTrackAllEffectChain[3]
        item.pages!![0].isChecked = spaceSwitch.reverbSwitch
        item.pages!![1].isChecked = reverbPreBusEffectEnable() && preBusSwitch.eqSwitch
        item.pages!![1].enable = reverbPreBusEffectEnable()
        item.pages!![2].isChecked= reverbPreBusEffectEnable() && preBusSwitch.deEsserSwitch
        item.pages!![2].enable = reverbPreBusEffectEnable()
        item.pages!![3].isChecked = reverbPreBusEffectEnable() && preBusSwitch.compressSwitch
        item.pages!![3].enable = reverbPreBusEffectEnable()
        updateReverbSideCompressEnable()
        return currentTrackAllEffectChain
    }

    /**
     * The ACC chain has only the side-compress node to refresh.
     */
    private fun getTrackACCApplyEffectChain(result: HLSwitchSoundAccEntity, changeChain:Boolean): List<ProfessionalEffectNode> {
        if (currentTrackAllEffectChain.isEmpty() || changeChain){
            currentTrackAllEffectChain =
                ProfessionalCatalog.getEffectChainList(AudioStreamType.TYPE_ACC)
        }
        currentTrackAllEffectChain[0].isChecked = result.sideCompressSwitch
        return currentTrackAllEffectChain
    }

    /**
     * The bus chain's four nodes mirror the bus switches. The bus limiter has no node here.
     */
    private fun getTrackOutputEffectChain(result: HLSwitchSoundBusEntity,changeChain:Boolean): List<ProfessionalEffectNode> {
        if (currentTrackAllEffectChain.isEmpty() || changeChain){
            currentTrackAllEffectChain =
                ProfessionalCatalog.getEffectChainList(AudioStreamType.TYPE_BUS)
        }
        currentTrackAllEffectChain[0].isChecked = result.compressSwitch
        currentTrackAllEffectChain[1].isChecked = result.eqSwitch
        currentTrackAllEffectChain[2].isChecked = result.distortionSwitch
        currentTrackAllEffectChain[3].isChecked = result.msEqSwitch
        return currentTrackAllEffectChain
    }

}
