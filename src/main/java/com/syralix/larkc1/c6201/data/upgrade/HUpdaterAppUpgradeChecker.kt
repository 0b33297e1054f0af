/*
 * Checks for an app upgrade on an injectable dispatcher that defaults to Dispatchers.IO. check
 * switches context, and checkInBackground then tests the network, resolves the local version code
 * and application id, and queries HttpRepository.getAppUpgradeInfo. It maps the remote
 * versionValue to an AppUpdateStatus. Any failure except cancellation becomes
 * APP_UPDATE_ERROR_COMMON with a null response. The two resolve helpers read fields from the main
 * module's BuildConfig by reflection and fall back to Utils values.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.blankj.utilcode.util.NetworkUtils
import com.syralix.application.common.about.AppUpdateStatus
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.http.HttpRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * App 升级检查：
 *  1. 网络不可用 → APP_UPDATE_NET_ERROR；
 *  2. 通过 [HttpRepository.getAppUpgradeInfo] 拉取服务端升级描述；
 *  3. 用 `versionCode`（非 `versionName`）比较本地/远端，远端 > 本地 → APP_UPDATE_NEED，
 *     远端有效但不大于本地 → APP_UPDATE_LATEST，否则 APP_UPDATE_ERROR_COMMON。
 *
 * 注意：返回的 status 仅反映"远端有无新版"判定，**不**读取磁盘 APK 文件。
 */
internal class HUpdaterAppUpgradeChecker(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AppUpgradeChecker {

    override suspend fun check(hasDev: Boolean): C6201AppUpgradeCheckResult =
        withContext(ioDispatcher) {
            runCatching { checkInBackground(hasDev) }
                .getOrElse {
                    // Rethrown so coroutine cancellation propagates instead of turning into an
                    // error result.
                    if (it is CancellationException) throw it
                    C6201AppUpgradeCheckResult(AppUpdateStatus.APP_UPDATE_ERROR_COMMON, null)
                }
        }

    private suspend fun checkInBackground(hasDev: Boolean): C6201AppUpgradeCheckResult {
        if (!isNetworkAvailable()) {
            return C6201AppUpgradeCheckResult(AppUpdateStatus.APP_UPDATE_NET_ERROR, null)
        }
        val currentVersionCode = resolveAppVersionCode()
        val appPkg = resolveAppPackageCode()
        val response = HttpRepository.getAppUpgradeInfo(appPkg, currentVersionCode, hasDev)
        val remoteVersionCode = response?.versionValue ?: 0
        // A null response counts as 0. For example, with local 120, remote 121 gives NEED, remote
        // 100 gives LATEST, and remote 0 gives ERROR_COMMON.
        val status = when {
            remoteVersionCode > currentVersionCode -> AppUpdateStatus.APP_UPDATE_NEED
            remoteVersionCode > 0 -> AppUpdateStatus.APP_UPDATE_LATEST
            else -> AppUpdateStatus.APP_UPDATE_ERROR_COMMON
        }
        return C6201AppUpgradeCheckResult(status, response)
    }

    private fun isNetworkAvailable(): Boolean = NetworkUtils.isAvailable()

    private fun resolveAppVersionCode(): Int {
        val buildConfig = Utils.mainModuleBuildConfig
            ?: return Utils.versionCode
        // A missing field throws, and check turns that into ERROR_COMMON. A non-Int value falls
        // back to Utils.versionCode.
        val versionCode = buildConfig.javaClass.getField("VERSION_CODE").get(buildConfig) as? Int
        return versionCode ?: Utils.versionCode
    }

    private fun resolveAppPackageCode(): String {
        val buildConfig = Utils.mainModuleBuildConfig
            ?: return Utils.packageName
        val applicationId = buildConfig.javaClass.getField("APPLICATION_ID").get(buildConfig) as? String
        return applicationId ?: Utils.packageName
    }
}
