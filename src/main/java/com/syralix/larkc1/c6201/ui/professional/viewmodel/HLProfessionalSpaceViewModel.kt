/*
 * Drives the spatial-effect screen of the sound device: it loads room, delay and hall (datverb)
 * parameters and the pipeline level gains from the device, keeps local copies of them, and sends
 * user edits back. Loading is a chain: onInit requests the room set, and each reply in
 * handleNotification requests the next set, ending with the all-chain levels. The first level
 * reply asks the parent view model for space data. The ReverbData and HeartData intents collected
 * from the parent then mark the screen initialised and emit a SpaceData state. Edits update the
 * cached entity, the PresetRuntimeCoordinator copy and the device, while resets restore values
 * from the coordinator's backup data under ProfessionalResetResultTracker.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.util.stripPrecision
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalSpaceIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionSpaceUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetResultTracker
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.ui.professional.space.HlProfessionalSpaceFragment.SpaceType
import com.syralix.larkc1.c6201.util.BaseApplication
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioWaveControlEntity
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLSoundChinaVUType
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundRoomEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.DeBouncer
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HLProfessionalSpaceViewModel : BaseViewModel6201<IUiIntent>() {


    /**
     * Assigned only in onInit. Every dispatch to the parent and the childIntent collection use it,
     * so no intent other than InitData may be handled before InitData.
     */
    private lateinit var parentVm: HLProfessionalViewModel
    /**
     * Never reassigned in this class, so every get request and every ctrlEntity.algoIndex written
     * here uses 0.
     */
    private var effectChainIndex = 0
    /**
     * Stays null until the first HlAllChainLevelSet reply arrives. Until then
     * sendAllChainLevelGain does nothing, sendData2View returns early, and each reset expects one
     * set response instead of two.
     */
    private var allChainLevelGain:HLSoundPipeLineEntity? = null
    /**
     * Room, delay and hall each have their own debouncer, built with 100, so device writes for one
     * effect are scheduled apart from the writes for the other two.
     */
    val deBouncerHall = DeBouncer(100)
    val deBouncerDelay = DeBouncer(100)
    val deBouncerRoom = DeBouncer(100)
    /**
     * Set to true only when the parent's HeartData intent arrives. OnStart restarts the VU
     * notification only after that.
     */
    var isInit = false
    /**
     * Assigned by the delay reply in handleNotification or by resetDelay. The delay update intents
     * and sendData2View read it, so they depend on one of those having run first.
     */
    private lateinit var delayEntity : HLSoundDelayEntity
    /**
     * Assigned by the hall reply in handleNotification or by resetHall. The hall update intents
     * and sendData2View read it, so they depend on one of those having run first.
     */
    private lateinit var hallEntity :HLSoundDargonverbEntity

    /**
     * While this tracker is tracking, the send helpers skip enterUserCustomByAdjustment. Each
     * SetResponseData is fed to it, and any result it returns is shown as a reset result.
     */
    private val resetResultTracker = ProfessionalResetResultTracker()


    /**
     * Used to ignore parent intents that target other effects, and sent with the monitor data
     * request.
     */
    private var effectId: ProfessionalEffectId = ProfessionalEffectId.REVERB_SPACE
      /**
       * Used in every room, delay and hall get request and written into their
       * ctrlEntity.streamType. The pipeline gain uses TYPE_PIPELINE instead.
       */
      private var streamType: DeviceControlConstant.AudioStreamType =
        DeviceControlConstant.AudioStreamType.TYPE_SPACE_EFFECTOR
    /**
     * Starts as a default entity, unlike delay and hall. The room reply or resetRoom replaces it.
     */
    private var roomEntity = HLSoundRoomEntity()


    override fun onCleared() {
        super.onCleared()

    }

    /**
     * The call order matters. parentVm must be set before collecting or dispatching, and
     * collection begins before the parent is asked for cutout and monitor data.
     */
    private fun onInit(intent: HLProfessionalSpaceIntent.InitData) {
        parentVm = intent.parentVm
        changeAudioWave()
        collectParentIntent()
        parentVm.dispatch(HlProfessionalIntent.ObtainDisplayCutout())
        parentVm.dispatch(HlProfessionalIntent.ObtainMonitorData(effectId))
        // The initial parameter fetch starts with the room request. Each reply in
        // handleNotification then requests the next set.
        sendMsgToDevice {
            obtainMessenger().getReverbRoomParam(HLSoundParamGetHandler(streamType, effectChainIndex))
        }
    }

    /**
     * Sends a wave-control entity built with false once, at init, before any parameter is
     * requested.
     */
    private fun changeAudioWave() {
        sendMsgToDevice {
            obtainMessenger().setWaveControlParam(
                HLAudioWaveControlEntity(
                    false,
                )
            )
        }
    }

    /**
     * Subscribes only to the spatial chain VU command. The VU replies reach handleNotification as
     * HlVuChainSpacial and are forwarded to the view.
     */
    private fun startVuNotify() {
        obtainMessenger().startCmdNotify(
            ProtocolData.HlSoundNotifyInfoData(
                listOf(Command6201.CMD_CHAIN_VU_SPACIAL_GET.value)
            )
        )
    }

    /**
     * Replaced by the parent's ReverbData intent and changed in place by UpdateMixStatus. It feeds
     * the mix list in the TrackChange and SpaceData states.
     */
    var soundMixEntity = HLSoundVoiceInsMixEntity()

    /**
     * Holds the three on/off flags for room, delay and datverb. It is sent to the parent, not to
     * the device, whenever a switch intent changes it.
     */
    var spaceSwitch =  HLSwitchSoundSpaceEntity()

    /**
     * Its online flags decide which tracks getReverbMixList receives as available.
     */
    var heartData = HLSoundHeartEntity()

    /**
     * Dispatches UI intents in an if/else chain. Room, delay and hall updates write one field into
     * the cached entity and then call that effect's send helper, which pushes the whole entity.
     */
    override suspend fun handleUserIntent(intent: IUiIntent) {
        if (intent is HLProfessionalSpaceIntent.InitData){
            onInit(intent)
        } else if (intent is HLProfessionalSpaceIntent.OnStart) {
            // Before HeartData has been received, init is still running, and HeartData starts the
            // VU notification itself.
            if (isInit){
                startVuNotify()
            }
        } else if (intent is HLProfessionalSpaceIntent.OnStop) {

        } else if (intent is HLProfessionalSpaceIntent.Reset){
            // Any spaceType other than Room or Delay is treated as hall.
            if (intent.spaceType == SpaceType.Room){
                resetRoom()
            } else if (intent.spaceType == SpaceType.Delay){
                resetDelay()
            } else {
                resetHall()
            }
        } else if (intent is HLProfessionalSpaceIntent.UpdateMixStatus){
            // Each item is matched to its track, and types that are not one of the three tracks
            // are ignored. For example, [VOCAL_TRACK_ONE selected, INS unselected] sets
            // voice1MixSwitch true and insMixSwitch false, and leaves voice2MixSwitch unchanged.
            intent.value.forEach {
                if (it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE){
                    soundMixEntity.voice1MixSwitch = it.isSelected
                } else if (it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO){
                    soundMixEntity.voice2MixSwitch = it.isSelected
                } else if (it.type == DeviceControlConstant.AudioStreamType.TYPE_INS){
                    soundMixEntity.insMixSwitch = it.isSelected
                }
            }
            // This call is unconditional here, unlike in the effect send helpers, which skip it
            // while a reset is being tracked.
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()

          sendMsgToDevice {
              obtainMessenger().setMixVoiceIns(soundMixEntity)
          }
            parentVm.dispatch(HlProfessionalIntent.UpdateMixEntity(soundMixEntity))
        } else if (intent is HLProfessionalSpaceIntent.UpdateReverbGain){
            // The incoming entity replaces the cache. sendAllChainLevelGain then stamps its
            // control fields and pushes it.
            allChainLevelGain = intent.value
            sendAllChainLevelGain()
        } else if (intent is HLProfessionalSpaceIntent.ChangeSpaceEffect){
            sendMsgToDevice {
                // A fresh type object is built on each call, and only the chosen effect's flag is
                // set to true on it.
                val type =  HLSoundChinaVUType()
                if (intent.spaceType == SpaceType.Room){
                    type.spatialEffect.roomSwitch = true
                } else if (intent.spaceType == SpaceType.Delay){
                    type.spatialEffect.delaySwitch = true
                } else {
                    type.spatialEffect.datverbSwitch = true
                }
                obtainMessenger().setVuChainType(type)
            }
        } else if (intent is HLProfessionalSpaceIntent.UpdateSwitch){
            // Only the local switch cache and the parent are updated here. No device command is
            // sent from this branch.
            if (intent.spaceType == SpaceType.Room){
                spaceSwitch.roomSwitch = intent.selected
            } else if (intent.spaceType == SpaceType.Delay){
                spaceSwitch.delaySwitch = intent.selected
            } else {
                spaceSwitch.datverbSwitch = intent.selected
            }
            parentVm.dispatch(HlProfessionalIntent.UpdateSpaceSwitch(spaceSwitch))
        } else if (intent is HLProfessionalSpaceIntent.UpdateSwitchOption){
            // Sets room and datverb together and leaves delaySwitch as it was.
            spaceSwitch.roomSwitch = intent.roomSelected
            spaceSwitch.datverbSwitch = intent.hallSelected
            parentVm.dispatch(HlProfessionalIntent.UpdateSpaceSwitch(spaceSwitch))
        } else if (intent is HLProfessionalSpaceIntent.UpdateRoomDelay){
            roomEntity.delayms = intent.value
            sendRoomData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateRoomFeedBack){
            roomEntity.feedback = intent.value
            sendRoomData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateRoomBias){
            roomEntity.bias = intent.value
            sendRoomData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateRoomRoomMs){
            roomEntity.roomms = intent.value
            sendRoomData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateRoomDamp){
            roomEntity.damp = intent.value
            sendRoomData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateRoomMix){
            roomEntity.wet = intent.value
            sendRoomData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateDelayDelayMs){
            delayEntity.delayms = intent.value
            sendDelayData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateDelayFeedBack){
            delayEntity.feedback = intent.value
            sendDelayData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateDelayBias){
            delayEntity.bias = intent.value
            sendDelayData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateDelayMix){
            delayEntity.wet = intent.value
            sendDelayData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallPreDelay){
            hallEntity.predelay = intent.value
            sendHallData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallDiffuse){
            hallEntity.diffuse = intent.value
            sendHallData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallDecay){
            hallEntity.decay = intent.value
            sendHallData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallLateLevel){
            hallEntity.lateLevel = intent.value
            sendHallData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallEarlySend){
            hallEntity.earlySend = intent.value
            sendHallData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallEarlyLevel){
            hallEntity.earlyLevel = intent.value
            sendHallData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallWidth){
            hallEntity.width = intent.value
            sendHallData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallSize){
            hallEntity.size = intent.value
            sendHallData2Device()
        } else if (intent is HLProfessionalSpaceIntent.UpdateHallMix){
            hallEntity.mix = intent.value
            sendHallData2Device()
        }
    }

    /**
     * Stamps the pipeline control fields on the cached gain entity, sends it without a debouncer,
     * and stores the same object in spacePipeLineOperator. If nothing is cached yet, the whole
     * body is skipped.
     */
    private fun sendAllChainLevelGain(){
        allChainLevelGain?.apply {
            // During a reset the restored values must not switch the preset to user-custom, so
            // this call is made only for real user adjustments.
            if (!resetResultTracker.isTracking()) {
                PresetRuntimeCoordinator.enterUserCustomByAdjustment()
            }
            ctrlEntity.enable = 1
            ctrlEntity.paramChange = 1
            ctrlEntity.streamType = DeviceControlConstant.AudioStreamType.TYPE_PIPELINE.value
            ctrlEntity.algoIndex = effectChainIndex
            sendMsgToDevice {
                obtainMessenger().setAllChainGainLevel(this@apply)
            }
            PresetRuntimeCoordinator.spacePipeLineOperator.set(this)
        }
    }

    /**
     * Restores room parameters from the backup core info and sends them. When gains are cached, it
     * also restores the room level and track levels and sends them. The coreInfo!! reads throw if
     * the backup has no core info.
     */
    private fun resetRoom() {
        val runtimeBackupData = PresetRuntimeCoordinator.getRuntimeBackupData()
        roomEntity = HLSoundRoomEntity(
            HLSoundParamEntity(
                paramChange = 1,
                streamType = streamType.value,
                algoIndex = effectChainIndex
            ),
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.room.delayms,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.room.feedback,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.room.bias,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.room.roomms,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.room.damp,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.room.wet,
        )
        // Strips precision before sending, so the device, the coordinator and the view all receive
        // the stripped values.
        stripPrecisionRoom()

        // Tells the tracker how many set responses to expect: one for the room parameters, plus
        // one for the pipeline gain when a cached gain exists. With no cached gain,
        // sendAllChainLevelGain below sends nothing, so 1 matches what is actually sent.
        resetResultTracker.start(if (allChainLevelGain != null) 2 else 1)
        sendRoomData2Device()
        if (allChainLevelGain != null){
            allChainLevelGain?.apply {
                // Only this effect's own level is restored. The shared track and send levels come
                // from resetTrackLevel.
                this.roomLevel = runtimeBackupData.musicStyle.coreInfo!!.spacePipeLine.roomLevel
                resetTrackLevel(this,runtimeBackupData.musicStyle.coreInfo!!)
            }
        }
        // This call must come after tracker.start, so the enterUserCustomByAdjustment call inside
        // it is skipped.
        sendAllChainLevelGain()
        sendData2View()
    }

    /**
     * Copies the reverb, prebus and per-track level and send fields from the backup pipeline into
     * the cached gain. It leaves the room, delay and hall levels alone, because each reset sets
     * its own.
     */
    private fun resetTrackLevel(
        allChainLevelGain: HLSoundPipeLineEntity,
        hlMusicCoreInfo: HLMusicCoreInfo
    ) {
        allChainLevelGain.apply {
            this.reverbLevel = hlMusicCoreInfo.spacePipeLine.reverbLevel
            this.prebusLevel = hlMusicCoreInfo.spacePipeLine.prebusLevel
            this.vocal1Level = hlMusicCoreInfo.spacePipeLine.vocal1Level
            this.vocal1Send2reverbLevel = hlMusicCoreInfo.spacePipeLine.vocal1Send2reverbLevel
            this.vocal2Level = hlMusicCoreInfo.spacePipeLine.vocal2Level
            this.vocal2Send2reverbLevel = hlMusicCoreInfo.spacePipeLine.vocal2Send2reverbLevel
            this.insLevel = hlMusicCoreInfo.spacePipeLine.insLevel
            this.instSend2reverbLevel = hlMusicCoreInfo.spacePipeLine.instSend2reverbLevel
            this.vocal1Send2delayLevel = hlMusicCoreInfo.spacePipeLine.vocal1Send2delayLevel
            this.vocal2Send2delayLevel = hlMusicCoreInfo.spacePipeLine.vocal2Send2delayLevel
            this.instSend2delayLevel = hlMusicCoreInfo.spacePipeLine.instSend2delayLevel
        }
    }

    /**
     * Works like resetRoom for the four delay parameters and the delay level. It reassigns the
     * lateinit delayEntity, so a delay reset works even before the delay reply has arrived.
     */
    private fun resetDelay() {
        val runtimeBackupData = PresetRuntimeCoordinator.getRuntimeBackupData()
        delayEntity = HLSoundDelayEntity(
            HLSoundParamEntity(
                paramChange = 1,
                streamType = streamType.value,
                algoIndex = effectChainIndex),
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.delay.delayms,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.delay.feedback,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.delay.bias,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.delay.wet,
        )
        stripPrecisionDelay()
        // Expects 2 responses when a gain is cached (delay set plus pipeline set), and 1
        // otherwise.
        resetResultTracker.start(if (allChainLevelGain != null) 2 else 1)
        sendDelayData2Device()
        if (allChainLevelGain != null){
            allChainLevelGain?.apply {
                this.delayLevel = runtimeBackupData.musicStyle.coreInfo!!.spacePipeLine.delayLevel
                resetTrackLevel(this,runtimeBackupData.musicStyle.coreInfo!!)
            }
        }
        sendAllChainLevelGain()
        sendData2View()
    }

    /**
     * Works like resetRoom for the eight datverb parameters and the hall level. The constructor
     * arguments are passed in the entity's own order, which differs from the order of the update
     * intents.
     */
    private fun resetHall() {
        val runtimeBackupData = PresetRuntimeCoordinator.getRuntimeBackupData()
        hallEntity =  HLSoundDargonverbEntity(
            HLSoundParamEntity(
                paramChange = 1,
                streamType = streamType.value,
                algoIndex = effectChainIndex),
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.mix,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.earlyLevel,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.earlySend,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.lateLevel,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.size,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.width,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.predelay,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.decay,
            runtimeBackupData.musicStyle.coreInfo!!.reverbEffector.datverb.diffuse
        )
        stripPrecisionHall()
        // Expects 2 responses when a gain is cached (datverb set plus pipeline set), and 1
        // otherwise.
        resetResultTracker.start(if (allChainLevelGain != null) 2 else 1)
        sendHallData2Device()
        if (allChainLevelGain != null){
            allChainLevelGain?.apply {
                this.hallLevel = runtimeBackupData.musicStyle.coreInfo!!.spacePipeLine.hallLevel
                resetTrackLevel(this,runtimeBackupData.musicStyle.coreInfo!!)
            }
        }
        sendAllChainLevelGain()
        sendData2View()
    }

    /**
     * Runs in viewModelScope, so collection stops when the view model is cleared.
     */
    private fun collectParentIntent(){
        viewModelScope.launch {
            parentVm.childIntent.collect() {
                handleParentIntent(it)
            }
        }
    }

    private fun handleParentIntent(intent: HlProfessionalFragmentIntent){
        // Intents addressed to another effect are ignored; untargeted ones are handled
        if (intent.effectId != null && intent.effectId != effectId) return
        if (intent is HlProfessionalFragmentIntent.DisplayCutoutChange){
            sendUiState {
                ProfessionSpaceUiState.DisplayCutoutChange(intent.immersiveMode,intent.cutoutPaddingLeft,intent.cutoutPaddingRight)
            }
        } else if (intent is HlProfessionalFragmentIntent.MonitorData){
            // The UI state is emitted from its own coroutine after 10 ms, so handleParentIntent
            // returns without waiting.
            viewModelScope.launch {
                delay(10)
                sendUiState { ProfessionSpaceUiState.UpdateStreamMonitorState(intent.type) }
            }
        } else if (intent is HlProfessionalFragmentIntent.DeviceConnectChange){
            // Updates the cached heart data and emits only the track list, not the full space
            // data. If no application instance exists, nothing is emitted.
            heartData = intent.heartData
            BaseApplication.myApplication?.apply {
                sendUiState { ProfessionSpaceUiState.TrackChange(
                    ProfessionalCatalog.getReverbMixList(
                        this@apply,
                        soundMixEntity,
                        heartData.mic1Online,
                        heartData.mic2Online,
                        heartData.conn35Online && !heartData.conn35DirOut,
                    )
                ) }
            }?:return
        } else if (intent is HlProfessionalFragmentIntent.ReverbData){
            // Stores the parent's mix and switch state, then requests heart data. Its arrival
            // completes initialisation in the HeartData branch.
            soundMixEntity = intent.mixEntity
            spaceSwitch = intent.spaceSwitch
            parentVm.dispatch(HlProfessionalIntent.ObtainHeartData(effectId))
        } else if(intent is HlProfessionalFragmentIntent.HeartData){
            heartData = intent.heartData
            // This is the last step of the load chain. From here on, OnStart may restart VU
            // notifications.
            isInit = true
            startVuNotify()
            sendData2View()
        }
    }

    /**
     * Emits the full SpaceData state from the cached entities. It returns silently until the
     * pipeline gain is cached or when no application instance exists. The room and delay entities
     * are passed as they are, so the view receives the same objects this class changes.
     */
    private fun sendData2View() {
        // The two log lines serialize delayEntity and hallEntity with Gson, and those lateinit
        // fields must already be assigned at this point.
        LogUtil.d("error_data"){ " space sendData2View delayEntity ${GsonUtils.toJson(delayEntity)}" }
        LogUtil.d("error_data"){ " space sendData2View hallEntity ${GsonUtils.toJson(hallEntity)}" }
        hallEntity.predelay.coerceIn(0f, 100f)
        val chainLevelGain = allChainLevelGain ?: return
        BaseApplication.myApplication?.apply {
            sendUiState {
                ProfessionSpaceUiState.SpaceData(
                    roomEntity,
                    delayEntity,
                    hallEntity,
                    chainLevelGain,
                   ProfessionalCatalog.getReverbMixList(
                        this@apply,
                        soundMixEntity,
                        heartData.mic1Online,
                        heartData.mic2Online,
                        heartData.conn35Online && !heartData.conn35DirOut,
                    ),
                    spaceSwitch
                )}
        }?:return

    }

    /**
     * The coordinator copy is updated on every call, while the device write goes through
     * deBouncerRoom. The write lambda reads roomEntity when it runs, so it sends the latest value
     * at that moment.
     */
    private fun sendRoomData2Device() {
        if (!resetResultTracker.isTracking()) {
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }
        // ctrlEntity is set again on every send, because a reply or a reset may have replaced
        // roomEntity with an entity that has other control values.
        roomEntity.apply {
            ctrlEntity.enable = 1
            ctrlEntity.paramChange = 1
            ctrlEntity.streamType = streamType.value
            ctrlEntity.algoIndex = effectChainIndex
        }
        PresetRuntimeCoordinator.reverbOperator.updateRoom { roomEntity }
        deBouncerRoom.execute {
            sendMsgToDevice {
                LogUtil.d("error_data"){ " sendRoomData2Device setReverbRoomParam ${GsonUtils.toJson(roomEntity)}" }
                obtainMessenger().setReverbRoomParam(roomEntity)
            }
        }
    }

    /**
     * Same pattern as the room helper: the coordinator copy is updated immediately and the device
     * write goes through deBouncerDelay, reading delayEntity when it runs.
     */
    private fun sendDelayData2Device() {
        if (!resetResultTracker.isTracking()) {
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }
        delayEntity.apply {
            ctrlEntity.enable = 1
            ctrlEntity.paramChange = 1
            ctrlEntity.streamType = streamType.value
            ctrlEntity.algoIndex = effectChainIndex
        }
        PresetRuntimeCoordinator.reverbOperator.updateDelay { delayEntity }
        deBouncerDelay.execute {
            sendMsgToDevice {
                LogUtil.d("error_data"){ " sendRoomData2Device setReverbDelayParam ${GsonUtils.toJson(delayEntity)}" }
               obtainMessenger().setReverbDelayParam(delayEntity)
            }
        }

    }

    /**
     * Same pattern for datverb: updateDatverb runs on every call, and the debounced write sends
     * the hallEntity that is current when it executes.
     */
    private fun sendHallData2Device() {
        if (!resetResultTracker.isTracking()) {
            PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        }
        hallEntity.apply {
            ctrlEntity.enable = 1
            ctrlEntity.paramChange = 1
            ctrlEntity.streamType = streamType.value
            ctrlEntity.algoIndex = effectChainIndex
        }
        PresetRuntimeCoordinator.reverbOperator.updateDatverb { hallEntity }
        deBouncerHall.execute {
            sendMsgToDevice {
                LogUtil.d("error_data"){ " sendRoomData2Device setReverbDatverbParam ${GsonUtils.toJson(hallEntity)}" }
                obtainMessenger().setReverbDargonverbParam(hallEntity)
            }
        }
    }

    /**
     * Strips the five fields listed. roomms is left as received.
     */
    private fun stripPrecisionRoom(){
        roomEntity.apply {
            this.delayms = this.delayms.stripPrecision()
            this.feedback = this.feedback.stripPrecision()
            this.bias = this.bias.stripPrecision()
            this.damp = this.damp.stripPrecision()
            this.wet = this.wet.stripPrecision()
        }
    }

    /**
     * Strips all four delay values that the reset restores.
     */
    private fun stripPrecisionDelay(){
        delayEntity.apply {
            this.delayms = this.delayms.stripPrecision()
            this.feedback = this.feedback.stripPrecision()
            this.bias = this.bias.stripPrecision()
            this.wet = this.wet.stripPrecision()
        }
    }

    /**
     * Strips eight hall values. predelay is left as received.
     */
    private fun stripPrecisionHall(){
        hallEntity.apply {
            this.diffuse = this.diffuse.stripPrecision()
            this.decay = this.decay.stripPrecision()
            this.lateLevel = this.lateLevel.stripPrecision()
            this.width = this.width.stripPrecision()
            this.earlyLevel = this.earlyLevel.stripPrecision()
            this.earlySend = this.earlySend.stripPrecision()
            this.size = this.size.stripPrecision()
            this.mix = this.mix.stripPrecision()
        }
    }

    /**
     * Each set response, whatever command it answers, is passed to the tracker. A UI state is
     * emitted only when the tracker returns a result.
     */
    private fun handleResetSetResponse(isSuccess: Boolean) {
        resetResultTracker.onSetResponse(isSuccess)?.let { result ->
            sendUiState {
                ProfessionalResetUiState.ResetResult(result)
            }
        }
    }


    /**
     * Besides the fetch chain, this handles set responses for reset tracking and the VU data
     * stream. Other result types are ignored.
     */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        // Parameters are fetched in a chain: room -> delay -> hall -> all chain levels
        if (result is ProtocolData.SetResponseData) {
            handleResetSetResponse(result.isSuc)
        } else if (result is ProtocolData.HlRoomParamData){
            // The replaced room entity is stripped before the next request, so later sends use the
            // stripped values.
            roomEntity = result.value
            stripPrecisionRoom()
            sendMsgToDevice {
                obtainMessenger().getReverbDelayParam(HLSoundParamGetHandler(streamType, effectChainIndex))
            }
        } else if (result is ProtocolData.HlDelayParamData){
            delayEntity = result.value
            stripPrecisionDelay()
            sendMsgToDevice {
                obtainMessenger().getReverbDargonverbParam(HLSoundParamGetHandler(streamType, effectChainIndex))
            }
        } else if (result is ProtocolData.HlDargonverbParamData){
            hallEntity  = result.value
            stripPrecisionHall()
            sendMsgToDevice {
                obtainMessenger().getAllChainGainLevel()
            }
        } else if (result is ProtocolData.HlAllChainLevelSet){
            // The control flags are stamped on the reply before it is cached, so later changes
            // reuse them.
            result.value.ctrlEntity.enable = 1
            result.value.ctrlEntity.paramChange = 1
            // A null cache marks the first reply, which belongs to the init chain and moves on to
            // the parent's space data. Later replies only refresh the level view.
            if (allChainLevelGain == null){
                allChainLevelGain = result.value
                parentVm.dispatch(HlProfessionalIntent.ObtainSpaceData())
            } else {
                allChainLevelGain = result.value
               sendUiState { ProfessionSpaceUiState.AllChainLevelDataChange(allChainLevelGain!!) }
            }
        } else if (result is ProtocolData.HlVuChainSpacial){
            // VU values are passed straight to the view without being cached.
            sendUiState {
                ProfessionSpaceUiState.VuChainVocalComplex(result.value)
            }
        }
    }
}
