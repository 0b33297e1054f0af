/*
 * Fetches firmware upgrade and media data from a signed HTTP API through HttpService. Each public
 * call first requests a fresh sign key. It then wraps its payload in a BaseRequest that carries an
 * MD5 sign built from that key, a millisecond timestamp and the payload JSON. Upgrade lookup runs
 * in two stages: a batch version check for several device types, then one download-URL request per
 * returned entry. Network errors and non-200 codes become null or an empty list instead of
 * exceptions.
 */
package com.syralix.larkc1.http

import android.util.Log
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.syralix.larkc1.entities.FirmwareInfo
import com.syralix.larkc1.entities.HlDevice
import com.syralix.larkc1.http.entites.BaseRequest
import com.syralix.larkc1.http.entites.DownloadRequest
import com.syralix.larkc1.http.entites.DownloadResponse
import com.syralix.larkc1.http.entites.MediaListRequest
import com.syralix.larkc1.http.entites.MediaListResponse
import com.syralix.larkc1.http.entites.SignKeyResponse
import com.syralix.larkc1.http.entites.UpgradeRequest
import com.syralix.larkc1.http.entites.UpgradeResponse
import java.util.Locale

class HttpRepository {
    companion object {
        const val TAG = "HttpRepo"
    }

    /**
     * Built on first use and then reused by every request from this instance.
     */
    private val service by lazy { HttpService.create() }

    suspend fun getUpgradeInfo(): List<FirmwareInfo> {
        val info = ArrayList<FirmwareInfo>()
        // Without a sign key nothing can be signed, so the result is an empty list rather than
        // null.
        val sign = getSignKey()?.data ?: return info
        val responses = checkUpgrade(sign) ?: return info
        // Null entries and entries whose download lookup fails are dropped, so the result can be
        // shorter than the batch reply.
        responses.forEach {
            if (it != null) {
                val res = getDownloadInfo(sign, it)
                if (res != null) {
                    info.add(FirmwareInfo(0, res))
                }
            }
        }
        return info
    }

    private suspend fun getDownloadInfo(
        sign: String,
        response: UpgradeResponse
    ): DownloadResponse? {
        // Returns null before any request if the upgrade entry lacks a package code or a version
        // value.
        val dl =
            DownloadRequest(packageCode = response.packageCode ?: return null, versionValue = response.versionValue ?: return null)
        // The same timestamp goes into both the sign and the envelope, so it is read once.
        val ts = System.currentTimeMillis()
        val signStr = makeSignStr(sign, ts, GsonUtils.toJson(dl))
        val req = BaseRequest(
            sign = signStr,
            timestamp = ts,
            body = dl
        )
        try {
            val resp = service.getDownloadUrl(req)
            return if (resp.code == 200) resp.data else null
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return null
    }

    // 获取升级信息
    private suspend fun checkUpgrade(sign: String): List<UpgradeResponse>? {
        // Device types 1, 2 and 4 are checked in one batch, with codes taken from HlDevice.
        val list = listOf(
            createRequest(1),
            createRequest(2),
            createRequest(4),
        )

        val ts = System.currentTimeMillis()
        // The sign covers the JSON of the whole list, which is the same object sent as the body.
        val signStr = makeSignStr(sign, ts, GsonUtils.toJson(list))
        val req = BaseRequest(
            sign = signStr,
            timestamp = ts,
            body = list
        )

        return try {
            val resp = service.checkUpgrade(req)
            Log.d(TAG, "upgrade resp = $resp")
            if (resp.code == 200) resp.data else null
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    suspend fun getMediaList(position: String): MediaListResponse? {
        val sign = getSignKey()?.data ?: return null
        val list = MediaListRequest(position = position, terminalType = "app_moma_sound")
        val ts = System.currentTimeMillis()
        val signStr = makeSignStr(sign, ts, GsonUtils.toJson(list))
        val req = BaseRequest(
            sign = signStr,
            timestamp = ts,
            body = list
        )

        return try {
            val resp = service.getMediaList(req)
            if (resp.code == 200) resp.data else null
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun createRequest(deviceType: Int): UpgradeRequest {
        val deviceCode = HlDevice.getDeviceCode(deviceType)
        val versionCode = HlDevice.getVersionCode(deviceType)
        return UpgradeRequest(
            packageCode = deviceCode,
            versionValue = versionCode
        )
    }

    private fun makeSignStr(key: String, ts: Long, str: String): String {
        // The key wraps both ends: key "k", ts 1000 and body "{}" give "k1000{}k", whose MD5 is
        // returned as lowercase hex.
        val signStr = key + ts + str + key
        Log.d(TAG, "makeSignStr = $signStr")
        return EncryptUtils.encryptMD5ToString(signStr).lowercase(Locale.getDefault())
    }

    private suspend fun getSignKey(): SignKeyResponse? {
        Log.d(TAG, "getSignKey")
        return try {
            val resp: SignKeyResponse = service.getSignKey()
            Log.d(TAG, "sign = $resp")
            resp
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

}
