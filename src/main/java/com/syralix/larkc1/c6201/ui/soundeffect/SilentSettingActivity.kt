/*
 * Lets the user pick one of four fixed tracks to mute, sends the chosen index to the device
 * through the view model, and hands the chosen label and index back to the caller. The starting
 * index and heartbeat status come from the launching intent. The view model's state flow rebuilds
 * the list whenever profession music style data or a new heartbeat arrives. Each rebuild creates
 * four fresh entries from the heartbeat, then fillterDataByHeart marks unconnected sources offline
 * and passes the list to the adapter. The pick stays in fields until the toolbar back button or
 * system back finishes the activity.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.application.common.base.InitDataIntent
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ActivitySilentSettingsBinding
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.SilentSettingAdapter
import com.syralix.larkc1.c6201.ui.soundeffect.model.SilentSetting
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.SilentSettingIntent
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.SilentSettingUiState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.SilentSettingViewModel
import com.syralix.larkc1.c6201.util.C6201TrackLabels
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.data.HLSetRemoteEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

@Route(path = "/c6201/soundeffect/silent-setting")
class SilentSettingActivity : BaseUSBActivity<ActivitySilentSettingsBinding, SilentSettingViewModel>(
    ActivitySilentSettingsBinding::inflate
) {

    companion object {
        const val TAG = "SilentSettingActivity"
    }

    private val silentAdapter = SilentSettingAdapter()

    /**
     * 选中位置
     */
    var selectMutePosition = -1

    /**
     * Label of the last clicked entry; it stays null until a click, and while it is null finishing
     * sets no result, so the caller gets Android's default cancelled result.
     */
    private var selectedData: String? = null

    /**
     * 通道名称
     */
    private var muteTrackNameList: MutableList<SilentSetting> = mutableListOf()

    var heartInfo: HLSoundHeartEntity? = null

    /**
     * Makes fillterDataByHeart mark entries and update the adapter once per rebuilt list; both
     * rebuild paths in initFlow reset it to false first.
     */
    var setOnlineState = false

    override fun initView() {
        // Holds -1 when the caller passed no index; initFlow later pushes this same value to the
        // adapter as the selection.
        selectMutePosition = intent.getIntExtra("mutex_position", -1)
        heartInfo = intent.getParcelableExtra<HLSoundHeartEntity>("HEART_INFO")

        // A null heartbeat here gives the single-mic labels for both vocal entries.
        muteTrackNameList = buildFixedMuteTrackNames(this.heartInfo)

        viewModel.dispatch(InitDataIntent())

        val recyclerView = binding.rvVocalTrackGet
        recyclerView.adapter = silentAdapter
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        binding.layoutNoSoundTrack.ivMusicStyleNoNet.setImageResource(R.drawable.ic_bottom_no_frequent_music)
        binding.layoutNoSoundTrack.tvStatus.text =
            getString(com.syralix.larkc1.shared_resource.R.string.no_online_track)

        // 点击事件监听
        setUpMuteTrackClickListener()

        // 返回键监听
        setUpReturnButtonClickListener()
    }

    // 设置返回按钮点击事件
    private fun setUpReturnButtonClickListener() {
        binding.tbMuteSet.leftView.setOnClickListener {
            finishActivity()
        }
    }
    private fun finishActivity(){
        if (selectedData != null) {
            LogUtil.i(TAG, messageBuilder = { "initView: 选中的数据: $selectedData" })
            val resultIntent = Intent()
            // The keys match the ones read in initView, so the caller receives the label and index
            // under the extra names it used to start this screen.
            resultIntent.putExtra("mutex_data", selectedData)
            resultIntent.putExtra("mutex_position", selectMutePosition)
            setResult(RESULT_OK, resultIntent)
        } else {
            LogUtil.i(TAG, messageBuilder = { "initView: 未选中数据" })
        }
        finish()
    }

    override fun onBackPressed() {
        finishActivity()
        // finishActivity has already set any result and called finish before the default back
        // handling runs.
        super.onBackPressed()
    }

    // 设置静音轨道点击事件监听
    private fun setUpMuteTrackClickListener() {
        silentAdapter.onItemSelectedListener = { _muteTrackName, position ->
            LogUtil.i(TAG, messageBuilder = { "initView: 选中: ${_muteTrackName.silentTrackName}" })
            selectedData = _muteTrackName.silentTrackName
            selectMutePosition = position
            // 发送mute选中
            viewModel.dispatch(SilentSettingIntent.SetRemoteControlIntent(HLSetRemoteEntity(selectMutePosition)))
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and resumes on return, and
            // each emission rebuilds the whole list.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect {
                    if (it is SilentSettingUiState.ProfessionMusicStyleState) {
                        LogUtil.d(
                            TAG, messageBuilder = {
                                "initFlow: track1Name: ${it.proData.track1Name}, " +
                                        "track2Name: ${it.proData.track2Name}," +
                                        "track3Name: ${it.proData.track3Name}, " +
                                        "track4Name: ${it.proData.track4Name}"
                            }
                        )
                        // 重建列表
                        muteTrackNameList.clear()
                        muteTrackNameList.addAll(buildFixedMuteTrackNames(heartInfo))
                        setOnlineState = false

                        // The selection is restored on the adapter before fillterDataByHeart
                        // passes it the rebuilt data.
                        silentAdapter.setSelectedPosition(selectMutePosition)
                        fillterDataByHeart()
                    } else if (it is SilentSettingUiState.HeartInfoState) {
                        // 重建列表
                        this@SilentSettingActivity.heartInfo = it.heartInfo
                        muteTrackNameList.clear()
                        muteTrackNameList.addAll(buildFixedMuteTrackNames(heartInfo))
                        setOnlineState = false
                        fillterDataByHeart()
                    }
                }
            }
        }
    }

    private fun buildFixedMuteTrackNames(heartInfo: HLSoundHeartEntity?): MutableList<SilentSetting> {
        // Dual-mic labels apply only when a heartbeat exists and both mics report online; for
        // example, mic1 online and mic2 offline gives single-mic labels.
        val isDualMic = heartInfo != null && heartInfo.mic1Online && heartInfo.mic2Online
        return mutableListOf(
            // 人声1
            SilentSetting(
                C6201TrackLabels.vocalTrackOne(this@SilentSettingActivity, isDualMic)
            ),
            // 人声2
            SilentSetting(
                C6201TrackLabels.vocalTrackTwo(this@SilentSettingActivity, isDualMic)
            ),
            // 乐器
            SilentSetting(getString(com.syralix.larkc1.shared_resource.R.string.volume_instrument_tab)),
            // 伴奏
            SilentSetting(getString(com.syralix.larkc1.shared_resource.R.string.volume_accompaniment))
        )
    }

    /**
     * 根据链接状态过滤数据
     */
    private fun fillterDataByHeart() {
        LogUtil.d(
            TAG, messageBuilder = { "heartInfo:" + this@SilentSettingActivity.heartInfo }
        )
        val heartInfo = this@SilentSettingActivity.heartInfo
        // With no heartbeat nothing is passed to the adapter; the size check keeps the index
        // writes below within the four fixed entries.
        if (heartInfo != null && !setOnlineState && muteTrackNameList.size == 4) {
            setOnlineState = true

            if (!heartInfo.mic1Online) {
                muteTrackNameList[0].online = false
            }
            if (!heartInfo.mic2Online) {
                muteTrackNameList[1].online = false
            }
            // The instrument entry counts as offline when conn35Online is false or conn35DirOut is
            // true.
            if (!heartInfo.conn35Online || heartInfo.conn35DirOut) {
                muteTrackNameList[2].online = false
            }
            if (!heartInfo.owsOnline) {
                muteTrackNameList[3].online = false
            }

            silentAdapter.updateDataList(muteTrackNameList)

            // The list holds four entries at this point, so the empty-state layout is hidden here.
            binding.layoutNoSoundTrack.root.visibility = if (muteTrackNameList.isNotEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
    }


}
