/*
 * Drives the sound-effect screen: it loads paged effect asset lists from the server and writes a
 * chosen effect file to the device as a tone. A write runs download, then init command, then
 * numbered packets seq 1..lastSeq, each acknowledged by the device, then a write-done carrying a
 * CRC16 of the whole file. isToneFileWriting opens the session and gates every tone response. A
 * 10-second timer ends the session if the device stops answering, and each way of ending restarts
 * the heartbeat that was stopped before init. Other device notifications are forwarded as UI
 * states, and device-reported tone files are cached through SoundHelper.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import com.syralix.component.audio_player.manager.AudioPlayerManager
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import kotlinx.coroutines.delay
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.syralix.application.common.base.IUiState
import com.syralix.application.common.util.ExternalFileManager
import com.syralix.application.common.util.FileUtils
import com.syralix.application.httpcommon.download.DownLoadManager
import com.syralix.application.httpcommon.download.DownloadListener
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.soundeffect.MusicEffectRepository
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.MusicEffectAssetsItemWithState
import com.syralix.larkc1.c6201.ui.soundeffect.contract.MusicChangeIntent
import com.syralix.larkc1.c6201.ui.soundeffect.manage.MusicEffectRemoteManager
import com.syralix.larkc1.c6201.ui.soundeffect.manage.MusicEffectRequestManager
import com.syralix.larkc1.c6201.ui.soundeffect.state.SoundHelper
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState.DeviceInfoState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState.HeartInfoState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState.SetAudioStreamState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState.SetMusicEffectListState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState.ShowLoadingState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState.StreamInVolumeState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState.ToneFileState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState.ToneFileWrite
import com.syralix.larkc1.c6201.util.BaseApplication
import com.syralix.larkc1.c6201.util.CrcCalculator
import com.syralix.larkc1.c6201.util.TonePacketCalculator
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneEntityContent
import com.syralix.protocol.core.sound.data.HlAgreeToneFileAppEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneFileWriteDoneEntity
import com.syralix.protocol.core.sound.data.HlAgreeToneInitEntity
import com.syralix.protocol.core.sound.data.HlToneFileStateResponse
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

/**
 * Fixed order: switch record/play to NORMAL_EVT, pause local playback, suspend for resetDelayMs
 * (100 ms by default), then stop the heartbeat and send init last. Callers pass the heartbeat and
 * init actions as lambdas.
 */
suspend fun prepareBeforeToneWriteStart(
    sender: ProtocolSender6201,
    pauseLocalPlayback: () -> Unit = { AudioPlayerManager.pause() },
    stopHeartBeat: () -> Unit,
    sendInitCommand: () -> Unit,
    resetDelayMs: Long = RECORD_MODE_RESET_DELAY_MS
) {
    sender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
    pauseLocalPlayback()
    delay(resetDelayMs)
    stopHeartBeat()
    sendInitCommand()
}

private const val RECORD_MODE_RESET_DELAY_MS = 100L


class MusicEffectChangeViewModel : BaseViewModel6201<MusicChangeIntent>() {
  private val musicStyleManage = MusicEffectRemoteManager()
  /**
   * Tone slot being written; -1 until bindSoundEffectInit sets it.
   */
  var toneId = -1
  /**
   * 1-based number of the packet in flight; set to 1 on init success and again after the last
   * packet is acknowledged.
   */
  var seq = 1
  /**
   * Total packet count taken from calculator; the packet whose ack equals this number triggers
   * write-done.
   */
  var lastSeq = 1
  /**
   * True from bindSoundEffectInit until failure, timeout or the done response; tone responses
   * arriving while false are dropped.
   */
  internal var isToneFileWriting = false
  var musicStyle: MusicStyleAssetsListRows? = null

  /** 音效写入响应超时监测（10 秒） */
  private var soundResponseJob: Job? = null

  /** seq of the packet whose response the running timeout is waiting for */
  private var timedSeq = 0

  /**
   * Holds the cached file data for the current write; filled in onFinish and cleared in onCleared.
   */
  var calculator = TonePacketCalculator()

  /**
   * Guards getMusicEffectList so overlapping requests are dropped rather than queued.
   */
  private var isLoading = false

  /**
   * Result of the last successful page; only blocks requests with pageNum above 1.
   */
  private var hasMoreData = true

  /**
   * Captured at construction, so isOnMainThread reports the thread the ViewModel was built on.
   */
  private val mainThreadId = Thread.currentThread().id
  /**
   * Construction time in milliseconds; used only to tell instances apart in logs.
   */
  private val instanceId = System.currentTimeMillis()
  private var instanceCount = 0

  init {
    instanceCount++
    logWithThread(
      TAG,
      "ViewModel实例创建 - ID: $instanceId, 计数: $instanceCount"
    )
  }

  private fun isOnMainThread(): Boolean = Thread.currentThread().id == mainThreadId

  private fun getThreadInfo(): String {
    val thread = Thread.currentThread()
    return "Thread[${thread.name}, id=${thread.id}, isMain=${isOnMainThread()}]"
  }

  /**
   * Appends the instance id and current thread details to every message so interleaved logs can be
   * traced.
   */
  internal fun logWithThread(tag: String, message: String) {
    LogUtil.d(tag) { "$message | 实例ID: $instanceId | ${getThreadInfo()}" }
  }

  /**
   * Intents not listed here are ignored.
   */
  override suspend fun handleUserIntent(intent: MusicChangeIntent) {
    when (intent) {
      is MusicChangeIntent.SetSoundEffectIntent -> bindSoundEffectInit(intent.listRows, intent.toneId)
      is MusicChangeIntent.GetSoundEffectStateIntent -> getSoundEffectState()
      is MusicChangeIntent.GetEffectListIntent -> getMusicEffectList(
        intent.pos,
        intent.pageNum,
        intent.musicEffectCategoryId,
        intent.musicEffectName
      )
      else -> Unit
    }
  }

  /**
   * Emits the cached list first (memory, else SP) so the UI has data at once, then asks the
   * device; its reply comes back as ToneStateResponseData.
   */
  private fun getSoundEffectState() {
    val localToneFileInfos = SoundHelper.getToneFileInfos()
    LogUtil.d(TAG) { "localToneFileInfos:$localToneFileInfos" }
    sendUiState { (ToneFileState(HlToneFileStateResponse(localToneFileInfos))) }
    obtainMessenger().getHlAgreeToneState()
  }


  override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
    when (result) {
      is ProtocolData.HeartBeatData -> {
        sendUiState { _ -> HeartInfoState(result.heartBeatData) }
      }

      is ProtocolData.DeviceInfoData -> {
        // The device info list in DeviceRuntimeCoordinator is updated inside the state builder,
        // when the state is produced.
        sendUiState { _ ->
          DeviceRuntimeCoordinator.updateDeviceInfoList(result.deviceInfoData)
          DeviceInfoState(result.deviceInfoData)
        }
      }

      is ProtocolData.HlAudioStreamInVolumeSet -> {
        sendUiState { _ -> StreamInVolumeState(result.value) }
      }

      is ProtocolData.SetAudioStreamData -> {
        sendUiState { _ -> SetAudioStreamState(result.isSuc) }
      }

      is ProtocolData.ToneWriteInitResponseData -> {
          // Late init replies after a timeout or failure are ignored here.
          if(!isToneFileWriting){
              return
          }
          viewModelScope.launch {
          logWithThread(TAG, "初始化返回的完整内容:$result")
          logWithThread(TAG, "curPath:${curFile}")
          if (result.isSuc) {
              logWithThread(TAG, "初始化完成,准备写入 file2 ==null:${curFile == null}")
              seq = 1
              // A null path sends nothing; the timer started in onFinish then ends the session
              // after 10 s.
              curPath?.let {
                  // Sends packet 1, which starts a fresh timer because timedSeq was set to 0
                  // before init.
                  bindSoundEffectKeyWrite()
              }

          } else {
              // Init rejected: the session is closed and the heartbeat resumed before reporting
              // failure.
              isToneFileWriting = false
              stopSoundResponseTimer()
              startHeartLoop()
              sendUiState { _ -> ToneFileWrite(false, "") }
          }
      }
      }

      is ProtocolData.ToneWriteResponseData -> {
          if(!isToneFileWriting){
              return
          }
          // A non-zero code resends the same seq. The running timer is kept, so repeated
          // rejections of one packet end after 10 s in total.
          if (result.code != 0) {
              bindSoundEffectKeyWrite()
              LogUtil.d(TAG) { "writeFailed code: ${result.code}" }
          } else {
              // With lastSeq = 3, acks for 1 and 2 advance seq to 2 and 3, and the ack for 3 sends
              // write-done.
              if (seq == lastSeq)
              {
                  LogUtil.d(TAG) { "seq: $seq  lastSeq:$lastSeq" }
                  sendWriteDone()
                  seq =1
              }else{
                  seq += 1
                  bindSoundEffectKeyWrite()
              }

          }
      }

      is ProtocolData.ToneWriteDoneResponseData -> {
          if(!isToneFileWriting){
              return
          }
          // Any done reply ends the session; it counts as success only when code is 0.
          isToneFileWriting = false
          stopSoundResponseTimer()
          startHeartLoop()
          LogUtil.e(TAG) { "ToneWriteDoneResponseData :: ${result.code}" }
          sendUiState { _ -> ToneFileWrite(result.code == 0, "") }
      }

      is ProtocolData.ToneStateResponseData -> {
        // The device's list replaces both the SoundHelper memory and SP copies before the UI sees
        // it.
        SoundHelper.setToneFileInfos(result.data.toneFileInfos)
        sendUiState { _ -> ToneFileState(result.data) }
      }
    }
  }


  /**
   * Cancelling the timer keeps onSoundResponseTimeout from running after the ViewModel is gone.
   */
  override fun onCleared() {
    logWithThread(TAG, "onCleared :")
    calculator.clearCache()
    soundResponseJob?.cancel()
    super.onCleared()
  }

  private suspend fun getMusicEffectList(
    position: Int,
    pageNum: Int,
    tCategoryId: String? = null,
    musicEffectName: String? = null,
  ) {
    // The request is dropped, not deferred, so a caller must retry after the current load ends.
    if (isLoading) {
      LogUtil.i(LIST_TAG) { "请求被忽略(正在加载中): pos=$position pageNum=$pageNum categoryId=$tCategoryId" }
      return
    }
    isLoading = true

    // 判断是加载更多还是刷新
    val isLoadMore = pageNum > 1

    LogUtil.i(LIST_TAG) { "开始请求音效列表: pos=$position pageNum=$pageNum categoryId=$tCategoryId name=$musicEffectName isLoadMore=$isLoadMore" }

    // 如果没有更多数据且是加载更多，直接返回
    if (!hasMoreData && isLoadMore) {
      LogUtil.i(LIST_TAG) { "没有更多数据，忽略加载更多: pageNum=$pageNum" }
      // The flag must be reset on this early return, or every later request would be ignored.
      isLoading = false
      return
    }

    // Positions 0-3 with a blank category take the channelId at that index of the category list;
    // the list is fetched from the repository only when the cached one is empty.
    var categoryId = tCategoryId
    // 前4个按键（位置 0-3）未指定类别时，根据类别列表映射
    if (position < MAX_CATEGORY_SIZE && categoryId.isNullOrEmpty()) {
      var categoryList = SoundHelper.getCategoryList()
      if (categoryList.isEmpty()) {
        // If the repository also returns nothing, the cache stays empty and the fetch repeats on
        // the next such request.
        SoundHelper.setCategoryList(MusicEffectRepository().getCategoryList())
        categoryList = SoundHelper.getCategoryList()
      }
      if (position < categoryList.size) {
        // For example, position 2 with three categories takes the third channelId; with only two
        // categories it stays null.
        categoryId = categoryList[position].channelId
        LogUtil.i(LIST_TAG) { "按键位置回填类别: pos=$position cId=$categoryId caList=${categoryList.map { it.channelId }}" }
      } else {
        LogUtil.i(LIST_TAG) { "类别列表为空，categoryId 保持 null 将拉取全部素材: pos=$position" }
      }
    }

    // 类别为空时拉取全部素材
    val isSearch = categoryId == null || TextUtils.isEmpty(categoryId)
    // A blank categoryId sets the flag that asks for all assets instead of one category.
    val request = MusicStyleAssetsListRequest(MusicEffectRequestManager.musicStyleChannelCode,
        categoryId,
        isSearch, pageNum)
    LogUtil.i(LIST_TAG) {
        "请求参数: channelCode=${MusicEffectRequestManager.musicStyleChannelCode} categoryId=$categoryId includeAllAssets=$isSearch pageNum=$pageNum"
    }

    // 只有刷新时才显示加载状态
    if (!isLoadMore) {
      // The spinner is shown only on refresh but hidden on every outcome, including load-more.
      sendUiState { ShowLoadingState(true) }
    }

    val response = musicStyleManage.getMusicEffectList(request)
    if (response.isSuccess()) {
        LogUtil.d(TAG) { "getMusicEffectListByCategoryId success: ${response.data}" }
        LogUtil.d(TAG) { "musicEffectName = $musicEffectName" }

        val data =
          response.data?.rows ?: ArrayList<MusicStyleAssetsListRows>()
        // Pages are taken as 20 rows: pageNum 2 with total 45 gives 40 < 45, so more remains;
        // pageNum 3 gives 60, so none.
        val total = response.data?.total?.toInt() ?: 0

        // 判断是否还有更多数据
        hasMoreData = (pageNum * 20 < total)

        LogUtil.i(LIST_TAG) { "列表响应成功: 本页=${data.size} total=$total hasMoreData=$hasMoreData isLoadMore=$isLoadMore pageNum=$pageNum" }

        // 查找选中项的位置
        val selectedPosition =
          data.withIndex().find { (_, ch) ->
            LogUtil.d(TAG) { "assetName = $ch.assetName" }
            LogUtil.d(TAG) { "ch = $ch" }
            // The first row whose name equals musicEffectName is selected; -1 when none matches or
            // the page is empty.
            ch.assetName == musicEffectName
          }?.index ?: -1

        sendUiState { ShowLoadingState(false) }

        // 构建 UI 状态列表
        sendUiState {
          // The list is built when the state is produced; on load-more no row is marked selected,
          // though the position is still sent.
          val list = buildUiStateList(data, selectedPosition, isLoadMore)
          LogUtil.i(LIST_TAG) { "下发列表状态: isLoadMore=$isLoadMore 本页=${list.size} hasMore=$hasMoreData" }
          SetMusicEffectListState(
            selectedPosition,
            isLoadMore,
            hasMoreData,
            list
          )
        }

    } else {
        LogUtil.e(LIST_TAG) { "列表请求失败: pageNum=$pageNum categoryId=$categoryId isLoadMore=$isLoadMore detail=$response" }
        sendUiState { ShowLoadingState(false) }
        sendUiState {
          // On failure the list is empty and hasMoreData keeps its previous value.
          SetMusicEffectListState(
            -1,
            isLoadMore,
            hasMoreData,
            ArrayList()
          )
        }
    }
    // Reached after both success and failure, so the next request can run.
    isLoading = false
  }

  /**
   * Set from the downloaded file in onFinish; packet and CRC generation return early or yield 0
   * while this is null.
   */
  var curFile: File? = null
  var curPath: String? = null
  /**
   * Opens the write session before the download starts, so tone responses are accepted from this
   * point.
   */
  private fun bindSoundEffectInit(style: MusicStyleAssetsListRows, toneId: Int) {
    val soundPath =
      ExternalFileManager.getSoundEffectsDirectory(BaseApplication.myApplication!!).toString()
    isToneFileWriting = true
    musicStyle = style
    this.toneId = toneId
    // The download result arrives through the listener; only onFinish continues the write, and
    // onFail closes it.
    DownLoadManager.getInstance().loadCheckFile(style.fileUrl, soundPath, object :
      DownloadListener {
      override fun onStart() {
        logWithThread(
          TAG,
          "onStart FilePath:" + soundPath + "  url:" + style.fileUrl + " bind toneId: $toneId"
        )
      }

      override fun onFinish(path: String) {
        logWithThread(
          TAG,
          "onFinish:FilePath:" + path + "  url:" + style.fileUrl + " bind toneId: $toneId"
        )
        viewModelScope.launch {
          curFile = FileUtils.getFileByPath(path)
          curPath = path
          logWithThread(TAG, "curPath:$curPath")
          // Nothing has been stopped yet on this path, so the session only needs closing and
          // failure reporting.
          if (!FileUtils.isFileExists(curPath)) {
            isToneFileWriting = false
            sendUiState { ToneFileWrite(false, "") }
            return@launch
          }
          val size = FileUtils.getFileLength(path)

          val hlAgreeToneEntity = HlAgreeToneInitEntity().apply {
              this.toneId = toneId
              fileSize = size.toInt()
          }

          // Carries the asset id, type and name of musicStyle; it is handed to calculator with the
          // file.
          val fileAppInfo = this@MusicEffectChangeViewModel.getAppFileInfo()
          curPath?.let {
              calculator.initializeFileCache(it,fileAppInfo)
          }
          // Must follow initializeFileCache, since the packet count comes from the data just
          // cached.
          lastSeq = calculator.getTotalPackets()
          LogUtil.d(TAG) { "lastSeq:$lastSeq" }
          val messenger = this@MusicEffectChangeViewModel.obtainMessenger()
          // The heartbeat is stopped before the init message is sent, and it is restarted when
          // the write session ends.
          timedSeq = 0
          // This timer covers the wait for the init reply; timedSeq = 0 makes sure packet 1 starts
          // its own timer.
          resetSoundResponseTimer()
          prepareBeforeToneWriteStart(
            messenger,
            stopHeartBeat = { DeviceRuntimeCoordinator.stopHeartBeat() },
            sendInitCommand = { messenger.initHlAgreeTone(hlAgreeToneEntity) }
          )
          logWithThread(TAG, "file1 ==null:${curFile == null}")


        }
      }

      // The heartbeat was not stopped yet, so only the flag and a failure state are needed.
      override fun onFail(errorInfo: String) {
        logWithThread(TAG, "onFail:$errorInfo")
        isToneFileWriting = false
        sendUiState { ToneFileWrite(false, "") }
      }

      override fun onProgress(progress: Int) {}
    })
  }

  /**
   * Sends the final message naming toneId and the whole-file CRC; the done reply is handled in
   * handleNotification.
   */
  fun sendWriteDone(){
      // The response timer is restarted before write-done is sent. If no done reply comes, the
      // timeout ends the write session.
      resetSoundResponseTimer()
      val doneEntity = HlAgreeToneFileWriteDoneEntity().apply {
        toneId = this@MusicEffectChangeViewModel.toneId
        crc16 = getCrc16()
      }
      obtainMessenger().writeHlAgreeToneDone(doneEntity)
  }


  /**
   * Returns 0 without a file; otherwise it runs CRC16 over the full data built by calculator, not
   * over any single packet.
   */
  private fun getCrc16(): Int {
    if (curFile == null) return 0
      return  calculator.generateTotalFileData().let {
          CrcCalculator.crc16Compute2(it, it.size)
      }
  }

  /**
   * Builds and sends packet seq from the cached file; returns without sending or timing when
   * curFile is null.
   */
  private fun bindSoundEffectKeyWrite() {
    logWithThread(TAG, "file3 ==null:${curFile == null}")
    if (curFile == null) return
    val dataByteArray = calculator.generatePacketData(seq)
    logWithThread(TAG, "seq: $seq  dataByteArray:${dataByteArray.size}")
    val content = HlAgreeToneEntityContent(toneId, seq, dataByteArray.size, dataByteArray)
    obtainMessenger().writeHlAgreeTone(content)
    // Each new packet starts the 10 second timeout, so the limit applies per packet and not to
    // the whole file. A resend of the same seq keeps the running timeout.
    if (soundResponseJob?.isActive != true || timedSeq != seq) {
      // For example, resending seq 4 keeps the running timer, while sending seq 5 starts a new 10
      // s wait.
      timedSeq = seq
      resetSoundResponseTimer()
    }
  }

  /** 发送音效数据后开始计时，超时未收到响应则进入超时处理 */
  private fun resetSoundResponseTimer() {
    // Cancelling first keeps at most one timer alive.
    soundResponseJob?.cancel()
    // Launched in viewModelScope so it is cancelled with the ViewModel.
    soundResponseJob = viewModelScope.launch {
      delay(10_000)
      onSoundResponseTimeout()
    }
  }

  private fun stopSoundResponseTimer() {
    soundResponseJob?.cancel()
  }

  /** 10 秒未收到音效响应时：打印错误日志、结束写入并回调失败状态 */
  private fun onSoundResponseTimeout() {
    // No message goes to the device here; responses arriving later are dropped because the flag is
    // now false.
    LogUtil.e(TAG) { "音效写入响应超时，10秒内未收到设备回应，seq: $seq" }
    isToneFileWriting = false
    startHeartLoop()
    sendUiState { ToneFileWrite(false, "") }
  }

  /**
   * Fields stay at their defaults when musicStyle is null.
   */
  internal fun getAppFileInfo(): HlAgreeToneFileAppEntity {
    return HlAgreeToneFileAppEntity().apply {
      this@MusicEffectChangeViewModel.musicStyle?.let {
        id = it.assetId
        category = it.assetType.toString()
        name = it.assetName
      }
    }
  }

  /**
   * The nested states implement IUiState directly; the sealed class only groups them.
   */
  sealed class MusicEffectUiState {
    /**
     * position is -1 when no row is selected.
     */
    class SetMusicEffectListState(
      val position: Int,
      val isLoadMore: Boolean = false,
      val hasMore: Boolean = false,
      val uiStateList: List<MusicEffectAssetsItemWithState> = ArrayList(),
    ) : IUiState

    class SetResponseState(val isSuccess: Boolean) : IUiState

    class ToneFileState(val data: HlToneFileStateResponse) : IUiState

    class DeviceInfoState(val deviceInfo: HLSoundDeviceInfoEntity) :
      IUiState

    class HeartInfoState(val heartInfo: HLSoundHeartEntity) :
      IUiState

    class StreamInVolumeState(val data: HLAudioInVoiceEntity) :
      IUiState

    class SetAudioStreamState(val isSuccess: Boolean) :
      IUiState

    class ShowLoadingState(val isShow: Boolean) : IUiState

    class ToneFileWrite(val isSuccess: Boolean, val writeResult: String) : IUiState
  }

  /**
   * On refresh only the row at selectedPosition is marked; load-more rows are all unselected, so
   * an earlier selection is kept.
   */
  private fun buildUiStateList(
    dataList: List<MusicStyleAssetsListRows>,
    selectedPosition: Int,
    isLoadMore: Boolean
  ): MutableList<MusicEffectAssetsItemWithState> {
    return if (isLoadMore) {
      dataList.map { MusicEffectAssetsItemWithState(it, false, false) }.toMutableList()
    } else {
      dataList.mapIndexed { index, item ->
        MusicEffectAssetsItemWithState(item, index == selectedPosition, false)
      }.toMutableList()
    }
  }

  companion object {
    private const val LIST_TAG = "MusicEffectList"
    /**
     * Positions 0 to 3 are the ones mapped to categories when no category is given.
     */
    private const val MAX_CATEGORY_SIZE = 4
  }
}
