/*
 * Runs a feedback form where the user picks a problem type, writes a description of up to 1000
 * characters and an optional contact of up to 50, attaches up to five images or videos, and can
 * choose a product model and opt into sending app logs. Submitting calls getUploadConfig, which
 * opens a numbered upload session. If logs are opted in, they are zipped and uploaded first. Then
 * each media file not yet uploaded gets an upload policy from HGet and is posted to the returned
 * host, and the collected request IDs go into an AddBean sent through getFeedbackBean. Every
 * asynchronous callback checks isActiveUploadSession, so results from a superseded or failed
 * session are dropped. After a successful submit, the log report is sent with the returned ticket
 * number and the success overlay is shown.
 */
package com.syralix.feedback.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ActivityQuestionFeedbackBinding
import com.syralix.feedback.adapter.GridPhotoAdapter
import com.syralix.feedback.adapter.GridProblemTypeAdapter
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.dialog.LoadingDialog
import com.syralix.feedback.dialog.PhotoLimitDialog
import com.syralix.feedback.dialog.ProductModelDialog
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.AddBean
import com.syralix.feedback.http.entites.LogPackageInfo
import com.syralix.feedback.http.entites.LogReportAppRequest
import com.syralix.feedback.http.entites.UploadPolicyResponse
import com.syralix.feedback.manager.QuestionFeedbackManager
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.feedback.util.GridSpaceItemDecoration
import com.syralix.feedback.util.ProductModel
import com.syralix.feedback.util.feedbackThemeColor
import com.syralix.feedback.util.getName
import com.syralix.feedback.viewmodel.ProblemFeedbackViewModel
import com.syralix.feedback.viewmodel.TypeMessageEvent
import com.syralix.photopicker.PhotoPicker
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LinearSpacingItemDecoration

/**
 * Implements the problem-type adapter's selection listener, so onItemSelected can set
 * isItemSelected and restyle the submit button.
 */
class QuestionFeedBackActivity :
    BaseActivity<ActivityQuestionFeedbackBinding>(ActivityQuestionFeedbackBinding::inflate),
    GridProblemTypeAdapter.OnItemSelectedListener {
    // 置顶问题类型部分
    private lateinit var mGridProblemTypeView: RecyclerView
    /**
     * Both arguments are this activity, which also implements the adapter's
     * OnItemSelectedListener.
     */
    private val problemTypeAdapter: GridProblemTypeAdapter by lazy {
        GridProblemTypeAdapter(this, this)
    }

    //请求
    private lateinit var mGet: HGet

    //图片元数据
    private lateinit var mGridPhotoView: RecyclerView
    /**
     * These three grid metrics are set inside initGridPhoto's posted block. Until then
     * photoGridItemWidth stays 0, and updatePhotoGridHeight returns without changing the layout.
     */
    private var photoGridSpanCount = 4
    private var photoGridItemWidth = 0
    private var photoGridSpacing = 0
    /**
     * The delete callback only drops the URI string from selectedMediaByUri and uploadedFiles.
     * getUploadConfig reads the files to upload from the adapter's own item list.
     */
    private val photoAdapter: GridPhotoAdapter by lazy {
        GridPhotoAdapter(this) { mediaUri ->
            removeSelectedMedia(mediaUri)
        }
    }
    private val mViewModel: ProblemFeedbackViewModel by viewModels()

    /**
     * Position of the selected problem type, sent as issueType. It keeps its initial value until a
     * TypeMessageEvent arrives.
     */
    private var location: Int? = 2
    private var selectedProductModel: ProductModel? = null

    /**
     * Rebuilt by setAddBean on every submission attempt.
     */
    var addBean: AddBean? = null
    /**
     * Request IDs of the media files for the current submission, in the order they become
     * available. clearRequestList empties it.
     */
    val requestIdList = mutableListOf<String>()
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    //加载图标显示
    private val mainScope = CoroutineScope(Dispatchers.Main)

    //视图是否已初始化
    private var isShowing = false

    //是否有选择问题类型
    var isItemSelected = true

    //请求返回成功的次数
    var successCount = 0

    //上送的视频图片的总量数量
    var totalFiles = 0

    /**
     * Kept equal to the key set of selectedMediaByUri.
     */
    val uploadedFiles = HashSet<String>()
    /**
     * Keyed by URI string, so the same file picked twice is stored once. The linked map keeps the
     * order of selection.
     */
    private val selectedMediaByUri = linkedMapOf<String, Uri>()
    /**
     * The 5 here matches the five-item cap enforced in openGallery.
     */
    private val photoPicker = PhotoPicker.with(this, 5)
    /**
     * Incremented on each submit. Every upload callback carries the id it started with and is
     * ignored once this value has moved on.
     */
    private var uploadSessionId = 0
    /**
     * Set by the first failure in a session. It makes isActiveUploadSession false for the rest of
     * that session and is reset in getUploadConfig.
     */
    private var uploadFailed = false
    /**
     * Defaults to true when the host provides a log-files callback, and is toggled by tapping the
     * log row.
     */
    private var isReportAppLog = false
    private var pendingLogFiles: List<File> = emptyList()
    private var pendingLogZipFile: File? = null
    private var appLogZipFailed = false
    /**
     * Media selection held back while the log zip uploads. The zip's success callback continues
     * with this list.
     */
    private var pendingMediaUris: List<Uri> = emptyList()
    /**
     * Set only when the log zip upload succeeds, and read by reportSelectedAppLog after the
     * feedback is accepted.
     */
    private var logRequestId: String? = null
    private var logFileName: String? = null

    var uri: String? = null
        private set
    /**
     * Maps a media URI string to the request ID of its successful upload. It survives failed
     * attempts, so a retry reuses files that already went up instead of sending them again.
     */
    private val uploadedRequestIds = mutableMapOf<String, String>()
    var suggestContent: String? = null
    var connectionContent: String? = null
    /**
     * Server message from the last failed submit. It is also shown when the loading dialog times
     * out.
     */
    var failMessage: String? = null

    companion object {
        const val TAG = "QuestionFeedBackActivity"

        // 常量定义，替换魔法数字
        private const val GRID_PHOTO_SPACE = 10.0f
        private const val GRID_PHOTO_HORIZONTAL = 16.0f
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes. The byte limits here are compared with the
         * provider-reported size or the zip length.
         */
        private const val MAX_IMAGE_UPLOAD_SIZE_BYTES = 10 * 1024 * 1024L
        private const val MAX_VIDEO_SELECT_SIZE_BYTES = 200 * 1024 * 1024L
        /**
         * The zip is rejected at or above this size, 314,572,800 bytes.
         */
        private const val MAX_LOG_ZIP_SIZE_BYTES = 300 * 1024 * 1024L

        /**
         * Passed to getUploadConfiguration as the config number: LOG_SEND_NUMBER for the log zip,
         * FILE_SEND_NUMBER for media files.
         */
        private const val LOG_SEND_NUMBER = 1
        private const val FILE_SEND_NUMBER = 2


        //定义单位转换常量：1024*1024=1048576
        private const val BYTES_PER_MB = 1048576L

        //网络连接超时时间
        private const val CONNECT_LOAD_TIME_OUT = 50000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        // Paired with the unregister in onStop, so onMessageEvent runs only while the activity is
        // started.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. Only the block guarded by isShowing is limited to the first call.
        iniView()
    }


    private fun iniView() {
        mGet = HGet()
        // Grid setup and optional config run once, so decorations and the add button are not added
        // again on later resumes.
        if (!isShowing) {
            initGridProblemType()
            initGridPhoto()
            initOptionalFeedbackConfig()
            isShowing = true
        }
        binding.ivQuestionBack.setOnClickListener {
            finish()
        }
        //历史记录跳转
        binding.tvQuestionRecord.setOnClickListener {
            startActivity(
                Intent(
                    this@QuestionFeedBackActivity,
                    HistoryFeedbackActivity::class.java
                )
            )
        }
        //输入框限制
        binding.etSuggest.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cuts pasted or typed text to 1000 characters. The setText call fires this
                // watcher again with exactly 1000 characters, which does not pass the check, so
                // there is no loop. For example, pasting 1005 characters keeps the first 1000 with
                // the cursor at the end.
                if (s?.length!! > 1000) {
                    binding.etSuggest.setText(s.subSequence(0, 1000))
                    binding.etSuggest.setSelection(1000)
                }
                // Re-evaluated on every change, so clearing the description greys the button out
                // immediately.
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {
                val charLength = binding.etSuggest.text.length
                if (charLength > 1000) {
                    binding.currentNumberTV.text = charLength.toString()
                } else {
                    binding.currentNumberTV.text = charLength.toString()
                }
                // The value setAddBean and reportSelectedAppLog read as the description.
                suggestContent = binding.etSuggest.text.toString()
            }
        })
        //用户信息
        binding.etUserMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same truncation as the description, with a 50-character limit.
                if (s?.length!! > 50) {
                    binding.etUserMessage.setText(s.subSequence(0, 50))
                    binding.etUserMessage.setSelection(50)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                connectionContent = binding.etUserMessage.text.toString()

                // The clear icon is shown only while the contact field has text.
                if (s.isNullOrEmpty()) {
                    binding.imUserMessageClear.visibility = View.GONE
                } else {
                    binding.imUserMessageClear.visibility = View.VISIBLE
                }
            }
        })
        //清除内容
        binding.imUserMessageClear.setOnClickListener {
            // Goes through the watcher above, which empties connectionContent and hides the icon.
            binding.etUserMessage.setText("")
        }
        //提交
        binding.btnSubmitFeedback.setOnClickListener {
            // Launched on the main thread because getUploadConfig suspends while zipping logs on
            // IO. The check repeats the updateSubmitButton condition, so a tap on the greyed-out
            // button does nothing.
            CoroutineScope(Dispatchers.Main).launch {
                if (isItemSelected && binding.etSuggest.text.isNotEmpty()) {
                    Log.i(TAG, "iniView: ---点击提交按钮---")
                    // Without a connection nothing is uploaded and the session counter is not
                    // advanced.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort(getString(R.string.no_net_message))
                    } else {
                        getUploadConfig()
                    }
                }
            }
        }
    }

    /**
     * requestIdList is copied, so clearRequestList after the response does not empty the bean's
     * list. A missing model or a blank model name gives a null equipmentModel.
     */
    private fun setAddBean() {
        addBean = AddBean(
            deviceModel = Build.MODEL,
            issueType = location,
            description = suggestContent,
            contactInfo = connectionContent,
            requestIds = requestIdList.toMutableList(),
            equipmentModel = selectedProductModel?.name?.takeIf { it.isNotBlank() }
        )
    }

    private fun submitAddBean(submitAddBean: AddBean) {
        // The response is handled in runOnUiThread because every branch touches views.
        mGet.getFeedbackBean(submitAddBean) { code, msg, ticketNo ->
            runOnUiThread {
                when (code) {
                    // reportSelectedAppLog copies logRequestId and logFileName into locals before
                    // clearRequestList nulls them. Calling clearRequestList first would make the
                    // report return early.
                    200 -> {
                        showLoadingDialog(false)
                        navigateToNextPage()
                        reportSelectedAppLog(ticketNo)
                        clearRequestList()
                    }
                    // Handled the same as other failure codes apart from the extra log line. The
                    // message falls back to the generic submit_fail string.
                    401 -> {
                        // token凭证异常
                        Log.i(TAG, "submitAddBean: code = $code, msg = $msg")
                        showLoadingDialog(false)
                        failMessage = msg ?: resources.getString(R.string.submit_fail)
                        displayFailMessage()
                        clearRequestList()
                    }
                    else -> {
                        showLoadingDialog(false)
                        failMessage = msg ?: resources.getString(R.string.submit_fail)
                        displayFailMessage()
                        clearRequestList()
                    }
                }
            }
        }
    }

    /**
     * Sends nothing unless the ticket number, the log request ID and the log file name are all
     * non-blank. That happens only when a log zip was uploaded in the session that just submitted.
     * All values are captured up front, because the firmware callback may run after
     * clearRequestList.
     */
    private fun reportSelectedAppLog(feedbackTicketNo: String?) {
        val ticketNo = feedbackTicketNo?.takeIf { it.isNotBlank() } ?: return
        val requestId = logRequestId?.takeIf { it.isNotBlank() } ?: return
        val fileName = logFileName?.takeIf { it.isNotBlank() } ?: return
        val description = suggestContent
        val linkPhone = connectionContent
        val appLogRequestId = requestId
        val appLogFileName = fileName
        val callback = FeedbackUtils.FirmwareInfoCallback { firmwareInfo ->
            val request = LogReportAppRequest(
                fileName = appLogFileName,
                title = null,
                contactName = linkPhone?.takeIf { it.isNotBlank() },
                uploadType = 0,
                buildTime = FeedbackUtils.getBuildTime(),
                requestId = appLogRequestId,
                packageInfoList = buildLogPackageInfoList(firmwareInfo),
                description = description?.takeIf { it.isNotBlank() },
                deviceSn = firmwareInfo?.deviceSn?.takeIf { it.isNotBlank() },
                feedbackTicketNo = ticketNo,
                macAddress = firmwareInfo?.macAddress?.takeIf { it.isNotBlank() }
            )
            mGet.reportAppLog(request) { success ->
                Log.i(TAG, "reportSelectedAppLog: success = $success")
            }
        }
        // When requestFirmwareInfo returns false, the callback is invoked directly with null. The
        // report is then still sent, just without the device SN, MAC and firmware package.
        if (!FeedbackUtils.requestFirmwareInfo(callback)) {
            callback.onFirmwareInfoResult(null)
        }
    }

    /**
     * Builds package entries of types 1 (system), 2 (firmware) and 3 (app). Type 2 is added only
     * when the firmware code or version is non-blank. For example, null firmware info yields two
     * entries, of types 1 and 3.
     */
    private fun buildLogPackageInfoList(firmwareInfo: FeedbackUtils.FirmwareInfo?): MutableList<LogPackageInfo> {
        // 组 1：系统版本（宿主安卓的版本）
        val systemVersionInfo = LogPackageInfo(
            packageCode = "android ${Build.VERSION.SDK_INT}",
            versionName = FeedbackUtils.getDeviceDisplayName(),
            packageType = 1
        )

        val list = mutableListOf(systemVersionInfo)

        // 组 2：嵌入式的版本（packageCode + version）
        val packageCode = firmwareInfo?.packageCode?.takeIf { it.isNotBlank() }
        val firmwareVersion = firmwareInfo?.versionName?.takeIf { it.isNotBlank() }
        if (packageCode != null || firmwareVersion != null) {
            list.add(
                LogPackageInfo(
                    packageCode = packageCode,
                    versionName = firmwareVersion,
                    packageType = 2
                )
            )
        }

        // 组 3：APP 版本
        // groupName = APP 版本
        val appVersion = LogPackageInfo(
            packageCode = AppUtils.getAppVersionCode().toString(),
            versionName = AppUtils.getAppVersionName(),
            packageType = 3
        )
        list.add(appVersion)
        return list
    }

    /**
     * Resets per-submission state only. uploadedRequestIds is kept so completed uploads can be
     * reused by a retry.
     */
    private fun clearRequestList() {
        requestIdList.clear()
        logRequestId = null
        logFileName = null
        pendingMediaUris = emptyList()
    }

    /**
     * 获取上送文件的策略配置
     */
    suspend fun getUploadConfig() {
        // With the new id, callbacks from an earlier tap are now inactive. For example, tapping
        // twice gives sessions 1 and 2, and any result tagged 1 is dropped.
        val sessionId = uploadSessionId + 1
        uploadSessionId = sessionId
        clearRequestList()
        successCount = 0
        uploadFailed = false
        appLogZipFailed = false
        // Removes a zip left over from an earlier attempt before possibly creating a new one.
        pendingLogZipFile?.delete()
        pendingLogZipFile = null
        pendingLogFiles = emptyList()

        Log.i(TAG, "getUploadConfig: 获取文件配置")

        // Adapter items with a null imageUrl are skipped.
        val selectedUris = photoAdapter.getItemList()
            .mapNotNull { it.imageUrl?.toUri() }
        // May show the loading dialog and suspend while the zip is written on IO. A null result
        // also covers logs that were not opted in, not found, or too large.
        val appLogZipUri = createSelectedAppLogZipUri()

        // Only a zip write error aborts here. An oversized zip has already shown its own toast,
        // and submission continues without the log.
        if (appLogZipFailed) {
            showLoadingDialog(false)
            ToastUtils.showShort(resources.getString(R.string.file_upload_fail))
            return
        }

        pendingMediaUris = selectedUris
        // The log goes first. Its success callback then calls uploadMediaFilesThenSubmit with
        // pendingMediaUris, so its request ID is never counted in successCount.
        if (appLogZipUri != null) {
            totalFiles = 1
            Log.i(TAG, "getUploadConfig: 先上传日志")
            uploadFeedbackFile(appLogZipUri, LOG_SEND_NUMBER, sessionId)
        } else {
            uploadMediaFilesThenSubmit(selectedUris, sessionId)
        }
    }

    /**
     * Reuses earlier uploads and starts the rest. For example, with selection A, B, C where A
     * succeeded in a failed earlier attempt, A's ID goes straight into requestIdList, uploadUris
     * becomes B and C, and totalFiles is 2.
     */
    private fun uploadMediaFilesThenSubmit(mediaUris: List<Uri>, sessionId: Int) {
        if (!isActiveUploadSession(sessionId)) {
            return
        }

        val selectedRequestIds = mediaUris.map { it.toString() }.toSet()
        // Drops remembered uploads for files that are no longer selected, so their IDs cannot leak
        // into this submission.
        uploadedRequestIds.keys.retainAll(selectedRequestIds)
        mediaUris.forEach { uri ->
            uploadedRequestIds[uri.toString()]?.let(requestIdList::add)
        }

        val uploadUris = mediaUris.filter { uploadedRequestIds[it.toString()] == null }
        successCount = 0
        totalFiles = uploadUris.size
        Log.i(TAG, "getUploadConfig: totalFiles = $totalFiles")
        // With nothing left to upload, the feedback is submitted at once.
        if (totalFiles == 0) {
            Log.i(TAG, "getUploadConfig: 没有文件totalFiles = $totalFiles")
            submitCurrentFeedback(sessionId)
        } else {
            // All uploads start together. Their IDs are appended in completion order, after any
            // reused IDs.
            uploadUris.forEach { uri ->
                uploadFeedbackFile(uri, FILE_SEND_NUMBER, sessionId)
            }
        }
    }

    /**
     * Guards against submitting for a session that was replaced or has failed.
     */
    private fun submitCurrentFeedback(sessionId: Int) {
        if (!isActiveUploadSession(sessionId)) {
            return
        }
        setAddBean()
        addBean?.let {
            submitAddBean(it)
        }
    }

    private fun uploadFeedbackFile(fileUri: Uri, configNumber: Int, sessionId: Int) {
        // One form map per file, filled from the policy returned for that file.
        val requestFile = mutableMapOf<String, String>()
        mGet.getUploadConfiguration(number = configNumber, listener = object :
            HGet.UploadConfigurationListener {
            override fun onUploadConfigurationResult(uploadConfigList: UploadPolicyResponse) {
                if (!isActiveUploadSession(sessionId)) {
                    return
                }
                Log.i(
                    TAG,
                    "onUploadConfigurationResult: ---获取的上传文件配置 ：uploadConfigList = $uploadConfigList "
                )
                val host = uploadConfigList.host ?: ""
                val requestId = uploadConfigList.requestId ?: ""
                // A policy without a host or request ID fails the whole session.
                if (requestId.isEmpty() || host.isEmpty()) {
                    handleUploadFailure(sessionId)
                    return
                }
                requestFile["requestId"] = requestId
                uploadConfigList.accessid?.let { requestFile["OSSAccessKeyId"] = it }
                uploadConfigList.policy?.let { requestFile["policy"] = it }
                uploadConfigList.signature?.let { requestFile["signature"] = it }
                // The object key is the policy dir plus the file's name. For example, dir "a/b"
                // and name "x.jpg" give "a/b/x.jpg".
                uploadConfigList.dir?.let { requestFile["key"] = "$it/${getName(fileUri)}" }
                uploadConfigList.callback?.let { requestFile["callback"] = it }
                requestFile["success_action_status"] = "200"
                processUploadSendBeanRequest(
                    request = requestFile,
                    host = host,
                    file = fileUri,
                    requestId = requestId,
                    sessionId = sessionId
                )
            }

            override fun onUploadConfigurationGetError() {
                Log.e(TAG, "获取上传配置失败")
                handleUploadFailure(sessionId)
            }
        })
    }


    /**
     * host is non-empty when called from uploadFeedbackFile, so the let body always runs from
     * there.
     */
    private fun processUploadSendBeanRequest(
        request: MutableMap<String, String>,
        host: String?,
        file: Uri,
        requestId: String,
        sessionId: Int
    ) {
        host?.let {
            Log.i(TAG, "processUploadSendBeanRequest: 接受的 host = $it")
            mGet.uploadFile(
                host = it,
                file = file,
                fileInfo = request,
                listener = object : HGet.UploadListener {
                    override fun onUploadResult(success: Boolean) {
                        Log.i(
                            TAG,
                            "onUploadResult: ---上传结果 host = $it , uri = $file , request = $request-----"
                        )
                        // Stale or already-failed sessions ignore both success and failure here.
                        if (!isActiveUploadSession(sessionId)) {
                            return
                        }
                        if (success) {
                            onFeedbackFileUploaded(file, requestId, sessionId)
                            Log.i(
                                TAG,
                                "onUploadResult: --success = $success --successCount = $successCount" +
                                        "--totalFiles = $totalFiles----"
                            )
                        } else {
                            handleUploadFailure(sessionId)
                        }
                    }

                    override fun onUploadGetError() {
                        handleUploadFailure(sessionId)
                    }
                })
        }
    }

    /**
     * Runs on the UI thread, so counter updates from parallel uploads do not interleave. The log
     * zip is recognised by its URI string matching pendingLogZipFile. Its ID is kept for the log
     * report, the local zip is deleted and media uploads begin. For a media file, the third
     * success with totalFiles 3 triggers submitCurrentFeedback.
     */
    fun onFeedbackFileUploaded(file: Uri, requestId: String, sessionId: Int) {
        runOnUiThread {
            if (!isActiveUploadSession(sessionId)) {
                return@runOnUiThread
            }
            if (file.toString() == pendingLogZipFile?.toUri()?.toString()) {
                logRequestId = requestId
                logFileName = getName(file)
                pendingLogZipFile?.delete()
                pendingLogZipFile = null
                pendingLogFiles = emptyList()
                uploadMediaFilesThenSubmit(pendingMediaUris, sessionId)
                return@runOnUiThread
            }
            uploadedRequestIds[file.toString()] = requestId
            requestIdList.add(requestId)
            successCount++
            if (successCount == totalFiles) {
                submitCurrentFeedback(sessionId)
                // 重置成功计数
                successCount = 0
            }
        }
    }

    /**
     * The first failure marks the session failed, so later callbacks in it are ignored and the
     * toast appears once. Media uploads that already succeeded stay in uploadedRequestIds.
     */
    fun handleUploadFailure(sessionId: Int) {
        runOnUiThread {
            if (!isActiveUploadSession(sessionId)) {
                return@runOnUiThread
            }
            uploadFailed = true
            pendingLogZipFile?.delete()
            pendingLogZipFile = null
            pendingLogFiles = emptyList()
            showLoadingDialog(false)
            ToastUtils.showShort(resources.getString(R.string.file_upload_fail))
        }
    }

    /**
     * True only for the latest session, and only until something in it fails.
     */
    fun isActiveUploadSession(sessionId: Int): Boolean {
        return sessionId == uploadSessionId && !uploadFailed
    }

    /**
     * Plays the GIF in the success overlay and hides the form.
     */
    private fun navigateToNextPage() {
        // 跳转到提交成功页
        Glide.with(this@QuestionFeedBackActivity).asGif().load(R.drawable.send_like)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                binding.inOverlaySendSuccess.imSendLike
            )
        binding.scQuestionFeedback.visibility = View.GONE
        binding.inOverlaySendSuccess.root.visibility = View.VISIBLE
        binding.blurView.visibility = View.GONE
    }


    /**
     * Problem types scroll horizontally, spaced by the dimension resource.
     */
    private fun initGridProblemType() {
        mGridProblemTypeView = binding.gdItemQuestionType
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mGridProblemTypeView.layoutManager = linearLayoutManager
        mGridProblemTypeView.adapter = problemTypeAdapter

        val horizontalSpacing =
            resources.getDimensionPixelSize(R.dimen.spacing)
        val linearSpacingItemDecoration = LinearSpacingItemDecoration(horizontalSpacing)
        mGridProblemTypeView.addItemDecoration(linearSpacingItemDecoration)

        problemTypeAdapter.updateDataList(QuestionFeedbackManager.getProblemTypeList(this))

    }

    /**
     * The posted block waits for layout, so the grid width is known. span = (width + spacing) /
     * (itemWidth + spacing), at least 1. For example, width 1000, item 230 and spacing 30 give
     * 1030 / 260 = 3. Flexbox does the wrapping, while span feeds the decoration and the height
     * calculation.
     */
    private fun initGridPhoto() {
        mGridPhotoView = binding.gridPhoto
        photoAdapter.setItems(emptyList())
        mGridPhotoView.adapter = photoAdapter
        photoGridSpacing = SizeUtils.dp2px(GRID_PHOTO_SPACE)
        val spacing = photoGridSpacing
        mGridPhotoView.post {
            val itemWidth = resources.getDimensionPixelSize(R.dimen.feedback_form_photo_size)
            val span = ((mGridPhotoView.width + spacing) / (itemWidth + spacing)).coerceAtLeast(1)
            photoGridSpanCount = span
            mGridPhotoView.layoutManager = FlexboxLayoutManager(this).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            mGridPhotoView.addItemDecoration(
                GridSpaceItemDecoration(
                    spanCount = span,
                    horizontalSpace = spacing,
                    verticalSpace = spacing
                )
            )
            photoGridItemWidth = itemWidth
            photoAdapter.setItemWidth(itemWidth)
            photoAdapter.notifyDataSetChanged()
            updatePhotoGridHeight()
        }
        // 添加占位按钮
        photoAdapter.addAddButton()
    }

    private fun initOptionalFeedbackConfig() {
        initProductModelUi()
        initAppLogUi()
    }

    /**
     * Hides the title and selector when no product models are configured. Otherwise it shows the
     * current choice, or a hint-coloured prompt.
     */
    private fun initProductModelUi() {
        val productModels = FeedbackUtils.getProductModels()
        if (productModels.isNullOrEmpty()) {
            binding.tvProductModelTitle.visibility = View.GONE
            binding.ctProductModel.visibility = View.GONE
            return
        }

        binding.tvProductModelTitle.visibility = View.VISIBLE
        binding.ctProductModel.visibility = View.VISIBLE
        binding.tvProductModel.text =
            selectedProductModel?.name?.takeIf { it.isNotBlank() }
                ?: getString(R.string.select_product_model)
        binding.tvProductModel.setTextColor(
            feedbackThemeColor(this, if (selectedProductModel?.name.isNullOrBlank()) R.attr.feedbackColorHint else R.attr.feedbackColorTextPrimary)
        )
        binding.ctProductModel.setOnClickListener {
            // The chosen model is stored for setAddBean, and the label is recoloured the same way
            // as at setup.
            ProductModelDialog(this, productModels, selectedProductModel) { model ->
                selectedProductModel = model
                binding.tvProductModel.text =
                    model.name?.takeIf { it.isNotBlank() } ?: getString(R.string.select_product_model)
                binding.tvProductModel.setTextColor(
                    feedbackThemeColor(this, if (model.name.isNullOrBlank()) R.attr.feedbackColorHint else R.attr.feedbackColorTextPrimary)
                )
            }.show()
        }
    }

    /**
     * The log row is visible only when a log-files callback exists, and it then starts opted in.
     */
    private fun initAppLogUi() {
        val hasLogCallback = FeedbackUtils.hasAppLogFilesCallback()
        binding.ctReportAppLog.visibility = if (hasLogCallback) View.VISIBLE else View.GONE
        isReportAppLog = hasLogCallback
        updateAppLogUi()
        binding.ctReportAppLog.setOnClickListener {
            isReportAppLog = !isReportAppLog
            updateAppLogUi()
        }
    }

    private fun updateAppLogUi() {
        binding.imReportAppLog.setImageResource(
            if (isReportAppLog) R.drawable.ic_feedback_log_checked else R.drawable.ic_feedback_log_unchecked
        )
    }

    /**
     * Exceptions from getAppLogFiles are treated as having no logs, and only existing regular
     * files are kept. appLogZipFailed is the one signal that separates a write error from the
     * other null results.
     */
    private suspend fun createSelectedAppLogZipUri(): Uri? {
        if (!isReportAppLog) return null
        val logFiles = runCatching { FeedbackUtils.getAppLogFiles() }.getOrDefault(emptyList())
            .filter { it.exists() && it.isFile }
        if (logFiles.isEmpty()) return null
        pendingLogFiles = logFiles
        showLoadingDialog(true)
        // Only the zipping runs on IO; the state above and below stays on the main thread.
        val zipFile = withContext(Dispatchers.IO) { zipLogFiles(logFiles) }
        if (zipFile == null) {
            appLogZipFailed = true
            return null
        }
        // Compared after zipping. A zip of 300 MiB or more is deleted and the log is skipped.
        if (zipFile.length() >= MAX_LOG_ZIP_SIZE_BYTES) {
            zipFile.delete()
            ToastUtils.showShort(getString(R.string.file_size_large, 300))
            return null
        }
        pendingLogZipFile = zipFile
        return zipFile.toUri()
    }

    /**
     * Entries are prefixed with a 1-based index, so two files both named app.log become 1_app.log
     * and 2_app.log. On any exception the partial zip is deleted and null is returned.
     */
    private fun zipLogFiles(logFiles: List<File>): File? {
        val zipFile = File(cacheDir, "android_logs_${System.currentTimeMillis()}.zip")
        return runCatching {
            ZipOutputStream(zipFile.outputStream().buffered()).use { zip ->
                logFiles.forEachIndexed { index, file ->
                    file.inputStream().use { input ->
                        val entryName = "${index + 1}_${file.name}"
                        zip.putNextEntry(ZipEntry(entryName))
                        input.copyTo(zip)
                        zip.closeEntry()
                    }
                }
            }
            zipFile
        }.onFailure {
            Log.e(TAG, "zipLogFiles error", it)
            zipFile.delete()
        }.getOrNull()
    }

    /**
     * Delivered on the main thread. It changes only the issue type sent on the next submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TypeMessageEvent) {
        Log.i(TAG, "onMessageEvent: position = ${event.position}")
        location = event.position
    }

    fun showTipDialogToStorage(message: Int) {
        openGallery()
    }


    /**
     * Stops at once when five items are already selected. Existing entries keep their place,
     * repeats are skipped, and new items are added until the total is five. For example, with
     * three selected and four valid picks, only the first two picks are added.
     */
    fun openGallery() {
        Log.i(TAG, "openGallery: openGallery")
        val remainingCount = 5 - selectedMediaByUri.size
        if (remainingCount <= 0) return

        photoPicker.imageAndVideo().pickMultiple { uris ->
            Log.i(TAG, "onResult: selected uris = $uris")
            if (uris.isEmpty()) return@pickMultiple

            val selectedMedia = linkedMapOf<String, Uri>().apply {
                putAll(selectedMediaByUri)
                for (uri in uris) {
                    if (containsKey(uri.toString())) continue
                    if (size >= 5) break

                    // An unknown MIME type falls into the video branch and its 200 MiB limit. An
                    // unknown size reads as 0 and passes.
                    val mediaInfo = getMediaInfo(uri)
                    val sizeLimit = when {
                        mediaInfo.isImage -> MAX_IMAGE_UPLOAD_SIZE_BYTES
                        else -> MAX_VIDEO_SELECT_SIZE_BYTES
                    }
                    if (mediaInfo.size > sizeLimit) {
                        // The MB figure shown matches the byte limit chosen above.
                        showFileSizeLimit(if (mediaInfo.isImage) 10 else 200)
                        continue
                    }
                    put(uri.toString(), uri)
                }
            }
            updateSelectedMedia(selectedMedia)

        }

    }

    /**
     * The dialog is built on whatever activity is on top, not necessarily this one.
     */
    private fun showFileSizeLimit(sizeLimitMb: Int) {
        val context: Activity = ActivityUtils.getTopActivity()
        val dialog = PhotoLimitDialog(context = context)
        dialog.setMessage(
            message = resources.getString(R.string.file_size_large, sizeLimitMb)
        )
        dialog.show()
    }

    /**
     * Replaces the whole selection, then syncs uploadedFiles, the adapter and the grid height.
     */
    private fun updateSelectedMedia(selectedMedia: Map<String, Uri>) {
        selectedMediaByUri.clear()
        selectedMediaByUri.putAll(selectedMedia)
        uploadedFiles.clear()
        uploadedFiles.addAll(selectedMedia.keys)
        photoAdapter.replaceMediaItems(selectedMediaByUri.keys)
        updatePhotoGridHeight()
    }

    /**
     * rows is itemCount divided by span, rounded up. For example, 5 items with span 4 give 2 rows,
     * so the height is 2 × itemWidth + 1 × spacing.
     */
    private fun updatePhotoGridHeight() {
        if (!::mGridPhotoView.isInitialized || photoGridItemWidth <= 0) return

        val itemCount = photoAdapter.itemCount
        val rows = (itemCount + photoGridSpanCount - 1) / photoGridSpanCount
        val height = rows * photoGridItemWidth +
                (rows - 1).coerceAtLeast(0) * photoGridSpacing
        mGridPhotoView.layoutParams = mGridPhotoView.layoutParams.apply {
            this.height = height
        }
        mGridPhotoView.requestLayout()
    }


    /**
     * Updates only the two selection collections. The adapter and grid height are not touched
     * here.
     */
    fun removeSelectedMedia(mediaUri: String) {
        selectedMediaByUri.remove(mediaUri)
        uploadedFiles.remove(mediaUri)
    }

    fun displayFailMessage() {
        // 展示需要显示的失败消息
        failMessage?.let {
            ToastUtils.showLong(it)
        }
    }

    /**
     * Each show starts a 50-second timer in mainScope. If the dialog is still up when the timer
     * ends, any failMessage is shown and the dialog is dismissed.
     */
    private fun showLoadingDialog(showDialog: Boolean) {
        runOnUiThread {
            Log.i(TAG, "showLoadingDialog: $showDialog")
            if (showDialog && !loadingDialog.isShowing) {
                loadingDialog.show()
                mainScope.launch {
                    delay(CONNECT_LOAD_TIME_OUT)
                    if (loadingDialog.isShowing) {
                        Log.i(TAG, "showLoadingDialog: fileMessage = $failMessage")
                        if (!failMessage.isNullOrEmpty()) {
                            displayFailMessage()
                        }
                        loadingDialog.dismiss()
                    }
                }
            } else if (!showDialog && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * 检查所有必填项是否已填写，更新提交按钮状态
     */
    fun updateSubmitButton() {

        // The button only changes its look. Whether a tap submits is checked again in the click
        // handler.
        val isComplete =
            isItemSelected && binding.etSuggest.text.isNotEmpty()
        if (isComplete) {
            binding.btnSubmitFeedback.background =
                ContextCompat.getDrawable(this, R.drawable.bg_btn_submit)
            binding.btnSubmitFeedback.backgroundTintList = null
            binding.btnSubmitFeedback.setTextColor(
                feedbackThemeColor(this, R.attr.feedbackColorOnAccent)
            )
        } else {
            binding.btnSubmitFeedback.background =
                ContextCompat.getDrawable(this, R.drawable.bg_btn_not_submit)
            binding.btnSubmitFeedback.backgroundTintList = null
            binding.btnSubmitFeedback.setTextColor(
                feedbackThemeColor(this, R.attr.feedbackColorOnAccentDisabled)
            )
        }
    }

    /**
     * Called by the problem-type adapter, and refreshes the button with the new state.
     */
    override fun onItemSelected(isSelect: Boolean) {
        isItemSelected = isSelect
        updateSubmitButton()
    }

    /**
     * Name and size come from the provider's OpenableColumns when present. Otherwise they default
     * to "unknown" and 0, and the MIME type defaults to application/octet-stream.
     */
    private fun getMediaInfo(uri: Uri): MediaInfo {
        var displayName = "unknown"
        var size = 0L

        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex) ?: "unknown"
                }
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex >= 0) {
                    size = cursor.getLong(sizeIndex)
                }
            }
        }

        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"
        return MediaInfo(displayName, size, mimeType)
    }

    /**
     * isImage and isVideo are simple prefix checks on the MIME type.
     */
    private data class MediaInfo(
        val displayName: String,
        val size: Long,
        val mimeType: String
    ) {
        val isImage: Boolean
            get() = mimeType.startsWith("image")

        val isVideo: Boolean
            get() = mimeType.startsWith("video")
    }

    override fun usesFeedbackUiTheme(): Boolean = true
}
