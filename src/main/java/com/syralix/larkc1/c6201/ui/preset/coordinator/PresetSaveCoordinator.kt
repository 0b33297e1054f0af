/*
 * Saves the sound preset held in runtime state to the user's cloud preset list, either over the
 * preset it came from or as a new one. Most public entry points first need a Context and a login,
 * read PresetRuntimeCoordinator's runtimeData and selectedPresetSource, and may ask the user
 * through suspending dialogs on the Main dispatcher. They then hand off to upload helpers on the
 * IO dispatcher. Results become PresetUploadResult values. On success, the runtime state can be
 * updated through PresetRuntimeUpdater, the selection source set to MY_PRESET, and the stored file
 * URL backfilled from the cloud preset list.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.fasterxml.jackson.databind.ObjectMapper
import com.syralix.account.AccountManager
import com.syralix.application.httpcommon.http.entites.UploadMusicFileResult
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.PresetUrlNormalizer
import com.syralix.larkc1.c6201.data.repository.PresetRepository
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeUpdater
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.util.MoshiUtil
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.sound.ui_component.dialog.BaseSaveMusicDialog
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * contextProvider is read again at each entry point, and a null result aborts that call with
 * ContextUnavailable. The default runtimeUpdater is built from the same presetRepository instance,
 * so its writes and this class's direct repository calls go to one store.
 */
class PresetSaveCoordinator(
    private val contextProvider: () -> Context? = { ActivityUtils.getTopActivity() },
    private val musicStyleManager: HttpMusicStyleRemoteDataSource = HttpMusicStyleRemoteDataSource(),
    private val presetRepository: PresetRepository = RoomPresetRepository(),
    internal val updater: HUpdater = HUpdater(),
    internal val objectMapper: ObjectMapper = ObjectMapper(),
    private val runtimeUpdater: PresetRuntimeUpdater = PresetRuntimeUpdater(presetRepository)
) : PresetSaveHandler {

    // Chooses between overwriting and creating by whether the runtime preset already exists for
    // the user. If it matches, the three-way decision dialog decides. If it does not match, the
    // preset is saved as new, after a name prompt, unless forceDecisionDialog asks for the dialog
    // first. The login check runs on Main because it may show UI.
    override suspend fun uploadMusicStyle(
        scenario: String?,
        forceDecisionDialog: Boolean,
        anchorSelectionOnSave: Boolean
    ): PresetUploadResult {
        val context = contextProvider() ?: run {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=ContextUnavailable" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.ContextUnavailable)
        }
        val isLogin = withContext(Dispatchers.Main) {
            AccountManager.executeLoginIfNeeded(
                loginErrorHandler = LoginErrorHandlerMode.Default,
                showLoginFailureHint = false,
                loginThen = null
            )
        }
        if (!isLogin) {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=NotLoggedIn" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.NotLoggedIn)
        }
        val runtimeData = PresetRuntimeCoordinator.runtimeData.value
        val runtimeMusicId = runtimeData.musicStyle.info.musicId
        val userId = AccountManager.getAccountId()
        // A preset chosen from the MY_PRESET source with a non-blank musicId counts as existing
        // without a database lookup. For example, source MY_PRESET with musicId "42" gives true at
        // once.
        val hitBySelectedSource =
            PresetRuntimeCoordinator.selectedPresetSource.value == PresetSelectionSource.MY_PRESET &&
                !runtimeMusicId.isNullOrBlank()
        val matchedExistingPreset = if (hitBySelectedSource) {
            true
        } else {
            val validMusicId = runtimeMusicId ?: ""
            // The && chain short-circuits, so the repository is queried only when both userId and
            // musicId are non-blank. A null musicId becomes "" and so yields false.
            userId.isNotBlank() && validMusicId.isNotBlank() && withContext(Dispatchers.IO) {
                presetRepository.getPresetCore(userId = userId, musicId = validMusicId) != null
            }
        }
        LogUtil.i(TAG) {
            "PresetSwitchTrace: save preset start: matched=$matchedExistingPreset, " +
                "bySelection=$hitBySelectedSource, " +
                "source=${PresetRuntimeCoordinator.selectedPresetSource.value}, " +
                "musicId=$runtimeMusicId, " +
                "scenario=$scenario, forceDecisionDialog=$forceDecisionDialog, anchorSelectionOnSave=$anchorSelectionOnSave"
        }
        // Unmatched with no forced dialog goes straight to the name prompt and a new upload.
        // Metrics are reported first, so their preset count does not include the preset about to
        // be added.
        if (!matchedExistingPreset) {
            if (!forceDecisionDialog) {
                reportMyPresetAddMetrics()
                return saveAsNewPreset(
                    context = context,
                    runtimeData = runtimeData,
                    scenario = scenario,
                    anchorSelectionOnSave = anchorSelectionOnSave
                )
            } else {
                // saveCurrentAsNew = true makes the dialog's "save current" choice create a new
                // preset under the current name instead of overwriting, because no stored preset
                // exists to overwrite.
                return resolveSaveDecisionAndSave(
                    context = context,
                    runtimeData = runtimeData,
                    scenario = scenario,
                    saveCurrentAsNew = true,
                    anchorSelectionOnSave = anchorSelectionOnSave
                )
            }
        }
        // A matched preset always goes through the decision dialog, where "save current"
        // overwrites the existing preset.
        return resolveSaveDecisionAndSave(
            context = context,
            runtimeData = runtimeData,
            scenario = scenario,
            saveCurrentAsNew = false,
            anchorSelectionOnSave = anchorSelectionOnSave
        )
    }

    // Shows the decision dialog with the normalized runtime name and maps the choice to a save
    // path. SAVE_CURRENT either overwrites or, when saveCurrentAsNew is set, creates a new preset
    // under the normalized name without a second prompt. SAVE_NEW always opens the name prompt.
    private suspend fun resolveSaveDecisionAndSave(
        context: Context,
        runtimeData: MusicStyleRuntimeData,
        scenario: String?,
        saveCurrentAsNew: Boolean,
        anchorSelectionOnSave: Boolean
    ): PresetUploadResult {
        // requestSaveDecision builds a dialog, so it must run on Main. A null musicName is shown
        // as the normalized form of "".
        val decision = withContext(Dispatchers.Main) {
            requestSaveDecision(
                context,
                PresetNameFormatter.normalizeCurrentRuntimePresetName(runtimeData.musicStyle.info.musicName ?: "")
            )
        }
        LogUtil.i(TAG) {
            "PresetSwitchTrace: save decision=$decision, saveCurrentAsNew=$saveCurrentAsNew"
        }
        return when (decision) {
            SaveDecision.SAVE_CURRENT -> {
                reportMyPresetAddMetrics()
                if (saveCurrentAsNew) {
                    saveAsNewPreset(
                        context = context,
                        runtimeData = runtimeData,
                        scenario = scenario,
                        skipNameDialog = true,
                        anchorSelectionOnSave = anchorSelectionOnSave
                    )
                } else {
                    saveToCurrentPreset(
                        runtimeData = runtimeData,
                        scenario = scenario,
                        anchorSelectionOnSave = anchorSelectionOnSave
                    )
                }
            }

            SaveDecision.SAVE_NEW -> {
                reportMyPresetAddMetrics()
                saveAsNewPreset(
                    context = context,
                    runtimeData = runtimeData,
                    scenario = scenario,
                    anchorSelectionOnSave = anchorSelectionOnSave
                )
            }

            // Cancelling reports no metrics and uploads nothing.
            SaveDecision.CANCEL -> PresetUploadResult.Cancelled
        }
    }

    // Always creates a new preset, with no existing-preset check and no decision dialog. The user
    // is still prompted for a name, and an empty or dismissed prompt returns Cancelled.
    override suspend fun uploadMusicStyleAsNew(scenario: String?): PresetUploadResult {
        val context = contextProvider() ?: run {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=ContextUnavailable" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.ContextUnavailable)
        }
        LogUtil.i(TAG) {
            "PresetSwitchTrace: uploadMusicStyleAsNew start, scenario=$scenario, activity=${context::class.java.simpleName}"
        }
        val loggedIn = withContext(Dispatchers.Main) {
            // Like the other entry points this calls executeLoginIfNeeded.
            AccountManager.executeLoginIfNeeded(
                loginErrorHandler = LoginErrorHandlerMode.Default,
                showLoginFailureHint = false,
                loginThen = null
            )
        }
        LogUtil.i(TAG) {
            "PresetSwitchTrace: uploadMusicStyleAsNew login check result=$loggedIn"
        }
        if (!loggedIn) {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=NotLoggedIn" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.NotLoggedIn)
        }
        val runtimeData = PresetRuntimeCoordinator.runtimeData.value
        reportMyPresetAddMetrics()
        // anchorSelectionOnSave is fixed to true here, unlike uploadMusicStyle, where the caller
        // chooses it.
        return saveAsNewPreset(
            context = context,
            runtimeData = runtimeData,
            scenario = scenario,
            skipNameDialog = false,
            anchorSelectionOnSave = true
        )
    }

    // Uploads a caller-supplied runtime snapshot without any dialog and needs no Context. Passing
    // shouldCheckLogin = false skips the login step entirely. A null scenario is sent as "".
    override suspend fun uploadCurrentRuntimeDirect(
        deviceSnapshot: MusicStyleRuntimeData?,
        shouldCheckLogin: Boolean,
        shouldUpdateRuntime: Boolean,
        scenario: String?
    ): PresetUploadResult {
        if (shouldCheckLogin) {
            val loggedIn = withContext(Dispatchers.Main) {
                AccountManager.executeLoginIfNeeded(
                    loginErrorHandler = LoginErrorHandlerMode.Default,
                    showLoginFailureHint = false,
                    loginThen = null
                )
            }
            if (!loggedIn) {
                LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=NotLoggedIn" }
                return PresetUploadResult.Failure(PresetUploadResult.FailureReason.NotLoggedIn)
            }
        }
        // The snapshot is checked only after the login step, so a null snapshot can still trigger
        // a login flow before it returns MissingSnapshot.
        if (deviceSnapshot == null) {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=MissingSnapshot" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.MissingSnapshot)
        }
        // The snapshot is written to JSON and parsed back, and the upload body works on that
        // parsed object. A failure in either step ends with a null backup and a BackupFailed
        // result.
        var json = ""
        try {
            json = MoshiUtil.objectAdapter(MusicStyleRuntimeData::class.java)
                .indent("").toJson(deviceSnapshot)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val backup = try {
            MoshiUtil.objectAdapter(MusicStyleRuntimeData::class.java).fromJson(json)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (backup == null) {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=BackupFailed" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.BackupFailed)
        }
        reportMyPresetAddMetrics()
        // The upload body runs on IO. shouldUpdateRuntime is passed through to decide whether
        // runtime state changes afterwards.
        return withContext(Dispatchers.IO) {
            uploadCurrentRuntimeDirectBody(
                snapshotBackup = backup,
                scenario = scenario.orEmpty(),
                shouldUpdateRuntime = shouldUpdateRuntime
            )
        }
    }

    // Same flow as uploadCurrentRuntimeDirect, but for a stored preset entity that is uploaded as
    // a new preset: optional login, null check, JSON round trip, then metrics and the IO body.
    override suspend fun uploadPresetAsNewDirect(
        presetSnapshot: HLMusicStyleEntity?,
        shouldCheckLogin: Boolean,
        shouldUpdateRuntime: Boolean,
        scenario: String?
    ): PresetUploadResult {
        if (shouldCheckLogin) {
            val loggedIn = withContext(Dispatchers.Main) {
                AccountManager.executeLoginIfNeeded(
                    loginErrorHandler = LoginErrorHandlerMode.Default,
                    showLoginFailureHint = false,
                    loginThen = null
                )
            }
            if (!loggedIn) {
                LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=NotLoggedIn" }
                return PresetUploadResult.Failure(PresetUploadResult.FailureReason.NotLoggedIn)
            }
        }
        if (presetSnapshot == null) {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=MissingSnapshot" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.MissingSnapshot)
        }
        var json = ""
        try {
            json = MoshiUtil.objectAdapter(HLMusicStyleEntity::class.java)
                .indent("").toJson(presetSnapshot)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val backup = try {
            MoshiUtil.objectAdapter(HLMusicStyleEntity::class.java).fromJson(json)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (backup == null) {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=BackupFailed" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.BackupFailed)
        }
        reportMyPresetAddMetrics()
        return withContext(Dispatchers.IO) {
            uploadPresetAsNewDirectBody(
                presetBackup = backup,
                scenario = scenario.orEmpty(),
                shouldUpdateRuntime = shouldUpdateRuntime
            )
        }
    }

    companion object {
        private const val TAG = "PresetSaveCoordinator"
        /**
         * A response-less upload result carrying this code is mapped to PresetLimitReached in
         * handleUploadResponse. Every other response-less result becomes UploadFailed.
         */
        const val PRESET_LIMIT_REACHED_CODE = 5004017
        /**
         * Positions in a mic track's eqSecond.eqParams list that micSummary reads. They are used
         * only for the debug payload summary.
         */
        private const val MIC_EQ_LOW_INDEX = 4
        private const val MIC_EQ_MID_INDEX = 5
        private const val MIC_EQ_HIGH_INDEX = 6
    }

    // SAVE_CURRENT and SAVE_NEW come from the dialog buttons. CANCEL comes from the cancel button
    // or from dismissing the dialog without a choice.
    internal enum class SaveDecision {
        SAVE_CURRENT, SAVE_NEW, CANCEL
    }

    // Reports the add event with the label of the current selection source and the number of
    // presets stored locally for the account. The count is 0 when no account id is available, and
    // the repository is read on IO only when an id exists.
    private suspend fun reportMyPresetAddMetrics() {
        val source = C6201AnalyticsReporter.presetSourceLabel(
            PresetRuntimeCoordinator.selectedPresetSource.value
        )
        val userId = AccountManager.getAccountId()
        val collectionCount = if (userId.isBlank()) {
            0
        } else {
            withContext(Dispatchers.IO) {
                presetRepository.getAllPresetsCoreOnce(userId).size
            }
        }
        C6201AnalyticsReporter.reportMyPresetAdd(
            sourceLabel = source,
            presetCount = collectionCount
        )
    }

    // With skipNameDialog, the normalized runtime name is used after trimming. Otherwise the user
    // edits that name in a prompt. For example, an entry of "  My Mix " becomes "My Mix". A blank
    // result or a dismissed prompt returns Cancelled before any upload.
    private suspend fun saveAsNewPreset(
        context: Context,
        runtimeData: MusicStyleRuntimeData,
        scenario: String? = null,
        skipNameDialog: Boolean = false,
        anchorSelectionOnSave: Boolean = true
    ): PresetUploadResult {
        val sourceMusicName = runtimeData.musicStyle.info.musicName.orEmpty()
        val fileName = if (skipNameDialog) {
            PresetNameFormatter.normalizeCurrentRuntimePresetName(sourceMusicName).trim()
        } else {
            val defaultFileName =
                PresetNameFormatter.normalizeCurrentRuntimePresetName(sourceMusicName)
            val newFileName =
                withContext(Dispatchers.Main) { requestNewMusicName(context, defaultFileName) }
            newFileName?.trim().orEmpty()
        }
        // This check also catches a runtime preset with no name when the prompt is skipped, since
        // its normalized name trims to empty.
        if (fileName.isEmpty()) {
            LogUtil.i(TAG) { "PresetSwitchTrace: save as new preset cancelled: empty name" }
            return PresetUploadResult.Cancelled
        }
        return withContext(Dispatchers.IO) {
            saveAsNewPresetUpload(
                data = runtimeData,
                scenario = scenario.orEmpty(),
                anchorSelectionOnSave = anchorSelectionOnSave,
                newName = fileName
            )
        }
    }

    // A blank or null source id falls back to the current epoch milliseconds as a decimal string.
    // For example, "abc" stays "abc", while "  " becomes a timestamp string.
    internal fun resolveUploadMusicIdForNewPreset(sourceMusicId: String?): String {
        return sourceMusicId?.takeIf { it.isNotBlank() } ?: System.currentTimeMillis().toString()
    }

    // Overwrites the current preset and moves the whole upload onto IO. A null scenario becomes
    // "".
    private suspend fun saveToCurrentPreset(
        runtimeData: MusicStyleRuntimeData,
        scenario: String? = null,
        anchorSelectionOnSave: Boolean = true
    ): PresetUploadResult {
        return withContext(Dispatchers.IO) {
            saveToCurrentPresetUpload(
                data = runtimeData,
                scenario = scenario.orEmpty(),
                anchorSelectionOnSave = anchorSelectionOnSave
            )
        }
    }

    // Replaces each of the four track lists in coreInfo with a new mutable list that keeps only
    // tracks whose trackName is non-empty. It does nothing when coreInfo is null.
    internal fun sanitizeTracks(musicStyle: HLMusicStyleEntity) {
        musicStyle.coreInfo?.let { info ->
            info.vocal1Track = info.vocal1Track.filter { it.trackName.isNotEmpty() }.toMutableList()
            info.vocal2Track = info.vocal2Track.filter { it.trackName.isNotEmpty() }.toMutableList()
            info.instTrack = info.instTrack.filter { it.trackName.isNotEmpty() }.toMutableList()
            info.accTrack = info.accTrack.filter { it.trackName.isNotEmpty() }.toMutableList()
        }
    }

    // Builds a one-line debug string. For each mic, it uses the track flagged isApplying, or else
    // the first track, or else null, which micSummary prints as null fields.
    private fun formatUploadPayloadSummary(
        musicStyle: HLMusicStyleEntity,
        isCustomizeMusicStyle: Boolean
    ): String {
        val coreInfo = musicStyle.coreInfo ?: return "payload=null(coreInfo)"
        val musicId = musicStyle.info.musicId
        val mic1 = coreInfo.vocal1Track.firstOrNull { it.isApplying } ?: coreInfo.vocal1Track.firstOrNull()
        val mic2 = coreInfo.vocal2Track.firstOrNull { it.isApplying } ?: coreInfo.vocal2Track.firstOrNull()
        return "payload: isCustomize=$isCustomizeMusicStyle, musicId=$musicId, " +
            "mic1(${micSummary(mic1)}), mic2(${micSummary(mic2)}), " +
            "hallDecay=${coreInfo.reverbEffector.datverb.decay}, eqVal=${eqValSliders(coreInfo.eqVal)}"
    }

    // getOrNull keeps a short band list from throwing. For example, a list of 5 bands gives eqLow
    // from index 4 and null for eqMid and eqHigh.
    private fun micSummary(track: HLSoundTrackVoiceEntity?): String {
        val bands = track?.eqSecond?.eqParams
        return "eqLow=${bands?.getOrNull(MIC_EQ_LOW_INDEX)?.gain}, eqMid=${bands?.getOrNull(MIC_EQ_MID_INDEX)?.gain}, eqHigh=${bands?.getOrNull(MIC_EQ_HIGH_INDEX)?.gain}, deEsser=${track?.vocalDeesser?.threshold}"
    }

    // Formats each slider position to two decimals, so 0.5 becomes "0.50", and joins them as
    // "[a,b,...]". A missing eqVal or trackVal gives "null".
    private fun eqValSliders(eqVal: HLSimpleModeEqValEntity?): String {
        val sliders = eqVal?.trackVal?.joinToString(separator = ",", prefix = "[", postfix = "]") { v ->
            String.format("%.2f", v.sliderPosition)
        } ?: "null"
        return sliders
    }

    // Uploads an already-built preset entity. It turns file-creation failure, server responses and
    // thrown exceptions into PresetUploadResult without touching runtime state. Callers decide
    // separately whether to apply the result through handleUploadResult or
    // handleSaveCurrentUploadResult.
    internal suspend fun uploadMusicStyleInternal(
        musicStyles: HLMusicStyleEntity,
        isCustomizeMusicStyle: Boolean,
        scenario: String? = null
    ): PresetUploadResult {
        val context = contextProvider() ?: run {
            LogUtil.w(TAG) { "PresetSwitchTrace: save preset aborted: reason=ContextUnavailable" }
            return PresetUploadResult.Failure(PresetUploadResult.FailureReason.ContextUnavailable)
        }
        LogUtil.d(TAG) { "PresetSwitchTrace: ${formatUploadPayloadSummary(musicStyles, isCustomizeMusicStyle)}" }
        return try {
            // The IO helper sets this flag when it cannot create the upload file. The flag is
            // checked before the response, so it overrides whatever result came back.
            val createFileFail = Ref.BooleanRef()
            val result = withContext(Dispatchers.IO) {
                uploadMusicStyleInternalResult(
                    context = context,
                    musicStyles = musicStyles,
                    fileCreateFailed = createFileFail,
                    isCustomizeMusicStyle = isCustomizeMusicStyle,
                    scenario = scenario.orEmpty()
                )
            }
            // Any exception thrown by the IO call or by response handling lands in the catch below
            // as a Failure with reason Exception, carrying the throwable.
            if (createFileFail.element) {
                PresetUploadResult.Failure(PresetUploadResult.FailureReason.FileCreateFailed)
            } else {
                handleUploadResponse(
                    musicStyle = musicStyles,
                    uploadResult = result
                )
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "PresetSwitchTrace: save preset aborted: reason=Exception" }) { e }
            PresetUploadResult.Failure(PresetUploadResult.FailureReason.Exception, e)
        }
    }

    // Suspends until the user picks an option or the dialog closes. notifyFlag lets only the first
    // event resume the continuation. This matters because each button calls dismiss(), which also
    // fires the dismiss listener, and a second resume would be an error.
    private suspend fun requestSaveDecision(
        context: Context,
        musicName: String
    ): SaveDecision = suspendCancellableCoroutine { continuation ->
        val notifyFlag = AtomicBoolean(false)
        val dialog = BaseSaveMusicDialog(context)
        dialog.setTitle(R.string.save_music_style_title)
        dialog.setSaveMusicButton(
            context.getString(R.string.save_music_style_name, musicName)
        ) {
            // The resume happens before dismiss(), so the dismiss listener that follows finds the
            // flag already set and does nothing.
            if (notifyFlag.compareAndSet(false, true)) {
                continuation.resume(SaveDecision.SAVE_CURRENT)
            }
            dialog.dismiss()
        }
        dialog.setSaveNewMusicButton(R.string.save_music_style_new) {
            if (notifyFlag.compareAndSet(false, true)) {
                continuation.resume(SaveDecision.SAVE_NEW)
            }
            dialog.dismiss()
        }
        dialog.setSaveCancelButton(R.string.save_music_style_cancel) {
            if (notifyFlag.compareAndSet(false, true)) {
                continuation.resume(SaveDecision.CANCEL)
            }
            dialog.dismiss()
        }
        // Closing the dialog without a choice counts as cancel
        dialog.setOnDismissListener {
            if (notifyFlag.compareAndSet(false, true)) {
                continuation.resume(SaveDecision.CANCEL)
            }
        }
        // If the awaiting coroutine is cancelled, the dialog is closed so it does not stay on
        // screen with no one waiting for its result.
        continuation.invokeOnCancellation { dialog.dismiss() }
        dialog.show()
    }

    // Returns the confirmed text, or null on cancel or dismiss. It uses the same one-shot
    // notifyFlag guard as requestSaveDecision and must be called on Main.
    private suspend fun requestNewMusicName(
        context: Context,
        defaultName: String
    ): String? {
        LogUtil.i(TAG) { "PresetSwitchTrace: request name dialog show, defaultName=$defaultName" }
        return suspendCancellableCoroutine { continuation ->
            val notifyFlag = AtomicBoolean(false)
            val dialog = BaseDialog(context)
            dialog.setTitle(R.string.save_new_music_style_title)
            dialog.setMessage(R.string.dialog_save_music_name_message)
            dialog.setEditInput(defaultName)
            dialog.setNegativeButton(R.string.dialog_cancel) {
                if (notifyFlag.compareAndSet(false, true)) {
                    continuation.resume(null)
                }
                dialog.dismiss()
            }
            dialog.setPositiveButton(R.string.dialog_ok) { input ->
                if (notifyFlag.compareAndSet(false, true)) {
                    // The input may be null. Callers trim the result and treat a blank value as
                    // cancellation.
                    continuation.resume(input?.toString())
                }
                dialog.dismiss()
            }
            // Closing the dialog without confirming yields no name
            dialog.setOnDismissListener {
                if (notifyFlag.compareAndSet(false, true)) {
                    continuation.resume(null)
                }
            }
            continuation.invokeOnCancellation { dialog.dismiss() }
            dialog.show()
        }
    }

    // Only a Success with shouldUpdateRuntime changes anything. The step order is: apply the
    // uploaded preset to runtime, mark MY_PRESET as the source, then backfill the file URL. Any
    // other result is returned untouched.
    internal suspend fun handleUploadResult(
        result: PresetUploadResult,
        shouldUpdateRuntime: Boolean,
        forceTopWhenExisting: Boolean
    ): PresetUploadResult {
        if (result is PresetUploadResult.Success && shouldUpdateRuntime) {
            runtimeUpdater.updateMusicStyle(
                musicStyle = result.musicStyle,
                forceTopWhenExisting = forceTopWhenExisting
            )
            // 保存成功后强制设置为'我的预设'类型
            PresetRuntimeCoordinator.setSelectedPresetSource(PresetSelectionSource.MY_PRESET)
            // A null musicId becomes "", which makes the backfill return at once.
            backfillPresetFileUrlFromCloud(result.musicStyle.info.musicId.orEmpty())
        }
        return result
    }

    // Used after overwriting an existing preset. A Success without a runtime update still saves
    // the uploaded core data straight to the repository, but only when both target ids are
    // non-blank. With a runtime update, only the core of the current preset is updated, and the
    // source and backfill steps follow as in handleUploadResult.
    internal suspend fun handleSaveCurrentUploadResult(
        result: PresetUploadResult,
        shouldUpdateRuntime: Boolean,
        targetUserId: String,
        targetMusicId: String
    ): PresetUploadResult {
        if (result !is PresetUploadResult.Success || !shouldUpdateRuntime) {
            // Non-success results, and successes with a blank target id, return without any local
            // write.
            if (result is PresetUploadResult.Success && targetUserId.isNotBlank() && targetMusicId.isNotBlank()) {
                result.musicStyle.coreInfo?.let { core ->
                    presetRepository.savePresetData(targetUserId, targetMusicId, core)
                }
            }
            return result
        }
        // A false return only produces a warning. The selection source and file URL are still
        // updated after it.
        val updated = runtimeUpdater.updateCurrentPresetCoreOnly(
            musicStyle = result.musicStyle,
            targetUserId = targetUserId,
            targetMusicId = targetMusicId
        )
        if (!updated) {
            LogUtil.w(TAG) {
                "handleSaveCurrentUploadResult skipped local core update: userId=$targetUserId, targetMusicId=$targetMusicId"
            }
        }
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetSelectionSource.MY_PRESET)
        backfillPresetFileUrlFromCloud(result.musicStyle.info.musicId.orEmpty())
        return result
    }

    // Delegates to the runtime updater, passing true as its flag, then fills in the stored file
    // URL from the cloud list.
    override suspend fun savePreset(musicStyle: HLMusicStyleEntity) {
        runtimeUpdater.savePreset(musicStyle, true)
        backfillPresetFileUrlFromCloud(musicStyle.info.musicId.orEmpty())
    }

    // Maps the server's upload result to PresetUploadResult. It mutates musicStyle in place,
    // setting the resolved id, the server name and the server time, and returns that same object
    // inside Success.
    private fun handleUploadResponse(
        musicStyle: HLMusicStyleEntity,
        uploadResult: UploadMusicFileResult
    ): PresetUploadResult {
        val response = uploadResult.response
        if (response == null) {
            val reason = when {
                // The logged reason is finer than the returned one. A null code is logged as
                // UploadInterrupted and any other code as AssociateRejected, but both return
                // UploadFailed.
                uploadResult.code == PRESET_LIMIT_REACHED_CODE -> "PresetLimitReached"
                uploadResult.code == null -> "UploadInterrupted"
                else -> "AssociateRejected"
            }
            LogUtil.e(TAG) {
                "PresetSwitchTrace: save preset failed: reason=$reason, code=${uploadResult.code}, msg=${uploadResult.msg}"
            }
            return if (uploadResult.code == PRESET_LIMIT_REACHED_CODE) {
                PresetUploadResult.Failure(PresetUploadResult.FailureReason.PresetLimitReached)
            } else {
                PresetUploadResult.Failure(PresetUploadResult.FailureReason.UploadFailed)
            }
        }
        // Prefer the server data id, then the business id, then the local music id
        val resolvedMusicId = response.dataId.takeIf { it.isNotBlank() }
            ?: response.businessId?.takeIf { it.isNotBlank() }
            ?: musicStyle.info.musicId
            ?: ""
        // For example, with dataId "" and businessId "b7", the id becomes "b7". If both are blank,
        // the local musicId is kept, and a null local id becomes "".
        musicStyle.info.musicId = resolvedMusicId
        musicStyle.info.musicName = response.businessName ?: musicStyle.info.musicName
        // The device clock is used only when the response carries no updateTime.
        musicStyle.info.serverTime = response.updateTime ?: System.currentTimeMillis()
        LogUtil.d(TAG) {
            "handleUploadResponse success: dataId=${response.dataId}, businessId=${response.businessId}, " +
                "musicId=${musicStyle.info.musicId}, color=${musicStyle.info.previewDominantColor}, " +
                "brightness=${musicStyle.info.previewColorBrightness}"
        }
        return PresetUploadResult.Success(musicStyle, response)
    }

    // Looks up the just-saved preset in the user's cloud list and stores its normalized file URL
    // locally. It returns early when the musicId or the account id is blank. Any failure is logged
    // and swallowed, so it never changes the save result.
    private suspend fun backfillPresetFileUrlFromCloud(musicId: String) {
        if (musicId.isBlank()) return
        val userId = AccountManager.getAccountId()
        if (userId.isBlank()) return
        runCatching {
            val response = withContext(Dispatchers.IO) {
                // Only the first page of 50 rows is fetched, so a preset outside those rows is not
                // found and nothing is stored.
                musicStyleManager.getMyPresetStyles(
                    C6201FileListRequest(
                        page = 1,
                        size = 50,
                        isNewStructure = Protocol6201SessionState.isNewStructure()
                    )
                )
            }
            // Rows are matched by assetId against the musicId that handleUploadResponse resolved.
            // No matching row ends the block without any write.
            val matchedRow = response.data
                ?.rows
                ?.firstOrNull { it.assetId == musicId }
                ?: return@runCatching
            val normalizedFileUrl = PresetUrlNormalizer.normalizeForStorage(matchedRow.fileUrl)
            // A null or blank URL after normalization leaves the stored preset as it is.
            if (!normalizedFileUrl.isNullOrBlank()) {
                presetRepository.updatePresetFileUrl(userId, musicId, normalizedFileUrl)
            }
        }.onFailure { error ->
            LogUtil.w(TAG) { "backfillPresetFileUrlFromCloud failed: ${error.message}" }
        }
    }
}
