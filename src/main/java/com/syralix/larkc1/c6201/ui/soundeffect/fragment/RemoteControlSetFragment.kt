/*
 * Builds the remote-control settings screen: an accompaniment volume slider, a threshold slider, a
 * mute-track picker and a list of remappable keys, all backed by the device. User actions go to
 * the view model as intents. Its state flow, collected only while the fragment is started, writes
 * device values back into the views and into local entity copies. Later edits change those same
 * copies and send them back, so each copy holds whatever the device last reported. `onStart` and
 * `onStop` start and stop the heartbeat, and `mutePosition` and `heartInfo` are shared by the
 * picker, the observer and the label helper.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.HlStepUtil
import com.syralix.blemic.utils.VerticalItemDecoration
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.FragmentRemoteControlSetBinding
import com.syralix.larkc1.c6201.ui.soundeffect.MusicEffectChangeActivity
import com.syralix.larkc1.c6201.ui.soundeffect.MusicStyleChangeActivity
import com.syralix.larkc1.c6201.ui.soundeffect.SilentSettingActivity
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.VolumeKeyAdapter
import com.syralix.larkc1.c6201.ui.soundeffect.model.SilentSetting
import com.syralix.larkc1.c6201.ui.soundeffect.state.SoundHelper
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.RemoteControlSetIntent
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.RemoteControlSetUiState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.RemoteControlSetViewModel
import com.syralix.larkc1.c6201.util.C6201TrackLabels
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201
import com.syralix.util.LogUtil
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class RemoteControlSetFragment : BaseMVIFragment<FragmentRemoteControlSetBinding, RemoteControlSetViewModel>(FragmentRemoteControlSetBinding::inflate, false){

    /**
     * Registered in `onCreate`; on `RESULT_OK` it re-requests the genre key list so the key list
     * shows what the style screen changed.
     */
    lateinit var musicStyleLauncher : ActivityResultLauncher<Intent>
    private lateinit var musicEffectLauncher : ActivityResultLauncher<Intent>
    /**
     * Nullable because it is registered in `initObserver`, later than the other launchers; the
     * click handler uses `?.`, so a click before registration does nothing.
     */
    private var muteSelectLauncher : ActivityResultLauncher<Intent>? = null
    private var returnedValue: String? = null
    private var volumeKeyAdapter = VolumeKeyAdapter()
    /**
     * Local copy of the per-track volume, mute and solo lists. It is replaced on each
     * `StreamInVolumeState` and edited at index 4 before being sent back.
     */
    private var hlAudioInVoiceEntity = HLAudioInVoiceEntity()
    /**
     * Seeded from the runtime coordinator's cached heartbeat and replaced on each
     * `HeartInfoState`; its mic-online flags decide the vocal track labels.
     */
    var heartInfo: HLSoundHeartEntity? = null
    /**
     * Holds the last compressor values read from the device; the threshold slider overwrites only
     * `thresholdDB` before dispatching it back.
     */
    private var hlSoundCompressEntity : HLSoundCompressEntity = HLSoundCompressEntity()
    private var muteTrackNameList = mutableListOf<SilentSetting>()
    /**
     * Index into `muteTrackNameList` (0..3); -1 means no track is known, and `updateMuteName` then
     * shows an empty label.
     */
    var mutePosition = -1

    companion object {
        const val TAG = "RemoteControlSetFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before `initView` so the first mute labels can reflect the mic state already known,
        // before any heartbeat arrives.
        heartInfo = DeviceRuntimeCoordinator.getHeartBeatData()

        // On success, ask the device for the effect state again so the slider values match what
        // the effect screen changed.
        musicEffectLauncher  = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.dispatch(RemoteControlSetIntent.GetSoundEffectState)
            }
        }
        musicStyleLauncher  = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.dispatch(RemoteControlSetIntent.GetGenreKeyIntent)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Heartbeats run only while the fragment is started, the same window in which
        // `uiStateFlow` is collected.
        viewModel.dispatch(RemoteControlSetIntent.StartHeartIntent)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(RemoteControlSetIntent.StopHeartIntent)
    }

    override fun initView() {
        super.initView()
        // Labels are built before any state arrives, so `updateMuteName` has four entries to index
        // once the mute id comes in.
        muteTrackNameList = buildFixedMuteTrackNames(heartInfo)
        binding.silentItem.setOnClickNext {
            // The current position goes with the request so the picker can preselect it; the
            // heartbeat is sent as a `Parcelable` for the same mic-dependent labels.
            muteSelectLauncher?.launch(Intent(requireContext(), SilentSettingActivity::class.java).apply {
                putExtra("mutex_position", mutePosition)
                heartInfo?.let {
                    putExtra("HEART_INFO", it as Parcelable)
                }
            })
        }
        initSoundKeyAdapter()
        // Sent after the adapter is attached, so key data that comes back has a list to fill.
        viewModel.dispatch(RemoteControlSetIntent.RemoteControlInitIntent())
        setUpSeekbarListener()
    }

    private fun setUpSeekbarListener(){
        // 空闲回调只做计数，第三次队列空闲后自动移除
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            private var count = 0
            override fun queueIdle(): Boolean {
                count++
                if (count < 3) {
                    return true
                } else {
                    return false
                }
            }
        })

        binding.musicEffectVolumeSeekbar.setOnSeekBarChangeListener(object :
            HlAdvanceSeekbar6201.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar6201,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean
            ) {
                // Updates only the label while dragging; the device is written on release.
                binding.tvVolumeNum.text = "${value.roundToInt()}dB"
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                // Only the rounded value on release is sent, one write per gesture; for example, a
                // release at 12.6 stores 13.
                val finalProgress = seekBar.getProgress().roundToInt()
                // `toMutableList` copies the list, so only the new list has the changed slot.
                // Index 4 needs `trackVol` to hold at least five entries, or this throws.
                hlAudioInVoiceEntity.trackVol = hlAudioInVoiceEntity.trackVol.toMutableList().apply {
                    this[4] = finalProgress
                }
                viewModel.dispatch(RemoteControlSetIntent.SetStreamInVolumeIntent(hlAudioInVoiceEntity))
            }

        })

        binding.commonSeekbar.setOnSeekBarChangeListener(object :
            HlAdvanceSeekbar6201.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar6201,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean
            ) {
                // The label changes only on user drags; values set from device state are labelled
                // in the `DodgeGetState` branch instead.
                if (fromUser){
                    // Slider units are tenths of a dB, so dividing by 10 gives dB; for example,
                    // progress -125 becomes -12.5 before `HlStepUtil.adjustStep`, which also gets
                    // -60 and 0.1.
                    val adjustStep =
                        HlStepUtil.adjustStep(value / 10.0f, -60f, 1 / 10.0f)
                    LogUtil.d(TAG) { "adjustStep: $adjustStep" }
                    binding.tvSeekbarNum.text = "${formatNumber(adjustStep)}dB"
                }
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) {

            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                // Same conversion as the drag label, so the value sent matches the label shown.
                val adjustStep =
                    HlStepUtil.adjustStep(seekBar.getProgress() / 10.0f, -60f, 1 / 10.0f)
                hlSoundCompressEntity.thresholdDB = adjustStep
                viewModel.dispatch(RemoteControlSetIntent.SetDodgeIntent(hlSoundCompressEntity))
            }

        })
    }

    /**
     * Whole values lose the decimal point and others keep one place: 3.0 gives "3", and -12.25
     * gives "-12.3", since HALF_UP rounds halves away from zero.
     */
    fun formatNumber(value: Float): String {
        return if (value == value.toInt().toFloat()) {
            // 整数部分，不显示小数点
            value.toInt().toString()
        } else {
            // 保留一位小数
            BigDecimal.valueOf(value.toDouble()).setScale(1, RoundingMode.HALF_UP).toString()
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection restarts each time the fragment reaches STARTED and is cancelled when
                // it stops.
                viewModel.uiStateFlow.collect {
                    when (it) {
                        is RemoteControlSetUiState.SetResponseState -> {
                            LogUtil.i(TAG) { "initObserver: SetResponseState: ${it.isSuccess}" }
                        }

                        is RemoteControlSetUiState.DodgeGetState -> {
                            LogUtil.d(TAG) { "initObserver: SideChainStateGet: ${it.data.thresholdDB}" }
                            // `apply` changes the received entity itself, setting its stream type
                            // to the accompaniment stream so later `SetDodgeIntent` writes carry
                            // it.
                            hlSoundCompressEntity = it.data.apply {
                                this.ctrlEntity = HLSoundParamEntity(
                                    streamType = DeviceControlConstant.AudioStreamType.TYPE_ACC.value
                                )
                            }
                            LogUtil.d(TAG) { "initObserver: SideChainStateGet: ${hlSoundCompressEntity.thresholdDB},${hlSoundCompressEntity.ctrlEntity.streamType}" }
                            // The reverse of the slider conversion: a threshold of -12.5 dB
                            // becomes progress -125.
                            binding.commonSeekbar.setProgress(hlSoundCompressEntity.thresholdDB * 10.0f, false)
                            binding.tvSeekbarNum.text = "${formatNumber(hlSoundCompressEntity.thresholdDB)}dB"
                        }

                        is RemoteControlSetUiState.HeartInfoState -> {
                            heartInfo = it.heartInfo
                            LogUtil.d(TAG) { "initObserver: heartInfo:${it.heartInfo.owsOnline}" }
                            // The threshold slider can only be used when `owsOnline` is true;
                            // otherwise it is dimmed to half alpha.
                            val enable = it.heartInfo.owsOnline
                            binding.commonSeekbar.isEnabled = enable
                            binding.commonSeekbar.alpha = if (enable) 1F else 0.5F
                            // Labels are rebuilt because the mic flags in the new heartbeat can
                            // change the vocal track names; the current position is then shown
                            // again.
                            muteTrackNameList.clear()
                            muteTrackNameList.addAll(buildFixedMuteTrackNames(heartInfo))
                            updateMuteName(mutePosition)
                        }

                        is RemoteControlSetUiState.RemoteControlState -> {
                            LogUtil.i(TAG) { "initObserver: muteId = ${it.data.muteTrackId}" }
                            // The device's mute track id becomes the shared position used by the
                            // picker and the label.
                            mutePosition = it.data.muteTrackId
                            updateMuteName(mutePosition)
                        }

                        is RemoteControlSetUiState.StreamInVolumeState -> {
                            // A new entity is built from the three received lists, so later edits
                            // change this copy.
                            hlAudioInVoiceEntity = HLAudioInVoiceEntity(
                                it.data.trackVol,
                                it.data.trackMute,
                                it.data.trackSolo
                            )
                            LogUtil.d(TAG) { "initObserver: updateVolumeProgress: ${it.data.trackVol[3]},${it.data.trackVol[4]}" }
                            // Index 4 drives this slider, matching the slot written in
                            // `onStopTrackingTouch`.
                            binding.musicEffectVolumeSeekbar.setProgress(it.data.trackVol[4].toFloat(), false)
                            binding.tvVolumeNum.text = "${it.data.trackVol[4].toInt()}dB"
                        }

                        is RemoteControlSetUiState.SetAudioStreamState -> {
                            LogUtil.d(TAG) { "initObserver: SetAudioStreamState: ${it.isSuccess}" }
                        }

                        is RemoteControlSetUiState.ProfessionMusicStyleState -> {
                            LogUtil.d(TAG) {
                                "initFlow: track1Name: ${it.proData.track1Name}, track2Name: ${it.proData.track2Name},track3Name: ${it.proData.track3Name}, track4Name: ${it.proData.track4Name}"
                            }

                            // The style names are only logged; the list is rebuilt from
                            // `heartInfo` alone, then the current label is shown again.
                            muteTrackNameList.clear()
                            muteTrackNameList.addAll(buildFixedMuteTrackNames(heartInfo))
                            updateMuteName(mutePosition)
                        }

                        is RemoteControlSetUiState.SetVolumeChannelIntent -> {
                            volumeKeyAdapter.updateDataListByCategory()
                        }

                        is RemoteControlSetUiState.GetMusicStyleKeyInfoState -> {
                            val genreTypeList = it.genreKeyList
                            LogUtil.d(TAG) { "genreTypeList1:$genreTypeList" }
                            volumeKeyAdapter.updateDataList(genreTypeList)
                        }

                        else -> {}
                    }
                }
            }
        }
        muteSelectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            LogUtil.d(TAG) { "initObserver: muteSelectLauncher: $result" }
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // The picker returns both the label text and the position; a missing position
                // extra falls back to -1.
                returnedValue = data?.getStringExtra("mutex_data")
                val mPosition = data?.getIntExtra("mutex_position", -1)
                binding.silentItem.setValue(returnedValue)
                mutePosition = mPosition ?: -1
                LogUtil.d(TAG) { "mutePosition: mutePosition: $mutePosition" }
            }
        }
    }

    override fun onFragmentDataInit() {

    }

    private fun initSoundKeyAdapter(){
        binding.rvRemoteControlKey.apply {
            adapter = volumeKeyAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(VerticalItemDecoration(SizeUtils.dp2px(8F)))
        }
        volumeKeyAdapter.setOnReplaceClickListener { position, item ->
            LogUtil.d("RemoteControlSetFragment") { "点击了位置 $position 的更换按钮，数据: $item" }
            // Positions above 5 are music-style keys, and `position - 6` is their key type
            // (position 7 gives 1). A login check runs first, and if it returns false no screen
            // opens.
            if (position > 5){
                lifecycleScope.launch {
                    val checkAndRefreshLogin = PresetSyncCoordinator.checkAndRefreshLogin(true)
                    if (checkAndRefreshLogin){
                        val goIntent = Intent(requireActivity(), MusicStyleChangeActivity::class.java)
                            .apply {
                                putExtra("remote_music_style_key_type",position - 6)
                                putExtra("MUSIC_STYLE_ID",item.channelId)
                            }
                        musicStyleLauncher.launch(goIntent)
                    }
                }

            }else{
                // Effect keys 0..5 prefer the non-blank name of the tone file at the same index,
                // and fall back to the item's own name.
                val displayName = SoundHelper.getToneFileInfos().getOrNull(position)?.name
                    ?.takeIf { it.isNotBlank() }
                    ?: item.name
                MusicEffectChangeActivity.startWithLauncher(
                    requireContext(),
                    musicEffectLauncher,
                    displayName,
                    item.channelId,
                    position
                )
            }
        }
    }

    /**
     * Only 0..3 and in-range indexes show a name, for example 2 gives the instrument label. Any
     * other value, including -1, clears the label and sets the analytics name to "".
     */
    fun updateMuteName(num: Int){
        if (num in 0..3 && muteTrackNameList.size > num) {
            val trackName = muteTrackNameList[num].silentTrackName
            binding.silentItem.setValue(trackName)
            C6201AnalyticsReporter.updateRemoteMuteTrackName(C6201AnalyticsReporter.remoteMuteTrackLabel(num))
        } else {
            binding.silentItem.setValue("")
            C6201AnalyticsReporter.updateRemoteMuteTrackName("")
        }
    }

    /**
     * Always returns four entries in the order vocal one, vocal two, instrument, accompaniment,
     * matching positions 0..3. Two-mic mode needs both mics online, and a null heartbeat counts as
     * false.
     */
    private fun buildFixedMuteTrackNames(heartInfo: HLSoundHeartEntity?): MutableList<SilentSetting> {
        val heart = heartInfo
        val inTwoMode = heart?.mic1Online == true && heart.mic2Online
        return mutableListOf(
            SilentSetting(C6201TrackLabels.vocalTrackOne(requireContext(), inTwoMode)),
            SilentSetting(C6201TrackLabels.vocalTrackTwo(requireContext(), inTwoMode)),
            SilentSetting(getString(R.string.volume_instrument_tab)),
            SilentSetting(getString(R.string.volume_accompaniment))
        )
    }

}
