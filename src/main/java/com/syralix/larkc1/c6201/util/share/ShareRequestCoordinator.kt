/*
 * Routes incoming share requests to an activity that can host the share display screen, or parks
 * one request until a suitable host resumes. Requests come from deep links, intents, explicit
 * calls and the clipboard. Entry points check for duplicates, then either start
 * ShareDisplayActivity through launchDisplayActivity or store the request with
 * queuePendingRequest. Later callbacks move it along: onActivityResumed and
 * markPendingReadyForCurrentHost deliver parked requests, onShareDialogShown marks the request
 * active, and onShareDialogDismissed releases it. All of these share a set of volatile fields, and
 * shouldBlockAutoNavigation reports whether any share is still queued, launching or showing.
 */
package com.syralix.larkc1.c6201.util.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ThreadUtils
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.ui.guide.GuideHelp
import com.syralix.larkc1.c6201.ui.share.ShareDisplayActivity
import com.syralix.util.LogUtil
import com.syralix.util.runOnMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * Process-wide singleton, so every activity reads and writes the same routing state.
 */
object ShareRequestCoordinator {
    private const val TAG = "ShareRequestCoordinator"
    /**
     * Set to true just before the display launch coroutine starts. It is cleared when the dialog
     * is shown or dismissed, or when the delayed launch finds the host unusable; while it is true,
     * new requests are dropped as duplicates.
     */
    @Volatile
    @JvmField
    var isLaunchingDisplayActivity = false
    /**
     * Raised whenever a request is queued or launched. Only onShareDialogDismissed lowers it, and
     * only once nothing is pending or active.
     */
    @Volatile
    private var blockAutoNavigation: Boolean = false
    /**
     * On the home host, tryLaunchPendingOnCurrentHost delivers only in READY_FOR_CURRENT_HOST.
     * queuePendingRequest always sets that mode, while showing or dismissing a dialog resets it to
     * IDLE.
     */
    @Volatile
    private var pendingDeliveryMode: PendingDeliveryMode = PendingDeliveryMode.IDLE
    /**
     * Holds a single parked request; queuing another replaces it. Only onShareDialogShown clears
     * it.
     */
    @Volatile
    private var pendingRequest: ShareRequest? = null
    /**
     * The request whose dialog is on screen, matched by code when the dialog is dismissed.
     */
    @Volatile
    private var activeDialogRequest: ShareRequest? = null

    /**
     * One-shot flag set when a dialog launched from the home host is dismissed, and read once
     * through consumePendingHomeAutoRouteReevaluation.
     */
    @Volatile
    private var pendingHomeAutoRouteReevaluation = false

    @Volatile
    private var lastDisplayHostWasHome = false

    /**
     * SupervisorJob keeps one failed launch coroutine from cancelling the scope for later
     * launches. Main.immediate keeps the activity work on the main thread.
     */
    private val preloadScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Routing touches activities and shared state, so it always runs on the UI thread.
     */
    @JvmStatic
    fun submit(request: ShareRequest, callerActivity: Activity? = null) {
        ThreadUtils.runOnUiThread { routeRequest(request, callerActivity) }
    }

    /**
     * Returns false only when the intent yields no request; otherwise it always finishes the entry
     * activity and returns true. A duplicate is dropped. If a host exists, it is brought to the
     * front. Otherwise the splash activity is started.
     */
    @JvmStatic
    fun handleBrowserEntry(entryActivity: Activity, intent: Intent?): Boolean {
        val request = ShareDataHelper.buildShareRequestFromIntent(intent, ShareRequestSource.DEEP_LINK)
            ?: return false
        if (shouldIgnoreRequest(request)) {
            entryActivity.finish()
            return true
        }

        val currentHost = ShareHostManager.getCurrentShareHostActivity() ?: ShareHostManager.getRecentShareHostActivity()
        // Queued before the host is moved to the front, so the host's onActivityResumed finds the
        // request.
        queuePendingRequest(request)
        if (currentHost != null && ShareHostManager.moveActivityTaskToFront(currentHost)) {
            logRoute(request, currentHost.javaClass.simpleName, dedupHit = false, fallback = false)
            entryActivity.finish()
            return true
        }

        // With no host task to reuse, the app restarts from the splash activity with clear-top.
        // The queued request waits for a host to resume.
        val intent = createHostIntent(entryActivity, APP_SPLASH_ACTIVITY_CLASS_NAME, clearTop = true)
        entryActivity.startActivity(intent)
        logRoute(request, APP_SPLASH_ACTIVITY_CLASS_NAME.substringAfterLast('.'), dedupHit = false, fallback = true)
        entryActivity.finish()
        return true
    }

    @JvmStatic
    fun submitFromIntent(callerActivity: Activity?, intent: Intent?, source: ShareRequestSource): Boolean {
        val request = ShareDataHelper.buildShareRequestFromIntent(intent, source) ?: return false
        submit(request, callerActivity)
        return true
    }

    /**
     * Stores the request without the duplicate checks, replacing any earlier pending request.
     */
    @JvmStatic
    fun registerPendingRequestFromIntent(intent: Intent?, source: ShareRequestSource): Boolean {
        val request = ShareDataHelper.buildShareRequestFromIntent(intent, source) ?: return false
        queuePendingRequest(request)
        return true
    }

    /**
     * JvmOverloads gives Java callers a two-argument form where styleName is "".
     */
    @JvmStatic
    @JvmOverloads
    fun registerPendingRequest(source: ShareRequestSource, code: String?, styleName: String = ""): Boolean {
        val request = ShareDataHelper.buildShareRequest(source, code, styleName) ?: return false
        queuePendingRequest(request)
        return true
    }

    /**
     * Delivers a parked request to the resumed activity. It gives up if the activity is not a
     * FragmentActivity share host, if the 6201 guide is unfinished, if the host cannot show a
     * dialog, or if a launch is already running.
     */
    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        val request = pendingRequest ?: return
        LogUtil.i(TAG) {
            "[home-share-routing] pending share exists on activity resumed, activity=${activity.javaClass.simpleName}, " +
                    "code=${request.code}, source=${request.source}, state=${debugStateSummary()}"
        }
        if (activity !is FragmentActivity || !ShareHostManager.isShareHostActivityCandidate(activity)) {
            return
        }
        if (shouldDeferShareUntilGuideFinished(activity)) {
            LogUtil.i(TAG) { "6201 guide is not completed, defer share until guide finishes" }
            return
        }
        // 如果当前已有弹框正在展示或正在启动，不再重复拉起。
        if (!ShareHostManager.canHostShareDialog(activity) || isLaunchingDisplayActivity) {
            return
        }

        // isFallback is true on the home host. In this code it only affects what logRoute records.
        launchDisplayActivity(activity, request, isFallback = isHomeHostActivity(activity))
    }

    /**
     * Skips clipboard sharing while any share is pending, active or launching, so a clipboard link
     * cannot displace it.
     */
    @JvmStatic
    fun handleClipboardOnActivityResumed(activity: Activity) {
        if (pendingRequest != null || activeDialogRequest != null || isLaunchingDisplayActivity) {
            return
        }
        // The splash, guide and login screens never trigger clipboard sharing.
        if (isSplashActivity(activity) ||
            GuideHelp.isGuideActivity(activity.javaClass.name) || "LoginActivity" == activity.javaClass.simpleName) {
            LogUtil.i(TAG) { "当前页面不处理剪贴板分享：" + activity.javaClass.simpleName }
            return
        }
        runOnMain {
            // The activity is checked again inside the block, so one that is finishing or
            // destroyed by then is skipped.
            if (activity.isFinishing || activity.isDestroyed) {
                LogUtil.i(TAG) { "页面已不可用，跳过剪贴板分享处理：" + activity.javaClass.simpleName }
                return@runOnMain
            }

            ShareDataHelper.handleShareFromClipboard(activity)
        }
    }

    /**
     * Moves the request from pending to active and ends the launching phase. blockAutoNavigation
     * stays raised until dismissal.
     */
    @JvmStatic
    fun onShareDialogShown(request: ShareRequest) {
        isLaunchingDisplayActivity = false
        activeDialogRequest = request
        blockAutoNavigation = true
        pendingRequest = null
        updatePendingDeliveryMode(PendingDeliveryMode.IDLE, "dialog_shown")
        LogUtil.i(TAG) {
            "[home-share-routing] share dialog shown, source=${request.source}, code=${request.code}, " +
                "url=${request.normalizedShareUrl}, state=${debugStateSummary()}"
        }
    }

    @JvmStatic
    fun onShareDialogDismissed(code: String?) {
        // A null code with no active dialog also counts as a match here.
        val matchedActiveDialog = activeDialogRequest?.code == code
        if (matchedActiveDialog) {
            activeDialogRequest = null
        }
        // Preloaded data for the code is dropped even when the code did not match the active
        // dialog.
        ShareDisplayPreloadStore.clear(code)
        if (matchedActiveDialog && lastDisplayHostWasHome) {
            pendingHomeAutoRouteReevaluation = true
        }
        isLaunchingDisplayActivity = false
        // Navigation is released only when nothing else is waiting. A request queued while the
        // dialog was open keeps blockAutoNavigation raised.
        if (pendingRequest == null && activeDialogRequest == null) {
            blockAutoNavigation = false
            updatePendingDeliveryMode(PendingDeliveryMode.IDLE, "dialog_dismissed")
        }
        LogUtil.i(TAG) {
            "[home-share-routing] share dialog dismissed, code=$code, pending=${pendingRequest?.code}, " +
                "needHomeAutoFlow=$pendingHomeAutoRouteReevaluation, state=${debugStateSummary()}"
        }
    }

    /**
     * Returns true at most once per dismissal and resets lastDisplayHostWasHome with the flag.
     */
    @JvmStatic
    fun consumePendingHomeAutoRouteReevaluation(): Boolean {
        if (!pendingHomeAutoRouteReevaluation) {
            return false
        }
        pendingHomeAutoRouteReevaluation = false
        lastDisplayHostWasHome = false
        return true
    }

    @JvmStatic
    fun shouldBlockAutoNavigation(): Boolean {
        // Also checks the individual fields, not just blockAutoNavigation.
        return blockAutoNavigation || activeDialogRequest != null || pendingRequest != null || isLaunchingDisplayActivity
    }

    @JvmStatic
    fun hasPendingRequest(): Boolean {
        return pendingRequest != null
    }

    /**
     * Marks the pending request deliverable and tries the current host right away. Without a
     * pending request it only logs a warning.
     */
    @JvmStatic
    fun markPendingReadyForCurrentHost(reason: String) {
        if (pendingRequest == null) {
            LogUtil.w(TAG) { "markPendingReadyForCurrentHost skipped because pendingRequest is null, reason=$reason, state=${debugStateSummary()}" }
            return
        }
        LogUtil.i(TAG) { "markPendingReadyForCurrentHost reason=$reason, before=${debugStateSummary()}" }
        updatePendingDeliveryMode(PendingDeliveryMode.READY_FOR_CURRENT_HOST, reason)
        blockAutoNavigation = true
        tryLaunchPendingOnCurrentHost()
        LogUtil.i(TAG) { "markPendingReadyForCurrentHost reason=$reason, after=${debugStateSummary()}" }
    }

    /**
     * Routing order: drop duplicates, defer on an unfinished guide, try the home host, try any
     * other current host, and finally fall back to starting the home activity.
     */
    private fun routeRequest(request: ShareRequest, callerActivity: Activity?) {
        if (shouldIgnoreRequest(request)) {
            return
        }

        val currentHost = ShareHostManager.getCurrentShareHostActivity()
        if (shouldDeferShareUntilGuideFinished(currentHost)) {
            queuePendingRequest(request)
            LogUtil.i(TAG) { "queue pending share because 6201 guide is not completed yet" }
            return
        }

        // On the home host, launch is tried without fallback; if it returns false the request is
        // queued for a later resume, so no second home activity is started.
        if (isHomeHostActivity(currentHost) && currentHost != null) {
            if (!launchDisplayActivity(currentHost, request, isFallback = false)) {
                queuePendingRequest(request)
            }
            finishSplashCallerIfNeeded(callerActivity, currentHost)
            return
        }

        // If a non-home host cannot show the dialog, the request goes to launchFallbackHost.
        if (currentHost != null && launchDisplayActivity(currentHost, request, isFallback = false)) {
            finishSplashCallerIfNeeded(callerActivity, currentHost)
            return
        }

        launchFallbackHost(request, callerActivity)
    }

    /**
     * A request is a duplicate while any dialog is active or launching, whatever its code. When
     * idle, only the pending code counts: with pending "A", a new "A" is ignored, while "B" goes
     * on and may replace it.
     */
    private fun shouldIgnoreRequest(request: ShareRequest): Boolean {
        val activeRequest = activeDialogRequest
        if (activeRequest != null) {
            logRoute(request, activeRequest.code, dedupHit = true, fallback = false)
            return true
        }

        if (isLaunchingDisplayActivity) {
            logRoute(request, "display-launching", dedupHit = true, fallback = false)
            return true
        }

        if (pendingRequest?.code == request.code) {
            logRoute(request, "pending", dedupHit = true, fallback = false)
            return true
        }

        return false
    }

    /**
     * Returns true once the launch is handled or already in progress. It returns false only when
     * the host cannot show a dialog, and callers then queue the request or fall back.
     */
    private fun launchDisplayActivity(hostActivity: FragmentActivity, request: ShareRequest, isFallback: Boolean): Boolean {
        val activeRequest = activeDialogRequest
        if (isLaunchingDisplayActivity || activeRequest != null) {
            blockAutoNavigation = true
            LogUtil.i(TAG) {
                "[home-share-routing] skip duplicate share display launch, host=${hostActivity.javaClass.simpleName}, " +
                    "code=${request.code}, active=${activeRequest?.code}, state=${debugStateSummary()}"
            }
            return true
        }
        if (!ShareHostManager.canHostShareDialog(hostActivity)) {
            LogUtil.w(TAG) {
                "launchDisplayActivity blocked because host cannot show dialog, host=${hostActivity.javaClass.simpleName}, state=${debugStateSummary()}"
            }
            return false
        }
        // Set before the coroutine starts, so calls made meanwhile see a launch in progress.
        isLaunchingDisplayActivity = true
        pendingHomeAutoRouteReevaluation = false
        lastDisplayHostWasHome = isHomeHostActivity(hostActivity)
        // After preloading, the host is checked again because it may have changed. If it can no
        // longer show the dialog, the flag is cleared and the request is routed again, possibly to
        // the fallback host.
        preloadScope.launch {
            ShareDisplayPreloadStore.preload(request.code)
            if (!launchDisplayActivityNow(hostActivity, request, isFallback)) {
                isLaunchingDisplayActivity = false
                routeRequest(request, hostActivity)
            }
        }
        return true
    }

    /**
     * Passes along whether the host is a professional activity, as reported by the c6201 service.
     */
    private fun launchDisplayActivityNow(hostActivity: FragmentActivity, request: ShareRequest, isFallback: Boolean): Boolean {
        if (!ShareHostManager.canHostShareDialog(hostActivity)) {
            return false
        }

        val intent = ShareDisplayActivity.createIntent(
            hostActivity,
            request,
            ServiceManager.c6201().isProfessionalActivity(hostActivity.javaClass.name)
        )
        LogUtil.i(TAG) {
            "[home-share-routing] launch share display activity, host=${hostActivity.javaClass.simpleName}, " +
                "code=${request.code}, fallback=$isFallback, state=${debugStateSummary()}"
        }
        hostActivity.startActivity(intent)
        blockAutoNavigation = true
        logRoute(request, ShareDisplayActivity::class.java.simpleName, dedupHit = false, fallback = isFallback)
        return true
    }

    /**
     * The request is queued before starting the home activity, so the new host's resume delivers
     * it. Without an activity or application context, the request stays queued and nothing starts.
     */
    private fun launchFallbackHost(request: ShareRequest, callerActivity: Activity?) {
        queuePendingRequest(request)
        val context = callerActivity ?: ShareHostEnvironment.getApplicationContext() ?: run {
            LogUtil.w(TAG) { "fallback host launch skipped because context is null" }
            return
        }
        val targetClassName = APP_HOME_ACTIVITY_CLASS_NAME
        val intent = createHostIntent(context, targetClassName, clearTop = true)
        context.startActivity(intent)
        logRoute(request, targetClassName.substringAfterLast('.'), dedupHit = false, fallback = true)
        // Only a splash caller is finished after the fallback start.
        if (isSplashActivity(callerActivity)) {
            callerActivity?.finish()
        }
    }

    /**
     * Always overwrites any earlier pending request and marks it ready.
     */
    private fun queuePendingRequest(request: ShareRequest) {
        pendingRequest = request
        blockAutoNavigation = true
        updatePendingDeliveryMode(PendingDeliveryMode.READY_FOR_CURRENT_HOST, "queue_pending_request")
        LogUtil.i(TAG) {
            "[home-share-routing] queue pending share request, source=${request.source}, code=${request.code}, " +
                "url=${request.normalizedShareUrl}, state=${debugStateSummary()}"
        }
    }

    private fun logRoute(request: ShareRequest, targetHost: String?, dedupHit: Boolean, fallback: Boolean) {
        LogUtil.i(TAG) {
            "route source=${request.source}, code=${request.code}, host=$targetHost, dedupHit=$dedupHit, fallback=$fallback"
        }
    }

    /**
     * Aborts, keeping the request pending, when nothing is queued, no host exists, the guide is
     * unfinished, or the home host is not in READY_FOR_CURRENT_HOST.
     */
    private fun tryLaunchPendingOnCurrentHost() {
        val request = pendingRequest
        if (request == null) {
            LogUtil.w(TAG) { "tryLaunchPendingOnCurrentHost aborted because pendingRequest is null, state=${debugStateSummary()}" }
            return
        }
        val currentHost = ShareHostManager.getCurrentShareHostActivity()
        if (currentHost == null) {
            LogUtil.w(TAG) { "tryLaunchPendingOnCurrentHost aborted because currentHost is null, state=${debugStateSummary()}" }
            return
        }
        if (shouldDeferShareUntilGuideFinished(currentHost)) {
            LogUtil.i(TAG) { "keep pending share because 6201 guide is still in progress" }
            return
        }
        if (isHomeHostActivity(currentHost) && pendingDeliveryMode != PendingDeliveryMode.READY_FOR_CURRENT_HOST) {
            LogUtil.i(TAG) { "tryLaunchPendingOnCurrentHost waiting because HLMainActivity is not ready yet, state=${debugStateSummary()}" }
            return
        }
        launchDisplayActivity(currentHost, request, isFallback = isHomeHostActivity(currentHost))
    }

    /**
     * Decides by exact class name. The first home screen defers only when neither guide was seen,
     * and the V2 and V3 screens defer while the V2 guide is unseen. A null activity or any other
     * class never defers.
     */
    private fun shouldDeferShareUntilGuideFinished(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        return when (activity.javaClass.name) {
            C6201_HOME_ACTIVITY_CLASS_NAME -> !GuideHelp.hadSawGuide() && !GuideHelp.hadSawGuideV2()
            C6201_HOME_V2_ACTIVITY_CLASS_NAME,
            C6201_HOME_V3_ACTIVITY_CLASS_NAME -> !GuideHelp.hadSawGuideV2()
            else -> false
        }
    }

    private fun isHomeHostActivity(activity: Activity?): Boolean {
        // Matches by exact class name, so subclasses do not count as the home host.
        return activity?.javaClass?.name == APP_HOME_ACTIVITY_CLASS_NAME
    }

    private fun isSplashActivity(activity: Activity?): Boolean {
        return activity?.javaClass?.name == APP_SPLASH_ACTIVITY_CLASS_NAME
    }

    private fun finishSplashCallerIfNeeded(callerActivity: Activity?, currentHost: FragmentActivity) {
        // The caller is left open when it is the host itself.
        if (callerActivity != null && callerActivity != currentHost && isSplashActivity(callerActivity)) {
            callerActivity.finish()
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target instead of stacking a
     * new one. NEW_TASK is added because starting an activity from a non-Activity context needs
     * it.
     */
    private fun createHostIntent(context: Context, className: String, clearTop: Boolean): Intent {
        return Intent().apply {
            setClassName(context, className)
            if (clearTop) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Every mode change is logged with its reason.
     */
    private fun updatePendingDeliveryMode(mode: PendingDeliveryMode, reason: String) {
        pendingDeliveryMode = mode
        LogUtil.i(TAG) { "pending delivery mode -> $mode, reason=$reason, code=${pendingRequest?.code}" }
    }

    @JvmStatic
    fun debugStateSummary(): String {
        val currentHost = ShareHostManager.getCurrentShareHostActivity()?.javaClass?.simpleName ?: "null"
        return "mode=$pendingDeliveryMode,pending=${pendingRequest?.code},active=${activeDialogRequest?.code},block=$blockAutoNavigation,launching=$isLaunchingDisplayActivity,currentHost=$currentHost"
    }

    /**
     * These class names are compared against javaClass.name to recognise the splash, home and 6201
     * home screens.
     */
    private const val APP_HOME_ACTIVITY_CLASS_NAME = "com.syralix.larkc1.ui.connect.HLMainActivity"

    private const val APP_SPLASH_ACTIVITY_CLASS_NAME = "com.syralix.larkc1.MainActivity"

    private const val C6201_HOME_ACTIVITY_CLASS_NAME = "com.syralix.larkc1.c6201.ui.home.HLDeviceVolTrack6201Activity"

    private const val C6201_HOME_V2_ACTIVITY_CLASS_NAME = "com.syralix.larkc1.c6201.v2.ui.home.HLDeviceVolTrack6201V2Activity"

    private const val C6201_HOME_V3_ACTIVITY_CLASS_NAME = "com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity"

    private const val SHARE_ROUTING_LOG_PREFIX = "[home-share-routing]"

    private enum class PendingDeliveryMode {
        IDLE,
        READY_FOR_CURRENT_HOST
    }
}
